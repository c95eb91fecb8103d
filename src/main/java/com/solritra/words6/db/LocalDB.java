/*
 * Reads and writes per-user rows in the word database at FilePath.DB. Every method opens its own
 * connection and closes it before returning, so calls share nothing but the file.
 */
package com.solritra.words6.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solritra.words6.dao.Breach;
import com.solritra.words6.dao.Word;
import com.solritra.words6.util.FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单词数据库中与用户有关的两张表：SkipWord（跳过测试的单词）和 UnitBreach（通过的单元）
 */
public class LocalDB {

	// 单元中每个单词是否跳过（1跳过，0不跳过），顺序与 DBWord.getWordList 一致
	public static List<Integer> getSingleUnitSkipInfo(String email, int unit) {
		// A null word list gives null rather than an empty list.
		List<Word> wordList = DBWord.getWordList(String.valueOf(unit));
		if (wordList == null) {
			return null;
		}
		List<Integer> skipList = new ArrayList<Integer>();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(FilePath.DB), null);
		for (Word word : wordList) {
			Cursor cursor = db.rawQuery("SELECT s_skip FROM SkipWord WHERE s_word=? AND s_email=?",
					new String[] { word.getW_word(), email });
			// A word with no SkipWord row counts as 0. For example, after skipTest("ability",
			// email, 1), unit 1 gives [0, 1, 0, 0].
			skipList.add(cursor.moveToFirst() ? cursor.getInt(0) : 0);
			cursor.close();
		}
		db.close();
		return skipList;
	}

	// 保存用户对单词的跳过标记
	public static void skipTest(String word, String email, int flag) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(FilePath.DB), null);
		// Deleting first keeps at most one row per word and email. A later flag therefore replaces
		// the earlier one instead of adding a duplicate.
		db.execSQL("DELETE FROM SkipWord WHERE s_word=? AND s_email=?", new Object[] { word, email });
		db.execSQL("INSERT INTO SkipWord(s_word,s_email,s_skip) VALUES(?,?,?)", new Object[] { word, email, flag });
		db.close();
	}

	// 用户未提交到服务器的通过单元
	public static List<Breach> getNoSubmitInfo(String email) {
		// Returns an empty list, never null, when nothing is pending.
		List<Breach> list = new ArrayList<Breach>();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(FilePath.DB), null);
		Cursor cursor = db.rawQuery("SELECT b_id,v_unit,b_time FROM UnitBreach WHERE u_email=? AND b_submit=0",
				new String[] { email });
		while (cursor.moveToNext()) {
			Breach breach = new Breach();
			breach.setB_id(cursor.getString(0));
			breach.setV_unit(cursor.getString(1));
			breach.setB_time(cursor.getString(2));
			list.add(breach);
		}
		cursor.close();
		db.close();
		return list;
	}

	// 标记为已提交
	public static void updateSingleSubmitStatus(String b_id) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(FilePath.DB), null);
		db.execSQL("UPDATE UnitBreach SET b_submit=1 WHERE b_id=?", new Object[] { b_id });
		db.close();
	}
}
