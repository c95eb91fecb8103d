package com.solritra.words6.activity;

import android.app.Activity;

/**
 * 学习统计：属于完整程序的界面，这里只是可以打开的空界面
 */
public class Statistics extends Activity {
}
