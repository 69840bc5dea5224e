/*
 * Shows the details of one record, identified by the "guid" intent extra, and lets the user submit
 * either a follow-up reply or an instruction for it. Each request is a separate HTTP object run on
 * its own single-thread Worker. Every request reports back to onFinish, which picks its handling
 * by the request's type. The detail is fetched again in every onResume. guid must therefore be
 * read in onCreate before any request is built. A successful follow-up or instruction closes the
 * screen.
 */
package com.unicom.boss.bmfw.sqsd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdDetail;
import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdYibjHf;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdPishi;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.reply.SqsdYbjCommonReply;
import com.unicom.boss.ygms.jwsjb.mainlist.ZzjgMainYSActivity;
import com.unicom.common.toast.tools.ToastTools;
import com.unicom.common.util.CommonMethodsUtil;

import unigo.utility.Worker;

public class SqsdYibjDetailActivity extends SqsdDetailActivity implements
		OnHttpFinishListener, OnClickListener {
	private TextView id_btn_back;
	/**
	 * Set true in initData and false in onDestroy, and exposed through getAlive.
	 */
	private boolean alive;
	private String guid;
	private ProgressBar btn_progress;
	private Button btn_reply_ok, btn_reply_cancel;
	private Spinner sp_reply_agree, sp_repaly_way;
	/**
	 * sfmy and hffs hold the 1-based positions of the two dialog spinners as strings. hfnr, bmyyy
	 * and hfr are copied from the dialog's text fields only when the user submits.
	 */
	private String sfmy, hffs, hfnr, hfr, bmyyy;
	private EditText et_reply_reason, et_reply_content, et_reply_man;
	private AlertDialog replyDialog;
	/**
	 * Zero-based position of the agreement spinner. Any value of 1 or more makes the reason field
	 * visible and required.
	 */
	private int agreeIndex = 0;

	@SuppressLint("InflateParams") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmfw_sqsd_detail_yibj);
		loadCommonController();
		// Read before initView and the first onResume, because every request and the reply intent
		// carry this id.
		guid = getIntent().getStringExtra("guid");
		initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including after SqsdYbjCommonReply closes, so
		// the detail is reloaded each time.
		search();
	}
	@Override
	public void pishi(String psyj) {
		btn_progress.setVisibility(View.VISIBLE);
		HttpSqsdPishi pisgi;
		// The request array is always five entries: guid, psyj, then the three inherited values.
		// When zbr is null, the last three are sent as empty strings instead of being converted
		// with toString.
		if (zbr == null) {
			pisgi = new HttpSqsdPishi(this, new String[] { guid, psyj, "", "",
					"" }, this);
		} else {
			pisgi = new HttpSqsdPishi(this, new String[] { guid, psyj,
					zbrid.toString(), zbr.toString(), lxdms.toString() }, this);
		}
		// A new one-thread Worker is made for each request, so separate submissions are not queued
		// behind each other.
		Worker pis = new Worker(1);
		pis.doWork(pisgi);
	}
	public void initView() {
		sqsd_common_btn_yisl_reply = (Button) findViewById(R.id.sqsd_common_btn_yisl_reply);
		sqsd_common_btn_yisl_pishi = (Button) findViewById(R.id.sqsd_common_btn_yisl_pishi);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		sqsd_common_btn_yisl_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("guid", guid);
				// Hands the inherited hfgcDataList to the reply screen under the key "hfgclist".
				it.putParcelableArrayListExtra("hfgclist", hfgcDataList);
				it.setClass(SqsdYibjDetailActivity.this,
						SqsdYbjCommonReply.class);
				startActivity(it);
			}
		});
		sqsd_common_btn_yisl_pishi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPsDialog();
			}
		});
	}
	private void initData() {
		alive = true;
		id_btn_back.setOnClickListener(this);
		findViewById(R.id.id_btn_bl).setOnClickListener(this);
	}
	@SuppressLint("InflateParams") private AlertDialog createReplyDialog() {
		// Each call builds a fresh dialog, so the selection index and the spinner codes reset here
		// and at the defaults below.
		agreeIndex = 0;
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		replyDialog = ad.create();
		ad.setTitle("回访内容");
		View dv = LayoutInflater.from(this).inflate(
				R.layout.dialog_sqsd_yibj_hf, null);
		replyDialog.setView(dv, 0, 0, 0, 0);
		btn_reply_ok = (Button) dv.findViewById(R.id.dialog_btn_common_ok);
		btn_reply_ok.setText("提交");
		btn_reply_cancel = (Button) dv
				.findViewById(R.id.dialog_btn_common_cancel);
		sp_reply_agree = (Spinner) dv.findViewById(R.id.sqsd_sp_bj_agree);
		sp_repaly_way = (Spinner) dv.findViewById(R.id.sqsd_sp_bj_replyreason);
		et_reply_man = (EditText) dv.findViewById(R.id.et_hfr);
		et_reply_reason = (EditText) dv.findViewById(R.id.et_bmyyy);
		et_reply_content = (EditText) dv.findViewById(R.id.et_mdhf_hfnr);
		ArrayAdapter<CharSequence> adap = ArrayAdapter.createFromResource(this,
				R.array.sqsd_str_ybj_agree, R.layout.dialog_sp_common);
		sp_reply_agree.setAdapter(adap);
		sfmy = "1";
		hffs = "1";
		sp_reply_agree
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// For example, picking the third entry gives pos 2, so sfmy becomes "3"
						// and agreeIndex 2, which shows the reason field. Picking the first entry
						// gives "1" and hides it.
						sfmy = String.valueOf(pos + 1);
						agreeIndex = pos;
						if (pos >= 1) {
							et_reply_reason.setVisibility(View.VISIBLE);
						} else {
							et_reply_reason.setVisibility(View.GONE);
						}

					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		ArrayAdapter<CharSequence> adapr = ArrayAdapter.createFromResource(
				this, R.array.sqsd_str_ybj_replayreason,
				R.layout.dialog_sp_common);
		sp_repaly_way.setAdapter(adapr);
		sp_repaly_way
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Same mapping as the agreement spinner: the second entry gives hffs "2".
						hffs = String.valueOf(pos + 1);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		btn_reply_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// reply() is skipped when the utility reports a rapid repeat tap.
				if (!CommonMethodsUtil.isFastDoubleClick()) {
					reply();
				}
			}
		});
		btn_reply_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonMethodsUtil.isFastDoubleClick()) {
					replyDialog.dismiss();
				}
			}
		});
		return replyDialog;
	}
	private boolean replyCheck() {
		boolean ok = false;
		// The content check comes first. The reason is only demanded when the agreement index is 1
		// or higher.
		if (TextUtils.isEmpty(hfnr)) {
			ToastTools.showToastShort("请填写回访内容！", this);
		} else if (agreeIndex >= 1 && TextUtils.isEmpty(bmyyy)) {
			ToastTools.showToastShort("请填写不满意原因！", this);
		} else {
			ok = true;
		}
		return ok;
	}
	private void reply() {
		hfnr = et_reply_content.getText().toString();
		bmyyy = et_reply_reason.getText().toString();
		hfr = et_reply_man.getText().toString();
		if (replyCheck()) {
			// The dialog is dismissed before sending. If the request then fails, the user has to
			// tap id_btn_bl again, which builds a new, empty dialog.
			replyDialog.dismiss();
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetSqsdYibjHf http = new HttpGetSqsdYibjHf(this, new String[] {
					guid, sfmy, bmyyy, hffs, "371404", hfr, hfnr }, this);
			Worker hf = new Worker(1);
			hf.doWork(http);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public boolean getAlive() {
		return alive;
	}
	public void search() {
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetSqsdDetail request;
		request = new HttpGetSqsdDetail(this, new String[] { guid }, this);
		Worker find = new Worker(1);
		find.doWork(request);
	}
	@Override
	public void onFinish(HttpCancel http) {
		// The progress bar is hidden for every finished request, whatever its type.
		btn_progress.setVisibility(View.GONE);
		boolean ok = true;
		String msg = null;
		if (http instanceof HttpGetSqsdDetail) {
			// Detail results go straight to loadDataForView, with no cancel or success check in
			// this method.
			loadDataForView(http);
		} else if (http instanceof HttpGetSqsdYibjHf) {
			HttpGetSqsdYibjHf httpSub = (HttpGetSqsdYibjHf) http;
			// A cancelled follow-up ends here silently, with no toast or alert.
			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						// A reason containing "address" is replaced by a network-settings hint. A
						// null or empty reason falls back to the save-failed message.
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "保存失败!";
					}
					ok = false;
				}
				if (!ok) {
					ActivityHelper.showAlert("连接错误", msg, this);
				} else {
					ToastTools.showToastLong("回访成功！", this);
					// The update flag is set before finish so it is in place when this screen
					// closes.
					setSqsdUpdate(true);
					finish();
				}
			}
		} else if (http instanceof HttpSqsdPishi) {
			HttpSqsdPishi httpSub = (HttpSqsdPishi) http;
			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					msg = httpSub.getReason();
					if (msg != null && msg.length() > 0) {
						if (msg.contains("address")) {
							msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
						}
					} else {
						msg = "批示失败!";
					}
					ok = false;
				}
				if (!ok) {
					ActivityHelper.showAlert("连接错误", msg, this);
				} else {
					// Clears the shared static selection list of ZzjgMainYSActivity, but only when
					// that list exists.
					if (ZzjgMainYSActivity.selectList != null) {
						ZzjgMainYSActivity.selectList.clear();
					}
					ToastTools.showToastLong("批示成功！", this);
					finish();
				}
			} else {
				// Unlike the follow-up branch, a cancelled instruction request shows a failure
				// toast.
				ToastTools.showToastLong("批示失败！", this);
			}
		}

	}
	
	@SuppressLint("DefaultLocale") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			getActivity().finish();
			break;

		case R.id.id_btn_bl:
			// A new dialog is created on each tap, with fresh fields and defaults.
			createReplyDialog().show();
			break;
		default:
			break;
		}

	}
}
