/*
 * Robolectric tests for the Words main screen and the Login screen. Each test builds an activity
 * with buildActivity().setup() and presses the search button, grid cells or options-menu items. It
 * then checks the intents popped from the shadow's started-activity queue, the latest toast and
 * whether the activity is finishing. User.email is static sign-in state, so the guest paths run
 * unless a test sets an email and builds a fresh Words. noNetwork stays in effect for the rest of
 * a test, so each test checks its online cases first.
 */
package com.solritra.words6.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solritra.words6.R;
import com.solritra.words6.core.TimeManage;
import com.solritra.words6.util.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {

	@Before
	public void signOut() {
		// Resets the static sign-in so an email set by one test never carries into the next; every
		// test starts as a guest.
		User.email = null;
	}

	/**
	 * Pops one intent from the shadow's queue, so each call consumes exactly one started activity
	 * and calls must follow clicks in order; if nothing was started this fails with a
	 * NullPointerException rather than an assertion.
	 */
	static String startedClass(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static void noNetwork(Context context) {
		// A null active network is how the app's offline branches are reached; it lasts until the
		// test ends.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static void clickGrid(Words words, int position) {
		GridView grid = words.findViewById(R.id.gridview);
		// The click passes no view and uses the position as the id, so the grid listener must work
		// from the position alone.
		grid.performItemClick(null, position, position);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTitleFeatureGridCountdownAndBackground() {
		Words words = Robolectric.buildActivity(Words.class).setup().get();
		assertEquals("六级单词", text(words, R.id.tv_title));

		GridView grid = words.findViewById(R.id.gridview);
		// The order of these labels fixes the positions that the grid-click tests use: 0 is the
		// first feature, 5 the last.
		String[] labels = { "单词初记", "难点攻城", "已学抽查", "每日E句", "课外娱乐", "学习统计" };
		assertEquals(labels.length, grid.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(labels[i], ((TextView) cell.findViewById(R.id.item_title)).getText().toString());
			assertNotNull(((ImageView) cell.findViewById(R.id.item_img)).getDrawable());
		}

		// The countdown depends on the real date: a negative day count hides the block.
		int days = TimeManage.getSurplusTime();
		View countDown = words.findViewById(R.id.rlayout_count_down);
		if (days >= 0) {
			assertEquals(View.VISIBLE, countDown.getVisibility());
			// The three digit buttons are joined in order and parsed, so they must spell the
			// count, for example 1, 2, 8 for 128; a leading zero parses away.
			assertEquals(days, Integer.parseInt(text(words, R.id.btn_time1) + text(words, R.id.btn_time2)
					+ text(words, R.id.btn_time3)));
		} else {
			assertEquals(View.GONE, countDown.getVisibility());
		}

		LinearLayout main = words.findViewById(R.id.mainlayout);
		// The cast needs the background to be a plain colour drawable; any other background type
		// throws here.
		assertEquals(words.getResources().getColor(R.color.app_background),
				((ColorDrawable) main.getBackground()).getColor());
	}

	@Test
	public void lookupNeedsAWordAndANetwork() {
		Words words = Robolectric.buildActivity(Words.class).setup().get();
		EditText input = words.findViewById(R.id.et_word);
		Button search = words.findViewById(R.id.btn_seach_word);

		// Whitespace alone counts as empty, so nothing is started.
		input.setText("  ");
		search.performClick();
		assertEquals("请输入查询单词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(words).getNextStartedActivity());

		input.setText("abandon ");
		search.performClick();
		Intent intent = shadowOf(words).getNextStartedActivity();
		assertEquals(SeachWord.class.getName(), intent.getComponent().getClassName());
		// The extra keeps the raw input, trailing space included, so the app trims only for the
		// emptiness check.
		assertEquals("abandon ", intent.getStringExtra("word"));

		// Offline is tested last, with the same text still in the field, because noNetwork cannot
		// be undone within the test.
		noNetwork(words);
		search.performClick();
		assertEquals("当前没有可用网络。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(words).getNextStartedActivity());
	}

	@Test
	public void gridOpensEachFeatureAndSendsGuestsToLogin() {
		Words words = Robolectric.buildActivity(Words.class).setup().get();
		// Positions 0, 4 and 3 open without a login.
		clickGrid(words, 0);
		assertEquals(ChooseUnit.class.getName(), startedClass(words));
		clickGrid(words, 4);
		assertEquals(Play.class.getName(), startedClass(words));
		clickGrid(words, 3);
		assertEquals(EverydayE.class.getName(), startedClass(words));
		noNetwork(words);
		clickGrid(words, 3);
		// The grid's offline toast is a different string from the lookup one, so each is compared
		// literally.
		assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(words).getNextStartedActivity());

		// A guest tapping position 1 gets a toast, is sent to Login, and Words finishes itself.
		clickGrid(words, 1);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), startedClass(words));
		assertTrue(words.isFinishing());

		User.email = "reader@example.com";
		// A fresh Words is built because the first one is already finishing.
		words = Robolectric.buildActivity(Words.class).setup().get();
		// Indexed by grid position; the null slots are positions not exercised in this loop.
		Class<?>[] screens = { null, DifficultiesSiege.class, AlreadySelect.class, null, null, Statistics.class };
		for (int position : new int[] { 1, 2, 5 }) {
			clickGrid(words, position);
			assertEquals(screens[position].getName(), startedClass(words));
		}
		assertFalse(words.isFinishing());
	}

	@Test
	public void optionsMenuItems() {
		Words words = Robolectric.buildActivity(Words.class).setup().get();
		// Item 1 leads to Login for a guest and to MyInfo once signed in, as checked at the end.
		assertTrue(shadowOf(words).clickMenuItem(1));
		assertEquals(Login.class.getName(), startedClass(words));
		shadowOf(words).clickMenuItem(3);
		assertEquals("当前已是最新资源", ShadowToast.getTextOfLatestToast());
		shadowOf(words).clickMenuItem(4);
		// Sharing goes through a chooser, so only the action is checked.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(words).getNextStartedActivity().getAction());
		shadowOf(words).clickMenuItem(6);
		assertEquals(Setting.class.getName(), startedClass(words));
		shadowOf(words).clickMenuItem(2);
		assertEquals(Feedback.class.getName(), startedClass(words));
		noNetwork(words);
		shadowOf(words).clickMenuItem(2);
		assertEquals("当前网络不可用，请先连接网络。", ShadowToast.getTextOfLatestToast());

		shadowOf(words).clickMenuItem(5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog's click handling is posted to the main looper, so the looper is idled before
		// isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(words.isFinishing());
		shadowOf(words).clickMenuItem(5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(words.isFinishing());

		User.email = "reader@example.com";
		words = Robolectric.buildActivity(Words.class).setup().get();
		shadowOf(words).clickMenuItem(1);
		assertEquals(MyInfo.class.getName(), startedClass(words));
	}

	@Test
	public void loginNeedsAnEmailThenReturnsToWordsSignedIn() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Login builds its views without ids, so the test walks the content view: the EditText
		// must be child 0 and the Button child 1.
		LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		EditText email = (EditText) layout.getChildAt(0);
		Button button = (Button) layout.getChildAt(1);

		// An empty email leaves User.email null and keeps Login open.
		button.performClick();
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		assertNull(User.email);
		assertFalse(login.isFinishing());

		email.setText("reader@example.com");
		// A non-empty email is stored as is in User.email, reopens Words and closes Login.
		button.performClick();
		assertEquals("reader@example.com", User.email);
		assertEquals(Words.class.getName(), startedClass(login));
		assertTrue(login.isFinishing());
	}
}
