/*
 * Shows the list of records loaded from the server for the "wgid" and "org_level" values passed in
 * the launching intent. The request is an HttpGetTjzzDetail handed to a Worker, with this activity
 * as listener, so the result arrives in onFinish. A successful result replaces the static dataList
 * and is bound through TjxzListAdapter. TjxzcyListActivity and TjxzcyDetailActivity read that same
 * list by index. Tapping a row opens TjxzDetailActivity with the row's index.
 */
package com.unicom.boss.pajz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class TjxzListActivity extends ActivityEx implements
        View.OnClickListener, OnHttpFinishListener, AdapterView.OnItemClickListener {

    private TextView id_btn_back;
    private ProgressBar btn_progress;
    private ListView listview;
    private TjxzListAdapter adapter = null;
    private LinearLayout footerView;
    private TextView tvinfo;
    private LinearLayout llLoading;
    /**
     * Static so that other screens can look up records by index. It stays null until the first
     * successful load and is replaced on each later one.
     */
    public static ArrayList<HashMap<String, Object>> dataList;
    private String wgid = null;
    private String org_level = null;	//用户所属单位等级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = this.getIntent();
        if (i != null) {
            Intent intent = getIntent();
            if (intent != null) {
                wgid = intent.getStringExtra("wgid");
                org_level = intent.getStringExtra("org_level");
            }

            // The views are set up before initData because search() touches btn_progress.
            setContentView(R.layout.tjxz_activity_list);
            initView();
            initData();
        }
    }

    //初始化控件
    private void initView() {
        id_btn_back = (TextView) findViewById(R.id.id_btn_back);
        id_btn_back.setOnClickListener(this);
        btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);
        listview = (ListView) findViewById(R.id.listview_listdata);
        listview.setOnItemClickListener(this);
        initFooterView();
    }

    private void initData() {
        // The old list is cleared before a new request is sent. PageUtil.page_goto is reset to 0
        // on the shared utility class.
        if (dataList != null) {
            dataList.clear();
        }
        PageUtil.page_goto = 0;
        search();
    }

    private void search() {
        // Shown here and hidden again in onFinish when the request ends, whatever the outcome.
        btn_progress.setVisibility(View.VISIBLE);

        //从服务器获取数据
        getDataFromServer();
    }

    private void getDataFromServer() {
        // The arguments go in the order wgid, then org_level. Either can be null if the intent
        // lacked that extra.
        HttpGetTjzzDetail httpGetTjzzDetail = new HttpGetTjzzDetail(this, new String[]{wgid, org_level}, this);
        // Completion is reported through onFinish, because this activity is passed as the
        // listener.
        Worker worker = new Worker(1);
        worker.doWork(httpGetTjzzDetail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(HttpCancel http) {
        // Only this request type is handled. The progress bar is hidden even if the request was
        // cancelled.
        if (http instanceof HttpGetTjzzDetail) {
            btn_progress.setVisibility(View.GONE);
            HttpGetTjzzDetail httpSub = (HttpGetTjzzDetail) http;
            // A cancelled request stops here with no alert and no list change.
            if (httpSub != null && !httpSub.getCancel()) {
                if (!httpSub.getSucceed()) {
                    String msg = httpSub.getReason();
                    // A reason containing "address" is replaced with a hint to check the settings.
                    // A null or empty reason becomes a generic connection-failed message.
                    if (msg != null && msg.length() > 0) {
                        if (msg.contains("address")) {
                            msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                        }
                    } else {
                        msg = "连接失败!";
                    }
                    ActivityHelper.showAlert("连接错误", msg, this);
                } else {
                    loadingFinish();
                    // The adapter holds this same list object, which is also the one the other
                    // screens read.
                    dataList = httpSub.getList();
                    adapter = new TjxzListAdapter(this, dataList,
                            R.layout.tjxz_listiitem_adapter);
                    listview.setAdapter(adapter);
                }
            }
        }
    }

    private void initFooterView() {
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
        // A tap on the footer switches it to its loading state and runs the same search again.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoading();
                search();
            }
        });
        tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
        llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
    }

    private void changeLoading() {
        tvinfo.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
    }

    private void loadingFinish() {
        tvinfo.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored until at least one record has loaded.
        if (dataList != null && dataList.size() != 0) {
            if (adapterView instanceof ListView) {
                Intent intent = new Intent(this, TjxzDetailActivity.class);
                // The id equals the position because TjxzListAdapter.getItemId returns the
                // position, so tapping the third row passes 2.
                intent.putExtra("tjxzIndex", (int)id);
                startActivity(intent);
            }
        }
    }
}
