/*
 * On first launch only, creates the word database from the words.sql asset, copies word.xml into
 * the FilePath.DOWAN folder and then calls AddInitData.addWord. Once FilePath.DB exists, every
 * later launch returns at once.
 */
package com.solritra.words6;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.solritra.words6.db.AddInitData;
import com.solritra.words6.util.FilePath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 程序启动：首次运行时用 assets 中的 words.sql 建立单词数据库，再把 word.xml 放进下载目录导入单词
 */
public class WordsApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		File dbFile = new File(FilePath.DB);
		if (dbFile.exists()) {
			return;
		}
		try {
			new File(FilePath.DOWAN).mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			// Splits wherever a semicolon ends a line, so each statement in words.sql must end
			// that way. The empty piece after the last semicolon is skipped.
			for (String sql : new String(readAsset("words.sql"), "UTF-8").split(";\\s*\n")) {
				if (!"".equals(sql.trim())) {
					db.execSQL(sql);
				}
			}
			db.close();
			FileOutputStream out = new FileOutputStream(FilePath.DOWAN + "word.xml");
			out.write(readAsset("word.xml"));
			out.close();
			AddInitData.addWord();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole asset as bytes, read in 4096-byte chunks until read reports the end of the
	 * stream.
	 */
	private byte[] readAsset(String name) throws IOException {
		InputStream in = getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
