/*
 * Robolectric tests that drive the prescription screens against TestServer: a signed-in user picks
 * an approved prescription, chooses pickup at a pharmacy and commits, then finds the resulting
 * order on the detail screen and in the prescription tab of the order list, where Alipay and
 * WeChat attempts leave it unpaid. Each step reaches the next screen through next, which reads the
 * Intent the current activity started and builds that activity from it, so the calls must follow
 * the order in which screens open. Two more tests cover committing without an address, picking
 * addresses through the address screen, and opening the pickup screen while logged out.
 */
package com.renroto.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.LoginTwoActivity;
import com.jq.bsclient.yonhu.MyAddrrActivity;
import com.jq.bsclient.yonhu.MyCenterFragmentTest;
import com.jq.bsclient.yonhu.MyOrderActivity;
import com.jq.bsclient.yonhu.TestServer;
import com.renroto.yonhu.bean.NearByPharmacy;
import com.renroto.yonhu.bean.PrescriptionOrderDetailView;
import com.renroto.yonhu.bean.UserAddress;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prescriptions, delivery or pickup, and the prescription order's payment. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

	/**
	 * Casts the found view to TextView, so a wrong id fails the test with a ClassCastException, or
	 * with a NullPointerException when nothing has that id.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Same as the activity overload, but the id is looked up only inside a row view built from a
	 * list adapter.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Builds the screen the activity opened last, and lets its requests come back. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the recorded start off Robolectric's queue, so each start
		// can be read once; the class name is checked first so a wrong navigation fails as an
		// assertion and not later as a cast.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume so the views exist, with the extras the previous
		// screen put into the intent.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestServer.settle();
		return activity;
	}

	private static void tapRow(ListView list, int position) {
		// A fresh row view is built for the position and passed with the position as both position
		// and id, so the list's item listener receives what a real tap would give it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Alipay answers "cancelled" (from its own thread): the payment screen says so and closes. */
	private static void payByAlipay(PayActivity pay) throws InterruptedException {
		((CheckBox) pay.findViewById(R.id.zfbzf)).setChecked(true);
		// The answer comes from another thread, so the loop polls up to 100 times with 20 ms
		// pauses, about two seconds, letting queued work run through TestServer.settle before each
		// check.
		pay.findViewById(R.id.btn_pay).performClick();
		for (int i = 0; i < 100 && !pay.isFinishing(); i++) {
			TestServer.settle();
			Thread.sleep(20);
		}
		// If the polling ran out without the screen finishing, the test fails here instead of
		// hanging.
		assertTrue(pay.isFinishing());
		assertTrue(ShadowToast.showedToast("支付失败"));
	}

	@Test
	public void pickupCommittedThenTheOrderIsListedAndLeftUnpaid() throws Exception {
		// The session must exist before any screen opens, because the screens below load data for
		// the signed-in user.
		TestServer.start();
		TestServer.login("13800000000", "123456");
		ChuFangActivity list = MyCenterFragmentTest.open(12, ChuFangActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.chufang_list);
		// newest first: RX20902 (today), RX20901 (approved), RX20903
		View approved = rows.getAdapter().getView(2, null, rows);
		// The status of row 2 is checked before the tap, so a change in the server's ordering
		// fails here and not later on the wrong detail screen.
		assertEquals("审方通过", text(approved, R.id.chufang_status));
		tapRow(rows, 2);

		ChuFangDetailActivity detail = next(list, ChuFangDetailActivity.class);
		assertEquals("锦城人民医院", text(detail, R.id.chufang_detail_hospital));
		detail.findViewById(R.id.chufang_detail_quyao).performClick();

		QuYaoActivity quYao = next(detail, QuYaoActivity.class);
		assertEquals("玉林北路28号3栋2单元501", text(quYao, R.id.quyao_address));
		ListView pharmacies = (ListView) quYao.findViewById(R.id.quyao_list);
		// The pickup screen shows the user's address and five pharmacies, ordered by distance from
		// that address.
		assertEquals(5, pharmacies.getAdapter().getCount());
		// the nearest to the address first, the farthest (another city) last
		assertEquals("康民大药房（玉林店）", text(pharmacies.getAdapter().getView(0, null, pharmacies), R.id.name));
		assertEquals("涪城大药房", text(pharmacies.getAdapter().getView(4, null, pharmacies), R.id.name));
		// Row 1, not row 0, is tapped, so the detail screen below must name that pharmacy, which
		// shows the tapped choice was sent and not a default.
		tapRow(pharmacies, 1);
		// Pickup mode is set before commit; after commit and settle the pickup screen has finished
		// and started the detail screen.
		quYao.findViewById(R.id.dao_dian_qu_yao).performClick();
		quYao.findViewById(R.id.quyao_commit).performClick();
		TestServer.settle();
		assertTrue(quYao.isFinishing());

		detail = next(quYao, ChuFangDetailActivity.class);
		// The reopened detail now shows an order waiting for payment, in pickup mode, at the
		// chosen pharmacy.
		assertEquals("待支付", text(detail, R.id.chufang_detail_order_status));
		assertEquals("到店取药", text(detail, R.id.chufang_detail_mode));
		assertEquals("仁心药房（春熙路店）", text(detail, R.id.chufang_detail_pharmacy));
		detail.findViewById(R.id.chufang_detail_pay).performClick();
		payByAlipay(next(detail, PayActivity.class));

		// My orders, prescription tab: the order, still unpaid, and its payment
		MyOrderActivity orders = MyCenterFragmentTest.open(4, MyOrderActivity.class);
		// channel3 switches to the prescription tab; the fragments are searched because only
		// MyChuFangOrderFragment holds the list wanted here.
		orders.findViewById(R.id.channel3).performClick();
		TestServer.settle();
		// Stays null if that fragment is absent, so the assertion below then fails with a
		// NullPointerException.
		ListView orderRows = null;
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyChuFangOrderFragment) {
				orderRows = (ListView) f.getView().findViewById(R.id.xlist);
			}
		}
		assertEquals("待支付", text(orderRows.getAdapter().getView(1, null, orderRows), R.id.chufang_status));
		tapRow(orderRows, 1);
		MyChuFangOrderDetailActivity orderDetail = next(orders, MyChuFangOrderDetailActivity.class);
		assertEquals("到店取药", text(orderDetail, R.id.peisong_fangshi));
		// The pay button is still shown after the first attempt, which lets the same detail screen
		// open PayActivity a second time.
		assertEquals(View.VISIBLE, orderDetail.findViewById(R.id.btn_pay).getVisibility());
		orderDetail.findViewById(R.id.btn_pay).performClick();
		payByAlipay(next(orderDetail, PayActivity.class));
		orderDetail.findViewById(R.id.btn_pay).performClick();
		PayActivity weChat = next(orderDetail, PayActivity.class);
		((CheckBox) weChat.findViewById(R.id.wxzf)).setChecked(true);
		// With the WeChat box checked, paying only shows a toast saying WeChat is missing, and no
		// payment is made.
		weChat.findViewById(R.id.btn_pay).performClick();
		assertEquals("未安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast());

		List<PrescriptionOrderDetailView> held = new ServiceApi(RuntimeEnvironment.getApplication())
				.getChuFangOrderData(Dao.getInstance("user").getData(orders, "userId"), "10", "1");
		// The server is asked directly for page 1, 10 per page, for the stored user; the first
		// record must be this prescription with pay status 0, so no attempt marked it paid.
		assertEquals("RX20901", held.get(0).getCode());
		assertEquals(0, held.get(0).getPayStatus());
	}

	@Test
	public void commitWithoutAnAddressAsksForOneAndSendsNothing() {
		// freshUser gives a user with no saved address, so the pickup screen shows the add-address
		// prompt.
		MyCenterFragmentTest.freshUser();
		QuYaoActivity quYao = Robolectric.buildActivity(QuYaoActivity.class,
				new Intent().putExtra("presId", 9001)).setup().get();
		TestServer.settle();
		assertTrue(quYao.findViewById(R.id.default_address).isShown());
		// Commit without an address only shows the toast: the screen neither finishes nor starts
		// another.
		quYao.findViewById(R.id.quyao_commit).performClick();
		assertEquals("您还没有 添加地址，请添加地址", ShadowToast.getTextOfLatestToast());
		assertFalse(quYao.isFinishing());
		assertNull(shadowOf(quYao).getNextStartedActivity());

		// An address is added and picked from the prompt, then a second (in another city) is picked.
		String[][] places = { { "玉林北路1号", "30.6342", "104.0609" }, { "临园路东段1号", "31.4570", "104.7480" } };
		// Each round saves an address through the API, opens the picker from the prompt and taps
		// row i + 1, which equals the count of addresses saved so far: round 0 taps row 1, round 1
		// taps row 2.
		for (int i = 0; i < places.length; i++) {
			UserAddress ua = new UserAddress();
			ua.setName("王芳");
			ua.setMobileNo("13900000000");
			ua.setDetailedAddress(places[i][0]);
			ua.setLatitude(places[i][1]);
			ua.setLongitude(places[i][2]);
			new ServiceApi(RuntimeEnvironment.getApplication()).apiAddressEditOrAdd(ua);
			quYao.findViewById(R.id.default_address).performClick();
			// The request intent is kept so receiveResult can match the picker's answer to the
			// pending request.
			Intent in = shadowOf(quYao).getNextStartedActivityForResult().intent;
			MyAddrrActivity pick = Robolectric.buildActivity(MyAddrrActivity.class, in).setup().get();
			TestServer.settle();
			tapRow((ListView) pick.findViewById(R.id.select_jz), i + 1);
			// Delivers the picker's result intent with RESULT_OK to the pickup screen, as if the
			// picker had finished.
			shadowOf(quYao).receiveResult(in, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
			TestServer.settle();
		}
		// With the second address picked, the pharmacy list is reordered and the far pharmacy
		// comes first.
		assertEquals("临园路东段1号", text(quYao, R.id.quyao_address));
		ListView pharmacies = (ListView) quYao.findViewById(R.id.quyao_list);
		assertEquals(5, pharmacies.getAdapter().getCount());
		assertEquals("涪城大药房", text(pharmacies.getAdapter().getView(0, null, pharmacies), R.id.name));
		tapRow(pharmacies, 4);
		// After tapping row 4 its item is checked and the item of row 0 is not.
		assertTrue(((NearByPharmacy) pharmacies.getAdapter().getItem(4)).isChecked());
		assertFalse(((NearByPharmacy) pharmacies.getAdapter().getItem(0)).isChecked());
	}

	@Test
	public void pickupOpenedLoggedOutShowsTheAddressAfterTheLogin() {
		TestServer.start();
		// delAll removes the stored user, so the pickup screen has no session and starts the login
		// screen for a result.
		Dao.getInstance("user").delAll(RuntimeEnvironment.getApplication());
		QuYaoActivity quYao = Robolectric.buildActivity(QuYaoActivity.class,
				new Intent().putExtra("presId", 9001)).setup().get();
		TestServer.settle();
		Intent gate = shadowOf(quYao).getNextStartedActivityForResult().intent;
		LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class, gate).setup().get();
		((TextView) login.findViewById(R.id.userName)).setText("13800000000");
		((TextView) login.findViewById(R.id.paw)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.settle();
		// The login screen's own result code and intent are passed back, and the pickup screen
		// then loads the user's address.
		shadowOf(quYao).receiveResult(gate, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		TestServer.settle();
		// The expected address is read from the server for the user now stored, so the check does
		// not depend on a fixed address.
		UserAddress address = new ServiceApi(RuntimeEnvironment.getApplication()).getQuYaoAdress(
				Dao.getInstance("user").getData(quYao, "userId"));
		assertEquals(address.getDetailedAddress(), text(quYao, R.id.quyao_address));
	}
}
