/*
 * Shows a ranked list of units with their scores for one category. The user can filter it by unit
 * name, change the category through a selection dialog, and switch which rank column is shown.
 * onCreate reads the zjid, xzlbid and xzlbname extras, picks the column keys, wires the views and
 * starts the first query through getJfpmList. Each query is an HttpGetJfpm run on a Worker;
 * onFinish keeps its rows in retVal and rebuilds the adapter from retVal and ColumnNames. Tapping
 * a row opens JfsbListActivity for that row's jfdwid.
 */
package com.unicom.boss.kpdc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.CommonUtil;
import com.unicom.boss.common.DialogSelectCommon;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogSelectListenerCommon;
import com.unicom.boss.igrid.R;
import com.unicom.boss.jfsb.JfsbListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.Worker;

public class JfpmActivity extends Activity implements OnHttpFinishListener, View.OnClickListener,
        DialogSelectListenerCommon, AdapterView.OnItemClickListener {
    private TextView common_title;
    private TextView tv_search, tv_gltj, spm_btn, zjpm_btn, tv_search2;
    private ProgressBar btn_progress,btn_progress2;
    private String szjfOrZjjf;
	private LinearLayout gltj_sz_zj;
    private MySimpleCursorJfpmAdapter adapter;
	private EditText id_edit_search;
	private TextView id_btn_back,id_btn_backsearch;
	private RelativeLayout id_top,id_top2;
    /**
     * Keys read from each row map, in the order of the tv_mc, tv_dwmc and tv_jf views they fill;
     * the first key decides which rank the list shows.
     */
    private String[] ColumnNames;
    private ListView lv;
    /**
     * Null or empty when opened from an ordinary category; when set, the rank column starts on
     * zjpm, and the value is passed to every query.
     */
    private String zjid;
    private String title;
    private String searchType, searchDwmc;
    private TextView tv_title;
    /**
     * Rows of the last successful query, reused by onItemClick and the rank buttons; it stays null
     * until the first success.
     */
    private ArrayList<HashMap<String, String>> retVal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpdc_jfpm);
        Intent intent = getIntent();
        searchDwmc="";
        szjfOrZjjf="zjpm";
        zjid = intent.getStringExtra("zjid");
        searchType = intent.getStringExtra("xzlbid");
        title = intent.getStringExtra("xzlbname");
        // Example: opened from the cz level of XzlbActivity, zjid is the tapped tag, so the list
        // starts on zjpm; from any other level zjid is absent and it starts on qspm.
        if (zjid == null || zjid.equals("")) {
        	ColumnNames=new String[] { "qspm", "dwqc", "zf" }; 
        }else{
        	ColumnNames=new String[] { "zjpm", "dwqc", "zf" };
        }
        initView();
        if (title != null && !title.equals("")) {
            common_title.setText(title);
        }
        getJfpmList();
    }

    /**
     * Shows both progress bars and hides tv_gltj while a request runs, and onFinish hides the bars
     * and shows tv_gltj again. Each call starts a new request with the current searchType,
     * searchDwmc and zjid.
     */
    private void getJfpmList() {
    	btn_progress.setVisibility(View.VISIBLE);
    	btn_progress2.setVisibility(View.VISIBLE);
    	tv_gltj.setVisibility(View.GONE);
    	HttpGetJfpm httpGetJfpm = new HttpGetJfpm(this, this, CommonUtil.getZZID(this), searchType, searchDwmc, zjid);
        Worker worker = new Worker(1);
        worker.doWork(httpGetJfpm);
    }
    private void setViewVisable(int flag){
    	tv_search.setVisibility(flag);
    	tv_gltj.setVisibility(flag);
    	tv_search2.setVisibility(flag);
    }
    
    private void initView() {
        id_btn_back = (TextView) findViewById(R.id.id_btn_back);
        common_title =  (TextView) findViewById(R.id.common_title);
        tv_search =  (TextView) findViewById(R.id.tv_search);
        tv_search2 =  (TextView) findViewById(R.id.tv_search2);
        tv_gltj =  (TextView) findViewById(R.id.tv_gltj);
        tv_title = (TextView) findViewById(R.id.title);
        id_btn_backsearch = (TextView) findViewById(R.id.id_btn_backsearch);
        zjpm_btn = (TextView) findViewById(R.id.zjpm_btn);
        spm_btn = (TextView) findViewById(R.id.spm_btn);
        id_edit_search = (EditText) findViewById(R.id.id_edit_search);
        gltj_sz_zj = (LinearLayout) findViewById(R.id.gltj_sz_zj);
        id_top = (RelativeLayout) findViewById(R.id.id_top);
        id_top2 = (RelativeLayout) findViewById(R.id.id_top2);
        btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
        btn_progress2 = (ProgressBar) findViewById(R.id.btn_progress2);
        lv = (ListView) findViewById(R.id.jfpm_list);
        // The search bar id_top2 and the gltj_sz_zj block start hidden; tv_search and
        // id_btn_backsearch swap id_top and id_top2 back and forth.
        id_top2.setVisibility(View.GONE);
        gltj_sz_zj.setVisibility(View.GONE);
        
        tv_search.setOnClickListener(this);
        tv_search2.setOnClickListener(this);
        id_btn_back.setOnClickListener(this);
        id_btn_backsearch.setOnClickListener(this);
        zjpm_btn.setOnClickListener(this);
        spm_btn.setOnClickListener(this);
        tv_gltj.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }
    
    @Override
    public void onFinish(HttpCancel http) {
    	// Progress bars are hidden and the buttons restored before the result is checked, so a
    	// failed query also leaves the screen usable.
    	btn_progress.setVisibility(View.GONE);
    	btn_progress2.setVisibility(View.GONE);
    	tv_search2.setVisibility(View.VISIBLE);
    	tv_gltj.setVisibility(View.VISIBLE);
        if (http instanceof HttpGetJfpm) {
            HttpGetJfpm httpSub = (HttpGetJfpm) http;
            // On failure the alert shows the reason as given. A reason containing "address" is
            // replaced by a fixed network-settings hint, and an empty reason by a generic failure
            // text. The previous list stays in place.
            if (!httpSub.getSucceed()) {
                String msg = httpSub.getReason();
                if (msg != null && msg.length() > 0) {
                    if (msg.contains("address")) {
                        msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                    }
                } else {
                    msg = "查询失败!";
                }
                ActivityHelper.showAlert("连接错误", msg, this);
                return;
            }
            tv_title.setText(httpSub.getKpdcTitle());
            // A new adapter is built on each success, so the list shows the latest rows under the
            // current ColumnNames.
            retVal = httpSub.getList();
            adapter = new MySimpleCursorJfpmAdapter(this, R.layout.listview_kpdc_jfpm, retVal, ColumnNames, new int[] { R.id.tv_mc, R.id.tv_dwmc, R.id.tv_jf });
            lv.setAdapter(adapter);
            return;
        }
    }

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.tv_search:
			id_top.setVisibility(View.GONE);
			id_top2.setVisibility(View.VISIBLE);
		break;
		case R.id.tv_gltj:
			DialogSelectCommon dialogSelect = new DialogSelectCommon(this, this, "选择类别","mobileW/default.do?method=querySgqmJftjLx",""); 
			dialogSelect.show(); 
		break;
		case R.id.id_btn_backsearch:
			id_top.setVisibility(View.VISIBLE);
			id_top2.setVisibility(View.GONE);
		break;
		case R.id.tv_search2:
			// Concatenation turns the Editable into a String; an empty field sends an empty name.
			searchDwmc=""+id_edit_search.getText();
			// tv_search2 stays hidden until onFinish shows it again, so the search cannot be
			// resent while a query is running.
			tv_search2.setVisibility(View.GONE);
			 getJfpmList();
		break;
		case R.id.zjpm_btn:
			zjpm_btn.setTextColor(0xfffbcc00);
			spm_btn.setTextColor(0xfff5f8f9);
			szjfOrZjjf="zjpm";
			// Switching rank only changes the first key and rebinds the rows already held; no new
			// query is made, and before any data arrives only the keys change.
			ColumnNames= new String[] { "zjpm", "jfdwmc", "zf" };
			if (retVal != null) {
				adapter = new MySimpleCursorJfpmAdapter(this, R.layout.listview_kpdc_jfpm, retVal, ColumnNames, new int[] { R.id.tv_mc, R.id.tv_dwmc, R.id.tv_jf });
				lv.setAdapter(adapter);
			}
		break;
		case R.id.spm_btn:
			spm_btn.setTextColor(0xfffbcc00);
			zjpm_btn.setTextColor(0xfff5f8f9);
			szjfOrZjjf="spm";
			ColumnNames= new String[] { "qspm", "jfdwmc", "zf" };
			if (retVal != null) {
				adapter = new MySimpleCursorJfpmAdapter(this, R.layout.listview_kpdc_jfpm, retVal, ColumnNames, new int[] { R.id.tv_mc, R.id.tv_dwmc, R.id.tv_jf });
				lv.setAdapter(adapter);
			}
		break;
		default:
			break;
		}
	}

	@Override
	public void onDialogCreate(Dialog dlg, Object param) {
		
	}

	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		
	}

	@Override
	public void onDialogCancel(Dialog dlg, Object param) {
	}
	
	@Override
	public void onDialogSelect(Dialog dlg, String text, String id) {
		// A new category clears the typed name filter before querying again, while zjid keeps its
		// value.
		searchType=id+"";
        searchDwmc="";
		getJfpmList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(retVal!=null){
			// position indexes retVal directly because the adapter was built from that same list;
			// jfdwid is passed on as-is even if the row lacks the key.
			HashMap<String, String> map = retVal.get(position);
			if(map!=null){
				String jfdwid = map.get("jfdwid");
				Intent intent = new Intent(this,JfsbListActivity.class);
				intent.putExtra("jfdwid",jfdwid);
				startActivity(intent);
			}
		}
	}
}
