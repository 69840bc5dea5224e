/*
 * Date picker listener for a TextView handed in directly rather than looked up by id. Before each
 * dialog, initialData parses the view's "year-month-day" text, falling back to today. The date
 * picked is shown as year-MM-dd.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class OnDateClick extends OnClickListenerEx{

	private int mYear;
	private int mMonth;
	private int mDay;
	private TextView mDateDisplay;

	/**
	 * v must be a TextView, or the cast throws ClassCastException.
	 */
	public OnDateClick(Activity context, View v) {
		super(context);
		this.mDateDisplay = (TextView) v;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * mMonth is 0-based, so mMonth < 9 means a month number below 10: index 8 is shown as "09" and
	 * index 9 as "10".
	 */
	private void updateDisplay() {
		String mt = ""+(mMonth + 1),md="";
		if(mMonth<9){
			mt = "0"+(mMonth + 1);
		}
		if(mDay<10){
			md="0"+mDay;
		} else {
			md = mDay + "";
		}
		this.mDateDisplay.setText(new StringBuilder().append(mYear)
				.append("-")
				.append(mt).append("-").append(md));
	}

	@Override
	protected void initialData() {
		// A text like "x-03-07" makes Integer.valueOf throw, and the catch sends it to the today
		// fallback. Fields parsed before the failure are then overwritten.
		String text = this.mDateDisplay.getText().toString();
		if(text!=null){
			try{
			if(text.trim().length()>0){
				String[] strs = text.split("-");
				if(strs!=null&&strs.length>=3){
					mYear = Integer.valueOf(strs[0]);
					mMonth = Integer.valueOf(strs[1])-1;
					mDay = Integer.valueOf(strs[2]);
					return;
				}
			}
			}catch(Exception e){e.printStackTrace();}
		}
		// Calendar.MONTH is 0-based, as DatePickerDialog expects.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void doClick() {
		new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay)
		.show();
	}
	

}
