/*
 * Shows the page named by the url intent extra in a WebView and closes when the back button is
 * pressed.
 */
package com.unicom.boss.zsjz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

public class ZsjzDetailActivity extends Activity  implements View.OnClickListener{
	
	private WebView wv = null;
	private TextView btnBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsjz_activity_detail);
		
		// The url extra is loaded as given, so the starting intent must supply it.
		String url = this.getIntent().getStringExtra("url");
		
		wv = (WebView)findViewById(R.id.zsjz_webview);
		btnBack = (TextView) findViewById(R.id.id_btn_back);
		btnBack.setOnClickListener(this);
		
		wv.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back: {
			this.finish();
		}
			break;
		}

	}
	
}
