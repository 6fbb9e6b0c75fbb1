/*
 * Keeps one lazily made, process-wide AppManager whose synchronized methods guard a single stack
 * of live activities. addActivity pushes a screen at most once. killActivity takes it out and,
 * unless it is already finishing or being recreated, finishes it.
 */
package com.renroto.yonhu.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's activity stack: every screen adds itself when it is created and
 * is taken out again when it is destroyed.
 */
public class AppManager {

	private static AppManager instance;

	/**
	 * Holds strong references, so a screen stays referenced until killActivity is called for it.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * Synchronized so that two threads asking at once cannot make two instances.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * Some screens add themselves a second time in their own onCreate, so an activity that is
	 * already held is not added again.
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * Removes the activity from the stack and finishes it unless it is already finishing or is
	 * only being made again for a configuration change (the base screens call this from
	 * onDestroy).
	 */
	public synchronized void killActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
			activity.finish();
		}
	}
}
