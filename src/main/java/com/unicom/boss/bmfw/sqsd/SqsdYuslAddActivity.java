/*
 * Drives a form for entering a new record. Each text row gets its own editor listener, saving goes
 * through OnSaveClick, and photo capture goes through OnCameraClick. On creation the form opens
 * SqsdSearchActivity straight away to pick a region. onStart then reads the chosen region from the
 * static SendData.data and writes it into the grid-name row. Attachment ids handed over in
 * SendData.o are shown as thumbnails loaded from the server. Camera state lives in onCameraClick,
 * and the activity forwards activity results and instance-state save and restore to it.
 */
package com.unicom.boss.bmfw.sqsd;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.unicom.boss.bmfw.sqsd.camera.OnCameraClick;
import com.unicom.boss.bmfw.sqsd.camera.OnImageOldClickListener;
import com.unicom.boss.bmfw.sqsd.domain.OnSaveClick;
import com.unicom.boss.bmfw.sqsd.domain.OnSqsdSelectOnclick;
import com.unicom.boss.bmfw.sqsd.domain.OnSqsdSelectOnclick_;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.OnAttributeClick;
import com.unicom.boss.common.OnDateClick;
import com.unicom.boss.common.SendData;
import com.unicom.boss.common.imageloader.ImageLoader;
import com.unicom.boss.igrid.R;
import com.unicom.boss.qtsxsb.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SqsdYuslAddActivity extends Activity implements View.OnClickListener {

	private ImageView btn_save;

	private String sswgname;

	private OnSqsdSelectOnclick sqsdSelectOnclick;

	private RelativeLayout rl_sqsd_add_nrfl;

	private TextView tv_sqsd_add_nrfl;

	private RelativeLayout rl_sqsd_add_nrxz;

	private TextView tv_sqsd_add_nrxz;
	
	//网格名称
	private TextView tv_bmfw_sqsdadd_wgmc;
	//联系人 
	private TextView tv_bmfw_sqsdadd_lxr;
	//联系电话
	private TextView tv_bmfw_sqsdadd_lxdh;
	//标题 
	private TextView tv_bmfw_sqsdadd_bt;
	//事件描述
	private TextView tv_bmfw_sqsdadd_sjms;
	
	//发生地点
	private TextView tv_bmfw_sqsdadd_fsdd;

	private OnCameraClick onCameraClick = null;
	
	private LinearLayout id_image_list_LL;
	
	private TextView id_btn_camera;
	
	/**
	 * Static, so every instance shares it. It is replaced with a fresh list in each onCreate and
	 * can also be swapped through setFjidList.
	 */
	private static ArrayList<String> fjidList;
	
	/**
	 * True from onCreate until onDestroy and exposed through getAlive.
	 */
	private boolean alive;//Activity状态
	
	private LocationClient mLocClient;
	
	/**
	 * Captured once at creation as text. Appending "" turns whatever numeric value ContextUtil
	 * holds into a string.
	 */
	private String cLongitude;
	
	private String cLatitude;
	
	private String ssjdid;//街道
	private String sspqid;//片区
	private String sssqid;//社区
	private String sswgid;//网格
	private TextView tv_bmfw_sqsdadd_bjqx;
	private String wgid;//网格ID
	
	private TextView id_btn_back;
	
	private Vibrator mVibrator01=null;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bmfw_sqsd_add);
		id_image_list_LL=(LinearLayout)findViewById(R.id.id_image_list_LL);

		fjidList = new ArrayList<String>();

		alive = true;
		/**
		 * 返回键设置
		 */
		id_btn_back=(TextView)findViewById(R.id.id_btn_back);
		/**
		 * 保存按钮
		 */
		btn_save = (ImageView) findViewById(R.id.btn_save);
		/**
		 * 标题
		 */
		tv_bmfw_sqsdadd_bt=(TextView)findViewById(R.id.tv_bmfw_sqsdadd_bt);
		/**
		 * 内容分类
		 */
		tv_sqsd_add_nrfl = (TextView) findViewById(R.id.tv_sqsd_add_nrfl);
		rl_sqsd_add_nrfl = (RelativeLayout) findViewById(R.id.rl_sqsd_add_nrfl);

		/**
		 * 内容性质
		 */
		tv_sqsd_add_nrxz = (TextView) findViewById(R.id.tv_sqsd_add_nrxz);
		rl_sqsd_add_nrxz = (RelativeLayout) findViewById(R.id.rl_sqsd_add_nrxz);

		/**
		 * 网格名称
		 */
		tv_bmfw_sqsdadd_wgmc=(TextView)findViewById(R.id.tv_bmfw_sqsdadd_wgmc);
		/**
		 * 联系人
		 */
		tv_bmfw_sqsdadd_lxr=(TextView)findViewById(R.id.tv_bmfw_sqsdadd_lxr);
		/**
		 * 联系电话 
		 */
		tv_bmfw_sqsdadd_lxdh=(TextView)findViewById(R.id.tv_bmfw_sqsdadd_lxdh);
		/**
		 * 处理期限
		 */
		tv_bmfw_sqsdadd_bjqx=(TextView)findViewById(R.id.tv_bmfw_sqsdadd_bjqx);
		/**
		 * 发生地点
		 */
		tv_bmfw_sqsdadd_fsdd=(TextView)findViewById(R.id.tv_bmfw_sqsdadd_fsdd);
		/**
		 * 事件描述
		 */
		tv_bmfw_sqsdadd_sjms=(TextView)findViewById(R.id.tv_bmfw_sqsdadd_sjms);
		
		id_btn_camera =(TextView)findViewById(R.id.id_btn_camera);
		
		// Each default region ID stays null when its key has never been written.
		SharedPreferences settings = this.getSharedPreferences("settings",MODE_PRIVATE);
		ssjdid = settings.getString("user.default.ssjdid", null);
		sspqid = settings.getString("user.default.sspqid",null);
		sssqid = settings.getString("user.default.sssqid", null);
		sswgid = settings.getString("user.default.sswgid", null);

		// Prefilled from ContextUtil.MY_ADDRESS, but the user can still edit it through the
		// OnAttributeClick set on this row below.
		tv_bmfw_sqsdadd_fsdd.setText(ContextUtil.MY_ADDRESS);
		
		id_btn_back.setOnClickListener(this);
		
		/**
		 * 保存事件
		 */
		this.btn_save.setOnClickListener(new OnSaveClick(this));
		/**
		 * 图片添加点击事件 
		 */
		this.onCameraClick = new OnCameraClick(this);
		this.id_btn_camera.setOnClickListener(this.onCameraClick);
		
		cLongitude=ContextUtil.SYSTEM_LONGITUDE+"";
		cLatitude=ContextUtil.SYSTEM_LATITUDE+"";
		
		/**
		 * 内容分类
		 */
		this.rl_sqsd_add_nrfl.setOnClickListener(new OnSqsdSelectOnclick_(this,
				this.tv_sqsd_add_nrfl, 0));
		/**
		 * 内容性质
		 */
		this.rl_sqsd_add_nrxz.setOnClickListener(new OnSqsdSelectOnclick_(this,
				this.tv_sqsd_add_nrxz, 1));
		/**
		 * 标题
		 */
		tv_bmfw_sqsdadd_bt.setOnClickListener(new OnAttributeClick(this,
				R.id.tv_bmfw_sqsdadd_bt, "标题"));
		/**
		 * 网格名称
		 */
		tv_bmfw_sqsdadd_wgmc.setOnClickListener(this);
		
		/**
		 * 联系人
		 */
		tv_bmfw_sqsdadd_lxr.setOnClickListener(new OnAttributeClick(this,
				R.id.tv_bmfw_sqsdadd_lxr,"联系人"));
		/**
		 * 联系人电话
		 */
		tv_bmfw_sqsdadd_lxdh.setOnClickListener(new OnAttributeClick(this,
				R.id.tv_bmfw_sqsdadd_lxdh,"联系电话",true));
		
		/**
		 * 处理期限
		 */
		tv_bmfw_sqsdadd_bjqx.setOnClickListener(new OnDateClick(this,tv_bmfw_sqsdadd_bjqx));
		
		/**
		 * 发生地点
		 */
		tv_bmfw_sqsdadd_fsdd.setOnClickListener(new OnAttributeClick(this,
				R.id.tv_bmfw_sqsdadd_fsdd,"发生地点"));
		
		// The region search opens on every creation, before the form is used. Its choice comes
		// back through SendData.data and is applied in onStart when this activity becomes visible
		// again.
		Intent intent=new Intent(this,SqsdSearchActivity.class);
		startActivity(intent);
		
		/*
		 * 添加预审里的图片
		 * */
		initData();
		// Clears any earlier children so each id appears exactly once.
		id_image_list_LL.removeAllViews();
		// 获得系统装填服务，来实例化我们的Layout。
		LayoutInflater iInflater = LayoutInflater.from(this);
		// Each id becomes an 80x80 pixel thumbnail with a 3 pixel margin. For example, id "12" is
		// fetched from Consts.baseUrl + "file?id=12".
		for (int i = 0; i < fjidList.size(); i++) {
			// 将我们的Layout实例化
			ImageView imageview = (ImageView) iInflater.inflate(
			R.layout.activity_qtsxsb_image_review, null);
			
			// 从服务器加载图片
			ImageLoader.getInstance(this).DisplayImageServer(Consts.baseUrl + "file?id="
					+ fjidList.get(i), imageview, null, false);
			// 设置ImageView的属性
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
			lp.setMargins(3, 3, 3, 3);
			imageview.setLayoutParams(lp);
			// 设置imageview的点击事件
			OnImageOldClickListener listener = new OnImageOldClickListener(this,
					fjidList.get(i) + "");
			imageview.setOnClickListener(listener);
			// 将ImageView添加到id_image_list_LL中显示出来
			id_image_list_LL.addView(imageview);
		}
		
	}
	@SuppressWarnings("unchecked")
	private Map<String,ContentValues> map;
	private ContentValues cvs;
	private String fjidStr;
	private String[] fjidArr;
	
	/**
	 * Reads the hand-over object in SendData.o as a map and takes its "qtsxsbCVS" entry.
	 * SendData.o is cleared so the data is consumed only once. A null or wrongly typed SendData.o
	 * throws inside the try. The catch resets map and cvs to null, so nothing is added.
	 */
	public void initData(){
		// 获得回退界面过来的数据
		try {
			map = (Map<String,ContentValues>) SendData.o;
			cvs = map.get("qtsxsbCVS");
			SendData.o=null;
		} catch (Exception e) {
			e.printStackTrace();
			map=null;
			cvs=null;
		}
		if(map!=null){
			fjidStr = cvs.getAsString("fjid");
			MyLog.i("获得的图片ID" + fjidStr);
			if(fjidStr!=null)
			fjidArr = fjidStr.split(",");
			if(fjidArr!=null){
			MyLog.i("获得的图片各个ID为");
			for (String s : fjidArr) {
				fjidList.add(s);
			}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 通过onCameraClick的refreshPhotoPath()来获取已拍的图片，并绘制到ImageView中
	 */
	private void setPhotopath() {

		this.onCameraClick.refreshPhotoPath();

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// handleCameraResult reports whether the result belonged to the camera flow. Only then is
		// the photo list redrawn; any other result falls through to the default handling.
		if (this.onCameraClick.handleCameraResult(requestCode, resultCode, data)) {

			// 设置拍摄的图片（翻页显示图片时调用）
			setPhotopath();

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores the camera state that onSaveInstanceState stored, so pending photo paths
		// survive the activity being recreated.
		this.onCameraClick.handleRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before the location client stops, so getAlive reports false from here on.
		alive = false;
				
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		this.onCameraClick.handleSaveInstanceState(outState);
	}

	public ArrayList<String> getPhotoPaths() {
		return this.onCameraClick.getPhotos();
	
	}
	
	public boolean getAlive() {
		return this.alive;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when returning from SqsdSearchActivity, which is how a region choice
		// reaches this form.
		if (SendData.data != null) {


			HashMap<String, String> data = SendData.data;
			// 街道ID
			String jdid = data.get("jdid") == null ? "" : data.get("jdid").toString().trim();
			// 片区ID
			String pqid = data.get("pqid") == null ? "" : data.get("pqid").toString().trim();
			// 社区ID
			String sqid = data.get("sqid") == null ? "" : data.get("sqid").toString().trim();
			// 网格ID
			String selectedWgid = data.get("wgid") == null ? "" : data.get("wgid").toString().trim();
			// The most specific non-empty level wins: grid, then community, then area, then
			// street. For example, an empty wgid with sqid "5" shows sqname and tags the row with
			// "5". The tag carries the chosen id while the text shows the name.
			if (!selectedWgid.equals("")) {
				tv_bmfw_sqsdadd_wgmc.setText(data.get("wgname").toString());
				tv_bmfw_sqsdadd_wgmc.setTag(selectedWgid);
			} else if (!sqid.equals("")) {//如果网格id为空，将区域加到网格里面
				tv_bmfw_sqsdadd_wgmc.setText(data.get("sqname").toString());
				tv_bmfw_sqsdadd_wgmc.setTag(sqid);
			} else if (!pqid.equals("")) {
				tv_bmfw_sqsdadd_wgmc.setText(data.get("pqname").toString());
				tv_bmfw_sqsdadd_wgmc.setTag(pqid);
			} else if (!jdid.equals("")) {
				tv_bmfw_sqsdadd_wgmc.setText(data.get("jdname").toString());
				tv_bmfw_sqsdadd_wgmc.setTag(jdid);
			}
			
			// With no street chosen, the form closes and SendData.data is left in place. Otherwise
			// the data is cleared so a later onStart does not apply it again. This test uses the
			// untrimmed value, unlike jdid above.
			if((data.get("jdid")==null || data.get("jdid").equals(""))){
				Toast.makeText(this, "请至少选择所属街道", Toast.LENGTH_SHORT).show();
				this.finish();
			}else{
				//如果街道有值则销毁
				SendData.data=null;
			}
		}
		
	}

	/**
	 * Returns the shared static list itself, untyped.
	 */
	public ArrayList getFjidList() {
		return fjidList;
	}

	/**
	 * Replaces the list for every instance. The next onCreate overwrites it again with an empty
	 * list.
	 */
	public static void setFjidList(ArrayList<String> fjidList) {
		SqsdYuslAddActivity.fjidList = fjidList;
	}

	@Override
	public void onClick(View v) {
		
		// Back closes the form. Tapping the grid name reopens the region search, and its new
		// selection is applied in the following onStart.
		switch (v.getId()) {
		case R.id.id_btn_back:
			SqsdYuslAddActivity.this.finish();
			
			break;
		case R.id.tv_bmfw_sqsdadd_wgmc:
			/**
			 * 跳到网格搜索界面
			 */
			Intent intent=new Intent(this,SqsdSearchActivity.class);
			startActivity(intent);
			break;
		}
		return;
	}


}
