/*
 * Shows a ranked points list for one category and lets the user narrow it. onCreate takes the
 * category id and name from the intent and picks the row keys and header by whether the name
 * contains "共建". It then calls getJfpmList, which sends HttpGetZjbxJfpm with searchType and
 * searchDwmc. onFinish binds the returned rows to MySimpleCursorJfpmAdapter or shows an alert. The
 * unit-name search, the category dialog and both tabs change state and call getJfpmList again.
 * Tapping a row opens ZjbxJfsbListActivity for that person in the same category.
 */
package com.unicom.boss.zjbx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.unicom.boss.kpdc.MySimpleCursorJfpmAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import unigo.utility.Worker;

/**
 * Acts as its own HTTP, click, dialog and list-item listener, so every callback updates the fields
 * below.
 */
public class JfpmActivity extends Activity implements OnHttpFinishListener,  View.OnClickListener,
        DialogSelectListenerCommon, AdapterView.OnItemClickListener{
    private TextView id_btn_back;
    private TextView tv_search;
    private TextView tv_search2;
    private EditText id_edit_search;
    private TextView tv_gltj;
    private TextView id_btn_backsearch;
    /**
     * Replaced on each successful reply; onItemClick indexes it by list position, which matches
     * because the adapter is built from this same list.
     */
    private ArrayList<HashMap<String, String>> retVal; // 返回的数据列表

    /**
     * Starts as the intent's xzlbid and is replaced by the id picked in the category dialog.
     */
    private String searchType;//查询条件
    private String searchTypeName;
    /**
     * Unit-name filter: "" at start and after a category change, otherwise the search box text.
     */
    private String searchDwmc;
    private MySimpleCursorJfpmAdapter adapter;
    private RelativeLayout id_top;
    private RelativeLayout id_top2;
    private ProgressBar btn_progress;
    private ProgressBar btn_progress2;
    private ListView lv;
    /**
     * Row-map keys matched by position to the view ids in onFinish: five keys with five ids, or
     * four with four.
     */
    private String[] ColumnNames;

    /**
     * "zjpm" or "spm", switched by the two tab buttons.
     */
    private String szjfOrZjjf; //判断是展示积分还是暂缴积分
    private LinearLayout topTitle1;
    private LinearLayout topTitle2;

    private TextView zjpm_btn;
    private TextView spm_btn;
    private LinearLayout gltj_sz_zj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjbx_jfpm);
        //初始化数据
        searchDwmc = "";
        szjfOrZjjf = "zjpm";
        Intent intent = getIntent();
        if(intent != null){
            searchType = intent.getStringExtra("xzlbid");
            searchTypeName = intent.getStringExtra("xzlbname");
        }
        initView();

        // A name such as "x共建" selects the second header and the four-key layout without rzczmc;
        // any other name uses five keys.
        if(!searchTypeName.contains("共建")){
            topTitle1.setVisibility(View.VISIBLE);
            topTitle2.setVisibility(View.GONE);
            ColumnNames = new String[]{"pm", "jfrxm", "szdw", "rzczmc", "zf"};
        }else{
            topTitle2.setVisibility(View.VISIBLE);
            topTitle1.setVisibility(View.GONE);
            ColumnNames = new String[]{"pm", "jfrxm", "szdw", "zf"};
        }
        getJfpmList();
    }

    /**
     * 设置搜索相关按钮的可见情况
     * @param visiblePater
     */
    private void setViewVisable(int visiblePater){
        tv_search.setVisibility(visiblePater);
        tv_gltj.setVisibility(visiblePater);
        tv_search2.setVisibility(visiblePater);
    }


    /**
     * 获取后台数据
     */
    private void getJfpmList(){
        // Both progress bars are hidden again in onFinish, and tv_gltj is shown again there.
        btn_progress.setVisibility(View.VISIBLE);
        // onFinish hides both progress bars again and reshows tv_gltj, whether or not the request
        // succeeded.
        btn_progress2.setVisibility(View.VISIBLE);
        tv_gltj.setVisibility(View.GONE);
        // Sends the organisation id from CommonUtil with the current category id and unit-name
        // filter.
        HttpGetZjbxJfpm httpGetZjbxJfpm = new HttpGetZjbxJfpm(this, this,
                CommonUtil.getZZID(this), searchType, searchDwmc);
        // Each call builds its own Worker and request object, so every refresh sends a separate
        // request.
        Worker worker = new Worker(1);
        worker.doWork(httpGetZjbxJfpm);
    }

    private void initView() {
        id_btn_back = (TextView) findViewById(R.id.id_btn_back);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search2 = (TextView) findViewById(R.id.tv_search2);
        tv_gltj = (TextView) findViewById(R.id.tv_gltj);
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
        topTitle1 = (LinearLayout) findViewById(R.id.top_title1);
        topTitle2 = (LinearLayout) findViewById(R.id.top_title2);

        // Only the title bar shows at first; tv_search swaps in the search bar and
        // id_btn_backsearch swaps it back.
        id_top2.setVisibility(View.GONE);
        // Yellow marks the active tab and white the inactive one; the "zjpm" tab starts active.
        zjpm_btn.setTextColor(Color.rgb(251,204,0));

        tv_search.setOnClickListener(this);
        tv_search2.setOnClickListener(this);
        id_btn_back.setOnClickListener(this);
        id_btn_backsearch.setOnClickListener(this);
        zjpm_btn.setOnClickListener(this);
        spm_btn.setOnClickListener(this);
        tv_gltj.setOnClickListener(this);
        lv.setOnItemClickListener(this);

    }

    /**
     * Tip:后台返回数据后走此方法
     *
     * @param http
     */
    @Override
    public void onFinish(HttpCancel http) {
        // The progress and search controls are restored before the result is checked, so a failed
        // request also leaves the screen usable.
        btn_progress.setVisibility(View.GONE);
        btn_progress2.setVisibility(View.GONE);
        tv_search2.setVisibility(View.VISIBLE);
        tv_gltj.setVisibility(View.VISIBLE);
        if (http instanceof HttpGetZjbxJfpm) {
            HttpGetZjbxJfpm httpSub = (HttpGetZjbxJfpm) http;
            if(!httpSub.getSucceed()){
                String msg = httpSub.getReason();
                if (msg != null && msg.length() > 0) {
                    // Any reason that mentions "address" is replaced by a hint to check the
                    // network settings.
                    if (msg.contains("address"))
                        msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                } else {
                    msg = "查询失败!";
                }
                ActivityHelper.showAlert("连接错误", msg, this);

            }else{
                retVal = httpSub.getList();

                //根据不同情况处理返回结果
                if(searchTypeName != null && !searchTypeName.contains("共建")){
                    adapter = new MySimpleCursorJfpmAdapter(JfpmActivity.this,
                            R.layout.listview_zjbx_jfpm, retVal,
                            ColumnNames, new int[]{
                            R.id.tv_mc, R.id.tv_dwmc, R.id.tv_dwzw, R.id.tv_slcj,R.id.tv_jf});
                }else{
                    adapter = new MySimpleCursorJfpmAdapter(JfpmActivity.this,
                            R.layout.listview_zjbx_jfpm2, retVal,
                            ColumnNames, new int[]{
                            R.id.tv_mc, R.id.tv_dwmc, R.id.tv_gjsq,R.id.tv_jf});
                }
                lv.setAdapter(adapter);

            }
        }
    }

    /**
     * 点击监听事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_btn_back:
                //点击返回按钮 finish当前页面
                finish();
                break;
            case R.id.tv_search:
                //点击搜索按钮,设置搜索框显示
                id_top.setVisibility(View.GONE);
                id_top2.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_gltj:
                DialogSelectCommon dialogSelect = new DialogSelectCommon(this,
                        this, "选择类别", "mobileW/default.do?method=querySgqmJftjLx", "");
                dialogSelect.show();
                break;
            case R.id.id_btn_backsearch:
                //返回
                id_top.setVisibility(View.VISIBLE);
                id_top2.setVisibility(View.GONE);
                break;
            case R.id.tv_search2:
                // Adding "" turns the Editable into a String.
                searchDwmc = id_edit_search.getText() + "";
                // Hidden until onFinish shows it again, so the search can't be re-sent while a
                // request is running.
                tv_search2.setVisibility(View.GONE);
                getJfpmList();
                break;
            case R.id.zjpm_btn:
                // Switching tabs swaps the highlight colours and then reloads the list.
                zjpm_btn.setTextColor(Color.rgb(251,204,0));
                spm_btn.setTextColor(Color.rgb(255,255,255));
                szjfOrZjjf = "zjpm";
                // A tab switch keeps the keys of the current layout. The request still uses
                // searchType and searchDwmc.
                getJfpmList();
                break;
            case R.id.spm_btn:
                spm_btn.setTextColor(Color.rgb(251,204,0));
                zjpm_btn.setTextColor(Color.rgb(255,255,255));
                szjfOrZjjf = "spm";
                getJfpmList();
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

    /**
     * 类别条件选择
     * @param dlg
     * @param text
     * @param value
     */
    @Override
    public void onDialogSelect(Dialog dlg, String text, String value) {
        // The dialog's id replaces the intent's category, and the name filter is cleared so the
        // new category isn't narrowed by an old search.
        searchType = value + "";

        searchDwmc = "";
        getJfpmList();
    }

    /**
     *  点击列表项，跳转至积分人详情
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(retVal != null){
            // Position indexes the same list the adapter displays.
            HashMap<String, String> oneMap = retVal.get(position);
            if(oneMap != null){
                // The row's jfrid is forwarded as cx_jfrid.
                String jfdwid = oneMap.get("jfrid");
                getJfrList(jfdwid);
            }
        }
    }


    /**
     * 获取积分人详情
     * @param jfdwid
     */
    private void getJfrList(String jfdwid) {
        Intent intent = new Intent(this, ZjbxJfsbListActivity.class);
        intent.putExtra("cx_jfrid",jfdwid);
        // Passes on the current category id and the original category name, so the detail screen
        // queries the same category.
        intent.putExtra("xzlbid",searchType);
        intent.putExtra("xzlbname",searchTypeName);
        startActivity(intent);
    }
}
