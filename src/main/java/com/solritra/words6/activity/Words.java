/*
 * Main menu screen of the word-learning app: it binds its views, shows a countdown of up to three
 * digits, fills a grid of six feature tiles and sends each tap to another screen, refusing some
 * when there is no network or no login. On create, if the device is online, it fetches the user's
 * learning progress on a background thread, raises the local unit when the server is ahead, and
 * then submits locally stored unit records not yet sent. The isExitApp flag decides whether
 * onDestroy ends the whole process: any path that opens Login clears it first.
 */
package com.solritra.words6.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mobclick.android.MobclickAgent;
import com.solritra.words6.R;
import com.solritra.words6.activity.view.BaseActivity;
import com.solritra.words6.core.Judge;
import com.solritra.words6.core.Share;
import com.solritra.words6.core.TimeManage;
import com.solritra.words6.dao.Breach;
import com.solritra.words6.db.DBWord;
import com.solritra.words6.db.LocalDB;
import com.solritra.words6.net.ParameterRequest;
import com.solritra.words6.util.Result;
import com.solritra.words6.util.User;
import com.solritra.words6.view.AppTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Words extends BaseActivity implements View.OnClickListener {
	private static final String tag = "Words-->";
	/**
	 * Parallel arrays: index i of texts and images together form grid tile i, and that index is
	 * the position switched on in gridViewOnclick, so the order must stay in step with those
	 * cases.
	 */
	private String[] texts = null;
	private Integer[] images = null;
	private Button btn_seachWord, btn_time1, btn_time2, btn_time3;
	private LinearLayout llayout;
	private GridView gridview;
	private EditText et_word;
	private RelativeLayout rlayout_countDown;
	private Judge judge;
	/**
	 * Stays true unless a path opens Login; onDestroy reads it to choose between a normal finish
	 * and ending the process.
	 */
	private boolean isExitApp = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 异常日志捕获
		MobclickAgent.onError(this);
		setContentView(R.layout.main);
		// 设置标题
		setTitle();
		// Must run before addCountDown and gridview.setAdapter, because both use view fields that
		// only loadingView assigns.
		loadingView();
		
		// 在标题栏添加倒计时
		addCountDown();
		// 判断网络
		judge = new Judge(this);
		texts = new String[] { "单词初记", "难点攻城", "已学抽查", "每日E句", "课外娱乐", "学习统计" };
		images = new Integer[] { R.drawable.main_icon_01, R.drawable.main_icon_02, R.drawable.main_icon_03,
				R.drawable.main_icon_04, R.drawable.main_icon_05, R.drawable.main_icon_06 };

		// The keys "imageView" and "imageTitle" must match the ones fillMap puts in each map;
		// their values go to item_img (a drawable id) and item_title (text).
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, fillMap(), R.layout.img_item, new String[] { "imageView",
				"imageTitle" }, new int[] { R.id.item_img, R.id.item_title });
		// 动态生成页面内容
		gridview.setAdapter(simpleAdapter);
		// 每个功能项的点击事件
		gridViewOnclick();
		// Only tried when the network is up; synchroLearnProgress also returns at once unless a
		// user email is set.
		if (judge.netStatus()) {
			// 同步学习进度
			synchroLearnProgress();
		}
	}

	private void setTitle() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.llayout);
		// 设置标题
		TextView txt = (TextView) ll.findViewById(R.id.tv_title);
		txt.setText(R.string.app_name);
	}

	/**
	 * 这里填充GridView，必须要得到List<Map<String, Object>>格式上的数据
	 * 
	 */
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Bound by texts.length, so images needs at least as many entries or images[i] throws;
		// both hold six.
		for (int i = 0, j = texts.length; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("imageTitle", texts[i]);
			list.add(map);
		}

		return list;
	}

	private void loadingView() {
		btn_seachWord = (Button) findViewById(R.id.btn_seach_word);
		llayout = (LinearLayout) findViewById(R.id.mainlayout);
		gridview = (GridView) findViewById(R.id.gridview);
		et_word = (EditText) findViewById(R.id.et_word);
		rlayout_countDown = (RelativeLayout) findViewById(R.id.rlayout_count_down);
		btn_time1 = (Button) findViewById(R.id.btn_time1);
		btn_time2 = (Button) findViewById(R.id.btn_time2);
		btn_time3 = (Button) findViewById(R.id.btn_time3);
		AppTheme.setBackGround(this, llayout);
		// Only the search button uses this activity as its listener, so onClick's switch needs
		// just that one id.
		btn_seachWord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击查询
		case R.id.btn_seach_word:
			// The emptiness test uses the trimmed text, but the bundle gets the raw text,
			// surrounding spaces included.
			if (!"".equals(et_word.getText().toString().trim())) {
				if (judge.netStatus()) {
					Bundle bundle = new Bundle();
					bundle.putString("word", et_word.getText().toString());
					Intent intent = new Intent(Words.this, SeachWord.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(Words.this, "当前没有可用网络。", Toast.LENGTH_LONG).show();
				}
			} else {
				// 提示输入查询单词
				Toast.makeText(Words.this, "请输入查询单词", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The item ids 1 to 6 are the cases matched in onOptionsItemSelected; change both
		// together.
		menu.add(0, 1, 0, R.string.personal).setIcon(R.drawable.menu_icon_my);
		menu.add(0, 2, 0, R.string.feedback).setIcon(R.drawable.menu_icon_feedback);
		menu.add(0, 3, 0, R.string.dataupdate).setIcon(R.drawable.menu_icon_update);
		menu.add(0, 4, 0, R.string.share).setIcon(R.drawable.menu_icon_share);
		menu.add(0, 5, 0, R.string.exit).setIcon(R.drawable.menu_icon_info);
		menu.add(0, 6, 0, R.string.setting).setIcon(R.drawable.menu_icon_set);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnResult = true;
		switch (item.getItemId()) {
		// 个人信息
		case 1:
			// A null or empty User.email means not logged in; only the Login branch clears
			// isExitApp, and neither branch finishes this activity.
			if (User.email == null || "".equals(User.email)) {
				isExitApp = false;
				Intent intent = new Intent(Words.this, Login.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(Words.this, MyInfo.class);
				startActivity(intent);
			}
			break;
		// 意见反馈
		case 2:
			if (judge.netStatus()) {
				Intent intents = new Intent(Words.this, Feedback.class);
				startActivity(intents);
			} else {
				Toast.makeText(Words.this, "当前网络不可用，请先连接网络。", Toast.LENGTH_LONG).show();
			}
			break;
		// 数据更新
		case 3:
			Toast.makeText(Words.this, "当前已是最新资源", Toast.LENGTH_LONG).show();
			break;
		// 分享
		case 4:
			Share.shareKetangwaiApp(Words.this);
			break;
		// 退出应用
		case 5:
			exitDialog();
			break;
		// 系统设置
		case 6:
			Intent intents = new Intent(Words.this, Setting.class);
			startActivity(intents);
			break;

		default:
			// Returning false lets the system handle items this menu did not add.
			returnResult = false;
			break;
		}
		return returnResult;
	}

	@Override
	protected void onRestart() {
		// Re-applies the background on every restart, so it shows the current AppTheme choice when
		// the user comes back to this screen.
		AppTheme.setBackGround(this, llayout);
		super.onRestart();
	}

	protected void gridViewOnclick() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				// 单词初记
				case 0:
					Intent intent = new Intent(Words.this, ChooseUnit.class);
					startActivity(intent);
					break;
				// 难点攻城
				case 1: {
					// Cases 1 and 2 send a logged-out user to Login and finish this screen;
					// isExitApp is cleared first so the finish does not end the process.
					if (User.email == null || "".equals(User.email)) {
						isExitApp = false;
						Toast.makeText(Words.this, "请先登录！", Toast.LENGTH_SHORT).show();
						Intent intent1 = new Intent(Words.this, Login.class);
						startActivity(intent1);
						finish();
					} else {
						Intent intent1 = new Intent(Words.this, DifficultiesSiege.class);
						startActivity(intent1);
					}
				}
					break;
				// 已学抽查
				case 2: {
					if (User.email == null || "".equals(User.email)) {
						isExitApp = false;
						Toast.makeText(Words.this, "请先登录！", Toast.LENGTH_SHORT).show();
						Intent intent1 = new Intent(Words.this, Login.class);
						startActivity(intent1);
						finish();
					} else {
						Intent intent1 = new Intent(Words.this, AlreadySelect.class);
						startActivity(intent1);
					}
				}
					break;
				// 每日一句
				case 3:
					if (judge.netStatus()) {
						Intent intent1 = new Intent(Words.this, EverydayE.class);
						startActivity(intent1);
					} else {
						Toast.makeText(Words.this, "当前没有可用网络", Toast.LENGTH_LONG).show();
					}
					break;
				// 课外娱乐
				case 4: {
					Intent intent1 = new Intent(Words.this, Play.class);
					startActivity(intent1);
				}
					break;
				// 学习统计
				case 5:
					// isLogin handles the logged-out redirect itself, so only the logged-in case
					// needs a branch here.
					if (isLogin()) {
						Intent intent1 = new Intent(Words.this, Statistics.class);
						startActivity(intent1);
					}
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Returns true when User.email is non-empty; otherwise it shows a toast, opens Login, finishes
	 * this activity and returns false.
	 */
	private boolean isLogin() {
		boolean returnResult = false;
		if (User.email == null || "".equals(User.email)) {
			Toast.makeText(Words.this, "请先登录", Toast.LENGTH_SHORT).show();
			isExitApp = false;
			Intent intent1 = new Intent(Words.this, Login.class);
			startActivity(intent1);
			finish();
		} else {
			returnResult = true;
		}
		return returnResult;
	}

	/**
	 * 在标题栏添加倒计时
	 */
	private void addCountDown() {
		// 得到倒计时剩余时间
		int time = TimeManage.getSurplusTime();
		System.out.println(time);

		// A negative time hides the panel. From 0 to 999 the digits fill the buttons from the
		// right, with btn_time3 as units: 57 gives btn_time2 "5" and btn_time3 "7", and 7 sets
		// only btn_time3. From 1000 up the panel shows but no button text is set.
		if (time >= 0) {
			rlayout_countDown.setVisibility(View.VISIBLE);
			if (time < 10) {
				btn_time3.setText(String.valueOf(time));
			} else if (time < 100) {
				String time_str = String.valueOf(time);
				btn_time2.setText(time_str.substring(0, 1));
				btn_time3.setText(time_str.substring(1, 2));
			} else if (time < 1000) {
				String time_str = String.valueOf(time);
				btn_time1.setText(time_str.substring(0, 1));
				btn_time2.setText(time_str.substring(1, 2));
				btn_time3.setText(time_str.substring(2, 3));
			}
		} else {
			rlayout_countDown.setVisibility(View.GONE);
		}
	}

	/**
	 * 同步用户的学习进度,只有在用户登陆后才执行这个操作
	 */
	private void synchroLearnProgress() {
		if (User.email != null && !"".equals(User.email)) {
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("学习进度同步中...");
			progressDialog.show();
			// 在后台线程中执行网络请求
			new Thread() {
				@Override
				public void run() {
					// 得到服务器端关于该用户的学习进度
					Result result = new ParameterRequest(Words.this).getLearnProgress(User.email, "2");
					// 关闭进度条
					progressDialog.dismiss();
					if (result.isLink()) {
						if (result.isResult_b()) {
							// 同步学习进度
							int server_progress = Integer.valueOf(result.getInfo());
							int now_progress = DBWord.getUnit(Words.this, User.email);
							// Progress only moves forward: server 5 and local 3 sets local to 5,
							// while server 2 and local 3 leaves it at 3.
							if (server_progress > now_progress) {
								// 跟新本地数据库中的当前学习进度
								DBWord.updateLearnProgress(Words.this, User.email, server_progress);
							}
							// 同步未提交的已学单元
							synchroUnitDone();
						} else {
							Log.e("tag", tag + "得到服务器学习进度失败");
						}

					} else {
						Log.e("tag", tag + "得到服务器学习进度连接失败");
					}
				}
			}.start();
		}
	}

	/**
	 * 推出对话框确认
	 */
	private void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 标题
		builder.setTitle("提示！");
		// 提示问题
		builder.setMessage("是否真的要退出？");

		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// finish leads to onDestroy, which ends the process here because this path never
				// clears isExitApp.
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// 此方法用于返回按键的作用
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process when this screen is destroyed, unless a path to Login cleared the
		// flag.
		if (isExitApp) {
			System.runFinalizersOnExit(true);
			System.exit(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each tracking call here is paired with one in onPause, so both services record when the
		// screen is visible.
		MobclickAgent.onResume(this);
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// 百度统计
		StatService.onPause(this);
	}

	/**
	 * 同步未提交的已学单元
	 */
	private void synchroUnitDone() {
		// 得到未提交的信息
		List<Breach> bList = LocalDB.getNoSubmitInfo(User.email);
		// A null or empty list means there is nothing to submit.
		if (bList != null && bList.size() > 0) {
			for (int i = 0; i < bList.size(); i++) {
				// 将信息提交
				Result result = new ParameterRequest(Words.this).UnitBreach(User.email, "2",
						bList.get(i).getV_unit(), bList.get(i).getB_time());
				// Each record is sent in its own request and marked submitted only if the link
				// worked and the result is positive; failed ones stay unsubmitted for the next
				// sync.
				if (result.isLink() && result.isResult_b()) {
					// 将提交状态改为已提交
					LocalDB.updateSingleSubmitStatus(bList.get(i).getB_id());
				}
			}
		}
	}
}
