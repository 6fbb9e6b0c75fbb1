/*
 * Checks the FamilyDoctorActivity fragment shown in HomeActivity's second tab. familyTab()
 * launches HomeActivity, drops the intent the launch started, switches to tab 2 and returns the
 * fragment's root view, whose TextViews and visibilities the tests read. Whether TestServer.login
 * runs first decides what the tab shows: the signed doctor and team, or the signing prompt. A
 * third test pauses AsyncTask work with a PausedExecutorService, so the activity can be destroyed
 * while a reply is still pending.
 */
package com.jq.bsclient.yonhu;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evnotec.AnyChatNewsActivity;
import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.DoctorPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family-doctor tab (tab 2): the signed doctor and team, or the prompt that opens the signing page. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorActivityTest {
	/**
	 * Set by familyTab so tests can read the intents the home activity started after the tab was
	 * shown.
	 */
	private HomeActivity home;

	@Before
	public void startServer() {
		TestServer.start();
	}

	/** HomeActivity on the family-doctor tab; its own root view. */
	private View familyTab() {
		home = HomeActivityTest.start();
		// Consumes the intent the launch itself started (the guide page on a first run), so later
		// getNextStartedActivity calls see only what the tab caused.
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.tab2).performClick();
		RecommendActivityTest.settle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof FamilyDoctorActivity) {
				return f.getView();
			}
		}
		// Null when tab 2 added no FamilyDoctorActivity fragment; callers then fail on their first
		// view lookup.
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void signedUserSeesTheirDoctorTeamAndDates() {
		TestServer.login("13800000000", "123456");
		View tab = familyTab();
		assertEquals(View.GONE, tab.findViewById(R.id.qy_img).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_doctor_data_1).getVisibility());
		assertEquals("吴海涛", text(tab, R.id.name));
		assertEquals("签约人：张晓明", text(tab, R.id.family_doctor_sign_name));
		assertEquals("签约团队：玉林社区卫生服务中心全科家庭医生团队", text(tab, R.id.family_doctor_sign_team));
		// Only the start of the year is matched, so the check holds for any end date the server
		// gives this century.
		assertTrue(text(tab, R.id.family_doctor_end_date).startsWith("到期日期：20"));
		AdapterView<?> team = (AdapterView<?>) tab.findViewById(R.id.gv_view);
		assertEquals("陈志强", ((DoctorPageView) team.getAdapter().getItem(0)).getName());

		tab.findViewById(R.id.tw_t).performClick();
		TestServer.settle();
		// The consult button starts the chat for a result, so the intent is taken from the
		// for-result queue and then built to check the title it carries.
		Intent chat = shadowOf(home).getNextStartedActivityForResult().intent;
		AnyChatNewsActivity consult = Robolectric.buildActivity(AnyChatNewsActivity.class, chat).setup().get();
		assertEquals("吴海涛医生", ((TextView) consult.findViewById(R.id.titletext)).getText().toString());
	}

	@Test
	public void leavingBeforeTheSignedDoctorArrivesCrashesNothing() {
		TestServer.login("13800000000", "123456");
		PausedExecutorService tasks = new PausedExecutorService();
		// From here on, AsyncTask work runs only when tasks.runAll is called, so the test decides
		// how far the requests get.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		// First the signing state is asked, then the signed doctor; the app is left before that reply.
		for (int i = 0; i < 2; i++) {
			// Each round first advances the main looper by 500 ms so delayed work can queue its
			// task, then runs every queued task.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			tasks.runAll();
		}
		// The activity is destroyed while the last reply is still pending. The idle afterwards
		// delivers whatever then reaches the main thread, and the test passes as long as nothing
		// throws.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void loggedOutSeesTheSignPromptWithoutLoginAndItOpensTheSigningPage() {
		// No login happens in this test, so the tab shows the signing prompt.
		View tab = familyTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.qy_img).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.ll_doctor_data_1).getVisibility());
		// No login page was started: showing the prompt does not require a login.
		assertNull(shadowOf(home).getNextStartedActivity());

		tab.findViewById(R.id.btn_qy).performClick();
		RecommendActivityTest.settle();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("签约家庭医生", page.getStringExtra("advertiseName"));
		// The signing page is a WebViewActivity whose url extra points at familysign.html.
		assertTrue(page.getStringExtra("url").contains("familysign.html"));
	}
}
