/*
 * Fixes every file location under a words6 folder on external storage, computed once when the
 * class loads.
 */
package com.solritra.words6.util;

import android.os.Environment;

/**
 * SD卡上的文件位置
 */
public class FilePath {
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/words6/";
	// 单词数据库
	public static final String DB = ROOT + "words.db";
	// 下载目录
	public static final String DOWAN = ROOT + "download/";
}
