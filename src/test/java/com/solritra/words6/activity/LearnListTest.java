/*
 * Drives LearnList through the real screens, from the Words grid to ChooseUnit to LearnList, using
 * the unit-1 words abandon, ability, abroad and absence. It checks list and single-word modes,
 * paging, pronunciation, per-user skip flags, the hand-off to UnitTest and the volume keys. Every
 * step uses real clicks and the next started intent, so static state such as User.email and
 * UnitTestData.unit is reset before each test.
 */
package com.solritra.words6.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solritra.words6.R;
import com.solritra.words6.activity.data.UnitTestData;
import com.solritra.words6.db.DBWord;
import com.solritra.words6.db.LocalDB;
import com.solritra.words6.util.FilePath;
import com.solritra.words6.util.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LearnListTest {
	/**
	 * Unit 1's words in the order the list shows them.
	 */
	private static final String[] UNIT1 = { "abandon", "ability", "abroad", "absence" };
	private String email;

	@Before
	public void setUp() {
		// Reports external storage as mounted, so Judge.sdcard() returns true.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		User.email = null;
		UnitTestData.unit = 1;
		// A new address per test keeps skip and progress rows written by one test from matching
		// another test's queries.
		email = "learner" + System.nanoTime() + "@example.com";
	}

	/** From the main screen: 单词初记, then the unit at position. */
	private static ChooseUnit chooseUnit() {
		Words words = Robolectric.buildActivity(Words.class).setup().get();
		((GridView) words.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// The intent Words started is replayed into a fresh ChooseUnit.
		return Robolectric.buildActivity(ChooseUnit.class, shadowOf(words).getNextStartedActivity()).setup().get();
	}

	private static LearnList openUnit(int position) {
		ChooseUnit choose = chooseUnit();
		// The click stores the unit number in UnitTestData.unit before LearnList is built from the
		// started intent.
		choose.getListView().performItemClick(null, position, position);
		return Robolectric.buildActivity(LearnList.class, shadowOf(choose).getNextStartedActivity()).setup().get();
	}

	private static void click(LearnList learn, int id) {
		learn.findViewById(id).performClick();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String row(LearnList learn, int listId, int position, int textId) {
		ListView list = learn.findViewById(listId);
		// Builds a fresh row view from the list's adapter rather than reading one on screen.
		return text(list.getAdapter().getView(position, null, list), textId);
	}

	@Test
	public void chooseUnitOpensOnlyUnitsReachedByProgress() {
		ChooseUnit guest = chooseUnit();
		// A guest sees three units. Position 1 is closed, so the click only shows a toast and
		// starts nothing.
		assertEquals(3, guest.getListView().getAdapter().getCount());
		guest.getListView().performItemClick(null, 1, 1);
		assertEquals("请先通过前面的单元", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(guest).getNextStartedActivity());

		User.email = email;
		// Progress 2 opens the second unit, so the same position now starts LearnList with unit 2.
		DBWord.updateLearnProgress(guest, email, 2);
		LearnList learn = openUnit(1);
		assertEquals(2, UnitTestData.unit);
		assertEquals("第2单元", text(learn.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void wordListAndSingleWordMode() {
		User.email = email;
		// Marks ability as skipped and blanks its examples before the screen loads. The list then
		// tags it, and single mode shows no examples for it.
		LocalDB.skipTest("ability", email, 1);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(FilePath.DB), null);
		db.execSQL("UPDATE word SET w_example='' WHERE w_word='ability'");
		db.close();
		LearnList learn = openUnit(0);
		assertEquals(4, ((ListView) learn.findViewById(R.id.lv_word_list)).getAdapter().getCount());
		assertEquals("abandon", row(learn, R.id.lv_word_list, 0, android.R.id.text1));
		assertEquals("vt. 放弃，抛弃", row(learn, R.id.lv_word_list, 0, android.R.id.text2));
		assertEquals("ability（跳过）", row(learn, R.id.lv_word_list, 1, android.R.id.text1));

		// Switches to single-word mode, which hides the list and shows the first word with its two
		// examples.
		click(learn, R.id.btn_change_model);
		assertEquals(View.GONE, learn.findViewById(R.id.layout_list).getVisibility());
		assertEquals(View.VISIBLE, learn.findViewById(R.id.layout_single_example).getVisibility());
		View info = learn.findViewById(R.id.rlayout_word_info);
		assertEquals("abandon", text(info, R.id.tv_word));
		assertEquals("/əˈbændən/", text(info, R.id.tv_soundmark));
		assertNotNull(((TextView) info.findViewById(R.id.tv_soundmark)).getTypeface());
		assertEquals(2, ((ListView) learn.findViewById(R.id.lv_example)).getAdapter().getCount());
		assertEquals("永远不要放弃你的梦想。", row(learn, R.id.lv_example, 1, android.R.id.text2));

		// Previous on the first word stays on abandon.
		click(learn, R.id.btn_last);
		assertEquals("abandon", text(info, R.id.tv_word));
		click(learn, R.id.btn_next);
		ListAdapter examples = ((ListView) learn.findViewById(R.id.lv_example)).getAdapter();
		assertTrue(examples == null || examples.isEmpty());
		// From ability, four Next clicks reach absence and then stay there, so Next stops at the
		// last word.
		for (int i = 0; i < 4; i++) {
			click(learn, R.id.btn_next);
		}
		assertEquals("absence", text(info, R.id.tv_word));
		assertEquals("n. 缺席，不在", text(info, R.id.tv_mean));
		// Skipping absence in single mode must show up in the list after switching back.
		click(learn, R.id.btn_skip);

		click(learn, R.id.btn_change_model);
		assertEquals(View.VISIBLE, learn.findViewById(R.id.layout_list).getVisibility());
		assertEquals("absence（跳过）", row(learn, R.id.lv_word_list, 3, android.R.id.text1));
	}

	@Test
	public void pronouncePlaysTheWordsMp3OnTheActivitysPlayer() throws Exception {
		File mp3 = new File(FilePath.DOWAN + "abandon.mp3");
		mp3.createNewFile();
		// Registers the empty file with the media shadow, giving it an 800 ms duration so prepare
		// succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(800, 0));
		LearnList learn = openUnit(0);
		click(learn, R.id.btn_change_model);
		click(learn, R.id.btn_pronounce);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(learn.mplayer).getState());

		// ability has no mp3, so pronounce shows a toast instead of playing.
		click(learn, R.id.btn_next);
		click(learn, R.id.btn_pronounce);
		assertEquals("没有找到单词发音", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skipIsSavedPerWordForTheSignedInUser() {
		User.email = email;
		LearnList learn = openUnit(0);
		click(learn, R.id.btn_change_model);
		click(learn, R.id.btn_next);
		// The skip button reads 跳过 for an unskipped word and 取消 once the word is skipped. Skipping
		// abroad and then undoing it leaves only ability flagged, so the saved flags are [0, 1, 0,
		// 0].
		assertEquals("跳过", text(learn.getWindow().getDecorView(), R.id.btn_skip));
		click(learn, R.id.btn_skip);
		assertEquals("取消", text(learn.getWindow().getDecorView(), R.id.btn_skip));
		click(learn, R.id.btn_next);
		click(learn, R.id.btn_skip);
		click(learn, R.id.btn_skip);
		assertEquals("跳过", text(learn.getWindow().getDecorView(), R.id.btn_skip));
		assertEquals(Arrays.asList(0, 1, 0, 0), LocalDB.getSingleUnitSkipInfo(email, 1));

		// A new LearnList reads the saved flag for ability back from the database.
		learn = openUnit(0);
		click(learn, R.id.btn_change_model);
		click(learn, R.id.btn_next);
		assertEquals("取消", text(learn.getWindow().getDecorView(), R.id.btn_skip));

		// When signed out, the skip button is gone.
		User.email = null;
		learn = openUnit(0);
		click(learn, R.id.btn_change_model);
		assertEquals(View.GONE, learn.findViewById(R.id.btn_skip).getVisibility());
	}

	@Test
	public void goToTestCarriesTheUnitsWordsUnlessAllAreSkipped() {
		LearnList learn = openUnit(0);
		click(learn, R.id.btn_go);
		Intent test = shadowOf(learn).getNextStartedActivity();
		assertEquals(UnitTest.class.getName(), test.getComponent().getClassName());
		// The UnitTest intent carries the four words, their meanings, tag 1 and the unit as the
		// string "1", and LearnList finishes.
		assertEquals(Arrays.asList(UNIT1), test.getStringArrayListExtra("wordList"));
		assertEquals("n. 能力，才能", test.getStringArrayListExtra("meanList").get(1));
		assertEquals(1, test.getIntExtra("tag", 0));
		assertEquals("1", test.getStringExtra("unit"));
		assertTrue(learn.isFinishing());

		User.email = email;
		for (String word : UNIT1) {
			LocalDB.skipTest(word, email, 1);
		}
		learn = openUnit(0);
		click(learn, R.id.btn_change_model);
		// With every word skipped, the single-mode go button only shows a toast and LearnList
		// stays open.
		click(learn, R.id.btn_go2);
		assertEquals("当前没有可测试单词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(learn).getNextStartedActivity());
		assertFalse(learn.isFinishing());
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() {
		LearnList learn = openUnit(0);
		AudioManager audio = (AudioManager) learn.getSystemService(Context.AUDIO_SERVICE);
		// Starts from a known volume of 5, so one up then two downs give 6 and then 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(learn.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		learn.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		learn.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
