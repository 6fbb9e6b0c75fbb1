/*
 * Shared test support: starts the local server on the port of the app's api_base_url, runs
 * AsyncTasks only on demand, and logs in through the app's login screen. start must run first in
 * each test; settle then advances the main looper and drains the executor that start installed;
 * login builds the login screen and settles its request.
 */
package com.jq.bsclient.yonhu;

import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.evnotec.EvnoTec;
import com.jq.bsclient.org.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in on the port of the app's server address setting, AsyncTasks
 * run on demand, and a login through the app's own login screen.
 */
public class TestServer {
	/**
	 * Replaced by every start call; settle before any start fails on null.
	 */
	private static PausedExecutorService executor;

	/** Starts the server stand-in (once per JVM) and takes over the AsyncTask executor. */
	public static void start() {
		// The port comes from the app's own base URL, so the app's requests reach this server
		// without changes.
		stubserver.StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// The tabs' wave animations never end: frames run only as the clock moves.
		ShadowChoreographer.setPaused(true);
		// Each test has an application of its own: the chat state starts afresh.
		HomeActivity.flag = false;
		HomeActivity.erro = 0;
		try {
			// The static evnoTec field is cleared by reflection, and any failure becomes an
			// IllegalStateException, so a renamed field stops the test at once.
			Field session = EvnoTec.class.getDeclaredField("evnoTec");
			session.setAccessible(true);
			session.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs queued background work and the main looper until both are quiet. */
	public static void settle() {
		// At most 50 rounds, each moving the clock 500 ms and running queued tasks; it returns
		// once two checks in a row (after 500 ms, then 100 ms more) find no work, since a callback
		// may queue more.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (executor.runAll() == 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (executor.runAll() == 0) {
					return;
				}
			}
		}
	}

	/** Logs in through LoginTwoActivity, as the app's login gate does. */
	public static LoginTwoActivity login(String phone, String password) {
		// A new login screen is built per call and returned, so callers can inspect it after the
		// request has settled.
		LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName)).setText(phone);
		((EditText) login.findViewById(R.id.paw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		settle();
		return login;
	}
}
