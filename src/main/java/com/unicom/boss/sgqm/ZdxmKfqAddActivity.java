/*
 * Shows a form for adding a progress record with photos, or for viewing an existing one read-only.
 * When started with a non-empty "guid" extra, it locks the inputs, hides the submit and camera
 * buttons, and loads the details. Once those succeed, it loads the image list into jdlist_lv. For
 * a new entry, submitting uploads each captured photo in turn through one Upload and collects the
 * returned file IDs. It then posts an XML fragment of the fields and the comma-joined IDs. HTTP
 * results return through onFinish, which dispatches on the request type, while upload callbacks
 * post their UI work through handler.
 */
package com.unicom.boss.sgqm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsdadd.OnCameraClick;
import com.unicom.boss.bmfw.sqsdadd.OnImageClickListenerCommon;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImageBean;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.commonygms.OnSelectJdClick;
import com.unicom.boss.dialog.DialogProgress;
import com.unicom.boss.dialog.DialogProgressListener;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;
import java.util.List;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;
import unigo.utility.Worker;

/**
 * Acts as its own click listener, HTTP completion listener and upload listener, so every request
 * and upload started here reports back to this instance.
 */
public class ZdxmKfqAddActivity extends SgqmAddActivity implements View.OnClickListener, OnHttpFinishListener, UploadListener {
	private RelativeLayout mlxcjs_ui;
	private EditText xmmc_edt;
	private TextView sszj_edt;
	private TextView tbsj_edt;
	private EditText wcjd_edt;
	private TextView id_btn_back;
	private TextView btn_submit;
	private RelativeLayout wcjd_rl;
	
	private LinearLayout id_image_list;
	private ProgressBar btn_progress;
	
	private TextView id_btn_camera;
	private ImageBean imageBean;
	private OnCameraClick onCameraClick = null;
	private Upload upload = null;
	/**
	 * sendNum counts finished uploads and doubles as the index of the next file in photoList;
	 * sendSize sums the bytes reported so far, for the progress dialog.
	 */
	private int sendNum;
	private int sendSize;
	private DialogProgress dlgProgress;
	private DialogProgress dlgProgress_circle;
	
	/**
	 * Null or empty means a new entry; any other value means an existing record is shown
	 * read-only.
	 */
	private String guid;
	private ArrayList<String> photoSendIdList = new ArrayList<String>();// 发送照片后返回的附件ID列表
	/**
	 * Local photo paths captured by sendDate; the upload chain indexes into this list with
	 * sendNum.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgqm_zdxm_kfq);
		
		// initView must follow setContentView, because it looks up views in that layout.
		initView();
		Intent intent = getIntent();
		if (intent != null) {
			guid = intent.getStringExtra("guid");
		}
		/** 查询重点项目库服务区实景进展明细 */
		if (guid != null && !guid.equals("")) {
			// Inputs are locked before the fetch starts, so the user cannot edit a record that is
			// only being viewed.
			setViewEnable(false);
			getDetatil();
		}
	}
	
	/**
	 * Whatever the argument, the submit and camera buttons are hidden; in this document it is only
	 * called with false.
	 */
	private void setViewEnable(boolean enable) {
		xmmc_edt.setEnabled(enable);
		sszj_edt.setEnabled(enable);
		tbsj_edt.setEnabled(enable);
		wcjd_edt.setEnabled(enable);
		btn_submit.setEnabled(enable);
		btn_submit.setVisibility(View.GONE);
		id_btn_camera.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the spinner and runs the detail request on a Worker; onFinish hides the spinner and,
	 * on success, hands the form data to showDetatil.
	 */
	private void getDetatil() {
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetSgqmDetatil httpGetDetatil = new HttpGetSgqmDetatil(this,
				new String[] { guid }, this);
		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}

	private void initView() {
		imageBean = new ImageBean();
		mlxcjs_ui = (RelativeLayout) findViewById(R.id.mlxcjs_ui);
		xmmc_edt = (EditText) findViewById(R.id.xmmc_edt);
		sszj_edt = (TextView) findViewById(R.id.sszj_edt);
		tbsj_edt = (TextView) findViewById(R.id.tbsj_edt);
		wcjd_edt = (EditText) findViewById(R.id.wcjd_edt);
		wcjd_rl = (RelativeLayout)findViewById(R.id.id_rl_wcjd);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_image_list = (LinearLayout) findViewById(R.id.id_image_list);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_camera = (TextView) findViewById(R.id.id_btn_camera);
		jdlist_lv = (ListView) findViewById(R.id.jdlist_lv);

		/* 附加拍照按钮事件 */
		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);
		id_btn_camera.setOnClickListener(onCameraClick);

		sszj_edt.setOnClickListener(new OnSelectJdClick(this, R.id.sszj_edt,"镇街"));
		btn_submit.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		tbsj_edt.setOnClickListener(this);
		
		// DatePicker months start at zero, hence the +1. For example, month 2, day 5 of year Y is
		// written as "Y-3-5", with no zero padding.
		dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int day) {
				tbsj_edt.setText(new StringBuilder().append(year).append("-")
						.append((month + 1)).append("-").append((day)).toString());
			}
		};
		
		initDataPicker();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The photo storage path is refreshed only for new entries, since the camera button is
		// hidden in view mode.
		if (guid == null || guid.equals("")) {
			setPhotopath();
		}
	}

	/**
	 * 设置存储路径
	 */
	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the camera handler consumes the result, the path is refreshed so that the next
		// photo gets a fresh file; other results go to the superclass.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data)) {
			setPhotopath();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 获取照片 */
	public ArrayList<String> getPhotoPaths() {
		return onCameraClick.getPhotos();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.id_btn_back:/* 返回按钮 */
			finish();
			break;
		case R.id.tbsj_edt:
			// dateDialog is checked for null before use, so a tap before the picker exists does
			// nothing.
			if(dateDialog != null)
				dateDialog.show();
			break;
		case R.id.btn_submit:/* 提交按钮 */
			// Without a network connection, nothing is uploaded or saved, and only a toast is
			// shown.
			if (CommonUtil.isOpenNetwork(this)) {
				sendDate();
			} else {
				ToastTools.showToastShort("请打开你的网络，再进行保存操作！", this);
			}
			break;
		}
	}

	/**
	 * 保存提交服务区实景进展明细
	 */
	private void submitDetatil() {
		btn_progress.setVisibility(View.VISIBLE);
		
		// The free-text fields go through htmlEncode so that characters such as < or & cannot
		// break the XML fragment. tbsj comes from the date picker as digits and dashes.
		String xmmc = xmmc_edt.getText() + "";
		String tbsj = tbsj_edt.getText() + "";
		String wcjd = TextUtils.htmlEncode(wcjd_edt.getText() + "");
		StringBuffer sb = new StringBuffer();
		sb.append("<xmid>" + guid + "</xmid>");
		sb.append("<ms>" + wcjd + "</ms>");
		sb.append("<lrsj>" + tbsj + "</lrsj>");
		sb.append("<xmmc>" + TextUtils.htmlEncode(xmmc) + "</xmmc>");// 新增时 guid 为空，服务器按项目名称找到所属项目
		
		// 本次更新或是新拍照片ID
		String photoIds = "";
		if (photoSendIdList != null) {
			int count = photoSendIdList.size();
			for (int i = 0; i < count; i++) {
				photoIds += photoSendIdList.get(i);
				if (i < count - 1) {
					photoIds += ",";
				}
			}
		}

		// 原有的图片ID
		List<String> oldList = imageBean.getFjidList();
		if (oldList != null && oldList.size() > 0) {
			// 当没有新拍的图片时,不需要再加","
			if (photoIds.length() > 0) {
				photoIds += ",";				
			}
			int len = oldList.size();
			for (int j = 0; j < len; j++) {
				photoIds += oldList.get(j);
				if (j < len - 1) {
					photoIds += ",";
				}
			}
		}
		sb.append("<fjid>" + photoIds + "</fjid>");
		
		// 保存提交
		HttpSaveSgqmDetail saveSgqmDetatil = new HttpSaveSgqmDetail(this, null, sb.toString(), this);
		Worker work = new Worker(1);
		work.doWork(saveSgqmDetatil);
	}

	/**
	 * 获取结果回调
	 */
	@Override
	public void onFinish(HttpCancel http) {
		// The spinner is hidden for every response type, before dispatching on which request
		// finished.
		btn_progress.setVisibility(View.GONE);
		if (http instanceof HttpGetSgqmDetatil) {
			HttpGetSgqmDetatil httpSub = (HttpGetSgqmDetatil) http;
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					// A reason containing "address" is replaced with a hint to check the settings,
					// and an empty reason becomes a generic failure text. The same rule repeats in
					// each branch below.
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				ContentValues cv = httpSub.getFormData();
				showDetatil(cv);
			}
		}else if (http instanceof HttpSaveSgqmDetail) {
			HttpSaveSgqmDetail httpSaveSgqmDetatil = (HttpSaveSgqmDetail) http;
			if (!httpSaveSgqmDetatil.getSucceed()) {
				String msg = httpSaveSgqmDetatil.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				// Before closing, the activity stores "true" under isSgqmListRefresh in the
				// "settings" store.
				CommonUtil.setXmlString(this, "settings", "isSgqmListRefresh", "true");
				ToastTools.showToastLong("提交成功" , this);
				finish();
			}
		}else if(http instanceof HttpGetSgqmImageListDetatil){
			HttpGetSgqmImageListDetatil httpGetSgqmImageListDetatil = (HttpGetSgqmImageListDetatil) http;
			 if(!httpGetSgqmImageListDetatil.getSucceed()){
				 String msg = httpGetSgqmImageListDetatil.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			 }else{
				 ArrayList<ContentValues> list = httpGetSgqmImageListDetatil.getList();
				 SgqmImageListAdapter adapter = new SgqmImageListAdapter(this, list);
				 jdlist_lv.setAdapter(adapter);
				 setListViewHeightBasedOnChildren(jdlist_lv);	//动态计算高度
			 }
		}
	}

	/**
	 * 显示详情
	 * 
	 * @param cv
	 */
	private void showDetatil(ContentValues cv) {
		// A null result leaves the form empty and skips the image request.
		if (cv != null) {
			xmmc_edt.setText(cv.getAsString("xmmc"));
			sszj_edt.setText(cv.getAsString("zjmc"));
			sszj_edt.setTag(cv.getAsString("zjid"));
			tbsj_edt.setText(cv.getAsString("tbsj"));
			wcjd_edt.setText(cv.getAsString("wcjd"));
			
			/** 查询详情图片列表信息 */
			btn_progress.setVisibility(View.VISIBLE);
			// The image list is requested only after the details succeed. The spinner is shown
			// again because onFinish has just hidden it.
			HttpGetSgqmImageListDetatil httpGetDetatil = new HttpGetSgqmImageListDetatil(this,new String[] { guid }, this);
			Worker work = new Worker(1);
			work.doWork(httpGetDetatil);
		}
	}
	
	/**
	 * 显示附件ID图片
	 * 
	 * @param images
	 */
	private void showImages(String images) {
		// The literal string "null" is treated like an empty string. IDs are comma-separated, and
		// each becomes an 80x80 thumbnail loaded from baseUrl + "file?id=". Every click listener
		// shares the same imageBean.
		if (images != null && !images.equals("") && !images.equals("null")) {
			String[] ids = images.split(",");

			imageBean.clearList();
			for (int i = 0; i < ids.length; i++) {
				imageBean.addList(ids[i]);
			}
			id_image_list.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < imageBean.size(); i++) {
				ImageView imageview = (ImageView) inflater.inflate(
						R.layout.activity_qtsxsb_image_review, null);
				ImageLoader.getInstance(this).DisplayImageServer(
						Consts.baseUrl + "file?id=" + imageBean.get(i),
						imageview, null, false);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						80, 80);
				lp.setMargins(3, 3, 3, 3);
				imageview.setLayoutParams(lp);
				imageview.setOnClickListener(new OnImageClickListenerCommon(
						this, imageBean, imageBean.get(i), false));
				id_image_list.addView(imageview);
			}
		}
	}

	/**
	 * 有照片时先发送照片，否则直接提交
	 */
	private void sendDate() {
		// With no captured photos, the record is saved at once; otherwise, saving waits until
		// every photo has uploaded.
		photoList = getPhotoPaths();
		if (photoList != null && photoList.size() > 0) {
			sendPhotos(photoList);
		} else {
			submitDetatil();
		}
	}
	
	/**
	 * 发送图片
	 * 
	 * @param photoList
	 */
	private void sendPhotos(ArrayList<String> photoList) {
		// The total is summed in bytes, but the dialog works in KB. For example, files of 300000
		// and 200000 bytes give a maximum of 500000/1024 = 488.
		long totalSize = 0;
		for (int i = 0; i < photoList.size(); i++) {
			String filePath = photoList.get(i).trim();
			long fileSize = FileHelperEx.getFileSize(filePath);
			totalSize += fileSize;
		}
		dlgProgress = new DialogProgress(this, dialogProgressListener, true);
		dlgProgress.setProgress(0);
		dlgProgress.setProgressMax((int) (totalSize / 1024));
		dlgProgress.show();
		// The counters and collected IDs are reset so that a repeated submit does not reuse IDs
		// from an earlier, interrupted attempt.
		sendNum = 0;
		sendSize = 0;
		photoSendIdList.clear();
		// The global URL base and auth name are set before the Upload is created.
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");
		// Only the first file starts here; onUploadFinish moves the same Upload on to each
		// following file.
		upload = new Upload(photoList.get(0));// 逐个文件上传
		upload.httpUpload(this, 4096);
	}

	/**
	 * Cancelling the dialog cancels the upload and clears the field, so onUploadFinish will not
	 * start another file.
	 */
	private DialogProgressListener dialogProgressListener = new DialogProgressListener() {

		@Override
		public void onDialogCreate(Dialog dc, Object param) {

		}

		@Override
		public void onDialogCancel(Dialog dc, Object param) {
			if (upload != null) {
				upload.cancel();
				upload = null;
			}
		}
	};

	@Override
	public void onUploadError(final Upload u, final int errorCode, final String errorMsg) {
		handler.post(new Runnable() {
					@Override
					public void run() {
						String strMsg = u.getFile() + "发送失败！\r\n错误码："+ errorCode;
						if (errorMsg != null && errorMsg.trim().length() > 0) {
							strMsg += "\r\n" + "原因:" + errorMsg;
						}
						if (dlgProgress != null) {
							dlgProgress.dismiss();
						}
						ActivityHelper.showAlert("失败", strMsg, ZdxmKfqAddActivity.this);
						if (upload != null) {
							upload.cancel();
							upload = null;
						}
					}
				});
	}

	@Override
	public void onUploadFinish(final Upload u) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String fileName = u.getFile();
				String timeCount = fileName + "发送成功！";
				if (dlgProgress != null) {
					dlgProgress.setText(timeCount);
				}
				photoSendIdList.add(u.getFileId());
				// The trimmed file name is used only in the log line.
				int startPoi = fileName.lastIndexOf("/");
				fileName = fileName.substring(startPoi + 1, fileName.length());
				Log.d("send", fileName + ":" + sendNum);
				sendNum++;
				if (photoSendIdList.size() >= photoList.size()) {// 全部发送完成
					submitDetatil();
				} else {// 继续发送
					if (upload != null) {
						upload.setFile(photoList.get(sendNum));
						Log.d("sendfile",photoList.get(sendNum) + ":" + sendNum);
						upload.httpUpload(ZdxmKfqAddActivity.this, 4096);
					}
				}
			}
		});
	}

	@Override
	public void onUploadStep(final Upload u, final int bytes) {
		// 在主线程中更新发送进度
		handler.post(new Runnable() {
			@Override
			public void run() {
				sendSize = sendSize + bytes;
				String packageName = "已经发送" + sendNum + "个文件，\n正在发送"+ u.getFile() + "...";
				if (dlgProgress != null) {
					dlgProgress.setText(packageName);
					dlgProgress.setProgress(sendSize / 1024);
				}
			}
		});
	}
}
