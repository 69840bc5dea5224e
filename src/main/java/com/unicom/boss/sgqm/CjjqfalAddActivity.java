/*
 * Form screen for one record of village police incident counts, with two modes. Opened without a
 * guid it is an editable entry form: the town comes from a picker, the report date from a date
 * dialog, and Save builds an XML fragment for HttpSaveSgqmDetail. Opened with a guid it locks the
 * inputs and loads that record through HttpGetSgqmDetatil. Both requests run through a Worker and
 * report back to onFinish, which fills the form or closes the screen. The photo path in sendDate
 * uploads camera photos one by one through the Upload callbacks, using the shared counters sendNum
 * and sendSize, and then submits the text.
 */
package com.unicom.boss.sgqm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsdadd.OnCameraClick;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.commonygms.OnSelectJdClick;
import com.unicom.boss.dialog.DialogProgress;
import com.unicom.boss.dialog.DialogProgressListener;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import java.util.ArrayList;

import unigo.upload.Upload;
import unigo.upload.UploadListener;
import unigo.utility.App;
import unigo.utility.Worker;

/**
 * 
 * @ClassName: CjjqfalAddActivity
 * @Description:村居警情发案率 新增/查看
 */
public class CjjqfalAddActivity extends SgqmAddActivity implements View.OnClickListener,OnHttpFinishListener,UploadListener {
	// 重点村名称
	private EditText czmc_edt;
	// 所属镇街
	private TextView sszj_edt;
	// 填报时间
	private TextView tbsj_edt;
	// 本月发案 总
	private EditText byfa_edt;
	// 累计发案
	private EditText ljfa_edt;
	
	private TextView btn_submit;
	private TextView id_btn_back;
	private TextView id_btn_camera;

	private LinearLayout id_image_list;
	// 第一部分layout
	private RelativeLayout mlxcjs_ui;
	private ProgressBar btn_progress;

	/**
	 * Record key from the list screen's intent. Null or empty means a new record; any other value
	 * means that record is shown read-only.
	 */
	private String guid; //是上一个页面 传递的参数

	//图片拍照相关代码
	private OnCameraClick onCameraClick = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgqm_cjjqfal);
		initView();
		Intent it = getIntent();
		if (it != null){
			guid = it.getStringExtra("guid");
		}
		// A missing extra and an empty string both count as new-entry mode, so the form stays
		// editable.
		if(guid==null||guid.equals("")){
			//说明为新增操作，可做保存操作
		
		}else{
			//说明为查看明细操作
			setViewEnable(false);//设置输入控件为不可编辑。
			// Inputs are locked before the request starts, so the values that arrive can't be
			// edited.
			getDetatil();
		}
	}

	/**
	 * Only called with false here. The submit button is hidden whatever the argument is, which
	 * leaves the screen view-only.
	 */
	private void setViewEnable(boolean b) {
		czmc_edt .setEnabled(b);
		sszj_edt .setEnabled(b);
		tbsj_edt .setEnabled(b);
		byfa_edt .setEnabled(b);
		ljfa_edt .setEnabled(b);
		btn_submit.setEnabled(b);
		btn_submit.setVisibility(View.GONE);
	}
	
	//获取专项基础数据的明细
	private void getDetatil() {
		//启动进度条
		btn_progress.setVisibility(View.VISIBLE);
		// This activity is both the context and the finish listener, so the result comes back to
		// onFinish, which passes the record to showDetatil.
		HttpGetSgqmDetatil httpGetDetatil = new HttpGetSgqmDetatil(this,new String[]{guid},this);
		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}

	private void initView() {
		// 第一部分layout
		mlxcjs_ui = (RelativeLayout) findViewById(R.id.mlxcjs_ui);
		czmc_edt = (EditText) findViewById(R.id.czmc_edt);
		sszj_edt = (TextView) findViewById(R.id.sszj_edt);
		tbsj_edt = (TextView) findViewById(R.id.tbsj_edt);
		byfa_edt = (EditText) findViewById(R.id.byfa_edt);
		ljfa_edt = (EditText) findViewById(R.id.ljfa_edt);
		// 第二部分控件初始化
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_image_list = (LinearLayout) findViewById(R.id.id_image_list);
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_camera = (TextView) findViewById(R.id.id_btn_camera);
		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);
		id_btn_camera.setOnClickListener(onCameraClick);
		// submitDetatil reads the town id from this view's tag. showDetatil also fills that tag
		// when a record is loaded.
		sszj_edt.setOnClickListener(new OnSelectJdClick(this, R.id.sszj_edt, "镇街"));
		btn_submit.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		tbsj_edt.setOnClickListener(this);
		
		//时间控件相关处理。
		dateListener = new DatePickerDialog.OnDateSetListener()  {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month,
					int dayOfMonth) {
				// DatePicker months are zero-based, hence month + 1. Parts are not zero-padded, so
				// month index 0, day 9 gives "year-1-9".
				tbsj_edt.setText(new StringBuilder().append(year).append("-")
						.append((month + 1))// 默认月份+1
						.append("-").append(dayOfMonth));
			}
		};
		initDataPicker();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//拍照相关内容
	private void setPhotopath() {
		onCameraClick.refreshPhotoPath();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public ArrayList<String> getPhotoPaths() {
		return onCameraClick.getPhotos();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			this.finish();
			break;
		case R.id.tbsj_edt:
			// dateDialog may still be null, in which case the tap does nothing.
			if (dateDialog != null) {
				dateDialog.show();
			}
			break;
		case R.id.btn_submit:
			// A save is only tried when a network is open. It sends the text fields straight away
			// and does not go through the photo upload chain in sendDate.
			if (CommonUtil.isOpenNetwork(this)) {
				submitDetatil(); //直接提交数据到服务器。
			} else {
				ToastTools.showToastShort("请打开你的网络，再进行保存操作！", this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据执行的方法，只提交文本数据
	 */
	private void submitDetatil() {
		//启动进度条
		btn_progress.setVisibility(View.VISIBLE);
		// Appending "" turns each CharSequence into a String. For the tag, a town never chosen
		// gives the text "null".
		String czmc = czmc_edt.getText() + "";
		String sszj = sszj_edt.getText() + "";
		String sszjId = sszj_edt.getTag() + "";
		String tbsj = tbsj_edt.getText() + "";
		String byfa = byfa_edt.getText() + "";
		String ljfa = ljfa_edt.getText() + "";
		StringBuffer sb = new StringBuffer();
		// Codes 4 and 42 are the same xmdl and xmxl values that CjjqfalListActivity uses for its
		// list.
		sb.append("<xmdl>" + 4 + "</xmdl>");
		sb.append("<xmxl>" + 42 + "</xmxl>");
		// Typed fields pass through htmlEncode so that characters such as < or & cannot break the
		// XML fragment. Town name, id and date are inserted as they are.
		sb.append("<czmc>" + TextUtils.htmlEncode(czmc) + "</czmc>");
		sb.append("<zjmc>" + sszj + "</zjmc>");
		sb.append("<zjid>" + sszjId + "</zjid>");
		sb.append("<tbsj>" + tbsj + "</tbsj>");
		sb.append("<byfas>" + TextUtils.htmlEncode(byfa) + "</byfas>");
		sb.append("<ljfaslr>" + TextUtils.htmlEncode(ljfa) + "</ljfaslr>");
		HttpSaveSgqmDetail saveSgqmDetatil = new HttpSaveSgqmDetail(this,null, sb.toString(), this);
		Worker work = new Worker(1);
		work.doWork(saveSgqmDetatil);
	}
	
	@Override
	public void onFinish(HttpCancel http) {
		//去掉进度条
		btn_progress.setVisibility(View.GONE);
		// Both request types share this callback, so the instance type decides between filling the
		// form and finishing the save.
		if (http instanceof HttpGetSgqmDetatil) {
			HttpGetSgqmDetatil httpSub = (HttpGetSgqmDetatil)http;
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if ( msg !=null && msg.length() > 0) {
					// A reason mentioning "address" is swapped for a hint to check the settings. A
					// null or empty reason becomes a generic failure text.
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				//如果发生错误，弹出错误信息对话框
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				ContentValues cv = httpSub.getFormData();
				showDetatil(cv);
			}
		} else if (http instanceof HttpSaveSgqmDetail) {
			HttpSaveSgqmDetail httpSaveSgqmDetatil = (HttpSaveSgqmDetail)http;
			if (!httpSaveSgqmDetatil.getSucceed()) {
				String msg = httpSaveSgqmDetatil.getReason();
				if ( msg !=null && msg.length() > 0) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				//如果发生错误，弹出错误信息对话框
				ActivityHelper.showAlert("连接错误", msg, this);
			} else {
				//标记列表页面需要刷新数据
				CommonUtil.setXmlString(this, "settings", "isSgqmListRefresh", "true");
				ToastTools.showToastLong("提交成功", this);
				//提交成功后，返回上个页面，
				this.finish();
			}
		}
	}
	
	//通过后去的对象，做页面赋值操作
	private void showDetatil(ContentValues detatilValues) {
		// A null result leaves the form blank. A missing key gives null, which the text views show
		// as empty.
		if (detatilValues != null) {
			czmc_edt .setText(detatilValues.getAsString("czmc"));
			sszj_edt .setText(detatilValues.getAsString("zjmc"));
			sszj_edt .setTag(detatilValues.getAsString("zjid"));
			tbsj_edt .setText(detatilValues.getAsString("tbsj"));
			byfa_edt .setText(detatilValues.getAsString("byfas"));
			ljfa_edt .setText(detatilValues.getAsString("ljfaslr"));
		}
	}

	//有图片时先上传图片，再提交数据
	private void sendDate() {
		// A null or empty photo list skips uploading and submits at once.
		photoList = getPhotoPaths();
		if (photoList != null && photoList.size() > 0) {
			//上传图片数组。
			sendPhotos(photoList);
		} else {
			submitDetatil();//执行直接提交方法。
		}
	}
	
	private DialogProgress dlgProgress;
	private DialogProgress dlgProgress_circle;
	private Upload upload = null;
	/**
	 * Index of the next photo to send, raised by one after each finished upload.
	 */
	private int sendNum;//发送的文件数目
	private int sendSize;//发送的总大小
	
	/**
	 * File ids returned by finished uploads. Once its size reaches photoList's size, the chain
	 * ends and the text is submitted.
	 */
	private ArrayList<String> photoSendIdList = new ArrayList<String>();
	
	private ArrayList<String> photoList = new ArrayList<String>();

	private void sendPhotos(ArrayList<String> photoList) {
		// The progress max is the total size in KB. For example, photos of 300 KB and 200 KB sum
		// to 512000 bytes, giving a max of 500.
		long totalSize = 0;
		for (int i = 0; i < photoList.size(); ++i) {
			String file = photoList.get(i);
			long l = FileHelperEx.getFileSize(file.trim());
			totalSize += l;
		}
		dlgProgress = new DialogProgress(this, dialogProgressListener , true);
		dlgProgress.setProgress(0);
		dlgProgress.setProgressMax((int)(totalSize / 1024));
		dlgProgress.show();
		sendNum = 0;
		sendSize = 0;
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");
		// Only the first file is started here. onUploadFinish moves the same Upload on to each
		// later file.
		upload = new Upload(photoList.get(0));
		upload.httpUpload(this, 4096);
	}
	
	@Override
	public void onUploadError(Upload up, final int errorCode, final String errorMsg) {
		final int errorCodeFinal = errorCode;
		final String errorMsgFinal = errorMsg;
		// The work is posted to handler, so the dialog, alert and upload fields are changed on the
		// handler's thread.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				String message = new StringBuilder().append(upload.getFile()).append("发送失败！\r\n错误码：")
						.append(errorCodeFinal).toString();
				if (errorMsgFinal != null && errorMsgFinal.trim().length() > 0) {
					message = new StringBuilder().append(message).append("\r\n")
							.append("原因:").append(errorMsgFinal).toString();
				}
				if (dlgProgress != null) {
					dlgProgress.dismiss();
				}
				ActivityHelper.showAlert("失败", message, CjjqfalAddActivity.this);
				// Clearing upload stops the chain, because onUploadFinish only starts another file
				// while upload is non-null.
				if (upload != null) {
					upload.cancel();
					upload = null;
				}
			}
		};
		handler.post(run);
	}

	@Override
	public void onUploadFinish(final Upload up) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				String fileName = upload.getFile();
				String message = new StringBuilder().append(fileName).append("发送成功！").toString();
				if (dlgProgress != null) {
					dlgProgress.setText(message);
				}
				//记录上传成功的图片文件ID
				photoSendIdList.add(up.getFileId());
				int index = fileName.lastIndexOf("/");
				fileName = fileName.substring(index + 1,fileName.length());
				Log.d("send",fileName + ":" + sendNum);
				//计数器加1
				sendNum = sendNum + 1;
				//判断是否发送完毕。
				if (photoSendIdList.size() >= photoList.size()) {
					//图片发送完毕后提交文字数据
					submitDetatil();
				} else {
					if (upload != null) {
						upload.setFile(photoList.get(sendNum));
						Log.d("sendfile", photoList.get(sendNum) + ":"+ sendNum);
						upload.httpUpload(CjjqfalAddActivity.this, 4096);
					}
				}
			}
		};
		handler.post(run);
	}

	@Override
	public void onUploadStep(Upload up, final int stepBytes) {
		final Upload stepUpload = up;
		final int stepBytesFinal = stepBytes;
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// sendSize accumulates across every file, so the bar shows progress for the whole
				// batch.
				sendSize += stepBytesFinal;
				String message = "已经发送" + sendNum + "个文件，\n正在发送" + stepUpload.getFile() + "...";
				if (dlgProgress != null) {
					dlgProgress.setText(message);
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
			// Cancelling the dialog stops the current transfer, and the null reference keeps any
			// further file from starting.
			if (upload != null) {
				upload.cancel();
				upload = null;
			}
		}
	};
}
