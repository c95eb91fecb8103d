/*
 * Shows the words of one unit, taken from UnitTestData.unit, either as a scrollable list or one
 * word at a time, and lets the user mark words to skip before starting a unit test. loadWord fills
 * wordList and the shared skipArray, and changeModel calls it again before each switch between the
 * two views. In single-word view, page is a 1-based index into wordList; loadSingleWordData shows
 * that word, its meaning and its example sentences, which it reads from the database file at
 * FilePath.DB. goTOTest sends every word and meaning to UnitTest and closes this screen.
 */
package com.solritra.words6.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mobclick.android.MobclickAgent;
import com.solritra.words6.R;
import com.solritra.words6.activity.data.UnitTestData;
import com.solritra.words6.adapter.ExampleAdapter;
import com.solritra.words6.adapter.UnitListAdapter;
import com.solritra.words6.core.MediaManage;
import com.solritra.words6.dao.Example;
import com.solritra.words6.dao.Word;
import com.solritra.words6.db.DBWord;
import com.solritra.words6.db.LocalDB;
import com.solritra.words6.util.FilePath;
import com.solritra.words6.util.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LearnList extends Activity implements View.OnClickListener {

	private Button btn_return, btn_changeModel, btn_unitLearn, btn_go2;
	private Button btn_last, btn_pronounce, btn_next;
	private Button btn_skip;
	private TextView tv_tilebar, tv_word, tv_soundmark, tv_mean;
	private LinearLayout lLayout_singleWord, lLayout_list;
	private ListView lv_wordList;
	private ListView lv_exampleSentence;
	private List<Word> wordList;
	private List<Integer> skipList;
	/**
	 * Public and static, so its contents outlive this activity and are visible to other classes;
	 * it holds one skip flag per entry of skipList, and stays null when there is no skip info.
	 */
	public static int[] skipArray = null;
	private String unit;
	private boolean isWordList = true;
	/**
	 * 1-based position in wordList for single-word view; the last and next buttons keep it between
	 * 1 and wordList.size(), and changeModel does not reset it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// The layout must be set before loadView looks up views, and loadView must run before
		// loadWord, which fills lv_wordList and tv_tilebar.
		setContentView(R.layout.learn_list);
		loadView();
		loadWord();
		mplayer = new MediaPlayer();
	}

	MediaPlayer mplayer;

	private void loadView() {
		btn_return = (Button) findViewById(R.id.btn_return);
		btn_changeModel = (Button) findViewById(R.id.btn_change_model);
		btn_unitLearn = (Button) findViewById(R.id.btn_go);
		btn_go2 = (Button) findViewById(R.id.btn_go2);
		btn_last = (Button) findViewById(R.id.btn_last);
		btn_next = (Button) findViewById(R.id.btn_next);
		lv_wordList = (ListView) findViewById(R.id.lv_word_list);
		lv_exampleSentence = (ListView) findViewById(R.id.lv_example);
		tv_tilebar = (TextView) findViewById(R.id.tv_title);
		LinearLayout rl = (LinearLayout) findViewById(R.id.rlayout_word_info);
		btn_pronounce = (Button) rl.findViewById(R.id.btn_pronounce);
		tv_word = (TextView) rl.findViewById(R.id.tv_word);
		tv_soundmark = (TextView) rl.findViewById(R.id.tv_soundmark);
		tv_mean = (TextView) rl.findViewById(R.id.tv_mean);
		btn_skip = (Button) rl.findViewById(R.id.btn_skip);
		lLayout_singleWord = (LinearLayout) findViewById(R.id.layout_single_example);
		lLayout_list = (LinearLayout) findViewById(R.id.layout_list);

		btn_return.setOnClickListener(this);
		btn_changeModel.setOnClickListener(this);
		btn_unitLearn.setOnClickListener(this);
		btn_go2.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_pronounce.setOnClickListener(this);
		btn_skip.setOnClickListener(this);

		// The phonetic symbols use a font bundled in the app's assets instead of the system font.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/SEGOEUI.TTF");
		tv_soundmark.setTypeface(tf);

	}

	private void loadWord() {
		unit = String.valueOf(UnitTestData.unit);
		// Skip info is only read when a user email is set; otherwise skipList keeps its earlier
		// value, which starts as null.
		if (User.email != null && !"".equals(User.email)) {
			skipList = LocalDB.getSingleUnitSkipInfo(User.email,
					Integer.valueOf(unit));
		}
		if (skipList != null) {
			skipArray = new int[skipList.size()];
			for (int i = 0; i < skipList.size(); i++) {
				skipArray[i] = skipList.get(i);
			}
		} else {
			skipArray = null;
		}
		wordList = DBWord.getWordList(unit);
		if (wordList != null) {
			lv_wordList.setAdapter(new UnitListAdapter(this, wordList, skipList));
		}
		// Builds the title from the unit number, so unit 3 gives "第3单元".
		tv_tilebar.setText("第" + unit + "单元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_change_model:
			changeModel();
			break;
		case R.id.btn_go:
			goTOTest();
			break;
		case R.id.btn_last:
			if (wordList != null && page > 1) {
				page--;
				loadSingleWordData();
			}
			break;
		case R.id.btn_go2:
			goTOTest();
			break;
		case R.id.btn_next:
			if (wordList != null && page < wordList.size()) {
				page++;
				loadSingleWordData();
			}
			break;
		case R.id.btn_pronounce:
			if (!"".equals(tv_word.getText().toString())) {
				MediaManage.playerVoice(LearnList.this, mplayer,
						tv_word.getText().toString());
			}
			break;
		case R.id.btn_skip:
			// The button's current label decides the action: while it reads "跳过" the word is
			// stored as skipped (1), otherwise as not skipped (0), and skipArray is updated to
			// match so goTOTest sees the change.
			if ("跳过".equals(btn_skip.getText().toString())) {
				LocalDB.skipTest(wordList.get(page - 1).getW_word(),
						User.email, 1);
				btn_skip.setText("取消");
				skipArray[page - 1] = 1;
			} else {
				LocalDB.skipTest(wordList.get(page - 1).getW_word(),
						User.email, 0);
				btn_skip.setText("跳过");
				skipArray[page - 1] = 0;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Counts the words whose skip flag is 0; for example skipArray {1,0,1} gives count 1 and the
	 * test starts.
	 */
	private void goTOTest() {
		int count = 0;
		if (skipArray != null) {
			for (int i = 0; i < skipArray.length; i++) {
				if (skipArray[i] == 0) {
					count++;
				}
			}
		}
		if (User.email != null && !"".equals(User.email)) {
			// A user with an email and no unskipped words gets a message and stays on this screen;
			// without an email the count is not checked.
			if (count <= 0) {
				Toast.makeText(LearnList.this, "当前没有可测试单词", Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
		if (wordList != null) {
			// The word and meaning lists are filled in the same loop, so index i in both refers to
			// the same word; skipped words are still included.
			ArrayList<String> wl = new ArrayList<String>();
			ArrayList<String> meanList = new ArrayList<String>();
			for (int i = 0; i < wordList.size(); i++) {
				wl.add(wordList.get(i).getW_word());
				meanList.add(wordList.get(i).getW_mean());
			}
			Intent intent = new Intent(LearnList.this, UnitTest.class);
			intent.putStringArrayListExtra("wordList", wl);
			intent.putStringArrayListExtra("meanList", meanList);
			intent.putExtra("tag", 1);
			intent.putExtra("unit", unit);
			startActivity(intent);
			finish();
		}
	}

	private void changeModel() {
		// Reloads the words and skip flags first, so both views show the latest stored skip state.
		loadWord();
		if (!isWordList) {
			lLayout_singleWord.setVisibility(View.GONE);
			lLayout_list.setVisibility(View.VISIBLE);
			isWordList = true;
		} else {
			lLayout_singleWord.setVisibility(View.VISIBLE);
			lLayout_list.setVisibility(View.GONE);
			loadSingleWordData();
			isWordList = false;
		}
	}

	/**
	 * Shows wordList[page - 1] in the single-word view; it does nothing when wordList is null or
	 * empty.
	 */
	private void loadSingleWordData() {
		if (wordList != null && wordList.size() > 0) {
			if (skipArray != null) {
				// Each time a word is shown, its skip flag from skipArray is written back to
				// LocalDB as well as shown on the button.
				if (skipArray[page - 1] == 1) {
					btn_skip.setText("取消");
					LocalDB.skipTest(wordList.get(page - 1).getW_word(),
							User.email, 1);
				} else {
					btn_skip.setText("跳过");
					LocalDB.skipTest(wordList.get(page - 1).getW_word(),
							User.email, 0);
				}
			} else {
				// With no skip info there is nothing to toggle, so the skip button is hidden.
				btn_skip.setVisibility(View.GONE);
			}
			tv_word.setText(wordList.get(page - 1).getW_word());
			tv_soundmark.setText(wordList.get(page - 1).getW_soundmark());
			String mean_str = wordList.get(page - 1).getW_mean();
			if (!"".equals(mean_str)) {
				// '#' marks are removed from the stored meaning before it is shown.
				tv_mean.setText(mean_str.replace("#", ""));
			} else {
				tv_mean.setText("");
			}
			String example_str = wordList.get(page - 1).getW_example();
			if (!"".equals(example_str)) {
				// The stored example string holds example ids separated by '@', with '#' marks
				// removed first; for example "#12@34#" becomes "12@34" and then ids "12" and "34".
				String[] eArray = example_str.replace("#", "").split("@");
				if (eArray.length > 0) {
					List<Example> exampleList = new ArrayList<Example>();
					for (int i = 0; i < eArray.length; i++) {
						if (!"".equals(eArray[i])) {
							// The database is opened and closed again for each id, and every
							// matching Example row is added to the list in id order.
							SQLiteDatabase sqLiteDatabase = SQLiteDatabase
									.openOrCreateDatabase(new File(FilePath.DB),
											null);
							String sql = "SELECT e_id,e_english,e_chinese,e_like_num,e_dislike_num,e_from FROM Example where e_id="
									+ eArray[i];
							Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
							cursor.moveToFirst();
							Example example;
							while (!cursor.isAfterLast()) {
								example = new Example();
								example.setE_id(cursor.getString(0));
								example.setE_english(cursor.getString(1));
								example.setE_chinese(cursor.getString(2));
								example.setE_like_num(cursor.getString(3));
								example.setE_dislike_num(cursor.getString(4));
								example.setE_from(cursor.getString(5));
								exampleList.add(example);
								cursor.moveToNext();
							}
							cursor.close();
							sqLiteDatabase.close();
						}
					}
					if (exampleList != null) {
						lv_exampleSentence.setAdapter(new ExampleAdapter(
								LearnList.this, exampleList));
					}
				}
			} else {
				// A word with no examples clears the example list left over from the previous
				// word.
				lv_exampleSentence.setAdapter(null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 创建AudioManager对象
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// 以下语句实现点击按钮调节媒体音量大小
		boolean isKey = true;
		// Volume keys adjust the media stream and are handled here, returning true; all other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			// 降低音量，调出系统音量控制
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			// 增大音量，调出系统音量控制
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		else
			isKey = super.onKeyDown(keyCode, event);

		return isKey;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both analytics services get matching resume and pause calls so each visit to the screen
		// is timed.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the MediaPlayer created in onCreate and used by the pronounce button.
		mplayer.release();
	}

}
