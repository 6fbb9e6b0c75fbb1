/*
 * Launches HomeActivity through the package's launch intent, which start() also does for other
 * tests, and checks the first-run guide. The first start opens BootPageActivity, and setting that
 * page up records the run in the isfrist preferences. A second start then opens nothing.
 */
package com.jq.bsclient.yonhu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jq.bsclient.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	static HomeActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast relies on the launch intent naming HomeActivity; other tests reuse start() to
		// reach the home screen.
		return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	@Test
	public void firstRunOpensTheGuideOnce() {
		TestServer.start();
		HomeActivity home = start();
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(BootPageActivity.class.getName(), guide.getComponent().getClassName());
		BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class, guide).setup().get();
		// The frist key reads 1 once BootPageActivity is set up, and the second start below opens
		// nothing with it set.
		assertEquals(1, home.getSharedPreferences("isfrist", Context.MODE_PRIVATE).getInt("frist", 0));
		TestServer.settle();
		assertEquals(3, boot.getSupportFragmentManager().getFragments().size());
		boot.findViewById(R.id.right_use).performClick();
		assertTrue(boot.isFinishing());

		// A fresh HomeActivity in the same test reads the stored flag and starts no activity.
		assertNull(shadowOf(start()).getNextStartedActivity());
	}
}
