/*
 * Shows a form for one record: without a "guid" extra it is an editable new entry, and with one it
 * is read-only and filled from the server. View mode chains two requests: HttpGetSgqmDetatil fills
 * the fields, and its success starts HttpGetSgqmImageListDetatil, whose result fills jdlist_lv.
 * Submitting first uploads any camera photos one after another through a single Upload and
 * collects the returned file ids. Only after the last upload succeeds does it send the form with
 * HttpSaveSgqmDetail. onFinish receives every request's result and tells the requests apart by
 * their type.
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

public class MlxcjsAddActivity extends SgqmAddActivity implements View.OnClickListener, OnHttpFinishListener,UploadListener {

	private RelativeLayout	mlxcjs_ui;
	private TextView			id_btn_back;
	private TextView			id_btn_camera;
	private EditText			czmc_edt;
	private TextView			sszj_edt;
	private TextView			tbsj_edt;
	private EditText			jsqk_edt;
	private ProgressBar	btn_progress;
	private TextView			btn_submit;
	private ImageBean imageBean;
	private LinearLayout id_image_list;

	private String guid;
	
	private OnCameraClick onCameraClick = null;
	// 上传任务类
	private Upload upload = null;
	/**
	 * Server file ids of photos uploaded in the current submit, in upload order; the list is
	 * cleared at the start of each upload run.
	 */
	private ArrayList<String> photoSendIdList = new ArrayList<String>();
	private ArrayList<String> photoList = new ArrayList<String>();
	private DialogProgress dlgProgress;
	private DialogProgress dlgProgress_circle;
	
	/**
	 * Bytes sent across all photos of the current run; the progress bar shows this value in KB.
	 */
	private int sendSize;
	/**
	 * Count of photos finished so far, which is also the index in photoList of the next photo to
	 * upload.
	 */
	private int sendNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgqm_mlxcjs);

		initView();
		Intent i = getIntent();
		if (i != null) {
			guid = i.getStringExtra("guid");
		}

		// A non-empty guid switches the screen to read-only view mode and loads the record.
		if ((guid != null) && (!guid.equals(""))) {
			setViewEnable(false);
			getDetatil();
		}

	}

	/**
	 * Submit and camera buttons are hidden whatever the argument is; this file only calls the
	 * method with false.
	 */
	private void setViewEnable(boolean enabled) {
		czmc_edt.setEnabled(enabled);
		sszj_edt.setEnabled(enabled);
		tbsj_edt.setEnabled(enabled);
		jsqk_edt.setEnabled(enabled);

		btn_submit.setEnabled(enabled);
		btn_submit.setVisibility(View.GONE);

		id_btn_camera.setVisibility(View.GONE);
	}

	private void getDetatil() {

		btn_progress.setVisibility(View.VISIBLE);

		HttpGetSgqmDetatil httpGetDetatil = new HttpGetSgqmDetatil(this, new String[] { guid }, this);

		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}

	private void initView() {
		imageBean = new ImageBean();
		mlxcjs_ui = (RelativeLayout) findViewById(R.id.mlxcjs_ui);
		czmc_edt = (EditText) findViewById(R.id.czmc_edt);
		sszj_edt = (TextView) findViewById(R.id.sszj_edt);
		tbsj_edt = (TextView) findViewById(R.id.tbsj_edt);
		jsqk_edt = (EditText) findViewById(R.id.jsqk_edt);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_image_list = (LinearLayout)findViewById(R.id.id_image_list);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_camera = (TextView) findViewById(R.id.id_btn_camera);
		jdlist_lv = (ListView) findViewById(R.id.jdlist_lv);
		
		onCameraClick = new OnCameraClick(this,true,R.id.id_image_list);
		id_btn_camera.setOnClickListener(onCameraClick);
		
		sszj_edt.setOnClickListener(new OnSelectJdClick(this, R.id.sszj_edt,"镇街"));
		btn_submit.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		tbsj_edt.setOnClickListener(this);
		

		dateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// DatePicker months are zero-based, hence month + 1. There is no zero padding, so
				// month 0 and day 5 give "...-1-5".
				tbsj_edt.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day).toString());
			}
		};

		initDataPicker();
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		//设置拍照路径
		if ((guid == null) || (guid.equals(""))) {
			setPhotopath();
		}
	}

	//刷新拍照路径
	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();
	}
	
	//处理相机的返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera helper sees the result first; when it consumes it, the path is refreshed for
		// the next shot.
		if(onCameraClick.handleCameraResult(requestCode, resultCode, data)){
			setPhotopath();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//获取拍照图片路径列表
	public ArrayList<String> getPhotoPaths(){
		return onCameraClick.getPhotos();
	}



	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_btn_back:
				finish();
				break;
			case R.id.tbsj_edt:
				// 时间 弹出窗口
				if (dateDialog != null) {
					dateDialog.show();
				}
				break;
			case R.id.btn_submit:
				// Saving needs the network for both the uploads and the save request, so it stops
				// with a toast when offline.
				if(!CommonUtil.isOpenNetwork(MlxcjsAddActivity.this)){
					ToastTools.showToastShort("请打开你的网络，再进行保存操作！", MlxcjsAddActivity.this);
					return;
				}
				sendDate();
				break;
			default:
				break;
		}
	}

	private void submitDetatil() {
		
		btn_progress.setVisibility(View.VISIBLE);

		// Appending "" turns each CharSequence into a String; an unset tag on sszj_edt becomes the
		// text "null".
		String czmc = czmc_edt.getText() + "";
		String sszj = sszj_edt.getText() + "";
		String sszjid = sszj_edt.getTag()+"";
		String tbsj = tbsj_edt.getText() + "";
		String jsqk = jsqk_edt.getText() + "";
		// 转义 xml 特殊字符
		jsqk = jsqk.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		
		StringBuffer sb = new StringBuffer();
		sb.append("<xmid>" + guid + "</xmid>");
		
		sb.append("<ms>" + jsqk + "</ms>");
		sb.append("<czmc>" + TextUtils.htmlEncode(czmc) + "</czmc><zjid>" + sszjid + "</zjid>");// 新增时 guid 为空，服务器按村居名称和镇街找到所属项目
		
		// Joins the newly uploaded ids, then the ids already held in imageBean, with commas. For
		// example, new [a, b] and old [c] give "a,b,c", and no new ids with old [c] give "c".
		String photoIds ="";
		if(photoSendIdList != null){
			int count  = photoSendIdList.size();
			for(int i = 0;i<count;i++){
				photoIds += photoSendIdList.get(i);
				if(i < count - 1){
					photoIds += ",";
				}
			}
		}
		List<String> oldList = imageBean.getFjidList();
		if(oldList != null && oldList.size() > 0){
			if(photoIds.length() > 0){
				photoIds += ",";
			}
			int len = oldList.size();
			for(int j = 0;j<len;j++){
				photoIds += oldList.get(j);
				if(j < len - 1){
					photoIds += ",";
				}
			}
		}
		sb.append("<fjid>" + photoIds + "</fjid>");

		// A null method makes HttpSaveSgqmDetail use its default save path.
		HttpSaveSgqmDetail saveSgqmDetatil = new HttpSaveSgqmDetail(this, null, sb.toString(), this);

		Worker work = new Worker(1);
		work.doWork(saveSgqmDetatil);
	}

	public void onFinish(HttpCancel http) {

		// The progress bar is hidden for every response, whichever request it came from.
		btn_progress.setVisibility(View.GONE);
		if (http instanceof HttpGetSgqmDetatil) {
			HttpGetSgqmDetatil httpSub = (HttpGetSgqmDetatil) http;
			if (!httpSub.getSucceed()) {
				// 或者就提示错误

				String msg = httpSub.getReason();
				// Each branch normalises errors the same way: an empty reason becomes a generic
				// failure text, and one containing "address" becomes a hint to check the settings.
				if ((msg == null) || (msg.length() <= 0)) {
					msg = "查询失败!";
				} else if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}

				ActivityHelper.showAlert("连接错误", msg, this);
			} else {

				ContentValues cv = httpSub.getFormData();
				showDetatil(cv);
			}
		} else if (http instanceof HttpSaveSgqmDetail) {

			HttpSaveSgqmDetail httpSaveSgqmDetatil = (HttpSaveSgqmDetail) http;
			if (!httpSaveSgqmDetatil.getSucceed()) {
				// 或者就提示错误
				String msg = httpSaveSgqmDetatil.getReason();
				if ((msg == null) || (msg.length() <= 0)) {
					msg = "查询失败!";
				} else if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}

				ActivityHelper.showAlert("连接错误", msg, this);
			} else {

				// Sets isSgqmListRefresh in the "settings" preferences before closing the screen.
				CommonUtil.setXmlString(this, "settings", "isSgqmListRefresh", "true");
				ToastTools.showToastLong("提交成功", this);
				finish();
			}
		}else if(http instanceof HttpGetSgqmImageListDetatil){
			HttpGetSgqmImageListDetatil httpGetSgqmImageListDetatil = (HttpGetSgqmImageListDetatil)http;
			if (!httpGetSgqmImageListDetatil.getSucceed()) {
				String msg = httpGetSgqmImageListDetatil.getReason();
				if ((msg == null) || (msg.length() <= 0)) {
					msg = "查询失败!";
				} else if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
			}else{
				// The image list response fills jdlist_lv, whose height is then set from its
				// children.
				ArrayList<ContentValues> list = httpGetSgqmImageListDetatil.getList();
				SgqmImageListAdapter adapter = new SgqmImageListAdapter(this,list);
				jdlist_lv.setAdapter(adapter);
				setListViewHeightBasedOnChildren(jdlist_lv);
			}
		}
	}

	private void showDetatil(ContentValues detatilValues) {
		if (detatilValues != null) {

			czmc_edt.setText(detatilValues.getAsString("czmc"));
			sszj_edt.setText(detatilValues.getAsString("zjmc"));
			sszj_edt.setTag(detatilValues.getAsString("zjid"));

			tbsj_edt.setText(detatilValues.getAsString("tbsj"));
			jsqk_edt.setText(detatilValues.getAsString("jsqk"));
			
			// The image list is requested only after the detail request succeeded, using the same
			// guid.
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetSgqmImageListDetatil httpGetDetatil = new HttpGetSgqmImageListDetatil(this, new String[] { guid }, this);
			Worker work = new Worker(1);
			work.doWork(httpGetDetatil);
		}
	}
	
	/**
	 * Rebuilds imageBean and the thumbnail strip from a comma-separated id string. Null, empty or
	 * the text "null" return early and leave both unchanged.
	 */
	private void showImages(String imageStr){
		if(imageStr == null || imageStr.equals("") || imageStr.equals("null"))return;
		String[] imageID = imageStr.split(",");
		imageBean.clearList();
		for(int i=0;i<imageID.length;i++){
			imageBean.addList(imageID[i]);
		}
		id_image_list.removeAllViews();
		
		LayoutInflater iInflater = LayoutInflater.from(this);
        
        for(int i=0;i<imageBean.size();i++){
        	ImageView imageview = (ImageView) iInflater.inflate(
                    R.layout.activity_qtsxsb_image_review, null);
            // Each thumbnail is loaded from the server by file id and opens through
            // OnImageClickListenerCommon when tapped.
            String path = Consts.baseUrl + "file?id=" + imageBean.get(i);
            ImageLoader.getInstance(this).DisplayImageServer(path, imageview, null, false);
            
            // 80 by 80 with margins of 3, in pixels, since LayoutParams takes pixel sizes.
            LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(80, 80);
			lp_ll.setMargins(3, 3, 3, 3);
			imageview.setLayoutParams(lp_ll);
			imageview.setOnClickListener(new OnImageClickListenerCommon(this,imageBean,imageBean.get(i),false));
			id_image_list.addView(imageview);
        }
	}
	
	private void sendDate() {
		photoList = getPhotoPaths();
		// With no photos the form is sent at once; otherwise onUploadFinish sends it after the
		// last upload.
		if(photoList != null && photoList.size() > 0){
			sendPhotos(photoList);
		}else{
			submitDetatil();
		}
	}
	
	private void sendPhotos(ArrayList<String> photoList){
		// Progress is tracked in KB. For example, files of 300 KB and 212 KB give a maximum of
		// 512, which sendSize / 1024 in onUploadStep reaches.
		long totalSize = 0;
		for (int i = 0; i < photoList.size(); i++) {
			totalSize += FileHelperEx.getFileSize(photoList.get(i).trim());
		}
		// 传递进度对话框
		dlgProgress = new DialogProgress(MlxcjsAddActivity.this, dialogProgressListener, true);
		dlgProgress.setProgress(0);
		dlgProgress.setProgressMax((int) (totalSize / 1024));
		dlgProgress.show();
		
		// Counters and collected ids are reset, so a new submit after a failed run starts again
		// from the first photo.
		sendNum = 0;
		sendSize = 0;
		photoSendIdList.clear();
		// The base URL and auth name are set on App before the Upload is created. Only the first
		// photo starts here; each later photo is chained from onUploadFinish.
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");
		upload = new Upload(photoList.get(0));
		upload.httpUpload(this, 4096);
	}
	
	// 用户在进行耗时操作时取消
	private DialogProgressListener dialogProgressListener = new DialogProgressListener() {

		public void onDialogCreate(Dialog dlg, Object param) {

		}

		public void onDialogCancel(Dialog dlg, Object param) {
			// Clearing upload also stops the chain, because onUploadFinish starts the next file
			// only while upload is non-null.
			if (upload != null) {
				upload.cancel();
				upload = null;
			}
		}
	};
	
	// 上传错误
	public void onUploadError(Upload failedUpload, int errorCode, String errorMsg) {
		final int errorCodeF = errorCode;
		final String errorMsgF = errorMsg;
		final Upload failedUploadF = failedUpload;
		// The callback work is posted through handler rather than done on the thread that invoked
		// the callback.
		Runnable run = new Runnable() {
			public void run() {
				String msg = failedUploadF.getFile() + "发送失败！\r\n错误码：" + errorCodeF;
				if ((errorMsgF != null) && (errorMsgF.trim().length() > 0)) {
					msg += "\r\n" + "原因:" + errorMsgF;
				}
				if (dlgProgress != null) {
					dlgProgress.dismiss();
				}
				ActivityHelper.showAlert("失败", msg, MlxcjsAddActivity.this);

				// Cancelling and clearing upload ends the run, so no further file is started after
				// a failure.
				if (upload != null) {
					upload.cancel();
					upload = null;
				}
			}
		};
		handler.post(run);
	}
	
	// 上传结束
	public void onUploadFinish(Upload finishedUpload) {
		final Upload uploadF = finishedUpload;
		Runnable run = new Runnable() {
			public void run() {
				String filePath = uploadF.getFile();
				String msg = filePath + "发送成功！";
				if (dlgProgress != null) {
					dlgProgress.setText(msg);
				}
				
				// The id is recorded before sendNum advances. With three photos, the first finish
				// sets sendNum to 1 and uploads photoList.get(1); the third finish reaches three
				// ids and sends the form.
				photoSendIdList.add(uploadF.getFileId());
				// The file name cut from the path is used only for the log line.
				int index = filePath.lastIndexOf("/");
				filePath = filePath.substring(index+1, filePath.length());
				
				Log.d("send", filePath+":"+sendNum);
				sendNum++;
				if(photoSendIdList.size() >= photoList.size()){
					submitDetatil();
				}else{
					// The same Upload object is reused for each following file through setFile.
					if (upload != null) {
						upload.setFile(photoList.get(sendNum));
						Log.d("sendfile",photoList.get(sendNum)+":"+sendNum);
						upload.httpUpload(MlxcjsAddActivity.this, 4096);
					}
				}
				
			}
		};
		handler.post(run);
	}
	
	// 上传进度
	public void onUploadStep(Upload steppedUpload, int stepSize) {
		final Upload uploadF = steppedUpload;
		final int stepSizeF = stepSize;
		Runnable run = new Runnable() {
			public void run() {
				// stepSize accumulates into sendSize in bytes; the bar shows the total divided by
				// 1024 to match the KB maximum.
				sendSize += stepSizeF;
				String msg = "已经发送" + sendNum + "个文件，\n" + "正在发送"
						+ uploadF.getFile() + "...";
				if (dlgProgress != null) {
					dlgProgress.setText(msg);
					dlgProgress.setProgress(sendSize / 1024);
				}
			}
		};
		handler.post(run);
	}

}
