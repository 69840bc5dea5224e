/*
 * List screen for village police incident records, built on SgqmListActivity. init() fills the
 * base class fields (title, paging, category codes 4 and 42, adapter), and taps open
 * CjjqfalAddActivity in new or view mode.
 */
package com.unicom.boss.sgqm;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

/**
 * @ClassName: CjjqfalListActivity
 * @Description: 村居警情发案率 列表
 */
public class CjjqfalListActivity  extends SgqmListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init() runs before super.onCreate, so these fields are already set when the base class
		// onCreate executes.
		init();
		super.onCreate(savedInstanceState);

	}

	private void init() {
		mContext = this;
		mSgqmListener = this;
		titleName = "村居警情发案率";// 标题
		mListUrl = "";// 网络请求URL 暂时不设置
		// Paging values are static fields on PageUtil, so this screen resets them to page 0 with
		// 10 rows each time it is created.
		PageUtil.page_goto = 0;// 请求页数
		PageUtil.page_size = 10;// 请求页面条数
		xmdl="4"; //项目大类
		xmxl = "42";// 项目子类
		mListAdapter = new CjjqfalListAdapter(this, mList,
				R.layout.activity_mlxcjs_list_item);
	}

	@Override
	// 各个控件点击 事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:// 返回 首页
			finish();
			break;
		case R.id.id_btn_add:// 加号 ---增加专项基础数据
			Intent it = new Intent();
			it.setClass(this, CjjqfalAddActivity.class);
			startActivity(it);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentValues cv = mList.get(position);
		// 点击条目效果及内容显示
		if (cv != null) {
			// 跳转到新增页面---然后查询该条数据的详细信息
			Intent it = new Intent();
			it.setClass(this, CjjqfalAddActivity.class);
			// Passing the row's guid makes the add screen load that record read-only. The add
			// button sends none, so it opens an empty form.
			it.putExtra("guid", cv.getAsString("guid"));
			startActivity(it);
		}
	}
}
