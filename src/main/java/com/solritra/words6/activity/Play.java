package com.solritra.words6.activity;

import android.app.Activity;

/**
 * 课外娱乐：属于完整程序的界面，这里只是可以打开的空界面
 */
public class Play extends Activity {
}
