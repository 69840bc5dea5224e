/*
 * Shows one entry's fields, taken from the Intent extras, and lets the user submit a text for it.
 * sendForm() rejects empty input, then sends cxbh and the typed text through HttpSaveBxsyPishi on
 * a Worker while a progress dialog is shown. OnHttpReportFinish dismisses the dialog, shows a
 * toast, and on success opens BxsyListActivity again for the same guid and closes this screen.
 * Cancelling the dialog cancels the request. When pszt equals "已审批", the stored spyj text is shown
 * and both editing and saving are disabled.
 */
package com.unicom.boss.bxsy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogProgress;
import com.unicom.boss.dialog.DialogProgressListener;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class BxsySpActivity extends ActivityEx implements View.OnClickListener
{
	
	private TextView tv_bt = null;
	private TextView tv_tcr = null;
	private TextView tv_dwzw = null;
	private TextView tv_szwg = null;
	private TextView tv_jysj = null;
	private TextView tv_lxdh = null;
	private TextView tv_jynr = null;
	private EditText et_spjy = null;
	private TextView tv_save = null;
	private TextView bljg_txt = null;
	private TextView tv_back=null;
	private TextView tv_spzt=null;
	
	/**
	 * The latest request, kept so the dialog's cancel handler can stop it.
	 */
	private HttpSaveBxsyPishi httpReport;
	private String sswgname=null;
	private String sswgid=null;
	/**
	 * Set by checkForm and shown as a toast when validation fails.
	 */
	private String erroMsg = null;
    /**
     * Passed back to the list screen after a successful save.
     */
    private String zjguid = null;
    private String cxbh = null;
	protected Handler handler = new Handler();
	private DialogProgress dlgProgress_circle = null;
	private Intent intent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);//调用
		setContentView(R.layout.activity_bxsy_add);
		
		tv_bt = (TextView) findViewById(R.id.id_wyjy_title_text);
		tv_tcr = (TextView) findViewById(R.id.id_wyjy_tcr_text);
		tv_dwzw = (TextView) findViewById(R.id.id_wyjy_dwzw_text);
		tv_szwg = (TextView) findViewById(R.id.id_wyjy_grid_text);
		tv_jysj = (TextView) findViewById(R.id.id_wyjy_jysj_text);
		bljg_txt = (TextView) findViewById(R.id.bljg_txt);	
		tv_lxdh = (TextView) findViewById(R.id.id_wyjy_phone_text);
		tv_jynr = (TextView) findViewById(R.id.id_edt_eventdes);
		et_spjy = (EditText) findViewById(R.id.id_edt_suggest);
		tv_save=(TextView)findViewById(R.id.btn_save);
		tv_save.setOnClickListener(this);
		tv_back=(TextView)findViewById(R.id.id_btn_wyjy_back);
		tv_back.setOnClickListener(this);
		tv_spzt=(TextView)findViewById(R.id.id_tv_spzt);
			
		
	
		initData();//调用方法
	}

	private void initData() {
	      intent= this.getIntent();
	      if(intent!=null)
	      {
				zjguid = intent.getStringExtra("zjguid");
				cxbh = intent.getStringExtra("cxbh");
	            tv_bt.setText(intent.getStringExtra("bt"));
	            tv_tcr.setText(intent.getStringExtra("tcr"));
	            tv_dwzw.setText(intent.getStringExtra("dwzw"));
	            tv_szwg.setText(intent.getStringExtra("szwgname"));
	            tv_jysj.setText(intent.getStringExtra("jysj"));
	            tv_lxdh.setText(intent.getStringExtra("lxdh"));
	            tv_jynr.setText(intent.getStringExtra("jynr"));
	            tv_spzt.setText(intent.getStringExtra("pszt"));
	            bljg_txt.setText(intent.getStringExtra("bljg"));
	            
	            // The literal comes first, so a missing pszt extra compares without an exception.
	            if("已审批".equals(intent.getStringExtra("pszt")))
	            {
	            	et_spjy.setText(intent.getStringExtra("spyj"));
	            	
	            	et_spjy.setEnabled(false);
	            	tv_save.setEnabled(false);
	            }
	      }
	}

	/**
	 * 点击录入按钮时执行的方法
	 */
	private void sendForm()
	{

			if(!checkForm())
			{
				Toast.makeText(this, erroMsg, Toast.LENGTH_LONG).show();
			}
			else
			{
				
				// The order is cxbh first, then the typed text.
				String[] strInfo = new String[]{
						cxbh,
						et_spjy.getText().toString()
					};
				
				     				
				httpReport = new HttpSaveBxsyPishi(this, strInfo, 
						new OnHttpReportFinish());				
				Worker worker = new Worker(1);
				worker.doWork(httpReport);
				// The dialog is not cancelable by the user; the false flag is passed to
				// DialogProgress.
				dlgProgress_circle = new DialogProgress(
						this,dialogProgressCircleListener, false);
				dlgProgress_circle.show();// 这个需要加载框，加载获取网络数据
			}

	}
	
	/**
	 * 检查录入数据是否合法
	 * 
	 * @return
	 */
	private boolean checkForm()
	{
		String checkInfo;
		
		checkInfo = et_spjy.getText().toString();
		// Only empty input is rejected; whitespace such as "  " passes.
		if(checkInfo == null || checkInfo.isEmpty()){
			erroMsg = "请输入审批建议！";
			return false;
		}

		
		return true;
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch(id)
		{
			case R.id.btn_save:
				sendForm();
				break;
			case R.id.id_btn_wyjy_back:
			{

				
					finish();//退出
				
				break;
			}
			default:
				break;
		}
	}
	
	private class OnHttpReportFinish implements OnHttpFinishListener
	{
		
		@Override
		public void onFinish(HttpCancel http)
		{
			// On cancellation the dialog is not dismissed here.
			if (!http.getCancel())// 回调成功
			{
				if (dlgProgress_circle != null)
				{
					dlgProgress_circle.dismiss();
				}
			}
			// The cast holds because this listener is attached only to HttpSaveBxsyPishi in
			// sendForm.
			HttpSaveBxsyPishi httpSub = (HttpSaveBxsyPishi) http;
			String reason = httpSub.getReason();
			// Success replaces any server text; a null reason becomes the failure text; an empty
			// reason shows no toast at all.
			if (httpSub.getSucceed())// 成功
			{
				reason = "批示成功！";
			}
			if (reason == null)
				reason = "批示失败！";
			if (reason != null && reason.length() > 0){
				ToastTools.showToastShort(reason, BxsySpActivity.this);
			}
			//跳转
			if (httpSub.getSucceed())// 成功
			{
				// Starts a fresh list for the same guid rather than returning to the previous one,
				// then closes this screen.
				Intent intent =new Intent(BxsySpActivity.this,  BxsyListActivity.class);	
				intent.putExtra("guid", zjguid);
				startActivity(intent);

				finish();// 刷新
				
			}

		}
	}
	
	private DialogProgressListener dialogProgressCircleListener = new DialogProgressListener()
	{
		@Override
		public void onDialogCreate(Dialog dlg, Object param)
		{

		}
		
		@Override
		public void onDialogCancel(Dialog dlg, Object param)
		{
			// Null until the first send, so cancelling before any request does nothing.
			if (httpReport != null)
			{
				httpReport.setCancel(true);
				httpReport.cancel();
			}
		}
	};
}
