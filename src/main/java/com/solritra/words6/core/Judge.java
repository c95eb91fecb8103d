/*
 * Answers two environment questions. It tells whether a network is connected, using the Context
 * given at construction, and whether external storage is mounted.
 */
package com.solritra.words6.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class Judge {
	private Context context;

	public Judge(Context context) {
		this.context = context;
	}

	// 判断是否有可用网络
	public boolean netStatus() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network, the info is null and the method reports offline.
		return info != null && info.isConnected();
	}

	// 判断SD卡是否可用
	public static boolean sdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
