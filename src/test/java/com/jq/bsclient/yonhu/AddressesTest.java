/*
 * Drives the personal centre's address screens end to end under Robolectric, with PatientsTest's
 * shared helpers to open screens, type, tap and step back. Each on-screen check is paired with a
 * read through ServiceApi's address list, so what the user sees is compared with what the server
 * stored. The single test must run in order: adding, editing, picking and deleting each act on the
 * address that the step before left first in the list.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.net.ServiceApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jq.bsclient.yonhu.PatientsTest.back;
import static com.jq.bsclient.yonhu.PatientsTest.centre;
import static com.jq.bsclient.yonhu.PatientsTest.click;
import static com.jq.bsclient.yonhu.PatientsTest.next;
import static com.jq.bsclient.yonhu.PatientsTest.start;
import static com.jq.bsclient.yonhu.PatientsTest.text;
import static com.jq.bsclient.yonhu.PatientsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, from the personal centre's "我的地址". */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

	@Before
	public void setUp() {
		PatientsTest.begin();
	}

	/**
	 * Reads the stored addresses straight from the server API rather than from the list view, so
	 * the asserts see the saved state.
	 */
	static List<UserAddress> addresses() {
		return new ServiceApi(RuntimeEnvironment.getApplication()).apiUserAddressList();
	}

	/** The edit screen of the first address row of the list. */
	static Activity editFirst(Activity list) {
		((ListView) list.findViewById(R.id.select_jz)).getChildAt(1).findViewById(R.id.bj).performClick();
		// Row 1 is the row that the add test reads as the new address, with its default flag, so
		// the edit button tapped here belongs to the address just added.
		return next(list);
	}

	/** An address is added (with its map place), edited, picked for an order and deleted. */
	@Test
	public void addEditPickAndDeleteAddress() {
		// A fresh user starts with no addresses, which the empty-list message checked next relies
		// on.
		PatientsTest.newUser();
		Activity list = centre(16);
		assertEquals("您还没有添加地址", text(list, R.id.title_msg));
		click(list, R.id.btn_qt);
		Activity add = next(list);
		// Saving with nothing filled in is refused, and the contact check comes first.
		click(add, R.id.btn_yz);
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.name, "王芳");
		type(add, R.id.mobileNo, "13912345678");
		// Opening the region picker and accepting at once keeps its preset region, which gives the
		// province, city and district text checked below.
		click(add, R.id.addr);
		click(add, R.id.ok_btn);
		assertEquals("四川省,成都市,锦江区", text(add, R.id.addr));
		type(add, R.id.detailedAddress, "3栋2单元501");
		// Even with name, phone, region and detail filled in, saving is still refused until a map
		// place is chosen.
		click(add, R.id.btn_yz);
		assertEquals("我的地址不能为空", ShadowToast.getTextOfLatestToast());

		// The place comes from a keyword search: settling lets the suggestions arrive before the
		// first one is tapped, and back returns that choice to the add screen.
		click(add, R.id.me_addr);
		Activity place = next(add);
		type(place, R.id.sug_key, "玉林小区");
		PatientsTest.settle();
		ListView places = (ListView) place.findViewById(R.id.sug_list);
		places.performItemClick(places.getChildAt(0), 0, 0);
		back(add, place);
		click(add, R.id.btn_yz);
		back(list, add);
		assertEquals("王芳", text(list, R.id.name));
		View row = ((ListView) list.findViewById(R.id.select_jz)).getChildAt(1);
		assertEquals("新增地址", ((TextView) row.findViewById(R.id.btn_qt)).getText().toString());
		assertEquals("默认", ((TextView) row.findViewById(R.id.isDefaultAddress)).getText().toString());
		// The server keeps the chosen place name at the end of the stored location text.
		assertTrue(addresses().get(0).getUserLocation().endsWith("玉林小区"));

		Activity edit = editFirst(list);
		type(edit, R.id.detailedAddress, "5栋1单元101");
		click(edit, R.id.btn_yz);
		back(list, edit);
		assertEquals("5栋1单元101", addresses().get(0).getDetailedAddress());

		// With XZADDR set to 1 the list opens in pick mode, where a tapped row is returned to the
		// caller as the ud extra with RESULT_OK.
		Activity pick = start(new Intent(list, MyAddrrActivity.class).putExtra("XZADDR", 1));
		ListView rows = (ListView) pick.findViewById(R.id.select_jz);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("5栋1单元101", ((UserAddress) shadowOf(pick).getResultIntent().getSerializableExtra("ud")).getDetailedAddress());

		edit = editFirst(list);
		// The edit screen's delete button removes the address; the first entry read back
		// afterwards must carry the id "-11".
		click(edit, R.id.btn_sc);
		back(list, edit);
		assertEquals("-11", addresses().get(0).getId());
	}
}
