/*
 * Edits six connection settings kept in the "settings" preferences. onCreate copies each stored
 * value into its EditText, with missing keys shown as empty. Saving writes every field back
 * trimmed, clears the cached URLs in Consts and closes the screen.
 */
package com.unicom.boss.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.unicom.boss.common.Consts;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import unigo.utility.ActivityEx;

/**
 * “设置”：业务服务器和文件服务器的地址、端口、应用名，保存后下一个请求按新设置生成服务地址
 */
public class SettingIpActivity extends ActivityEx implements View.OnClickListener {
	/** 输入框与设置键一一对应 */
	private static final int[] IDS = { R.id.ip, R.id.port, R.id.appName, R.id.file_ip, R.id.file_port,
			R.id.file_app };
	private static final String[] KEYS = { "app.ip", "app.port", "app.appName", "app.file_ip", "app.file_port",
			"app.file_app" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_ip);
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		for (int i = 0; i < IDS.length; i++) {
			((EditText) findViewById(IDS[i])).setText(settings.getString(KEYS[i], ""));
		}
		findViewById(R.id.tv_setting_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
		for (int i = 0; i < IDS.length; i++) {
			// All six keys are written on every save, so a cleared field stores an empty string
			// instead of removing the key.
			editor.putString(KEYS[i], ((EditText) findViewById(IDS[i])).getText().toString().trim());
		}
		editor.commit();
		// 清空后由 HttpCancel.setUrl 按新设置重新生成
		Consts.appUrl = "";
		Consts.baseUrl = "";
		ToastTools.showToastShort("保存成功", this);
		finish();
	}
}
