/*
 * Screen for composing an entry, with four fields that each get their own click handler. Three
 * fields use OnAttributeClick for free text, and the category field uses OnSelectClick with two
 * string arrays. The activity itself handles only the back button, which finishes it, and the
 * submit control, which shows a success toast.
 */
package com.unicom.boss.wsdj;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.unicom.boss.common.OnAttributeClick;
import com.unicom.boss.common.OnSelectClick;
import com.unicom.boss.igrid.R;

import unigo.utility.ActivityEx;

public class DjdtMainActivity extends ActivityEx implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djdt_main_activity);
		initview();
	}

	private void initview() {

		View v = findViewById(R.id.tv_fbr_info);
		v.setOnClickListener(new OnAttributeClick(this, R.id.tv_fbr_info,
				"发布人", false));
		v = findViewById(R.id.tv_fbdzz_info);
		v.setOnClickListener(new OnAttributeClick(this, R.id.tv_fbdzz_info,
				"发布党组织", false));

		v = findViewById(R.id.tv_lb_info);
		v.setOnClickListener(new OnSelectClick(this, R.id.tv_lb_info, "类别",
				R.array.msnnnn_lb, R.array.msnnnn_lb_value));
		v = findViewById(R.id.tv_bt_info);
		v.setOnClickListener(new OnAttributeClick(this, R.id.tv_bt_info, "标题",
				false));
		// The field views get their own listeners above; only these two views route clicks to
		// onClick below.
		findViewById(R.id.id_btn_back).setOnClickListener(this);
		findViewById(R.id.tv_ssdetail_tcsx).setOnClickListener(this);
	}

	public void onClick(View v) {
		// Any other id reaching here matches no case and has no effect.
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.tv_ssdetail_tcsx:
			Toast.makeText(this, "信息提交成功！", Toast.LENGTH_SHORT).show();
			break;
		}

	}

}
