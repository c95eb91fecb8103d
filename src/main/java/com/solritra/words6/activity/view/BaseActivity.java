/*
 * An Activity subclass that adds no behaviour of its own.
 */
package com.solritra.words6.activity.view;

import android.app.Activity;

public class BaseActivity extends Activity {
}
