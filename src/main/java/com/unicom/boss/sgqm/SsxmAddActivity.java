/*
 * Shows one city-level project record for viewing, or a form for adding a new one, and submits it
 * to the server with any attached photos. A "guid" extra in the starting intent puts the screen in
 * view mode: inputs are locked, and two background requests run in a chain (detail first, then the
 * image list), with results arriving in onFinish. Without a guid the user fills the form; on
 * submit, the photos picked through onCameraClick are uploaded one at a time. The returned file
 * ids are gathered in photoSendIdList, and submitDetatil sends the XML record only after the last
 * upload finishes.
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

public class SsxmAddActivity extends SgqmAddActivity implements
		View.OnClickListener, OnHttpFinishListener, UploadListener {

	private RelativeLayout mlxcjs_ui;
	private EditText xmmc_edt,zrdw_edt,zrld_edt,wcjd_edt;
	private TextView btn_submit,id_btn_back,tbsj_edt;
	private RelativeLayout wcjd_rl;
	private LinearLayout id_image_list;

	/**
	 * Record id taken from the starting intent; null or empty means a new record is being entered.
	 */
	private String guid;

	private ProgressBar btn_progress;


	private ImageBean imageBean;

	//添加图片
	private TextView id_btn_camera;
	private OnCameraClick onCameraClick = null;
	private Upload upload = null;
	/**
	 * sendNum counts finished uploads and is also the index of the next file in photoList;
	 * sendSize sums the byte steps reported for the whole batch.
	 */
	private int sendNum,sendSize;
	/**
	 * Server file ids of the photos uploaded in this batch, in upload order, joined into the fjid
	 * field on submit.
	 */
	private ArrayList<String> photoSendIdList = new ArrayList<String>();
	/**
	 * Snapshot of the photo paths taken at submit time; upload callbacks index into it with
	 * sendNum.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	private DialogProgress dlgProgress;
	private DialogProgress dlgProgress_circle;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgqm_ssxm);
		initView();
		Intent intent = getIntent();
		if(intent != null){
			guid = intent.getStringExtra("guid");
		}
		// A non-empty guid means an existing record, so inputs are locked before its detail
		// request starts.
		if(guid != null && !guid.equals("")){
			setViewEnable(false);
			getDetatil();
		}
	}
	
	/**
	 * Only isEnable is passed through; the submit button and camera button are hidden whatever the
	 * argument, and this is only called with false.
	 */
	private void setViewEnable(boolean isEnable){
		xmmc_edt.setEnabled(isEnable);
		zrdw_edt.setEnabled(isEnable);
	    zrld_edt.setEnabled(isEnable);
	    tbsj_edt.setEnabled(isEnable);
	    wcjd_edt.setEnabled(isEnable);
	    btn_submit.setEnabled(isEnable);
	    btn_submit.setVisibility(View.GONE);
	    id_btn_camera.setVisibility(View.GONE);
	}
	
	private void getDetatil(){
		btn_progress.setVisibility(View.VISIBLE);
		// Runs on a one-thread Worker; the result comes back through onFinish, which hides
		// btn_progress again.
		HttpGetSgqmDetatil httpGetDetatil = new HttpGetSgqmDetatil(this, new String[]{guid},this);
		Worker work = new Worker(1);
		work.doWork(httpGetDetatil);
	}

	private void initView() {
		imageBean = new ImageBean();
		mlxcjs_ui = (RelativeLayout) findViewById(R.id.mlxcjs_ui);
		xmmc_edt =(EditText) findViewById(R.id.xmmc_edt);
		zrdw_edt =(EditText) findViewById(R.id.zrdw_edt);
	    zrld_edt =(EditText) findViewById(R.id.zrld_edt);
	    tbsj_edt =(TextView) findViewById(R.id.tbsj_edt);
	    wcjd_edt =(EditText) findViewById(R.id.wcjd_edt);
	    wcjd_rl =(RelativeLayout) findViewById(R.id.id_rl_wcjd);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_image_list = (LinearLayout)findViewById(R.id.id_image_list);
		btn_progress = (ProgressBar)findViewById(R.id.btn_progress);
		
		//添加图片
		id_btn_camera = (TextView)findViewById(R.id.id_btn_camera);
		jdlist_lv = (ListView)findViewById(R.id.jdlist_lv);
		// onCameraClick owns the picked photo paths and the thumbnails drawn into id_image_list;
		// getPhotoPaths reads them back at submit time.
		onCameraClick = new OnCameraClick(this, true, R.id.id_image_list);
		id_btn_camera.setOnClickListener(onCameraClick);
		btn_submit.setOnClickListener(this);
	    id_btn_back.setOnClickListener(this);
	    tbsj_edt.setOnClickListener(this);
	    
	    dateListener=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so it gets +1; month and day are not zero-padded, so
                // month index 2 and day 5 print as "-3-5".
                tbsj_edt.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
            }
        };         
        initDataPicker();
       
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Photo thumbnails are refreshed only in add mode, because view mode hides the camera
        // button.
        if(guid == null || guid.equals("")){
        	setPhotopath();
        }
    }
	
	private void setPhotopath() {
        onCameraClick.refreshPhotoPath();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results are offered to onCameraClick first; anything it does not claim goes to
		// the base class.
		if (onCameraClick.handleCameraResult(requestCode, resultCode, data)) {
			setPhotopath();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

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
			if(dateDialog != null){
				dateDialog.show();
			}
			break;
		case R.id.btn_submit:
			// Without a network nothing is uploaded or saved; the user only gets a toast.
			if (CommonUtil.isOpenNetwork(this)) {
				sendDate();
			}else {
				ToastTools.showToastShort("请打开你的网络，再进行保存操作！", this);
			}
			
			break;
		}
	}
	
	private void submitDetatil(){
		btn_progress.setVisibility(View.VISIBLE);
		// Concatenating with "" turns each Editable into a String.
		String xmmc = ""  + xmmc_edt.getText();
		String zrdw = ""  + zrdw_edt.getText();
		String zrld = ""  + zrld_edt.getText();
		String tbsj = ""  + tbsj_edt.getText();
		String wcjd = ""  + wcjd_edt.getText();
		StringBuffer sb = new StringBuffer();
		sb.append("<xmid>" + guid + "</xmid>");
		// User text is HTML-encoded so that characters such as < or & cannot break the XML
		// fragment; guid and the ids are inserted as they are.
		sb.append("<ms>" + TextUtils.htmlEncode(wcjd) + "</ms>");
		sb.append("<lrsj>" + TextUtils.htmlEncode(tbsj) + "</lrsj>");
		sb.append("<xmmc>" + TextUtils.htmlEncode(xmmc) + "</xmmc>");// 新增时 guid 为空，服务器按项目名称找到所属项目
		String photoIds = "";
		if(photoSendIdList != null){
			int len = photoSendIdList.size();
			for(int i = 0 ;i<len;i++){
				photoIds += photoSendIdList.get(i);
				if(i < len - 1){
					photoIds += ",";
				}
			}
		}
		//修改时考虑之前有上传图片的情况
		List<String> oldList = imageBean.getFjidList();
		// Ids from earlier uploads held in imageBean follow the new ones, separated by a comma
		// only when both lists are non-empty; new [a,b] and old [c] give "a,b,c".
		if(oldList != null && oldList.size() > 0){
			if(photoIds.length() > 0){
				photoIds += ",";
			}
			int len = oldList.size();
			for(int i = 0 ;i<len;i++){
				photoIds += oldList.get(i);
				if(i < len - 1){
					photoIds += ",";
				}
			}
		}
		sb.append("<fjid>" + photoIds + "</fjid>");
		HttpSaveSgqmDetail saveSgqmDetatil = new HttpSaveSgqmDetail(this, null, sb.toString(),this);
		Worker work = new Worker(1);
		work.doWork(saveSgqmDetatil);
	}

	@Override
	public void onFinish(HttpCancel http) {
		// One callback serves all three request types, so the spinner is hidden first and the
		// request is then told apart by its class.
		btn_progress.setVisibility(View.GONE);
		if(http instanceof HttpGetSgqmDetatil){
			HttpGetSgqmDetatil httpSub = (HttpGetSgqmDetatil) http;
			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if ((msg != null) && (msg.length() > 0)) {
					// A reason that mentions "address" is replaced by a hint to check the
					// settings; an empty or null reason becomes a generic failure text.
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}else{
				ContentValues cv = httpSub.getFormData();
				showDetatil(cv);
				return;
			}
		}else if(http instanceof HttpSaveSgqmDetail){
			HttpSaveSgqmDetail httpSaveSgqmDetatil = (HttpSaveSgqmDetail) http;
			if (!httpSaveSgqmDetatil.getSucceed()) {
				String msg = httpSaveSgqmDetatil.getReason();
				if ((msg != null) && (msg.length() > 0)) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}else{
				// Stores a refresh flag in the "settings" preferences before closing this screen.
				CommonUtil.setXmlString(this, "settings","isSgqmListRefresh", "true" );
				ToastTools.showToastLong("提交成功", this);
				finish();
			}
		}else if(http instanceof HttpGetSgqmImageListDetatil){
			HttpGetSgqmImageListDetatil httpGetSgqmImageListDetatil = (HttpGetSgqmImageListDetatil) http;
			if (!httpGetSgqmImageListDetatil.getSucceed()) {
				String msg = httpGetSgqmImageListDetatil.getReason();
				if ((msg != null) && (msg.length() > 0)) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "查询失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			}else{
				ArrayList<ContentValues> list = httpGetSgqmImageListDetatil.getList();
				SgqmImageListAdapter adapter = new SgqmImageListAdapter(
						this,list);
				jdlist_lv.setAdapter(adapter);
				// The list's height is resized to fit all its rows.
				setListViewHeightBasedOnChildren(jdlist_lv);
				return;
			}
		}
	}
	
	private void showDetatil(ContentValues detatilValues){
		if(detatilValues != null){
			xmmc_edt.setText(detatilValues.getAsString("xmmc"));
			zrdw_edt.setText(detatilValues.getAsString("zrdw"));
			zrld_edt.setText(detatilValues.getAsString("zrld"));
		    tbsj_edt.setText(detatilValues.getAsString("tbsj"));
			// The image list is only requested after the detail succeeds and returns non-null
			// values, so both requests share the one spinner.
			btn_progress.setVisibility(View.VISIBLE);
			HttpGetSgqmImageListDetatil httpGetDetatil = new HttpGetSgqmImageListDetatil(this, new String[]{guid},this);
			Worker work = new Worker(1);
			work.doWork(httpGetDetatil);
		}
	}
	
	
	
	private void showImages(String fjid){
		// Skips null, empty and the literal text "null"; otherwise the comma list replaces
		// imageBean's ids and rebuilds every thumbnail.
		if(fjid != null && !fjid.equals("") && !fjid.equals("null")){
			String[] splited = fjid.split(",");
			imageBean.clearList();
			for (int j = 0; j < splited.length; j++){
				imageBean.addList(splited[j]);
			}
			id_image_list.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < imageBean.size(); i++) {
				ImageView imageview = (ImageView) inflater.inflate(
						R.layout.activity_qtsxsb_image_review, null);
				ImageLoader.getInstance(this).DisplayImageServer(
						Consts.baseUrl + "file?id=" + imageBean.get(i), imageview,
						null, false);
				// Each thumbnail gets fixed 80 by 80 layout params with a 3-unit margin on every
				// side.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
				lp.setMargins(3, 3, 3, 3);
				imageview.setLayoutParams(lp);
				// 设置图片点击事件
				imageview.setOnClickListener(new OnImageClickListenerCommon(this,
						imageBean, imageBean.get(i), false));
				id_image_list.addView(imageview);

			}
			
		}
	}
	
	private void sendDate() {

		photoList = getPhotoPaths();
		// With no photos the record is saved at once; otherwise saving waits for the uploads to
		// end in onUploadFinish.
		if((photoList != null && photoList.size() > 0)){
			sendPhotos(photoList);
		}else{
			submitDetatil();
		}
	}
	
	private void sendPhotos(ArrayList<String> photoPathList){
		// Total bytes of all files, which sets the dialog maximum in KB so that onUploadStep's
		// sendSize/1024 fills the same scale.
		long sendSizeCount = 0;
		for(int i = 0 ; i < photoPathList.size() ; i++){
			String tempPath = photoPathList.get(i).trim();
			sendSizeCount += FileHelperEx.getFileSize(tempPath);
		}
		dlgProgress = new DialogProgress(this, dialogProgressListener, true);
		dlgProgress.setProgress(0);
		dlgProgress.setProgressMax((int)(sendSizeCount/1024));
		dlgProgress.show();
		// Counters and the id list are reset, so a retry after a failed batch starts again from
		// the first file.
		sendNum = 0;
		sendSize = 0;
		photoSendIdList.clear();
		App.setUrlBase(Consts.baseUrl);
		App.setAuthName("unicom");
		// Only the first file is started here; each later file is chained from onUploadFinish on
		// the same Upload object.
		upload = new Upload(photoPathList.get(0));
		upload.httpUpload(this, 4 * 1024);
	}

	//此处用的是接口定义类方式，也可直接自定义一个类实现本接口即可
		private DialogProgressListener dialogProgressListener = new DialogProgressListener() {
			@Override
			public void onDialogCreate(Dialog dlg, Object param) {
			}
			@Override
			public void onDialogCancel(Dialog dlg, Object param) {
				// Cancelling nulls upload, which makes onUploadFinish stop chaining further files.
				if (upload != null) {
					upload.cancel();
					upload = null;
				}
			}
		};
		
		//下面的三个方法，是UploadListener接口的实现。
		@Override
		public void onUploadError(final Upload upload, final int errorCode,final String errorMsg) {
			// The callback's work is posted to handler, and dialog and alert updates happen inside
			// the posted Runnable.
			Runnable run = new Runnable() {
				
				@Override
				public void run() {
					String msg = upload.getFile() + "发送失败！\r\n错误码：" + errorCode;
					if(errorMsg != null && errorMsg.trim().length() > 0){
						msg += "\r\n" + "原因:" + errorMsg;
					}
					if (dlgProgress != null){
						dlgProgress.dismiss();
					}
					ActivityHelper.showAlert("失败", msg, SsxmAddActivity.this);
					// The shared upload is cancelled and cleared, so none of the remaining files
					// are sent and submitDetatil is not reached.
					if (SsxmAddActivity.this.upload != null) {
						SsxmAddActivity.this.upload.cancel();
						SsxmAddActivity.this.upload = null;
					}
				}
			};
			handler.post(run);

			
		}

		
		@Override
		public void onUploadFinish(final Upload upload) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					String file = upload.getFile();
					String msg = file + "发送成功！";
					if (SsxmAddActivity.this.dlgProgress != null) {
						SsxmAddActivity.this.dlgProgress.setText(msg);
					}
					// Example with 3 photos: after the first finish, one id is stored and sendNum
					// becomes 1, so photoList.get(1) is sent next; after the third, 3 >= 3
					// triggers submitDetatil.
					photoSendIdList.add(upload.getFileId());
					int index = file.lastIndexOf("/");
					file = file.substring(index + 1,file.length());
					Log.d("send",file + ":"+sendNum);
					sendNum++;
					if(photoSendIdList.size() >= photoList.size()){
						submitDetatil();
					}else{
						if(SsxmAddActivity.this.upload != null){
							SsxmAddActivity.this.upload.setFile(photoList.get(sendNum));
							Log.d("sendfile",photoList.get(sendNum) + ":"+sendNum);
							SsxmAddActivity.this.upload.httpUpload(SsxmAddActivity.this, 4 * 1024);
						}
					}
				}
			};
			handler.post(run);
		}

		@Override
		public void onUploadStep(final Upload upload, final int step) {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// step is added to the batch total, so the bar keeps growing across files
					// rather than restarting for each file.
					sendSize = sendSize + step;
					String msg = "已经发送" + sendNum + "个文件，\n正在发送"
							+ upload.getFile() + "...";
					if (SsxmAddActivity.this.dlgProgress != null) {
						SsxmAddActivity.this.dlgProgress.setText(msg);
						SsxmAddActivity.this.dlgProgress.setProgress(sendSize / 1024);
					}
				}
			};
			handler.post(run);
		}	
}
