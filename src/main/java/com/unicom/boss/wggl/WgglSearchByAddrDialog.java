/*
 * Collects an address string from the user and hands it to a WgglListDialogSelect, which does the
 * actual lookup. The constructor keeps the launching Activity and the selection callback. onCreate
 * inflates the layout, and initView wires up the search label and the text watcher. onClick checks
 * the input, opens the list dialog with the same callback, then closes this dialog.
 */
package com.unicom.boss.wggl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.igrid.R;

public class WgglSearchByAddrDialog extends Dialog implements
		android.view.View.OnClickListener, TextWatcher {
	
	/**
	 * Kept apart from the Dialog's own context so the toast and the follow-up dialog are both
	 * built on the Activity.
	 */
	private Activity mActivity = null;
	private EditText 	mAddrinfo 	    = null;

	private TextView  mSearch  = null;
	private WgglListDialogSelect mWgglListDialog = null;
	
	/**
	 * Passed unchanged to the list dialog, which reports the chosen address through it.
	 */
	private WgglSelectedAddrInterface mWgglSelAddrIn = null;
	
	public WgglSearchByAddrDialog(Activity context,WgglSelectedAddrInterface wgglSelAddrIn) {
		super(context, R.style.dialog);
		mActivity = context;
		mWgglSelAddrIn = wgglSelAddrIn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wggl_search);
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		mAddrinfo = (EditText) findViewById(R.id.addrinfo_et);
		mSearch = (TextView) findViewById(R.id.search);
		mSearch.setOnClickListener(this);
		mAddrinfo.addTextChangedListener(this);
	}


	@Override
	public void onClick(View v) {
		String currentStr = mAddrinfo.getText().toString();
		// The empty check runs before the id check, so empty input shows the toast and returns
		// whichever view was clicked.
		if(currentStr.equals("")){
			Toast.makeText(mActivity, "请输入要查询的地址！", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(v != null && v.getId() == R.id.search){			
			String searchname = "";
			String areacodes = "";
			String gridcode = "";
			// Only the address text carries a value; the name, area-code and grid-code arguments
			// go in as empty strings, and the leading 0 is forwarded as is.
			mWgglListDialog = new WgglListDialogSelect(mActivity,0,mWgglSelAddrIn,searchname,areacodes,gridcode,currentStr);
			mWgglListDialog.show();
			// Dismissed right after the list dialog is shown, so the list dialog takes this one's
			// place on screen.
			this.dismiss();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (mAddrinfo.getText()!=null)
		{
			mSearch.setEnabled(true);
		} else {
			mSearch.setEnabled(false);
		}
	}
}
