/*
 * Records nothing, unlike Baidu's StatService, which tracks page visits.
 */
package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK, which no registry here serves: it records nothing and only
 * lets the app's calls run.
 */
public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
