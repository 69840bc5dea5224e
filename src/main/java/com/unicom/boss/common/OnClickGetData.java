/*
 * Date field click handler. On each click, the base class calls initialData and then doClick.
 * initialData seeds year, month and day from the TextView's "year-month-day" text, or from today
 * if that text is empty or cannot be parsed. doClick opens a DatePickerDialog with those values.
 * The chosen date is written back as year-MM-dd.
 */
package com.unicom.boss.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class OnClickGetData extends OnClickListenerEx{

	private int mYear;
	private int mMonth;
	private int mDay;
	private TextView mDateDisplay;

	public OnClickGetData(Activity context, int id) {
		super(context);
		mDateDisplay = (TextView) context.findViewById(id);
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
	 * Zero-pads month and day: a 0-based month index of 2 and a day of 7 become "03" and "07".
	 */
	private void updateDisplay() {
		String mt = ""+(mMonth + 1);
		String md = ""+mDay;
		if((mMonth + 1) < 10){
			mt = "0"+(mMonth + 1);
		}
		if(mDay < 10){
			md = "0"+mDay;
		}
		this.mDateDisplay.setText(new StringBuilder().append(mYear)
				.append("-")
				.append(mt).append("-").append(md));
	}

	@Override
	protected void initialData() {
		
		
		// Re-read on every click, so the dialog always opens on the date currently shown.
		String text = this.mDateDisplay.getText().toString();
		if(text!=null){
			try{
			if(text.trim().length()>0){
				String[] strs = text.split("-");
				// Integer.valueOf throws on non-numeric parts, and the catch then falls through to
				// today's date. Parts beyond the third are ignored.
				if(strs!=null&&strs.length>=3){
					mYear = Integer.valueOf(strs[0]);
					// the picker uses 0-based months
					mMonth = Integer.valueOf(strs[1])-1;
					mDay = Integer.valueOf(strs[2]);
					return;
				}
			}
			}catch(Exception e){e.printStackTrace();}
		}
		// Calendar.MONTH is already 0-based, matching the picker.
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
