/*
 * Loads the reporting unit, contact phone and unit GUIDs through HttpGetJfdwAndLxdh on a Worker,
 * keeps a progress bar visible until onFinish, then shows the result. The unit GUID stored as the
 * unit view's tag must be present before the category dialog opens. The chosen category id, stored
 * as the category view's tag, must be present before the item dialog opens. Photo capture is
 * handed to OnCameraClick, and every lifecycle hook that touches photos forwards to it. The alive
 * flag is true from onCreate until onDestroy and can be read through getAlive.
 */
package com.unicom.boss.jfsb;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsdadd.OnCameraClick;
import com.unicom.boss.common.Guid;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/***
 * 积分上报
 */
public class JfsbAddActivitybak extends ActivityEx implements OnHttpFinishListener,View.OnClickListener
{
	private TextView btnBack;
	private TextView btn_history;
	private Button btnSave;
	private TextView btnCamre;
	
	private ProgressBar btn_progress;
	
	/**
	 * Its tag holds the mc1guid value from the server, which becomes the parent id for the
	 * category dialog.
	 */
	private TextView jfdwTxt;
	private TextView lxdhTxt;
	/**
	 * Its tag holds the id of the chosen category, which becomes the parent id for the item
	 * dialog.
	 */
	private TextView jflbTxt;
	/**
	 * Its tag holds the GUID of the chosen item.
	 */
	private TextView jfmmTxt;
	private TextView jffzTxt;
	private EditText bzExt;
	private LinearLayout jfzpDiv;
	
	/**
	 * Created in initView, so the resume, result and state hooks that use it rely on onCreate
	 * having run first.
	 */
	private OnCameraClick onCameraClick = null;		// 点击对象
	private OnJfsbSaveClick onJfsbSaveClick = null;		// 保存点击对象
	private String jfdw = null;						// 积分单位
	private String jfdwGuid = null;				// 组织机构GUID
	private String lxdh = null;						// 联系电话
	
	protected Handler handler = new Handler();
	/**
	 * A fresh Guid for each activity instance, set in initData and read through getTimeOutGuid.
	 */
	private String timeOutGuid = null;
	/**
	 * Filled from the "jfdw" key, which is separate from the mc1guid tag; it stays null until a
	 * load succeeds.
	 */
	private String saveUseJfdwGuid;
	private boolean alive;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jfsb);
		// initView must run before initData, because initData shows btn_progress and onFinish
		// writes to the text views.
		initView();
		initData();
		alive = true;
	}
	
	private void initData(){
		// Hidden again in onFinish, whether the request succeeds, fails or is cancelled.
		btn_progress.setVisibility(View.VISIBLE);
		getJfdwAndLxdhAndJflbInfo();
		// The GUID is set after the request has been passed to the worker, so getTimeOutGuid
		// returns null until this line runs.
		setTimeOutGuid(Guid.get());
	}
	
	private void setTimeOutGuid(String guid){
		this.timeOutGuid = guid;
	}
	
	public String getTimeOutGuid(){
		return timeOutGuid;
	}
	
	/**
	 * 获取积分单位，联系电话，积分列别信息
	 */
	private void getJfdwAndLxdhAndJflbInfo() {
		HttpGetJfdwAndLxdh getJfdwAndLxdh = new HttpGetJfdwAndLxdh(this, this);
		Worker work = new Worker(1);
		work.doWork(getJfdwAndLxdh);
	}
	
	private void initView() {
		jfdwTxt = (TextView) this.findViewById(R.id.jfdw_value);
		lxdhTxt = (TextView) this.findViewById(R.id.lxdh_value);
		jflbTxt = (TextView) this.findViewById(R.id.jflb_value);
		jfmmTxt = (TextView) this.findViewById(R.id.jfmm_value);
		jffzTxt = (TextView) this.findViewById(R.id.jffz_value);
		btnCamre = (TextView) this.findViewById(R.id.id_btn_camera);
		btnBack = (TextView) this.findViewById(R.id.id_btn_back);
		
		bzExt = (EditText) this.findViewById(R.id.bz_value);
		jfzpDiv = (LinearLayout) this.findViewById(R.id.id_image_list);
		btnSave = (Button)findViewById(R.id.btn_save);
		btn_progress = (ProgressBar)findViewById(R.id.btn_progress);
		
		// Tied to the image list container id, so photos that are taken are listed inside jfzpDiv.
		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);
		
		btnBack.setOnClickListener(this);
		jflbTxt.setOnClickListener(this);
		jfmmTxt.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		btnCamre.setOnClickListener(onCameraClick);
		btnSave.setOnClickListener(onJfsbSaveClick);
	}
	
	@Override
	public void onFinish(HttpCancel http) {
		// Hidden before any check, so a cancelled or unrelated request still removes the spinner.
		btn_progress.setVisibility(View.GONE);
		if (http instanceof HttpGetJfdwAndLxdh) {
			HttpGetJfdwAndLxdh httpSub = (HttpGetJfdwAndLxdh) http;
			// A cancelled request is dropped without a message and the fields stay empty.
			if (httpSub != null && !httpSub.getCancel()) {
				if (!httpSub.getSucceed()) {
					String msg = httpSub.getReason();
					// A non-empty reason that contains "address" is swapped for a fixed network
					// message, any other non-empty reason is shown as it is, and a null or empty
					// reason gets a fixed failure message.
					if (msg!=null && msg.length()>0){
						if (msg.contains("address")){
							msg = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u67e5\u770b\u201c\u8bbe\u7f6e\u201d\u83dc\u5355\u76f8\u5173\u53c2\u6570\u662f\u5426\u6b63\u786e!";
						}
					}
					else
						msg = "\u79ef\u5206\u5355\u4f4d\u67e5\u8be2\u5931\u8d25!";
					ToastTools.showToastShort(msg,this);
				} else{
					showJfdwAndLxdh(httpSub.getFormData());
				}
			}
		}
	}

	/**
	 * 显示积分单位和联系电话
	 * @param formData
	 */
	private void showJfdwAndLxdh(ContentValues formData) {
		// If formData is null nothing changes, the unit tag stays null, and the category dialog
		// stays blocked behind its toast.
		if (formData != null){
			jfdwTxt.setText(formData.getAsString("ssdzzmc"));
			// This tag is the value onClick checks before it opens the category dialog.
			jfdwTxt.setTag(formData.getAsString("mc1guid"));
			lxdhTxt.setText(formData.getAsString("lxdh"));
			saveUseJfdwGuid = formData.getAsString("jfdw");
		}
	}
	
	public String getSaveUseJfdwGuid(){
		return saveUseJfdwGuid;
	}
	
	@Override
	public void onClick(View v){
		int viewId = v.getId();
		switch(viewId){
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.btn_history:
			// No "jfdwid" extra is put on the intent, so JfsbListActivity reads jfdwid as null.
			Intent intent = new Intent(this,JfsbListActivity.class);
			startActivity(intent);
			break;
		case R.id.jflb_value:
			Object jfdwTag = jfdwTxt.getTag();
			// The tag is null until a successful load, so a toast is shown and no dialog opens.
			if(jfdwTag==null){
				ToastTools.showToastLong("\u79ef\u5206\u5355\u4f4d\u4e3a\u7a7a", this);
				break;
			}
			// Level "1" takes the unit GUID as its parent, while the item dialog below uses level
			// "2" and the category id.
			DialogSelectJfsb dialogJflb = new DialogSelectJfsb(this, new OnJflbDialogSelected(), "\u79ef\u5206\u7c7b\u76ee",
					jfdwTag.toString(), "1");
			dialogJflb.show();
			// Runs right after show(), not on selection, so the item and score text are cleared
			// even if the dialog is then cancelled.
			clearJfmm();
			break;
		case R.id.jfmm_value:
			Object jflbTag = jflbTxt.getTag();
			if (jflbTag == null){
				ToastTools.showToastLong("\u8bf7\u9009\u62e9\u79ef\u5206\u7c7b\u522b", this);
				break;
			}
			DialogSelectJfsb dialogJfmm = new DialogSelectJfsb(this, new OnJfmmDialogSelected(), "\u79ef\u5206\u540d\u76ee",
					jflbTag.toString(), "2");
			dialogJfmm.show();
			break;
			
		}
	}
	
	private void clearJfmm(){
		jfmmTxt.setText("");
		jffzTxt.setText("");
	}
	
	/**
	 * Only onDialogSelect acts; the other callbacks are empty.
	 */
	class OnJflbDialogSelected implements DialogSelectListener{
		public void onDialogCreate(Dialog dlg, Object param){}
		public void onDialogOk(Dialog dlg, Object param){}
		public void onDialogCancel(Dialog dlg, Object param){}

		/**
		 * 积分类别选择监听函数
		 */
		public void onDialogSelect(Dialog dlg, String text, int id){
			// text must be "name,id"; for example "A,12" shows A and sets the tag to 12. Text with
			// no comma throws ArrayIndexOutOfBoundsException at the next line.
			String jflb = text.split(",")[0];
			String jflbid = text.split(",")[1];
			// 积分名称显示在TextView中
			jflbTxt.setText(jflb);
			// 积分id设置为TextView的Tag
			jflbTxt.setTag(jflbid);
		}
	}
	class OnJfmmDialogSelected implements DialogSelectListener{
		public void onDialogCreate(Dialog dlg, Object param){}
		public void onDialogOk(Dialog dlg, Object param){}
		public void onDialogCancel(Dialog dlg, Object param){}
		/**
		 * 积分名目选择监听函数
		 * @param dlg
		 * @param text
		 * @param id
		 */
		public void onDialogSelect(Dialog dlg, String text, int id){
			// 第一个为积分名目 第二个为积分名目guid 第三个为积分分值
			String jfmm = text.split(",")[0];
			// text needs at least three comma-separated parts; for example "X,g1,5" shows X, sets
			// the tag to g1 and the score to 5. A comma inside the name would shift every field.
			String jfmmid = text.split(",")[1];
			String jffz = text.split(",")[2];
			// 积分名目显示在该控件中
			jfmmTxt.setText(jfmm);
			// 积分名目GUID 设置到控件Tag中
			jfmmTxt.setTag(jfmmid);
			//积分
			jffzTxt.setText(jffz);
		}
}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshed on every resume, so the image list stays in step with OnCameraClick's stored
		// paths.
		setPhotopath();
	}
	
	private void setPhotopath(){
		onCameraClick.refreshPhotoPath();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// OnCameraClick returns true when it consumed the result; any other request goes to the
		// superclass.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data))
			setPhotopath();
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/** 恢复界面状态 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the camera state saved below, so photo paths survive the activity being
		// recreated.
		onCameraClick.handleRestoreInstanceState(savedInstanceState);
	}

	/** 自定义数据保存 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		onCameraClick.handleSaveInstanceState(outState);
	}

	public ArrayList<String> getPhotoPaths(){
		return onCameraClick.getPhotos();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on getAlive reports false.
		alive = false;
	}
	
	public boolean getAlive(){
		return alive;
	}
}
