/*
 * Signs in without any server. A non-blank trimmed email is stored in the static User.email and
 * the user is sent back to Words; a blank one only shows a toast.
 */
package com.solritra.words6.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solritra.words6.util.User;

/**
 * 登录的替身：这里没有登录服务器，输入邮箱即视为登录，然后回到主界面
 */
public class Login extends Activity implements View.OnClickListener {
	private EditText et_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		et_email = new EditText(this);
		et_email.setHint("邮箱");
		Button btn_login = new Button(this);
		btn_login.setText("登录");
		btn_login.setOnClickListener(this);
		layout.addView(et_email);
		layout.addView(btn_login);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String email = et_email.getText().toString().trim();
		if ("".equals(email)) {
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		User.email = email;
		Intent intent = new Intent(this, Words.class);
		// If Words is already in the task, CLEAR_TOP removes the activities above it. finish then
		// drops this screen so Back does not return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
