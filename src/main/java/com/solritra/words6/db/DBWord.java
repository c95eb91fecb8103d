/*
 * Runs static queries over two SQLite stores. The word file at FilePath.DB has UnitNumWord rows,
 * read only for v_id=2, holding each unit's word count and a '#'-separated word string, plus a
 * Word table of entries. The DBUserHelper database holds per-email LearnProgress and
 * LearnStatistics rows. Each method opens its own connection per call. getUnitList calls getUnit
 * to decide how many units are open, getUnit creates a LearnProgress row for an unknown email, and
 * getStisticsNumList creates the LearnStatistics table on demand.
 */
package com.solritra.words6.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solritra.words6.core.Judge;
import com.solritra.words6.core.TimeManage;
import com.solritra.words6.dao.Unit;
import com.solritra.words6.dao.Word;
import com.solritra.words6.util.FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DBWord {
	private final static String tag = "DBWord-->";

	// 得到要做题的范围包括几个单元
	public static List<Unit> getUnitList(Context context, String email) {
		File dstFile = new File(FilePath.DB);
		List<Unit> unitList = null;

		if (dstFile.exists()) {
			int unit_int = 1;
			if (email != null && !"".equals(email)) {
				unit_int = getUnit(context, email);
			}
			unitList = new ArrayList<Unit>();
			SQLiteDatabase dstDb = SQLiteDatabase.openOrCreateDatabase(dstFile, null);
			// 查询所有单元
			String sql = "SELECT u_unit,u_num FROM UnitNumWord where v_id=2";
			Cursor cursor = dstDb.rawQuery(sql, null);
			cursor.moveToFirst();
			int row = 1;
			while (!cursor.isAfterLast()) {
				Unit unit = new Unit();
				unit.setUnit(cursor.getString(0));
				unit.setUnitNum(cursor.getString(1));
				if (row <= unit_int) {
					unit.setOpen(true);

				} else {
					unit.setOpen(false);
				}
				row++;
				unitList.add(unit);
				cursor.moveToNext();
			}
			cursor.close();
			dstDb.close();
		}
		return unitList;
	}

	// 得到当前单元的单词
	public static List<Word> getWordList(String unit) {
		List<Word> wordList = null;
		if (Judge.sdcard()) {
			File dstFile = new File(FilePath.DB);
			if (dstFile.exists()) {
				SQLiteDatabase dstDb = SQLiteDatabase.openOrCreateDatabase(dstFile, null);
				// 查找单元的单词
				String sql = "SELECT u_word from UnitNumWord where v_id=2 and u_unit=" + unit;
				String wordStr = null;
				Cursor cursor = dstDb.rawQuery(sql, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (!"".equals(cursor.getString(0))) {
						wordStr = cursor.getString(0);
						Log.i("tag", tag + "得到单词列表：" + wordStr);
					}
					cursor.moveToNext();
				}
				cursor.close();
				if (wordStr != null && !"".equals(wordStr)) {
					String[] word = wordStr.split("#");
					wordList = new ArrayList<Word>();
					for (int i = 0; i < word.length; i++) {
						if (!"".equals(word[i])) {
							String sql1 = "SELECT w_id,w_word,w_soundmark,w_mean,w_pronounce,w_example,w_phrase,w_homoionym,w_vocabulary,w_difficulty from word where w_word='" + word[i].replace("'", "''") + "'";
							cursor = dstDb.rawQuery(sql1, null);

							cursor.moveToFirst();
							while (!cursor.isAfterLast()) {
								Word info = new Word();
								info.setW_id(cursor.getString(0));
								info.setW_word(cursor.getString(1));
								info.setW_soundmark(cursor.getString(2));
								info.setW_pronounce(cursor.getString(4));
								info.setW_example(cursor.getString(5));
								info.setW_phrase(cursor.getString(6));
								info.setW_homoionym(cursor.getString(7));
								info.setW_vocabulary(cursor.getString(8));
								info.setW_difficulty(cursor.getString(9));
								// A NULL w_mean becomes "" so the '#' handling never meets null.
								// For example, "#apple#" splits into "" and "apple", and "apple"
								// is kept.
								String means = cursor.isNull(3) ? "" : cursor.getString(3);
								// 多个解释以#分隔时只取第一个非空的
								if (means.indexOf("#") >= 0) {
									if (!"".equals(means)) {
										String[] m = means.split("#");
										if (!"".equals(m[0])) {
											means = m[0];
										} else {
											means = m[1];
										}
									}
								}
								info.setW_mean(means);
								wordList.add(info);
								cursor.moveToNext();
							}

						}
					}
				}
				cursor.close();
				dstDb.close();
			}
		} else {
			Log.e("tag", tag + "SD卡不可用");
		}

		return wordList;
	}

	// 根据单元得到这些单元总共包括多少个单词
	public static int getMoreUnitNumber(List<Integer> list) {
		int unitNumber = 0;
		if (Judge.sdcard()) {
			File dstFile = new File(FilePath.DB);
			if (dstFile.exists()) {
				SQLiteDatabase dstDb = SQLiteDatabase.openOrCreateDatabase(dstFile, null);
				for (int i = 0; i < list.size(); i++) {

					String sql = "SELECT u_num FROM UnitNumWord WHERE v_id = 2 AND u_unit=" + String.valueOf(list.get(i));
					Cursor cursor = dstDb.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						unitNumber += cursor.getInt(0);
					}
					cursor.close();
				}
				dstDb.close();
			}
		} else {
			Log.e("tag", tag + "SD卡不可用");
		}
		return unitNumber;
	}

	// 根据单元，从这几个单元的单词中随机取出指定个数的单词
	public static ArrayList<String> getRandomCount(List<Integer> list, int count) {
		ArrayList<String> wordList = new ArrayList<String>();
		File dstFile = new File(FilePath.DB);
		if (dstFile.exists()) {
			List<String> words = new ArrayList<String>();
			SQLiteDatabase dstDb = SQLiteDatabase.openOrCreateDatabase(dstFile, null);
			for (int i = 0; i < list.size(); i++) {
				String uword = null;
				String sql = "SELECT u_word FROM UnitNumword WHERE v_id=2 AND u_unit=" + String.valueOf(list.get(i));
				Cursor cursor = dstDb.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					uword = cursor.getString(0);
				}
				cursor.close();
				if (uword != null) {
					String[] word = uword.split("#");
					for (int j = 0; j < word.length; j++) {
						if (!"".equals(word[j])) {
							words.add(word[j]);
						}
					}
				}
			}
			dstDb.close();

			if (words != null && words.size() > 0) {
				Random random = new Random();
				for (int i = 0; i < count; i++) {
					int loc_int = random.nextInt(words.size());
					wordList.add(words.get(loc_int));
				}
			}

		}

		return wordList;
	}

	// 得到单词列表的中文解释
	public static ArrayList<String> getMeanList(List<String> wordList) {
		ArrayList<String> meanList = new ArrayList<String>();
		File dstFile = new File(FilePath.DB);
		if (dstFile.exists()) {
			SQLiteDatabase dstDb = SQLiteDatabase.openOrCreateDatabase(dstFile, null);
			for (int i = 0; i < wordList.size(); i++) {
				String sql = "SELECT w_mean FROM Word where w_word='" + wordList.get(i).replace("'", "''") + "'";
				Cursor cursor = dstDb.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					if (cursor.getString(0) == null || "".equals(cursor.getString(0))) {
						Log.e("tag", tag + "单词" + wordList.get(i) + "没有 找到中文解释");
					} else {
						String m = cursor.getString(0).replace("#", "");

						meanList.add(m);
					}
				}
				cursor.close();
			}
			dstDb.close();
		}

		return meanList;
	}

	// 更新学习到多少单元
	public static void updateLearnProgress(Context context, String email, int unit) {
		DBUserHelper dbhp = new DBUserHelper(context);
		// 读数据库
		SQLiteDatabase readDb = dbhp.getReadableDatabase();
		boolean isExistUser = false;
		int oldUnit = 0;
		String sql = "SELECT l_unit FROM LearnProgress WHERE u_email=?";
		Cursor userCursor = readDb.rawQuery(sql, new String[] { String.valueOf(email) });
		while (userCursor.moveToNext()) {
			isExistUser = true;
			oldUnit = userCursor.getInt(0);
		}
		// 写
		SQLiteDatabase db = dbhp.getWritableDatabase();
		if (isExistUser) {
			if (unit > oldUnit) {
				sql = "UPDATE LearnProgress SET l_unit=" + unit + " WHERE u_email=?";
				db.execSQL(sql, new Object[] { String.valueOf(email) });
			}
		} else {
			sql = "INSERT INTO LearnProgress(u_email,l_unit,l_time) VALUES(?," + unit + ",DATE())";
			db.execSQL(sql, new Object[] { String.valueOf(email) });
		}
		userCursor.close();
		db.close();
	}

	// 得到用户学习到多少单元
	public static int getUnit(Context context, String email) {
		int unit = 0;
		String sql = "SELECT l_unit FROM LearnProgress WHERE u_email=?";
		DBUserHelper dbhp = new DBUserHelper(context);
		SQLiteDatabase db = dbhp.getReadableDatabase();
		Cursor userCursor = db.rawQuery(sql, new String[] { String.valueOf(email) });
		while (userCursor.moveToNext()) {
			unit = userCursor.getInt(0);
		}
		if (unit == 0) {
			db = dbhp.getWritableDatabase();
			sql = "INSERT INTO LearnProgress(u_email,l_unit,l_time) VALUES(?,1,DATE())";
			db.execSQL(sql, new Object[] { String.valueOf(email) });
			unit = 1;

		}
		userCursor.close();
		db.close();
		return unit;
	}

	/**
	 * 按 TimeManage.dateList() 中的每个日期统计用户所做的单词数，没有记录的日期记为0
	 */
	public static List<Integer> getStisticsNumList(Context context, String email) {
		// A date with several rows adds each of them, so the list can be longer than dateList;
		// dates are matched as text against l_date.
		List<Integer> numList = new ArrayList<Integer>();
		List<String> dateList = TimeManage.dateList();
		DBUserHelper dbhp = new DBUserHelper(context);
		SQLiteDatabase db = dbhp.getReadableDatabase();
		boolean b_isValue = false;
		// LearnStatistics below queries and writes this table without creating it.
		if (!DBWord.isTableExistes(context, "LearnStatistics")) {
			String sql_create = "create table LearnStatistics(t_id	INTEGER PRIMARY KEY  AUTOINCREMENT,"
					+ "l_date	date,"
					+ "t_num	int,"
					+ "email nvarchar(50),"
					+ "is_submit	int default(0)" + ")";
			db.execSQL(sql_create);
		}

		for (int i = 0; i < dateList.size(); i++) {
			String sql = "SELECT t_num FROM LearnStatistics WHERE l_date=? AND email=?";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(dateList.get(i)), String.valueOf(email) });
			while (cursor.moveToNext()) {
				numList.add(cursor.getInt(0));
				b_isValue = true;
			}
			cursor.close();
			if (!b_isValue) {
				numList.add(0);
			} else {
				b_isValue = false;
			}
		}
		db.close();

		return numList;
	}

	/**
	 * 查询表是否存在
	 */
	public static boolean isTableExistes(Context context, String tableName) {
		boolean b_ret = false;
		File dstFile = context.getDatabasePath(DBUserHelper.DATABASE_NAME);
		if (dstFile.exists()) {
			DBUserHelper dbhp = new DBUserHelper(context);
			// 读数据库
			SQLiteDatabase readDb = dbhp.getReadableDatabase();
			if (tableName == null) {
				return b_ret;
			}
			try {
				// 查询表
				String sql_judge = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";

				Cursor cursor = readDb.rawQuery(sql_judge, new String[] { tableName.trim() });
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						b_ret = true;
					}
				}
				cursor.close();

			} catch (Exception e) {
			}
			readDb.close();
		}
		return b_ret;
	}

	/**
	 * 统计注册用户的学习进度
	 */
	public static void LearnStatistics(Context context, String email, String num, int tag) {
		DBUserHelper dbhp = new DBUserHelper(context);
		// 读数据库
		SQLiteDatabase readDb = dbhp.getReadableDatabase();
		String sql = "SELECT t_num FROM LearnStatistics WHERE l_date=date() AND email=?";
		Cursor userCursor = readDb.rawQuery(sql, new String[] { String.valueOf(email) });
		int today_int = 0;
		// 得到统计表中所用户当天测试的单词数量
		while (userCursor.moveToNext()) {
			today_int = userCursor.getInt(0);
		}
		userCursor.close();
		// 更新或者添加用户进度
		if (today_int > 0) {
			sql = "UPDATE  LearnStatistics SET t_num=" + (Integer.valueOf(num) + today_int) + "  WHERE l_date=date() AND email=?";
			readDb.execSQL(sql, new Object[] { String.valueOf(email) });
		} else {
			sql = "insert into LearnStatistics(l_date,t_num,is_submit,email) values (date(),?,?,?)";
			readDb.execSQL(sql, new Object[] { num, tag, String.valueOf(email) });
		}
		readDb.close();
	}
}
