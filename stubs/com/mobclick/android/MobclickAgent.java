/*
 * Records nothing, unlike Umeng's MobclickAgent, which tracks app sessions.
 */
package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which no registry here serves: it records nothing and only
 * lets the app's calls run.
 */
public class MobclickAgent {
	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
