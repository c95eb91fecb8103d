/*
 * Robolectric tests for the word database at FilePath.DB on mounted external storage. Setup mounts
 * the storage, takes the application context and sets UnitTestData.unit to 1. Tests build the data
 * through WordsApp.onCreate and AddInitData and write import files under FilePath.DOWAN. They read
 * row counts back with raw SQL and check the DBWord queries for units, words, random draws,
 * per-user progress and daily statistics.
 */
package com.solritra.words6.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.solritra.words6.WordsApp;
import com.solritra.words6.activity.data.UnitTestData;
import com.solritra.words6.core.TimeManage;
import com.solritra.words6.dao.Unit;
import com.solritra.words6.dao.Word;
import com.solritra.words6.util.FilePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	private Context context;

	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		UnitTestData.unit = 1;
	}

	private static int count(String table) {
		// Opens read-only and closes on every call; the table name is concatenated into the SQL,
		// so only fixed names are passed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FilePath.DB, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT count(*) FROM " + table, null);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		db.close();
		return n;
	}

	private static void write(String name, byte[] content) throws Exception {
		// The name is appended straight to FilePath.DOWAN, and any existing file is overwritten.
		FileOutputStream out = new FileOutputStream(FilePath.DOWAN + name);
		out.write(content);
		out.close();
	}

	@Test
	public void firstRunBuildsTheWordDatabaseAndImportsWordXmlOnce() throws Exception {
		// Deleting the file forces onCreate to rebuild everything: 3 units, 12 words and 14
		// examples.
		new File(FilePath.DB).delete();
		((WordsApp) context).onCreate();
		assertEquals(3, count("UnitNumWord"));
		assertEquals(12, count("word"));
		assertEquals(14, count("Example"));

		// A repeat import reports success but adds nothing; the count stays at 12.
		assertTrue(AddInitData.addWord());
		assertEquals(12, count("word"));

		// A truncated XML file and a missing file both give false and leave the word table
		// unchanged.
		write("word.xml", "<words><word><w_id>99".getBytes("UTF-8"));
		assertFalse(AddInitData.addWord());
		new File(FilePath.DOWAN + "word.xml").delete();
		assertFalse(AddInitData.addWord());
		assertEquals(12, count("word"));
	}

	@Test
	public void readXmlJoinsTheLinesOfAGbkFile() throws Exception {
		write("gbk.xml", "<a>\n单词\n</a>\n".getBytes("GBK"));
		// The GBK bytes decode back to the same characters and line breaks are dropped; a missing
		// file yields an empty result instead of throwing.
		assertEquals("<a>单词</a>", AddInitData.readXml("gbk.xml").toString());
		assertEquals("", AddInitData.readXml("missing.xml").toString());
	}

	@Test
	public void wordQueries() {
		// With no email, only the first unit (numbered "4") is open; after progress 2 the second
		// opens but the third stays locked.
		List<Unit> guest = DBWord.getUnitList(context, null);
		assertEquals(3, guest.size());
		assertEquals("4", guest.get(0).getUnitNum());
		assertTrue(guest.get(0).isOpen());
		assertFalse(guest.get(1).isOpen());
		DBWord.updateLearnProgress(context, "reader@example.com", 2);
		List<Unit> reader = DBWord.getUnitList(context, "reader@example.com");
		assertTrue(reader.get(1).isOpen());
		assertFalse(reader.get(2).isOpen());

		List<Word> unit2 = DBWord.getWordList("2");
		List<String> words = new ArrayList<String>();
		for (Word word : unit2) {
			words.add(word.getW_word());
		}
		assertEquals(Arrays.asList("absolute", "absorb", "abstract", "academic"), words);
		assertEquals("vt. 吸收", unit2.get(1).getW_mean());
		assertEquals("a. 抽象的", unit2.get(2).getW_mean());
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(FilePath.DB), null);
		db.execSQL("UPDATE word SET w_mean=NULL WHERE w_word='access'");
		db.close();
		// A NULL meaning comes back as an empty string; "access" is the third word of unit 3.
		assertEquals("", DBWord.getWordList("3").get(2).getW_mean());

		// Units 1 and 3 hold 8 words together, which with unit 2's 4 makes the 12 imported.
		assertEquals(8, DBWord.getMoreUnitNumber(Arrays.asList(1, 3)));
		// Unknown unit 99 adds nothing, so all 6 draws come from unit 2's 4 words and must repeat
		// some.
		List<String> drawn = DBWord.getRandomCount(Arrays.asList(99, 2), 6);
		assertEquals(6, drawn.size());
		assertTrue(words.containsAll(drawn));
		assertTrue(DBWord.getRandomCount(Arrays.asList(99), 3).isEmpty());
		// Words missing from the table are skipped rather than given an empty meaning.
		assertEquals(Arrays.asList("adv. 在国外，到国外"), DBWord.getMeanList(Arrays.asList("abroad", "nothing")));
	}

	@Test
	public void progressOnlyMovesForward() {
		assertEquals(1, DBWord.getUnit(context, "new@example.com"));
		// Progress is kept at the highest unit: 3 then 2 leaves 3.
		DBWord.updateLearnProgress(context, "new@example.com", 3);
		DBWord.updateLearnProgress(context, "new@example.com", 2);
		assertEquals(3, DBWord.getUnit(context, "new@example.com"));

		DBUserHelper helper = new DBUserHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The upgrade discards stored progress, so the user is back at unit 1.
		helper.onUpgrade(db, 1, 2);
		db.close();
		assertEquals(1, DBWord.getUnit(context, "new@example.com"));
	}

	@Test
	public void dailyStatisticsCountTodaysWords() {
		new File(FilePath.DB).delete();
		// One zero per date in TimeManage.dateList, today last.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0), DBWord.getStisticsNumList(context, "reader@example.com"));
		DBWord.LearnStatistics(context, "reader@example.com", "4", 0);
		DBWord.LearnStatistics(context, "reader@example.com", "3", 0);
		DBWord.LearnStatistics(context, "other@example.com", "5", 0);
		List<Integer> week = DBWord.getStisticsNumList(context, "reader@example.com");
		assertEquals(TimeManage.dateList().size(), week.size());
		// The counts passed as strings are summed per user for today: 4 + 3 = 7, and the other
		// user's 5 is excluded.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 7), week);
	}
}
