package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre (HomeActivity tab 3): each entry opens its screen, behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {

	/** HomeActivity from the launcher, on the personal centre tab. */
	public static HomeActivity centre() {
		TestServer.start();
		HomeActivity home = HomeActivityTest.start();
		home.findViewById(R.id.tab3).performClick();
		TestServer.settle();
		shadowOf(home).clearNextStartedActivities();
		return home;
	}

	private static int users = 0;

	/** Registers a new account (no address, no prescriptions) and logs it in. */
	public static String freshUser() {
		TestServer.start();
		String phone = String.format("137%04d%04d", (int) (System.currentTimeMillis() % 10000), ++users);
		ServiceApi api = new ServiceApi(RuntimeEnvironment.getApplication());
		api.apiGetRandomCode(phone, "1");
		api.apiRegisterUser(phone, "123456", "", stubserver.StubServer.smsCode(phone, "1"));
		TestServer.login(phone, "123456");
		return phone;
	}

	static MyCenterFragment fragment(HomeActivity home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCenterFragment) {
				return (MyCenterFragment) f;
			}
		}
		return null;
	}

	/** Taps entry {@code position} of the personal centre and returns the screen it opened. */
	public static Intent tap(HomeActivity home, int position) {
		ListView list = (ListView) fragment(home).getView();
		list.performItemClick(list.getChildAt(position), position, position);
		TestServer.settle();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Opens entry {@code position} from the app's start and builds the screen it leads to. */
	public static <T extends Activity> T open(int position, Class<T> screen) {
		Intent intent = tap(centre(), position);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestServer.settle();
		return activity;
	}

	@Test
	public void eachEntryOpensItsScreenWhenLoggedIn() {
		TestServer.start();
		TestServer.login("13800000000", "123456");
		HomeActivity home = centre();
		assertEquals(MyCenterFragment.NAMES.length, ((ListView) fragment(home).getView()).getCount());
		for (int i = 0; i < MyCenterFragment.SCREENS.length; i++) {
			Intent intent = tap(home, i);
			// 签约服务 of a user without a running signed service (view type 1) opens the recommended doctor.
			Class<?> screen = MyCenterFragment.SCREENS[i] == SignActivity.class ? RecommendActivity.class
					: MyCenterFragment.SCREENS[i];
			assertEquals(MyCenterFragment.NAMES[i], screen.getName(), intent.getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutTapGoesThroughTheLoginGateToTheScreen() {
		TestServer.start();
		Dao.getInstance("user").save(RuntimeEnvironment.getApplication(), "userId", "");
		HomeActivity home = centre();
		Intent gate = tap(home, 13);
		assertEquals(LoginTwoActivity.class.getName(), gate.getComponent().getClassName());
		TestServer.login("13800000000", "123456");
		shadowOf(home).receiveResult(gate, Activity.RESULT_OK, null);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(com.renroto.yonhu.CouponActiity.class.getName(), next.getComponent().getClassName());
	}
}
