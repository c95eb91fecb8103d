/*
 * Opens the system share chooser with a plain-text recommendation built from the app_name string,
 * titled with the share string.
 */
package com.solritra.words6.core;

import android.content.Context;
import android.content.Intent;

import com.solritra.words6.R;

public class Share {
	// 通过系统分享推荐本应用
	public static void shareKetangwaiApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我正在用「" + context.getString(R.string.app_name) + "」背单词，推荐你也试试！");
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
	}
}
