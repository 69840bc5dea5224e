/*
 * Holds the parts that the add and view screens have in common, exposed through protected fields.
 * dateListener is read only once, when initDataPicker builds the dialog, so assigning it later
 * does not reach a dialog that already exists. The height helper lets a list sit inside an outer
 * scroll view by giving it the full height of its rows.
 */
package com.unicom.boss.sgqm;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Calendar;

import unigo.utility.ActivityEx;

/**
 * 四个全面各新增/查看界面的基类：日期选择框、界面线程的 handler 和进度列表。
 * 子类先给 dateListener 赋值，再调用 initDataPicker()。
 */
public abstract class SgqmAddActivity extends ActivityEx {

	// 填报时间选择框
	protected DatePickerDialog dateDialog;
	protected DatePickerDialog.OnDateSetListener dateListener;
	// 上传回调把界面操作投递到界面线程
	protected Handler handler = new Handler();
	// 进度列表
	protected ListView jdlist_lv;

	/**
	 * 以今天的日期建立选择框
	 */
	protected void initDataPicker() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
		dateDialog = new DatePickerDialog(this, dateListener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 设置ListView的高度，使其在外层滚动视图中显示全部行
	 * 
	 * @param listView 传入的listView
	 */
	protected void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each row is built fresh, with no recycled view, and measured with an unspecified
			// size (0, 0), so it reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 50 px with a 1 px divider give 150 + 2 × 1 = 152 px.
		params.height = totalHeight + (listView.getDividerHeight() * (len - 1));
		listView.setLayoutParams(params);
	}
}
