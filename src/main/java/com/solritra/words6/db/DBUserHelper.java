/*
 * Opens the app's private "ketangwai" SQLite database and creates its LearnProgress table on first
 * use.
 */
package com.solritra.words6.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUserHelper extends SQLiteOpenHelper {
	
	public final static String DATABASE_NAME = "ketangwai";
	private final static int DATABASE_VERSION = 1;
	public final static String LearnProgressTable="LearnProgress";

	public DBUserHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns l_id, and l_submit starts at 0 whenever an insert omits it, as the
		// inserts in DBWord do.
		String sql_LearnProgress="CREATE TABLE LearnProgress(l_id	INTEGER PRIMARY KEY  AUTOINCREMENT, "+
				"u_email	nvarchar(50),"+
				"l_unit	int,"+
				"l_time	datetime,"+
				"l_submit	int default(0)"+
				")";
		db.execSQL(sql_LearnProgress);
		
	}

	/**
	 * Any version change drops LearnProgress and all stored progress, then creates it again empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + LearnProgressTable);
		onCreate(db);
	}

}
