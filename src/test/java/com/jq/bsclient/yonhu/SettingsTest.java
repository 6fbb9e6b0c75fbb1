/*
 * Checks the settings screen's actions for a logged-in account. Before each test the server
 * starts, the seeded account logs in through TestServer.login, and a new SetUpActivity is built,
 * so each test starts from the same logged-in state. Screens the settings start are taken from its
 * started-intent queue with next() and built with AccountTest.open. The login state is read back
 * through AccountTest.user.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.util.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.jq.bsclient.yonhu.AccountTest.click;
import static com.jq.bsclient.yonhu.AccountTest.open;
import static com.jq.bsclient.yonhu.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs A9-A13 on the settings screen, which the personal centre opens after the login (see
 * AccountTest): log out, message switch, update check, cache and about, help centre.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Rebuilt before every test, after the login, so the screen reads the logged-in state.
	 */
	private SetUpActivity setUp;

	@Before
	public void logIn() {
		TestServer.start();
		TestServer.login("13800000000", "123456");
		setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
	}

	/**
	 * Consumes the intent, so each call returns the next screen the settings started.
	 */
	private Intent next() {
		return shadowOf(setUp).getNextStartedActivity();
	}

	@Test
	public void logOut() {
		click(setUp, R.id.zx);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// Logging out clears the stored userId to an empty string and the ucpaasUser entry as
		// well.
		assertEquals("", user("userId"));
		assertEquals("", Dao.getInstance("ucpaasUser").getData(setUp, "user"));
		assertEquals(Activity.RESULT_OK, shadowOf(setUp).getResultCode());
		assertTrue(setUp.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, because others may have been sent before the logout.
		assertEquals("com.renroto.yonhu", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void turnMessagesOffAndOn() {
		click(setUp, R.id.tfmsg);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", user("receiveFlag"));
		// Logging in again reloads the user's data; the flag must still read "2", so it has to
		// survive a fresh login.
		TestServer.login("13800000000", "123456");
		assertEquals("2", user("receiveFlag"));
		click(setUp, R.id.tfmsg);
		// A second click switches the flag back from "2" to "1".
		assertEquals("1", user("receiveFlag"));
	}

	@Test
	public void checkForAnUpdate() throws Exception {
		click(setUp, R.id.check_update);
		UpdateVesrion update = open(UpdateVesrion.class, next());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("更新提示", ((TextView) offer.findViewById(R.id.upVerTitle)).getText().toString());
		assertTrue(((TextView) offer.findViewById(R.id.text_sub)).getText().toString().contains("上门服务"));
		// Declining the offer finishes the update screen.
		offer.findViewById(R.id.dialog_n).performClick();
		assertTrue(update.isFinishing());

		click(setUp, R.id.check_update);
		update = open(UpdateVesrion.class, next());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_y).performClick();
		// The download runs on its own thread, so this polls up to 200 times with 20 ms sleeps
		// (about 4 s), settling each time, until the install dialog appears.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			TestServer.settle();
		}
		AlertDialog offerInstall = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("安装提示", shadowOf(offerInstall).getTitle().toString());
		offerInstall.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.settle();
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file must be exactly as long as the package the test server serves, so the
		// whole download was written.
		assertEquals(new File("stubs/server/apk/health-2.1.0.apk").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void clearTheCacheAndReadAboutAndTheStatement() {
		File cached = new File(Constants.BASE_IMAGE_CACHE);
		// mkdirs or exists, so the check passes whether or not an earlier test left the cache
		// directory.
		assertTrue(cached.mkdirs() || cached.exists());
		click(setUp, R.id.qingchu);
		assertEquals("清除缓存数据成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());

		click(setUp, R.id.about);
		SelectOtherActivity about = open(SelectOtherActivity.class, next());
		// The version label joins the app name and version with a tab.
		assertEquals("巴蜀快医\t1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
		click(setUp, R.id.statement);
		open(SelectSmActivity.class, next());
	}

	@Test
	public void openTheHelpCentre() {
		click(setUp, R.id.bzzx_t);
		MyHelpCenterActiviy help = open(MyHelpCenterActiviy.class, next());
		TestServer.settle();
		String url = shadowOf((android.webkit.WebView) help.findViewById(R.id.helpcenter_webview)).getLastLoadedUrl();
		// The help page is loaded from the app's api_base_url plus pages/help.html.
		assertEquals(setUp.getString(R.string.api_base_url) + "pages/help.html", url);
	}
}
