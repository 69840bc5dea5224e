/*
 * Shows a points declaration form, either blank for a new entry or filled from the server for an
 * existing one, and uploads photos one at a time. A missing "guid" extra means a new form: the
 * default phone number is filled in and the photo path is refreshed on each resume. Otherwise the
 * controls are locked, and HttpGetJfsbDetatil fetches the record for onFinish to pass to
 * showDetatil. Upload callbacks are posted to the main thread through handler. There
 * onUploadFinish records each file id and starts the next file, while onUploadStep moves the
 * progress dialog in KB.
 */
package com.unicom.boss.zjbx;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.unicom.boss.dialog.DialogProgress;
import com.unicom.boss.dialog.DialogProgressListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.ActivityEx;
import unigo.utility.App;
import unigo.utility.Worker;

/**
 * <p>
 * Description: 积分申报详情 <br>
 * </p>
 * 
 */

public class ZjbxJfsbActivity extends ActivityEx implements View.OnClickListener, UploadListener, OnHttpFinishListener {
	// //////////////////////ID部分/////////////////////////////////
	private ProgressBar btn_progress;// 进度条
	private TextView id_btn_back;// 返回按钮
	private TextView id_btn_camera;// 照相按钮
	private TextView btn_save;// 保存
	private TextView jfdx_value, dw_value, dw_tv, slcj_value, cjzw_value, sftc_value, phone_value, jfxm_value,
			jffz_value, shr_value, shyj_value, shjg_value;// 表单、积分及审核信息显示控件
	private TextView tv_lsjl;
	private LinearLayout id_image_list;// 横向图片列表
	private LinearLayout shxx_ll;// 审核信息布局
	private EditText bz_value;// 备注
	// //////////////////////ID部分/////////////////////////////////

	private String guid;// 详情id
	private String jflbName;// 积分类别名称
	private Handler handler = new Handler();

	private OnCameraClick onCameraClick = null;
	private Upload upload = null;
	/**
	 * Counts finished uploads and doubles as the index of the next file to send from photoList.
	 */
	private int sendNum;// 发送文件个数
	/**
	 * Running total of bytes reported by onUploadStep; it is divided by 1024 before being shown in
	 * the dialog.
	 */
	private int sendSize;// 已发文件大小
	/**
	 * Holds one server file id per finished upload; its size compared with photoList.size()
	 * decides whether another file is sent.
	 */
	private ArrayList<String> photoSendIdList = new ArrayList<String>();// 发送成功照片id集合
	private DialogProgress dlgProgress;
	/**
	 * onUploadFinish takes the next file from this field, while sendPhotos works on its own
	 * parameter of the same name.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();// 本地照片集合
	/**
	 * Holds the image ids shown for an existing record; showImages fills it and the image click
	 * listeners receive it.
	 */
	private ImageBean imageBean;

	private DialogProgressListener dialogProgressListener = new DialogProgressListener() {
		@Override
		public void onDialogCreate(Dialog dlg, Object param) {

		}

		@Override
		public void onDialogCancel(Dialog dlg, Object param) {
			// Cancelling the dialog aborts the running upload and clears the reference, so a later
			// finish callback that checks for null does not start another file.
			if (upload != null) {
				upload.cancel();
				upload = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zjbx_jfsb);
		initView();
		Intent intent = getIntent();
		if (intent != null) {
			guid = intent.getStringExtra("guid");
			jflbName = intent.getStringExtra("xzlbname");
			// The unit label depends on the category name: names containing "共建" get the community
			// label, and all others, including a null name, get the unit-and-position label.
			if (jflbName != null && jflbName.contains("共建")) {
				dw_tv.setText("共建社区:");
			} else {
				dw_tv.setText("单位及职务:");
			}
			// A null or empty guid means a new declaration; any other value loads an existing one
			// for viewing.
			if (guid == null || guid.equals("")) {
				// 获取默认联系电话
				initPhoneNum();
			} else {
				// 查询表单详细数据接口
				setViewEnable(false);
				getDetatil();
			}
		}
	}

	private void initPhoneNum() {
		// Reads "user.default.lxfs" from the "settings" store, falling back to an empty string.
		phone_value.setText(CommonUtil.getString(this,
				"settings", "user.default.lxfs", ""));
	}

	/*************************************** 功能性函数 ****************************************************************/

	/**
	 * 查询当前审核信息的详细数据
	 */
	private void getDetatil() {
		btn_progress.setVisibility(View.VISIBLE);// 展示进度条
		HttpGetJfsbDetatil httpGetDetatil = new HttpGetJfsbDetatil(this, new String[] { guid }, this);
		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}

	/**
	 * 控制控件是否可以触发事件
	 */
	private void setViewEnable(boolean b) {
		// Only the two selector fields follow b. The camera, save and history controls are hidden
		// whatever b is.
		jfdx_value.setEnabled(b);
		jfxm_value.setEnabled(b);
		id_btn_camera.setVisibility(View.GONE);
		btn_save.setVisibility(View.GONE);
		tv_lsjl.setVisibility(View.GONE);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 图片id集合
		imageBean = new ImageBean();
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		tv_lsjl = (TextView) findViewById(R.id.tv_lsjl);
		jfdx_value = (TextView) findViewById(R.id.jfdx_value);
		dw_value = (TextView) findViewById(R.id.dw_value);
		dw_tv = (TextView) findViewById(R.id.dw_tv);
		slcj_value = (TextView) findViewById(R.id.slcj_value);
		cjzw_value = (TextView) findViewById(R.id.cjzw_value);
		sftc_value = (TextView) findViewById(R.id.sftc_value);
		phone_value = (TextView) findViewById(R.id.phone_value);
		jfxm_value = (TextView) findViewById(R.id.jfxm_value);
		jffz_value = (TextView) findViewById(R.id.jffz_value);
		bz_value = (EditText) findViewById(R.id.bz_value);
		id_image_list = (LinearLayout) findViewById(R.id.id_image_list);

		btn_save = (TextView) findViewById(R.id.btn_save);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_camera = (TextView) findViewById(R.id.id_btn_camera);

		shxx_ll = (LinearLayout) findViewById(R.id.shxx_ll);
		shr_value = (TextView) findViewById(R.id.shr_value);
		shyj_value = (TextView) findViewById(R.id.shyj_value);
		shjg_value = (TextView) findViewById(R.id.shjg_value);

		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);

		id_btn_camera.setOnClickListener(onCameraClick);
		// 历史积分
		tv_lsjl.setOnClickListener(this);
		jfdx_value.setOnClickListener(this);
		jfxm_value.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:// 点击返回键
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 为照片拍摄控件设置输出路径
		if (guid == null || guid.equals("")) {
			setPhotopath();
		}
	}

	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When handleCameraResult returns true, the result belonged to the camera control and a
		// fresh path is set for the next shot; any other result goes to the default handling.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data)) {
			setPhotopath();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public ArrayList<String> getPhotoPaths() {
		return onCameraClick.getPhotos();
	}

	private void sendPhotos(ArrayList<String> photoList) {
		// Sums the sizes of all files to set the dialog maximum in KB. For example, three files of
		// 512000 bytes give 1536000 bytes, which becomes a maximum of 1500.
		long totalSize = 0;
		for (int i = 0; i < photoList.size(); ++i) {
			totalSize += FileHelperEx.getFileSize(photoList.get(i).trim());
		}
		// 上传提示框
		dlgProgress = new DialogProgress(this, dialogProgressListener, true);
		dlgProgress.setProgress(0);
		dlgProgress.setProgressMax((int) (totalSize / 1024));
		dlgProgress.show();
		// Both counters are reset so each call to sendPhotos starts counting from the first file.
		sendNum = 0;
		sendSize = 0;
		// The base URL and auth name are set before the Upload is created.
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");
		// Starts with the first path, so the list must contain at least one entry; later files are
		// started from onUploadFinish with the same 4096 argument.
		upload = new Upload(photoList.get(0));
		upload.httpUpload(this, 4096);
	}

	@Override
	public void onUploadError(Upload uploadArg, final int errorCode, final String errorMessage) {
		// The Handler was created with the activity on the main thread, so posting makes the
		// dialog and alert updates run there.
		Runnable run = new Runnable() {
			public void run() {
				// The file name comes from the activity's upload field, not from the uploadArg
				// passed to the callback.
				String message = ZjbxJfsbActivity.this.upload.getFile() + "发送失败！\r\n错误码：" + errorCode;
				if (errorMessage != null && errorMessage.trim().length() > 0) {
					message += "\r\n" + "原因:" + errorMessage;
				}
				if (dlgProgress != null) {
					dlgProgress.dismiss();
				}
				ActivityHelper.showAlert("失败", message, ZjbxJfsbActivity.this);
				// Cancelling and clearing upload stops the sequence: no later file is sent, and
				// ids already gathered stay in photoSendIdList.
				if (ZjbxJfsbActivity.this.upload != null) {
					ZjbxJfsbActivity.this.upload.cancel();
					ZjbxJfsbActivity.this.upload = null;
				}
			}
		};
		handler.post(run);
	}

	@Override
	public void onUploadFinish(final Upload uploadF) {
		Runnable run = new Runnable() {
			public void run() {
				String fileName = upload.getFile();
				String message = fileName + "发送成功！";
				if (dlgProgress != null) {
					dlgProgress.setText(message);
				}
				photoSendIdList.add(uploadF.getFileId());
				// Keeps only the part after the last "/", so "/sdcard/a/p1.jpg" becomes "p1.jpg";
				// the result is used only in the log line.
				int s = fileName.lastIndexOf("/");
				fileName = fileName.substring(s + 1, fileName.length());
				Log.d("send", fileName + ":" + sendNum);
				sendNum++;
				// With three photos, the first finish leaves one id, and 1 < 3 sends
				// photoList.get(1). The third finish leaves three ids and stops. The dialog is not
				// dismissed here.
				if (photoSendIdList.size() < photoList.size()) {
					if (upload != null) {
						upload.setFile(photoList.get(sendNum));
						Log.d("sendfile", photoList.get(sendNum) + ":" + sendNum);
						upload.httpUpload(ZjbxJfsbActivity.this, 4096);
					}
				}
			}
		};
		handler.post(run);
	}

	@Override
	public void onUploadStep(final Upload uploadArg, final int sentBytes) {
		Runnable run = new Runnable() {
			public void run() {
				// The per-step byte counts add up over all files, so the progress bar tracks the
				// whole batch rather than the current file.
				sendSize += sentBytes;
				String message = "已经发送" + sendNum + "个文件，\n正在发送" + uploadArg.getFile() + "...";
				if (dlgProgress != null) {
					dlgProgress.setText(message);
					dlgProgress.setProgress(sendSize / 1024);
				}
			}
		};
		handler.post(run);
	}

	@Override
	public void onFinish(HttpCancel http) {
		// Hidden before the result is checked, so it goes away on both success and failure.
		btn_progress.setVisibility(View.GONE);// 隐藏进度条
		if (http instanceof HttpGetJfsbDetatil) {
			HttpGetJfsbDetatil httpSub = (HttpGetJfsbDetatil) http;
			if (!httpSub.getSucceed()) {
				// A null or empty reason becomes a generic message, and a reason containing
				// "address" becomes a hint to check the settings.
				String msg = httpSub.getReason();
				if (msg == null || msg.length() <= 0) {
					msg = "查询失败!";
				} else {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
				ContentValues cv = httpSub.getFormData();
				showDetatil(cv);
			}
		}
	}

	/**
	 * 赋值详情
	 */
	private void showDetatil(ContentValues cv) {
		// A null form leaves every field as it was, including the labels set in onCreate.
		if (cv != null) {
			// 表单信息（申请人信息）
			jfdx_value.setText(cv.getAsString("jfrxm"));
			dw_value.setText(cv.getAsString("szdw"));
			slcj_value.setText(cv.getAsString("rzczmc"));
			cjzw_value.setText(cv.getAsString("cjzw"));
			phone_value.setText(cv.getAsString("sjh"));
			// 积分信息（申请内容）
			jfxm_value.setText(cv.getAsString("jfxmc"));
			jffz_value.setText(cv.getAsString("jfz"));
			bz_value.setText(cv.getAsString("bz"));
			// 审核信息
			shr_value.setText(cv.getAsString("shr"));
			shyj_value.setText(cv.getAsString("shyj"));
			shjg_value.setText(cv.getAsString("shjg"));
			// 获取照片ID
			String images = cv.getAsString("fjid");
			showImages(images);
		}
	}

	private void showImages(String images) {
		// A null value, an empty string or the literal text "null" all mean the record has no
		// attachments.
		if (images == null || images.equals("") || images.equals("null")) {
			return;
		}
		// The attachment ids come as one comma-separated string, and each piece is added to
		// imageBean in order.
		String ids[] = images.split(",");
		for (int i = 0; i < ids.length; i++) {
			imageBean.addList(ids[i]);
		}
		// Existing thumbnails are removed first, so the row shows only the views built by this
		// loop.
		id_image_list.removeAllViews();
		LayoutInflater iInflater = LayoutInflater.from(this);
		for (int i = 0; i < imageBean.size(); i++) {
			final ImageView imageview = (ImageView) iInflater.inflate(R.layout.activity_qtsxsb_image_review, null);
			// 给imageview赋值
			ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl + "file?id=" + imageBean.get(i), imageview,
					null, false);
			// The LayoutParams values are in pixels, so thumbnails are 80 by 80 px with a 3 px
			// margin on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
			lp.setMargins(3, 3, 3, 3);
			imageview.setLayoutParams(lp);
			// 调用点击图片事件
			imageview.setOnClickListener(new OnImageClickListenerCommon(this, imageBean, imageBean.get(i), false));
			id_image_list.addView(imageview);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
