/*
 * Prints the main screen's title, each grid item's title, and whether the countdown row is shown
 * along with its three day-button texts. It asserts nothing.
 */
package com.solritra.words6;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not part of the test suite: launches the manifest's launcher
 * activity in Robolectric and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launcher class is read from the manifest's launch intent, so the run follows
		// whichever activity the manifest names.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solritra.words6");
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the decor view holds the laid-out main screen.
		View screen = Robolectric.buildActivity(main, launch).setup().get().getWindow().getDecorView();
		System.out.println("== " + main.getSimpleName() + ": " + text(screen, R.id.tv_title));
		GridView grid = screen.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each item view is built fresh from the adapter, with no recycled view.
			System.out.println("grid " + i + ": " + text(grid.getAdapter().getView(i, null, grid), R.id.item_title));
		}
		// Visibility of rlayout_count_down decides whether the line says shown or hidden.
		boolean shown = screen.findViewById(R.id.rlayout_count_down).getVisibility() == View.VISIBLE;
		System.out.println("countdown " + (shown ? "shown" : "hidden") + ": [" + text(screen, R.id.btn_time1) + "]["
				+ text(screen, R.id.btn_time2) + "][" + text(screen, R.id.btn_time3) + "] days");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
