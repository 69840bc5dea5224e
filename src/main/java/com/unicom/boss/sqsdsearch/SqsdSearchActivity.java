/*
 * Edits the search keyword that the event list reads from the static field SqsdMainActivity.title.
 * onCreate shows the current keyword. The search button stores the trimmed text, sets isSqsdUpdate
 * in the "settings" preferences, and closes the screen. The back button closes without changing
 * either value.
 */
package com.unicom.boss.sqsdsearch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.SqsdMainActivity;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

/**
 * 事件查询, opened by the header button of SqsdMainActivity: the title keyword of its lists. The
 * keyword goes to SqsdMainActivity.title, and the isSqsdUpdate flag makes the list search again
 * when it resumes. An empty keyword lists every event again.
 */
public class SqsdSearchActivity extends ActivityEx implements View.OnClickListener {

	private TextView id_btn_back;
	private EditText search_title;
	private Button btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqsd_search);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		search_title = (EditText) findViewById(R.id.search_title);
		btn_search = (Button) findViewById(R.id.btn_search);
		// 显示当前的查询条件
		search_title.setText(SqsdMainActivity.title);
		id_btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.btn_search:
			// Trimmed, so a keyword of only spaces becomes the empty keyword.
			SqsdMainActivity.title = search_title.getText().toString().trim();
			SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
			editor.putBoolean("isSqsdUpdate", true);
			// commit writes synchronously, so the flag is stored before finish returns to the list
			// screen that reads it.
			editor.commit();
			finish();
			break;
		default:
			break;
		}
	}
}
