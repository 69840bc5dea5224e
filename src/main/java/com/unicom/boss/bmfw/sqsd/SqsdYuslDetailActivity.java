/*
 * Shows one sqsd record that is waiting for distribution and lets the user distribute it, claim
 * it, send an instruction or open the reply screen. onCreate reads the record's guid, wires the
 * views and starts a HttpGetSqsdDetail request. Each action builds an HTTP handler whose parameter
 * array starts with guid and runs it on a new Worker with this activity as listener. onFinish
 * tells the results apart by handler class, hides the progress bar, and shows an alert, or shows a
 * toast and closes. Person, contact and history data (zbr, zbrid, lxdms, pickText, hfgcDataList)
 * are inherited fields, not declared here.
 */
package com.unicom.boss.bmfw.sqsd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdDetail;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdPishi;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdPszf;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdRlsj;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.ContextUtil;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnAttributeClick;
import com.unicom.boss.common.OnDateClick;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.reply.SqsdYbjCommonReply;
import com.unicom.boss.ygms.jwsjb.mainlist.ZzjgMainYSActivity;
import com.unicom.common.toast.tools.ToastTools;
import com.unicom.common.util.CommonMethodsUtil;

import unigo.utility.Worker;

/**
 * 待分发Activity
 *
 */
public class SqsdYuslDetailActivity extends SqsdDetailActivity implements
        OnHttpFinishListener, View.OnClickListener {

    // 回退按钮
    private TextView id_btn_back;

    /**
     * Record key from the "guid" intent extra; it is null if the extra is absent. It is the first
     * request parameter everywhere and is also passed to the reply screen.
     */
    private String guid;

    /**
     * Made visible when any request starts and hidden at the top of onFinish, whichever request
     * finished.
     */
    private ProgressBar btn_progress;

    /**
     * True from initData until onDestroy and exposed through getAlive.
     */
    private boolean alive;

    private Button rlbutton;

    private Button ffbutton;

    private Button selectbutton;

    /**
     * Mode sent with the last request: "1" when distributing, "0" when claiming.
     */
    private String btntype = "";

    /**
     * The dialog widgets below stay null until the first ffbutton click builds the dialog in
     * createZhuanPaiDialog.
     */
    private EditText psyj_text;
    private TextView zbr_text;
    private Button btn_ok;
    private Button btn_cancel;
    private AlertDialog zhuanPaiDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView's findViewById calls, which would otherwise
        // return null.
        setContentView(R.layout.activity_bmfw_sqsd_detail_yusl);
        loadCommonController();

        // Read before search runs, because the detail request is built from guid.
        guid = getIntent().getStringExtra("guid");

        initView();
        initData();
        search();
    }

    public void initView() {

        sqsd_common_btn_yisl_reply = (Button) findViewById(R.id.sqsd_common_btn_yisl_reply);
        id_btn_back = (TextView) findViewById(R.id.id_btn_back);
        btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
        rlbutton = (Button) findViewById(R.id.rlbutton);
        if (!TextUtils.isEmpty(ps) && "ps".equals(ps)) {
            rlbutton.setVisibility(View.GONE);
        } else {
            rlbutton.setVisibility(View.GONE);
        }
        // Clicks reach this activity's onClick, which calls renling for this id.
        rlbutton.setOnClickListener(this);
        ffbutton = (Button) findViewById(R.id.ffbutton);
        ffbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and then reused, so the typed opinion and the picked
                // person stay between openings.
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    if (zhuanPaiDialog == null) {
                        createZhuanPaiDialog();
                    }
                    zhuanPaiDialog.show();
                }
            }
        });

        sqsd_common_btn_yisl_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reply screen gets the record key and the inherited hfgcDataList as a
                // parcelable list.
                Intent it = new Intent();
                it.putExtra("guid",guid);
                it.putParcelableArrayListExtra("hfgclist",hfgcDataList);
                it.setClass(SqsdYuslDetailActivity.this,SqsdYbjCommonReply.class);
                startActivity(it);

            }
        });
        sqsd_common_btn_yisl_pishi = (Button) findViewById(R.id.sqsd_common_btn_yisl_pishi);
        sqsd_common_btn_yisl_pishi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkPsDialog is inherited; the pishi override below sends the instruction
                // request.
                checkPsDialog();

            }
        });

    }

    // 创建转派的dialog
    private AlertDialog createZhuanPaiDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created empty and gets the inflated view later through setView with zero
        // spacing.
        zhuanPaiDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sqsd_yusl_ff, null);
        psyj_text = (EditText) view.findViewById(R.id.psyj_text);
        zbr_text = (TextView) view.findViewById(R.id.zbr_text);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        selectbutton = (Button) view.findViewById(R.id.selectbutton);
        selectbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        SqsdYuslDetailActivity.this,
                        ZzjgMainYSActivity.class);
                // The inherited pickText is pointed at zbr_text before the picker activity starts
                // with request code 7007.
                pickText = zbr_text;
                startActivityForResult(intent, 7007);

            }
        });

        zhuanPaiDialog.setView(view, 0, 0, 0, 0);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    // The dialog closes before the input is checked, so on empty text the alert
                    // appears with the dialog already gone; clicking ffbutton reopens it with the
                    // same contents.
                    zhuanPaiDialog.dismiss();
                    String yijian = psyj_text.getText().toString();
                    if (TextUtils.isEmpty(yijian)) {
                        ActivityHelper.showAlert("错误", "请输入内容", null);
                    } else {
                        // Straight apostrophes are replaced before sending, so it's becomes it‘s.
                        yijian = yijian.replaceAll("'", "‘");
                        reply(yijian);
                    }
                }
            }
        });

        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhuanPaiDialog.dismiss();
            }
        });
        // The same instance is also stored in zhuanPaiDialog, which the caller uses instead of
        // this return value.
        return zhuanPaiDialog;
    }


    private void reply(String yjnr) {
        btn_progress.setVisibility(View.VISIBLE);

        // btntype "1" goes with the distribute request and renling uses "0". The person id and
        // name are those picked in 选择.
        btntype = "1";

        // Parameter order is guid, opinion, picked person id, picked person name, mode "1".
        HttpSqsdPszf httpsqsdhandle = new HttpSqsdPszf(this,
                new String[]{guid, yjnr, zbrid.toString(), zbr.toString(), btntype},
                this);
        // A new single-thread Worker per request; the handler reports back through this activity's
        // onFinish.
        Worker w = new Worker(1);
        w.doWork(httpsqsdhandle);

    }


    @Override
    public void pishi(String pssmData) {
        btn_progress.setVisibility(View.VISIBLE);
        HttpSqsdPishi sqsdPishi = null;
        // With no person picked, the id, name and lxdms slots are sent as empty strings, so only
        // guid and the text carry data.
        if(zbr!=null){
            sqsdPishi = new HttpSqsdPishi(this,new String[]{guid,pssmData,zbrid.toString(),zbr.toString(),lxdms.toString()},this);
        }else{
            sqsdPishi = new HttpSqsdPishi(this,new String[]{guid,pssmData,"","",""},this);
        }

        Worker w = new Worker(1);
        w.doWork(sqsdPishi);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Claiming sends only guid and mode "0"; onFinish handles the result in the HttpSqsdRlsj
     * branch.
     */
    private void renling() {
        btn_progress.setVisibility(View.VISIBLE);
        btntype = "0";

        HttpSqsdRlsj httpsqsdhandle = new HttpSqsdRlsj(this, new String[]{
                guid, btntype}, this);
        Worker w = new Worker(1);
        w.doWork(httpsqsdhandle);

    }

    private void initData() {
        alive = true;

        // The location field is prefilled with the stored current address; each field below opens
        // an edit prompt titled with its label.
        tv_bmfw_sqsdadd_fsdd.setText(ContextUtil.MY_ADDRESS);
        id_btn_back.setOnClickListener(this);
        tv_bmfw_sqsdadd_bt
                .setOnClickListener(new OnAttributeClick(this,
                        R.id.tv_bmfw_sqsdadd_bt, "标题"));
        tv_bmfw_sqsdadd_lxr.setOnClickListener(new OnAttributeClick(this,
                R.id.tv_bmfw_sqsdadd_lxr, "联系人"));
        tv_bmfw_sqsdadd_lxdh.setOnClickListener(new OnAttributeClick(this,
                R.id.tv_bmfw_sqsdadd_lxdh, "联系电话", true));
		// The deadline field opens a date picker instead of a text prompt.
		tv_bmfw_sqsdadd_bjqx.setOnClickListener(new OnDateClick(this,
				tv_bmfw_sqsdadd_bjqx));
        tv_bmfw_sqsdadd_fsdd.setOnClickListener(new OnAttributeClick(this,
                R.id.tv_bmfw_sqsdadd_fsdd, "发生地点"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the parent's teardown, so getAlive reports false from then on.
        alive = false;
    }

    public boolean getAlive() {
        return alive;
    }

    /**
     * 搜索
     */
    public void search() {
        // Loads the record's details; the result comes back to onFinish and fills the form through
        // loadDataForView.
        btn_progress.setVisibility(View.VISIBLE);
        HttpGetSqsdDetail httphandle = new HttpGetSqsdDetail(this,
                new String[]{guid}, this);
        Worker w = new Worker(1);
        w.doWork(httphandle);
    }

    @Override
    public void onFinish(HttpCancel http) {
        // Hidden first so the spinner stops even when a cancelled result returns early below.
        btn_progress.setVisibility(View.GONE);
        if (http instanceof HttpGetSqsdDetail) {
            loadDataForView(http);


        } else if (http instanceof HttpSqsdPszf) {
            HttpSqsdPszf httpsqsdhandle = (HttpSqsdPszf) http;
            // A cancelled distribute request returns with no message.
            if (null == httpsqsdhandle || httpsqsdhandle.getCancel())
                return;

            if (!httpsqsdhandle.getSucceed()) {
                String error = httpsqsdhandle.getReason();
                // Error text mapping: empty or null reason gives the default failure text; a
                // reason containing "address", for example "bad address", gives the
                // network-settings hint; any other reason is shown as is.
                if (null == error || 0 >= error.length()) {
                    error = "分发失败!";
                } else if (error.contains("address")) {
                    error = "网络异常，请查看“设置”菜单相关参数是否正确!";
                }
                ActivityHelper.showAlert("连接错误", error, this);

            } else {

                String result = httpsqsdhandle.getReason();
                if ("1".equals(result)) {
                    ToastTools.showToastLong("分发成功！", this);
                } else {
                    ToastTools.showToastLong("分发成功！", this);
                }
                // The static selection list is cleared, setSqsdUpdate(true) marks the record as
                // changed, and the screen closes.
                if (ZzjgMainYSActivity.selectList != null) {
                    ZzjgMainYSActivity.selectList.clear();
                }
                setSqsdUpdate(true);
                finish();
            }
        } else if (http instanceof HttpSqsdRlsj) {
            HttpSqsdRlsj httpsqsdhandle = (HttpSqsdRlsj) http;
            // A cancelled claim request also returns silently; the error mapping below is the same
            // as for distribution.
            if (null == httpsqsdhandle || httpsqsdhandle.getCancel())
                return;

            if (!httpsqsdhandle.getSucceed()) {
                String error = httpsqsdhandle.getReason();
                if (null == error || 0 >= error.length()) {
                    error = "认领失败!";
                } else if (error.contains("address")) {
                    error = "网络异常，请查看“设置”菜单相关参数是否正确!";
                }
                ActivityHelper.showAlert("连接错误", error, this);

            } else {

                String result = httpsqsdhandle.getReason();
                if ("1".equals(result)) {
                    ToastTools.showToastLong("认领成功！", this);
                    // A successful claim marks the record as changed and closes the screen.
                    setSqsdUpdate(true);
                    finish();
                } else {
                    ToastTools.showToastLong("认领成功！", this);
                    setSqsdUpdate(true);
                    finish();
                }

            }
        } else if (http instanceof HttpSqsdPishi) {
            HttpSqsdPishi httphandle = (HttpSqsdPishi) http;
            // Unlike the other two actions, a cancelled instruction request shows a failure toast.
            if (null == httphandle || httphandle.getCancel()) {
                ToastTools.showToastLong("批示失败！", this);
                return;
            }
            if (!httphandle.getSucceed()) {
                String error = httphandle.getReason();
                if (null == error || 0 >= error.length()) {
                    error = "批示失败!";
                } else if (error.contains("address")) {
                    error = "网络异常，请查看“设置”菜单相关参数是否正确!";
                }
                ActivityHelper.showAlert("连接错误", error, this);
            } else {
                // After a successful instruction the selection list is cleared and the screen
                // closes, but setSqsdUpdate is not called.
                if (ZzjgMainYSActivity.selectList != null) {
                    ZzjgMainYSActivity.selectList.clear();
                }
                ToastTools.showToastLong("批示成功！", this);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back control and rlbutton are routed here; the dialog buttons and ffbutton have
        // their own listeners, and other ids are ignored.
        switch (v.getId()) {
            case R.id.id_btn_back:
                getActivity().finish();
                break;
            case R.id.rlbutton:
                renling();
                break;
            default:
                break;
        }
    }
}
