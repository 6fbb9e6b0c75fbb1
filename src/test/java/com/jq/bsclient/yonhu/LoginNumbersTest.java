/*
 * Checks the login screen's memory of used phone numbers. They are kept as one comma-separated
 * string under key "used" in the Dao named "used", newest first. One test seeds two numbers,
 * filters the drop list by typing a prefix and deletes a row. The other logs in with a new number
 * and checks that it is put in front.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.util.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jq.bsclient.yonhu.PatientsTest.centre;
import static com.jq.bsclient.yonhu.PatientsTest.settle;
import static com.jq.bsclient.yonhu.PatientsTest.type;
import static org.junit.Assert.assertEquals;

/** The login screen's list of numbers used before (UsedAdapter's delete callback). */
@RunWith(RobolectricTestRunner.class)
public class LoginNumbersTest {

	/** The login gate of the personal centre offers the saved numbers that fit the typed start; the row's mark forgets that number. */
	@Test
	public void forgetUsedNumber() {
		PatientsTest.begin();
		// Only one of the two saved numbers starts with 138, so typing that prefix leaves exactly
		// one row.
		Dao.getInstance("used").save(RuntimeEnvironment.getApplication(), "used", "13900000001,13800000000");
		Activity login = centre(14);
		ListView drop = (ListView) login.findViewById(R.id.drop_ls);
		type(login, R.id.userName, "138");
		settle();
		assertEquals(View.VISIBLE, drop.getVisibility());
		assertEquals(1, drop.getAdapter().getCount());
		((ViewGroup) drop.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(View.GONE, drop.getVisibility());
		// The screen is left before the stored value is read, and the stored string then holds
		// only the other number.
		login.onBackPressed();
		assertEquals("13900000001", Dao.getInstance("used").getData(login, "used"));
	}

	/** Logging in with a number not yet saved puts it before the numbers saved earlier. */
	@Test
	public void loggingInKeepsTheNumbersUsedBefore() {
		PatientsTest.begin();
		Dao.getInstance("used").save(RuntimeEnvironment.getApplication(), "used", "13900000001");
		Activity login = TestServer.login("13800000000", "123456");
		assertEquals("13800000000,13900000001", Dao.getInstance("used").getData(login, "used"));
	}
}
