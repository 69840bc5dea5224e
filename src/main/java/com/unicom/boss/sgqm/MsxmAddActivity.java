/*
 * Form screen for one record, used both to create a new one and to view an existing one. onCreate
 * reads a guid extra: with a non-empty guid the form becomes read-only and a detail request
 * starts, and when it succeeds a second request fetches the image list into jdlist_lv. Without a
 * guid, submit first uploads the camera photos one at a time, gathering the file id returned for
 * each, then submitDetatil builds an XML fragment and saves it through HttpSaveSgqmDetail. HTTP
 * results come back in onFinish, which branches on the request type. Upload callbacks are posted
 * to handler and share the photoList, photoSendIdList, sendNum, sendSize and upload fields.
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
 * 民生项目
 */
public class MsxmAddActivity extends SgqmAddActivity implements
		View.OnClickListener,OnHttpFinishListener,UploadListener {

	private RelativeLayout mlxcjs_ui; // 主页面
	private EditText xmmc_edt, wcjd_edt;// 项目名称
	private TextView sszj_edt, tbsj_edt;
	private TextView btn_submit;// 提交按钮
	private ProgressBar btn_progress;// 进度条
	private RelativeLayout wcjd_rl;
	private LinearLayout id_image_list; // 多张图片控件
	private TextView id_btn_camera; // 拍照按钮
	private TextView id_btn_back;// 退出按钮
	private OnCameraClick onCameraClick = null;
	private ImageBean imageBean;
	private String guid;
	private Upload upload = null;// 上传
	/**
	 * sendSize adds up the bytes sent across all files for the progress bar; sendNum is both the
	 * count of finished files and the index of the next photo to send.
	 */
	private int sendSize, sendNum;// 发送数量
	private DialogProgress dlgProgress,dlgProgress_circle;
	/**
	 * Ids are added in upload order; the upload chain ends once this list is as long as photoList.
	 */
	private ArrayList<String> photoSendIdList = new ArrayList<String>();// 已上传照片的id
	private ArrayList<String> photoList = new ArrayList<String>();// 待上传照片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgqm_msxm);
		initView();
		Intent i = this.getIntent();
		if (i != null) {
			guid = i.getStringExtra("guid");
			// A null or empty guid means a new record, so the form stays editable.
			if (guid != null && !guid.equals("")) {
				setViewEnable(false);
				getDetatil();
			}
		}
		
	}

	// 修改控件可用状态
	private void setViewEnable(boolean b) {
		xmmc_edt.setEnabled(b);
		sszj_edt.setEnabled(b);
		tbsj_edt.setEnabled(b);
		wcjd_edt.setEnabled(b);
		btn_submit.setEnabled(b);
		// The submit and camera buttons are hidden whatever b is, so passing true does not show
		// them again.
		btn_submit.setVisibility(View.GONE);
		id_btn_camera.setVisibility(View.GONE);
	}

	//获取详情
	private void getDetatil() {
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetSgqmDetatil httpGetDetatil = new HttpGetSgqmDetatil(this,
				new String[] { guid }, this);
		// The response is handled in onFinish, which also hides btn_progress again.
		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}

//	初始化
	private void initView() {
		imageBean = new ImageBean();
		mlxcjs_ui = (RelativeLayout) findViewById(R.id.mlxcjs_ui);
		xmmc_edt = (EditText) findViewById(R.id.xmmc_edt);
		sszj_edt = (TextView) findViewById(R.id.sszj_edt);
		tbsj_edt = (TextView) findViewById(R.id.tbsj_edt);
		wcjd_edt = (EditText) findViewById(R.id.wcjd_edt);
		wcjd_rl  = (RelativeLayout) findViewById(R.id.id_rl_wcjd);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_image_list = (LinearLayout) findViewById(R.id.id_image_list);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_camera = (TextView) findViewById(R.id.id_btn_camera);
		// jdlist_lv, dateListener, dateDialog and handler are declared in a superclass, not in
		// this class.
		jdlist_lv  = (ListView) findViewById(R.id.jdlist_lv);
		// 设定好照相机的监听参数
		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);

		id_btn_camera.setOnClickListener(onCameraClick);

		sszj_edt.setOnClickListener(new OnSelectJdClick(MsxmAddActivity.this, R.id.sszj_edt,"镇街"));

		// 监听按钮事件
		btn_submit.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		tbsj_edt.setOnClickListener(this);

		// 添加时间控件
		dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months start at zero, hence the +1; no zero padding is added, so year
				// Y, monthOfYear 2 and day 5 give "Y-3-5".
				tbsj_edt.setText(new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-").append(
								dayOfMonth));
			}
		};
		initDataPicker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Photo paths are refreshed only in create mode, because view mode hides the camera
		// button.
		if(guid==null||guid.equals("")){
			setPhotopath();
		}
		
	}

	// 设置当前照片地址
	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleCameraResult returning true means the result belonged to the camera listener; any
		// other result goes to the superclass.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data)) {
			// 重要：刷新所有与图片相关的内容（如果不需要，可以忽略此函数调用）
			setPhotopath();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 获取所有待发送图片的路径
	public ArrayList<String> getPhotoPaths() {
		return onCameraClick.getPhotos();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.tbsj_edt:
			// The date dialog opens only if it has been built.
			if (dateDialog != null) {
				dateDialog.show();
			}
            break;
		case R.id.btn_submit:
			// The network check runs before any upload or save starts, so nothing is sent while
			// offline.
			if (!CommonUtil.isOpenNetwork(MsxmAddActivity.this)) {
				ToastTools.showToastShort("请打开你的网络，再进行保存操作！", MsxmAddActivity.this);
			} else {
				sendDate();
			}

			break;
		default:
		}
	}

	private void submitDetatil() {
		btn_progress.setVisibility(View.VISIBLE);
		// Concatenating with "" turns a null value into the text "null"; for example, a missing
		// tag (no 镇街 chosen) yields zjid "null".
		String sszj = sszj_edt.getText() + "";
		String sszj_id = sszj_edt.getTag() + "";
		String xmmc = xmmc_edt.getText() + "";
		String tbsj = tbsj_edt.getText() + "";
		String wcjd = wcjd_edt.getText() + "";
		StringBuffer sb = new StringBuffer();
		// In create mode guid is null, so this tag holds the text null.
		sb.append("<xmid>" + guid + "</xmid>");
		// Only the two user-typed texts are HTML-encoded, which keeps &, < and > from breaking the
		// XML; tbsj and the ids go in as they are.
		sb.append("<ms>" + TextUtils.htmlEncode(wcjd) + "</ms>");
		sb.append("<lrsj>" + tbsj + "</lrsj>");
		sb.append("<xmmc>" + TextUtils.htmlEncode(xmmc) + "</xmmc><zjid>" + sszj_id + "</zjid>");// 新增时 guid 为空，服务器按项目名称和镇街找到所属项目
		
		// fjid lists the ids of new uploads first, then the existing ids from imageBean, all
		// comma-separated. Uploads [a,b] and old [c] give "a,b,c"; no uploads and old [c] give
		// "c", because the joining comma is added only when fjid is not empty.
		String fjid = "";
		if(photoSendIdList!=null){
			int len = photoSendIdList.size();
			for(int i=0;i<len;i++){
				fjid += photoSendIdList.get(i);
				if(i<len-1){
					fjid+=",";
				}
			}
		}
		//获取已有的图片
		List<String> oldList = imageBean.getFjidList();
		if(oldList!=null&&oldList.size()>0){
			if(fjid.length()>0){
				fjid+=",";
			}
			int leng = oldList.size();
			for(int m=0;m<leng;m++){
				fjid+=oldList.get(m);
				if(m<(leng-1)){
					fjid+=",";
				}
			}
		}
		
	
		
		sb.append("<fjid>" + fjid + "</fjid>");
		// The save result arrives in onFinish, which finishes the screen on success.
		HttpSaveSgqmDetail saveSgqmDetatil = new HttpSaveSgqmDetail(this, null,sb.toString(),this);
		Worker work = new Worker(1);
		work.doWork(saveSgqmDetatil);
	}
	
	@Override
	public void onFinish(HttpCancel http) {
		// The spinner is hidden for every response type before the branch on the request type.
		btn_progress.setVisibility(View.GONE);
		if (http instanceof HttpGetSgqmDetatil) {
			HttpGetSgqmDetatil httpSub = (HttpGetSgqmDetatil) http;
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg == null || msg.length()<=0) {
					msg = "查询失败!";
				}else{
					// A failure reason that contains "address" is replaced by a message pointing
					// the user to the network settings; an empty or null reason gets a generic
					// message.
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert(
						"连接错误", msg,
						this);
			} else {
				ContentValues cv = httpSub.getFormData();
			    showDetatil(cv);
			}
		}else if (http instanceof HttpSaveSgqmDetail) {
			HttpSaveSgqmDetail httpSaveSgqmDetatil = (HttpSaveSgqmDetail) http;
			if (!httpSaveSgqmDetatil.getSucceed()) {
				String msg = httpSaveSgqmDetatil.getReason();
				if (msg == null || msg.length()<=0) {
					msg = "查询失败!";
				}else{
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert(
						"连接错误", msg,
						this);
			} else {
				// A settings flag is written before this screen closes.
				CommonUtil.setXmlString(this, "settings", "isSgqmListRefresh", "true");
				ToastTools.showToastLong("提交成功", this);
				finish();
			}
		}else if(http instanceof HttpGetSgqmImageListDetatil){
			HttpGetSgqmImageListDetatil httpGetSgqmImageListDetatil = (HttpGetSgqmImageListDetatil) http;
			if (!httpGetSgqmImageListDetatil.getSucceed()) {
				String msg = httpGetSgqmImageListDetatil.getReason();
				if (msg == null || msg.length()<=0) {
					msg = "查询失败!";
				}else{
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert(
						"连接错误", msg,
						this);
			} else {
				
				ArrayList<ContentValues> list = httpGetSgqmImageListDetatil.getList();
				SgqmImageListAdapter adapter = new SgqmImageListAdapter(this,list);
				jdlist_lv.setAdapter(adapter);
				setListViewHeightBasedOnChildren(jdlist_lv);
			}
		
		}

	}
	
	//显示详情
	private void showDetatil(ContentValues detatilValues){
		if(detatilValues!=null){
			xmmc_edt.setText(detatilValues.getAsString("xmmc"));
			sszj_edt.setText(detatilValues.getAsString("zjmc"));
			sszj_edt.setTag(detatilValues.getAsString("zjid"));
			tbsj_edt.setText(detatilValues.getAsString("tbsj"));
			wcjd_edt.setText(detatilValues.getAsString("wcjd"));
			
			// The image-list request is chained here, so it starts only after the detail request
			// succeeded with non-null values, and it uses the same guid.
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetSgqmImageListDetatil httpGetDetatil = new HttpGetSgqmImageListDetatil(this,
					new String[] { guid }, this);
			Worker work = new Worker(1);
			work.doWork(httpGetDetatil);
		}
	}
	
	//显示图片
	private void showImages(String images){
		if(images==null||images.equals("")||images.equals("null")){
			return;
		}
		String[] str = images.split(",");
		imageBean.clearList();
		for(int i=0;i<str.length;i++){
			imageBean.addList(str[i]);
		}
		
		id_image_list.removeAllViews();
		LayoutInflater iInflater = LayoutInflater.from(this);
		for (int i = 0; i < imageBean.size(); i++) {
			ImageView imageview = (ImageView) iInflater.inflate(
					R.layout.activity_qtsxsb_image_review, null);
			ImageLoader.getInstance(MsxmAddActivity.this).DisplayImageServer(
					Consts.baseUrl + "file?id="+imageBean.get(i),
					imageview, null, false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80,
					80);
			lp.setMargins(3, 3, 3, 3);
			imageview.setLayoutParams(lp);

			OnImageClickListenerCommon ilcctt = new OnImageClickListenerCommon(
					MsxmAddActivity.this, imageBean, imageBean.get(i),false);
			imageview.setOnClickListener(ilcctt);

			id_image_list.addView(imageview);
		}
	}
	
	//有照片时先上传照片，否则直接提交
	private void sendDate(){
		// The paths are kept in the photoList field because the upload callbacks read it by index.
		photoList = getPhotoPaths();
		if (photoList != null && photoList.size() > 0) {
			sendPhotos(photoList);
		} else {
			submitDetatil();
		}
	}
	
	/**
	 * 发送照片
	 * @param photoList 要发送的照片的绝对路径列表
	 */
	private void sendPhotos(ArrayList<String> photoList) {
		// 显示发送进度对话框
		long totalSize = 0;
		for (int i = 0; i < photoList.size(); i++) {
			totalSize += FileHelperEx.getFileSize(photoList.get(i).trim());
		}
		dlgProgress = new DialogProgress(MsxmAddActivity.this,
				dialogProgressListener, true);
		dlgProgress.setProgress(0);
		// The maximum is in KB, so it matches onUploadStep, which also divides by 1024. For
		// example, files of 3000 and 5000 bytes give 8000 / 1024 = 7.
		dlgProgress.setProgressMax((int) (totalSize / 1024));
		dlgProgress.show();
		// The counters and the id list are reset so that a second submit starts from the first
		// photo again.
		sendNum = 0;
		sendSize = 0;
		photoSendIdList.clear();
		// 上传
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");
		// Only the first photo is started here; onUploadFinish moves the same Upload on to each
		// next file.
		upload = new Upload(photoList.get(0)); // 发送第一张（每次只发送一张）
		upload.httpUpload(MsxmAddActivity.this, 4 * 1024); // 每次发送4K字节
	}

	@Override
	public void onUploadError(final Upload failedUpload, final int errorCode, final String reason) {
		// The work is posted to handler so that the dialog and the alert are touched from that
		// handler's thread rather than from the callback's.
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				String msg = failedUpload.getFile() + "发送失败！\r\n错误码："
						+ errorCode;
				if (reason != null && reason.trim().length() > 0)
					msg += "\r\n" + "原因:" + reason;
				if (dlgProgress != null)
					dlgProgress.dismiss();
				ActivityHelper.showAlert("失败", msg, MsxmAddActivity.this);
				// 停止当前上传任务
				if (upload!=null) {
					// upload is cleared so that the null check in onUploadFinish stops the chain
					// and no save follows.
					upload.cancel();
					upload=null;
				}
			}
		};

		handler.post(run);
	}

	@Override
	public void onUploadFinish(Upload finishedUpload) {
		final Upload finishedUploadF = finishedUpload;
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				String uploadFile = finishedUploadF.getFile();
				String msg = uploadFile + "发送成功！";
				if (dlgProgress != null)
					dlgProgress.setText(msg);
				// The id returned for the file is stored; submitDetatil later joins these ids into
				// fjid.
				photoSendIdList.add(finishedUploadF.getFileId());
				// The trimmed file name is used only for the log line below.
				int start = uploadFile.lastIndexOf("/");
				uploadFile = uploadFile.substring(start + 1, uploadFile.length());
				Log.d("send", uploadFile+":"+sendNum);
				// With three photos: after the first file sendNum is 1 and one id is stored, so
				// photoList.get(1) is sent next; after the third, 3 ids >= 3 and the record is
				// saved.
				sendNum++;
				if (photoSendIdList.size()>=photoList.size()) {
					submitDetatil();
				} else {
					// If the upload was cancelled, upload is null and the chain stops here without
					// saving.
					if (upload!=null) {
						upload.setFile(photoList.get(sendNum));
						Log.d("sendfile", photoList.get(sendNum)+":"+sendNum);
						upload.httpUpload(MsxmAddActivity.this, 4 * 1024); // 每次发送4K字节
					}
				}
				
			}
		};

		handler.post(run);
	}

	@Override
	public void onUploadStep(Upload stepUpload, final int stepBytes) {
		final Upload stepUploadF = stepUpload;
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				// Raw byte counts add up across files; the bar shows sendSize / 1024 so it matches
				// the KB maximum.
				sendSize += stepBytes;
				final String msg = "已经发送" + sendNum + "个文件，" + "\n正在发送"
						+ stepUploadF.getFile() + "...";
				if (dlgProgress != null) {
					dlgProgress.setText(msg);
					dlgProgress.setProgress(sendSize / 1024);
				}

			}
		};

		handler.post(run);
	}

	private DialogProgressListener dialogProgressListener = new DialogProgressListener() {

		@Override
		public void onDialogCreate(Dialog dlg, Object param) {
		}

		@Override
		public void onDialogCancel(Dialog dlg, Object param) {
			// 取消当前上传
			if (upload!=null) {
				upload.cancel();
				upload = null;
			}
		}
	};
}
