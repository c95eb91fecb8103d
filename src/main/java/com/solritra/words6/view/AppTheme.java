/*
 * Paints a layout with the app_background color resource, resolved through the given Context.
 */
package com.solritra.words6.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.solritra.words6.R;

public class AppTheme {
	// 设置应用背景
	public static void setBackGround(Context context, LinearLayout layout) {
		layout.setBackgroundColor(context.getResources().getColor(R.color.app_background));
	}
}
