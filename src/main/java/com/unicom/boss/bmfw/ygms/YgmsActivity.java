/*
 * Shows a menu of two labelled buttons. Tapping one opens YgmsMainActivity with a dm extra chosen
 * by the tapped label, and the back button closes the screen.
 */
package com.unicom.boss.bmfw.ygms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.igrid.R;

public class YgmsActivity extends Activity implements View.OnClickListener{

	/**
	 * idarr, colorarr, bgarr and textarr are parallel arrays indexed together in onCreate, so they
	 * must keep the same length.
	 */
	private int[] idarr = { R.id.tv1, R.id.tv2};
	private int[] colorarr = {  -1, -1};
	private int[] bgarr = { 0xFFFF6666, 0xFF1E67C0};
	private String[] textarr = {"民生项目","民生热点"};
	private TextView id_btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ygms_activity);
		id_btn_back = (TextView)findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);

		for (int i = 0; i < idarr.length; i++) {
			TextView tv = (TextView) findViewById(idarr[i]);
			tv.setText(textarr[i]);
			tv.setBackgroundColor(bgarr[i]);
			tv.setTextColor(colorarr[i]);
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dm is picked by matching the trimmed button text against textarr, so a
					// label in textarr drives both what is shown and what matches. A label
					// matching neither entry sends no dm extra.
					TextView t = (TextView)v;
					String title = t.getText().toString().trim();
					Intent it = new Intent();
					if (textarr[0].equals(title)) {
						it.putExtra("dm", "284");
						
					} else if (textarr[1].equals(title)) {
						it.putExtra("dm", "285");
					}
					it.setClass(YgmsActivity.this, YgmsMainActivity.class);
					startActivity(it);
				}
			});
		}
	}

	private void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
