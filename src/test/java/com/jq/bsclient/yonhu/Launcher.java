/*
 * Runs the app's launcher activity on the JVM. main runs this class's single test with JUnitCore
 * and exits with 1 if it failed. run() starts TestServer, builds whatever activity the launch
 * intent names, settles, prints the visible view tree and draws the root at 480x800. Only the
 * first activity that launch starts is reported; it is not built.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the app here: starts the server stand-in and the manifest's launcher activity under
 * Robolectric, prints the first screen's views and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		// Each failure's stack trace is printed and counted; the exit code is 0 only when none
		// occurred, so a script can check it.
		int failures = 0;
		for (Failure f : JUnitCore.runClasses(Launcher.class).getFailures()) {
			System.out.println(f.getTrace());
			failures++;
		}
		System.exit(failures == 0 ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		TestServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is loaded by the name in the launch intent, and asSubclass fails at once if
		// that class is not an Activity.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		TestServer.settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName());
		print(root, "");
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("== and it opened " + next.getComponent().getClassName());
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Measuring with EXACTLY and laying out at 0,0,480,800 gives the root the bitmap's size
		// before drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new android.graphics.Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void print(View v, String indent) {
		// Views that are invisible or gone are skipped together with their whole subtrees.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids of 0 or below, NO_ID included, get no name.
		String id = v.getId() > 0 && v.getResources() != null ? safeName(v) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	static String safeName(View v) {
		try {
			// getResourceEntryName throws when the id is not a resource id, for example one made
			// at runtime; the name is then left out.
			return " #" + v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "";
		}
	}
}
