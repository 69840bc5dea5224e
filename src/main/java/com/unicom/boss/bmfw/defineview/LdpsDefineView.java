/*
 * Shows one row of three text fields from activity_bmfw_sqsd_ldpslist_item. Every constructor
 * inflates the layout and caches the fields, which setContent then fills.
 */
package com.unicom.boss.bmfw.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

public class LdpsDefineView extends LinearLayout {

	
	private TextView tv_bmfw_sqsd_ldpslist_clr;
	private TextView tv_bmfw_sqsd_ldpslist_clsj;
	private TextView tv_bmfw_sqsd_ldpslist_clyj;
    
	
	public LdpsDefineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadController(context);
	}
	
	public LdpsDefineView(Context context) {
		super(context);
		loadController(context);
	}
	
	public LdpsDefineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadController(context);
	}
	
	private void loadController(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_bmfw_sqsd_ldpslist_item, this, true);
		
		tv_bmfw_sqsd_ldpslist_clr = (TextView) findViewById(R.id.tv_bmfw_sqsd_ldpslist_clr);	
		tv_bmfw_sqsd_ldpslist_clsj = (TextView) findViewById(R.id.tv_bmfw_sqsd_ldpslist_clsj);			
		tv_bmfw_sqsd_ldpslist_clyj = (TextView) findViewById(R.id.tv_bmfw_sqsd_ldpslist_clyj);			
	}
	
	/**
	 * Copies strs[0], strs[1] and strs[2] into the _clr, _clsj and _clyj fields in that order. A
	 * shorter array throws ArrayIndexOutOfBoundsException, and extra entries are ignored.
	 */
	public void setContent(String[] strs) {
		tv_bmfw_sqsd_ldpslist_clr.setText(strs[0]);
		tv_bmfw_sqsd_ldpslist_clsj.setText(strs[1]);
		tv_bmfw_sqsd_ldpslist_clyj.setText(strs[2]);
	}
	
}
