/*
 * Shows one item's detail and, where allowed, lets the user post a reply to it. onCreate takes the
 * item guid and a flag from the launching intent and sets the title by flag. It then starts a
 * detail request, whose answer fills the title, author, time and HTML body views. Reply text goes
 * out in a separate request, and both requests report back to onFinish, which tells them apart by
 * type. A successful reply shows the server's reason as a toast and closes the screen.
 */
package com.unicom.boss.zdxm.detail;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;
import com.unicom.common.util.CommonMethodsUtil;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class ZdxmDetailActivity extends ActivityEx implements View.OnClickListener,OnHttpFinishListener {

	/**
	 * Item key from the intent, sent with both the detail request and the reply request.
	 */
	private String guid;
	private TextView tv_zdxmdetail_bt,tv_zdxmdetail_zz,tv_zdxmdetail_cjsj,tv_zdxmdetail_nr;
	private ProgressBar btn_progress;
	private TextView common_title;
	private ArrayList<ContentValues> psdataList;
	/**
	 * Overwritten in initData by the intent's "flag" extra, so it is null when that extra is
	 * missing; it picks the title and is sent with the detail request.
	 */
	private String flag = "zdxm";
	private EditText hf_text;
	private TextView id_btn_back;
	private LinearLayout hf_layout;
	private ListView listview;
	private Button hfbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zdxm_detail);
		guid = getIntent().getStringExtra("guid");
		initview();
		initData();
		search();
	}

	private void initview() {
		tv_zdxmdetail_bt = (TextView) findViewById(R.id.tv_zdxmdetail_bt);
		tv_zdxmdetail_zz = (TextView) findViewById(R.id.tv_zdxmdetail_zz);
		tv_zdxmdetail_cjsj = (TextView) findViewById(R.id.tv_zdxmdetail_cjsj);
		tv_zdxmdetail_nr = (TextView) findViewById(R.id.tv_zdxmdetail_nr);
		hf_text= (EditText) findViewById(R.id.hf_text);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		common_title = (TextView) findViewById(R.id.common_title);
		hf_layout = (LinearLayout) findViewById(R.id.hf_layout);
		hfbutton = (Button) findViewById(R.id.hfbutton);
		// Replies are sent only for non-empty text, and taps in quick succession are ignored
		// through the isFastDoubleClick check.
		hfbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonMethodsUtil.isFastDoubleClick()){
					String text = hf_text.getText().toString();
					if(text==null||text.equals(""))
					{	
						ActivityHelper.showAlert("错误","请输入内容",null);;	
					}
					else
					{
						// replace ASCII apostrophes with a typographic quote before sending
						text = text.replaceAll("'", "\u2018");
						reply(text);
						// Stays disabled until onFinish handles the reply result, so one reply
						// cannot be sent twice while it is in flight.
						hfbutton.setEnabled(false);
					}
				}
				
			}
		});
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
	}

	private void initData() {
		id_btn_back.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview_zdxmps);
		flag = getIntent().getStringExtra("flag");
		// Each of the four known flags hides the reply layout and the list; any other flag leaves
		// them as the layout declares them.
		if ("zdxm".equals(flag)) {
			common_title.setText("重点项目详情");
			listview.setVisibility(View.GONE);
			hf_layout.setVisibility(View.GONE);
		} else if ("zdgc".equals(flag)) {
			common_title.setText("重点工程详情");
			listview.setVisibility(View.GONE);
			hf_layout.setVisibility(View.GONE);
		} else if ("zhkh".equals(flag)) {
			common_title.setText("综合考核详情");
			listview.setVisibility(View.GONE);
			hf_layout.setVisibility(View.GONE);
		} else if ("zfss".equals(flag)) {
			common_title.setText("政府时事详情");
			listview.setVisibility(View.GONE);
			hf_layout.setVisibility(View.GONE);
		}
		

	}

	/**
	 * Must run after initData, because it sends the flag read there along with guid.
	 */
	private void search() {
		btn_progress.setVisibility(View.VISIBLE);
		HttpZdxmDetail httpZdxmDetail = new HttpZdxmDetail(this, new String[]{guid, flag}, this);
		Worker worker = new Worker(1);
		worker.doWork(httpZdxmDetail);
	}
	
	private void reply(String puconent) {
		btn_progress.setVisibility(View.VISIBLE);
		HttpZdxmPs httpZdxmPs = new HttpZdxmPs(this, new String[]{guid,puconent}, this);
		Worker worker = new Worker(1);
		worker.doWork(httpZdxmPs);
	}

	/**
	 * Reads only the first row; the caller has already checked that the list is non-empty. A blank
	 * or missing author or time becomes a single space, so the label still reads e.g. "作者： ". The
	 * body is rendered as HTML.
	 */
	private void initZdxmDetail(ArrayList<ContentValues> dataList) {
		ContentValues cv = dataList.get(0);
		String bt = cv.getAsString("title");
		String zz = cv.getAsString("username");
		String cjsj = cv.getAsString("lrsj");
		String nr = cv.getAsString("process");
		String edit = cv.getAsString("edit");
		if (zz == null || zz.equals("") || zz.equals(" ")) {
			zz = " ";
		}
		if (cjsj == null || cjsj.equals("") || cjsj.equals(" ")) {
			cjsj = " ";
		}
		tv_zdxmdetail_bt.setText(bt);
		tv_zdxmdetail_zz.setText("作者："+zz);
		tv_zdxmdetail_cjsj.setText("发表时间:"+cjsj);
		tv_zdxmdetail_nr.setText(Html.fromHtml(nr));
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Any result that is not a detail request is handled below as a reply result.
		if (http instanceof HttpZdxmDetail) {
			btn_progress.setVisibility(View.GONE);
			HttpZdxmDetail httpSub = (HttpZdxmDetail) http;
			if (httpSub != null && !httpSub.getCancel()) {
				if (httpSub.getSucceed()) {
					ArrayList<ContentValues> dataList = httpSub.getList();
					if (dataList != null && !dataList.isEmpty())
						initZdxmDetail(dataList);
				} else {
					String msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						// A reason mentioning "address" is replaced by a hint to check the
						// settings, and an empty or null reason becomes "连接失败!".
						if (msg.contains("address"))
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					} else
						msg = "连接失败!";
					ActivityHelper.showAlert("连接错误", msg, this);
				}
			}
		}else{
			btn_progress.setVisibility(View.GONE);
			// Re-enabled before the cancel and success checks, so the user can try again after a
			// failed reply.
			hfbutton.setEnabled(true);
			HttpZdxmPs httpSubPs = (HttpZdxmPs) http;
			if (httpSubPs != null && !httpSubPs.getCancel()) {
				String reason = httpSubPs.getReason();
				if (httpSubPs.getSucceed()) {
					// On success the server's reason text is the toast message, and then the
					// screen closes.
					ToastTools.showToastShort(reason, this);
					finish();
				} else {
					String msg = httpSubPs.getReason();
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address"))
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					} else
						msg = "连接失败!";
					ActivityHelper.showAlert("连接错误", msg, this);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			getActivity().finish();
			break;
		default:
			break;
		}		
	}
}
