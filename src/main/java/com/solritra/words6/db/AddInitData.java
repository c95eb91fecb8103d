/*
 * Loads word data from files in the FilePath.DOWAN directory into the SQLite database at
 * FilePath.DB. addWord parses word.xml with a SAX WordHandler and walks the resulting Word list.
 * It inserts each entry whose w_id is not yet in the word table, so running it again adds only new
 * ids. readXml separately reads a named file from the same directory as GBK text into one buffer.
 */
package com.solritra.words6.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solritra.words6.dao.Word;
import com.solritra.words6.util.FilePath;
import com.solritra.words6.xml.WordHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class AddInitData {

	// 导入单词数据库
	public static boolean addWord() {
		// The database is opened before the try block so that both the success path and the path
		// after a caught exception can close it.
		File dstFile = new File(FilePath.DB);
		SQLiteDatabase dstDb = SQLiteDatabase.openOrCreateDatabase(dstFile, null);
		try {
			/** 初始化 SAX */
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			WordHandler reader = new WordHandler();
			/** 开始解析 */
			sp.parse(new File(FilePath.DOWAN + "word.xml"), reader);
			/** 获得单词列表 */
			List<Word> listWord = reader.getWordList();
			/** 逐个导入单词 */
			for (int i = 0; i < listWord.size(); i++) {
				Word word = listWord.get(i);

				// Null fields become empty strings before binding, so these nine columns are never
				// stored as NULL; w_vocabulary is bound exactly as returned and may stay null.
				String w_id = "", w_word = "", w_soundmark = "", w_mean = "", w_pronounce = "", w_example = "", w_phrase = "", w_homoionym = "", w_difficulty = "";
				if (word.getW_id() != null) {
					w_id = word.getW_id();
				}
				if (word.getW_word() != null) {
					w_word = word.getW_word();
				}
				if (word.getW_soundmark() != null) {
					w_soundmark = word.getW_soundmark();
				}
				if (word.getW_mean() != null) {
					w_mean = word.getW_mean();
				}
				if (word.getW_pronounce() != null) {
					w_pronounce = word.getW_pronounce();
				}
				if (word.getW_example() != null) {
					w_example = word.getW_example();
				}
				if (word.getW_phrase() != null) {
					w_phrase = word.getW_phrase();
				}
				if (word.getW_homoionym() != null) {
					w_homoionym = word.getW_homoionym();
				}
				String w_vocabulary = word.getW_vocabulary();
				if (word.getW_difficulty() != null) {
					w_difficulty = word.getW_difficulty();
				}
				// Existence is checked per w_id, so when the XML repeats an id later in the list,
				// the later entry is skipped, since the earlier one was already inserted in this
				// loop.
				boolean isexist_b = false;
				// 查询单词是否存在
				String q_sql = "SELECT * FROM WORD WHERE w_id=?";
				Cursor cursor_tmp = dstDb.rawQuery(q_sql, new String[] { w_id });
				System.out.println(q_sql);

				if (cursor_tmp.moveToNext()) {
					isexist_b = true;
				}
				if (!isexist_b) {
					// 插入单词
					String import_sql = "INSERT INTO word(w_id,w_word,w_soundmark,w_mean,w_pronounce,w_example,w_phrase,w_homoionym,w_vocabulary,w_difficulty) VALUES (?,?,?,?,?,?,?,?,?,?)";
					dstDb.execSQL(import_sql, new Object[] { w_id, w_word, w_soundmark, w_mean, w_pronounce, w_example, w_phrase, w_homoionym, w_vocabulary, w_difficulty });
				}
				System.out.println("成功");
				cursor_tmp.close();
			}
			dstDb.close();
			return true;

		} catch (FactoryConfigurationError e) {

			e.printStackTrace();

		} catch (ParserConfigurationException e) {

			e.printStackTrace();

		} catch (SAXException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();
		}

		// Reached only after a caught parser, configuration or I/O exception.
		dstDb.close();
		return false;
	}

	/**
	 * Lines are appended without separators, so line breaks are lost: "<a>" and "</a>" on two
	 * lines give "<a></a>". A missing file yields an empty buffer, and after a read error the text
	 * read so far is returned.
	 */
	public static StringBuffer readXml(String fileName) {
		StringBuffer sb = new StringBuffer();
		try {
			File file = new File(FilePath.DOWAN + fileName);
			if (file.exists()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GBK"));
				String txt = null;
				while ((txt = br.readLine()) != null) {
					sb.append(txt);
				}
				br.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb;
	}
}
