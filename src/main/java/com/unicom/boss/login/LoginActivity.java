/*
 * Login screen that also checks for a newer app version. onCreate seeds the code tables if they
 * are empty and starts HttpGetVersion. The login button posts the username and password,
 * HTML-escaped inside XML tags, as HttpGetCommonList. Both replies reach onFinish and are told
 * apart by class. A newer version offers a download whose progress a HttpDownloadListener posts
 * through handler to the notification. A successful login stores USER_FIELDS in the "settings"
 * preferences, marks the user logged in and opens the main screen. Handler messages are only sent
 * after download has created updateNotify.
 */
package com.unicom.boss.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.HttpDownloadListener;
import com.unicom.boss.common.HttpDownloadThread;
import com.unicom.boss.common.HttpGetCommonList;
import com.unicom.boss.common.ImeiHelper;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.SDCardUtil;
import com.unicom.boss.igrid.R;
import com.unicom.boss.splash.AppVersionUpdateNotify;
import com.unicom.boss.splash.HttpGetVersion;
import com.unicom.boss.splash.InitData;
import com.unicom.boss.ui.NewMainViewPagerActivity;
import com.unicom.common.toast.tools.ToastTools;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 登录：首次运行导入代码表，检查新版本，登录成功后保存用户信息（user.default.*）并进入主界面
 */
public class LoginActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener {
	/** 登录回复中保存为 user.default.* 的字段 */
	private static final String[] USER_FIELDS = { "yhid", "lxfs", "ssqxid", "ssqxmc", "ssjdid", "ssjdmc", "sspqid",
			"sspqmc", "sssqid", "sssqmc", "sswgid", "sswgname", "jdid", "pqid", "sqid", "wgid" };
	private EditText etUsername;
	private EditText etPassword;
	private AppVersionUpdateNotify updateNotify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etUsername = (EditText) findViewById(R.id.username);
		etPassword = (EditText) findViewById(R.id.password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.menu_settings).setOnClickListener(this);
		initData();
		new Worker(1).doWork(new HttpGetVersion(this, this));
	}

	/**
	 * 代码表为空（首次运行）时从 assets/init.xml 导入
	 */
	private void initData() {
		Cursor csr = DbHelper.getInstance(this).getEventTypes();
		// A null cursor counts as empty too, and the cursor is closed before the import runs.
		boolean empty = csr == null || csr.getCount() == 0;
		if (csr != null) {
			csr.close();
		}
		if (empty) {
			new InitData().init();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_settings:
			startActivity(new Intent(this, SettingIpActivity.class));
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		// The username is trimmed but the password is not, so spaces in a password are sent as
		// typed.
		String username = etUsername.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (username.length() == 0) {
			ToastTools.showToastShort("请输入用户名", this);
			return;
		}
		if (password.length() == 0) {
			ToastTools.showToastShort("请输入密码", this);
			return;
		}
		// htmlEncode escapes characters such as < and &, so a typed value cannot break the
		// surrounding XML tags.
		String info = "<username>" + TextUtils.htmlEncode(username) + "</username><password>"
				+ TextUtils.htmlEncode(password) + "</password>";
		HttpGetCommonList http = new HttpGetCommonList(this, info, this, "mobileL/default.do?method=login",
				new ArrayList<String>(Arrays.asList(USER_FIELDS)));
		new Worker(1).doWork(http);
	}

	@Override
	public void onFinish(HttpCancel http) {
		if (http instanceof HttpGetVersion) {
			HttpGetVersion httpVersion = (HttpGetVersion) http;
			// 检查失败不影响登录
			if (httpVersion.getSucceed()) {
				ContentValues cvs = httpVersion.getFormData();
				if (isNewer(cvs.getAsString("version"), ImeiHelper.getVersion(this))) {
					showUpdate(cvs);
				}
			}
		} else if (http instanceof HttpGetCommonList) {
			HttpGetCommonList httpLogin = (HttpGetCommonList) http;
			if (httpLogin.getSucceed()) {
				ContentValues cvs = httpLogin.getFormData();
				// Empty fields remove their keys, so a user with fewer levels does not keep values
				// saved by an earlier login.
				SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
				for (String field : USER_FIELDS) {
					// 回复中没有的层级不保存，选择界面据此放开该层级
					if (cvs.getAsString(field).length() > 0) {
						editor.putString("user.default." + field, cvs.getAsString(field));
					} else {
						editor.remove("user.default." + field);
					}
				}
				// commit writes synchronously, so the values are stored before the main screen is
				// started.
				editor.commit();
				Consts.PhoneNum = cvs.getAsString("lxfs");
				ContextUtil.getInstance().setIsLogin(1);
				startActivity(new Intent(this, NewMainViewPagerActivity.class));
				finish();
			} else {
				String msg = httpLogin.getReason();
				if (msg == null || msg.length() == 0) {
					msg = "登录失败!";
				} else if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
				ActivityHelper.showAlert("登录失败", msg, this);
			}
		}
	}

	/**
	 * 服务器版本是否比本机新：按“.”分段逐段比较数字，如 1.10 比 1.9 新
	 */
	private static boolean isNewer(String server, String local) {
		if (TextUtils.isEmpty(server)) {
			return false;
		}
		String[] s = server.trim().split("\\.");
		String[] l = local.trim().split("\\.");
		// Missing segments count as 0. For example, "1.10" against "1.9" compares 1 with 1 and
		// then 10 with 9, giving true, while "2.0" against "2" compares 2 with 2 and then 0 with
		// 0, giving false.
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			int a = i < s.length ? number(s[i]) : 0;
			int b = i < l.length ? number(l[i]) : 0;
			if (a != b) {
				// The first differing segment decides; versions that are equal in every segment
				// fall through to false.
				return a > b;
			}
		}
		return false;
	}

	/**
	 * Any segment that is not a plain integer, such as "3b" or an empty piece between two dots,
	 * counts as 0 instead of throwing.
	 */
	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showUpdate(final ContentValues cvs) {
		String msg = "版本：" + cvs.getAsString("version") + "\n大小：" + cvs.getAsString("wjdx") + "\n日期："
				+ cvs.getAsString("gxrq") + "\n" + cvs.getAsString("gxms");
		new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(msg)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cvs is final so that this listener can read the download url after
						// showUpdate has returned.
						download(cvs.getAsString("url"));
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/**
	 * 下载新版本，通知栏显示进度
	 */
	private void download(String url) {
		updateNotify = new AppVersionUpdateNotify(this, this);
		updateNotify.showNotification();
		try {
			// The result of mkdirs is ignored; the download goes ahead whether or not the
			// directory already existed.
			File dir = new File(SDCardUtil.getAPKDownloadPath());
			dir.mkdirs();
			new HttpDownloadThread(new URL(url), new File(dir, "igrid.apk"), new HttpDownloadListener() {
				private int fileSize = 0;
				private int percent = -1;

				public void onDownloadStart(int size) {
					fileSize = size;
				}

				public void onDownloading(int downloadedSize) {
					// The long multiply avoids int overflow: 30,000,000 bytes × 100 is beyond int
					// range. For example, 512 of 2048 bytes gives 25. When the size is 0 or
					// unknown, progress stays at 0.
					int p = fileSize > 0 ? (int) (downloadedSize * 100L / fileSize) : 0;
					// Only changes are posted, and 100 is held back for onDownloadFinished, so the
					// notification shows 100 only once the file is complete.
					if (p != percent && p < 100) {
						percent = p;
						handler.sendMessage(handler.obtainMessage(0, p, 0));
					}
				}

				public void onDownloadStop() {
				}

				public void onDownloadFinished() {
					handler.sendMessage(handler.obtainMessage(0, 100, 0));
				}

				public void onDownloadFailed(Exception e) {
					handler.sendEmptyMessage(1);
				}
			}).start();
		} catch (Exception e) {
			// Errors from building the URL or starting the thread, such as a malformed url, end in
			// the same failure message as download errors.
			handler.sendEmptyMessage(1);
		}
	}

	/** 0：下载进度（arg1 为百分比）；1：下载失败 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Listener callbacks post here instead of touching updateNotify directly, so the
			// notification and the toast are updated on the thread that created this Handler,
			// which for an activity field is the main thread.
			if (msg.what == 0) {
				updateNotify.updateProgress(msg);
			} else if (msg.what == 1) {
				updateNotify.downloadFailed();
				ToastTools.showToastShort(getString(R.string.download_failed), LoginActivity.this);
			}
		}
	};
}
