/*
 * Shows one detail record, picked by the "guid" intent extra, and lets the user act on it.
 * onCreate finds the views, wires the buttons, then starts a detail request. There are three
 * actions, and each sends one request on a one-thread Worker with this activity as listener: the
 * instruction (pishi), the forward dialog (HttpSqsdYSTask) and the handling dialog
 * (HttpGetSqsdYuslBl). onFinish hides the progress bar and branches on the request type. When an
 * action succeeds, it flags the record as updated and closes the screen. The picked-person fields
 * zbrid, zbr and lxdms are shared between the picker and the forward and instruction requests.
 */
package com.unicom.boss.bmfw.sqsd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdDetail;
import com.unicom.boss.bmfw.sqsd.http.HttpGetSqsdYuslBl;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdPishi;
import com.unicom.boss.bmfw.sqsd.http.HttpSqsdYSTask;
import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.reply.SqsdYbjCommonReply;
import com.unicom.boss.ygms.jwsjb.mainlist.ZzjgMainYSActivity;
import com.unicom.common.toast.tools.ToastTools;
import com.unicom.common.util.CommonMethodsUtil;

import java.util.ArrayList;

import unigo.utility.Worker;

/**
 * Serves as the listener for every request it starts and as the click handler for the back button;
 * loadDataForView, checkPsDialog, setSqsdUpdate and the shared detail fields are inherited.
 */
public class SqsdJbDetailActivity extends SqsdDetailActivity implements OnHttpFinishListener, OnClickListener {

    /**
     * Made visible when any request starts and hidden at the top of onFinish, whatever the result.
     */
    private ProgressBar btn_progress;

    private Button ffbutton;

    private Button selectbutton;

    private EditText psyj_text;

    private TextView zbr_text;

    private Button ys_btn_zf_ok;

    private Button ys_btn_zf_cancel;

    private Button ys_btn_reset;

    /**
     * Built on first use and then reused, so typed text stays between openings.
     */
    private Dialog assignDialog;

    private TextView id_btn_back;
    private Button id_btn_bl;

    /**
     * Created lazily by createDialogBL the first time the handling button is pressed.
     */
    private AlertDialog dialogBJ;
    private EditText et_sqsd_clyj;
    private Button cancelBtn;
    private Button okBtn;

    /**
     * True from initData until onDestroy; getAlive reports it.
     */
    private boolean alive;

    private String guid;

    /**
     * Handling opinion read when the dialog's OK is pressed; checkDialog validates it and it is
     * sent as the second request value.
     */
    private String sqsdClyj;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmfw_sqsd_detail_jb);
        loadCommonController();
        // Must be read before search, which sends guid as its only value; a missing extra leaves
        // it null.
        guid = getIntent().getStringExtra("guid");
        // initView must come before search, because search shows btn_progress and that view is
        // only found here.
        initView();
        initData();
        search();
    }

    public void initView() {
        sqsd_common_btn_yisl_pishi = (Button) findViewById(R.id.sqsd_common_btn_yisl_pishi);
        sqsd_common_btn_yisl_reply = (Button) findViewById(R.id.sqsd_common_btn_yisl_reply);
        id_btn_back = (TextView) findViewById(R.id.id_btn_back);
        id_btn_bl = (Button) findViewById(R.id.id_btn_bl);
        ffbutton = (Button) findViewById(R.id.ffbutton);
        btn_progress = (ProgressBar) findViewById(R.id.btn_progress);

        ffbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores rapid repeat taps so the dialog is not built or shown twice.
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    if (assignDialog == null) {
                        assignDialog = createAssginDialog();
                    }
                    assignDialog.show();
                }

            }
        });

        // Opens the reply screen with this record's guid and the reply-history list already loaded
        // into hfgcDataList.
        sqsd_common_btn_yisl_reply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("guid", guid);
                it.putParcelableArrayListExtra("hfgclist", hfgcDataList);
                it.setClass(SqsdJbDetailActivity.this, SqsdYbjCommonReply.class);
                startActivity(it);
            }
        });

        sqsd_common_btn_yisl_pishi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPsDialog();
            }
        });
    }

    /**
     * 批示
     */
    @Override
    public void pishi(String pishi) {
        btn_progress.setVisibility(View.VISIBLE);
        OnHttpFinishListener httpFinishListener = SqsdJbDetailActivity.this;
        HttpSqsdPishi httpSqsdPishi;
        // With no handler picked (zbr null), the last three slots go empty; otherwise the toString
        // text of zbrid, zbr and lxdms is sent.
        if (zbr == null) {
            httpSqsdPishi = new HttpSqsdPishi(SqsdJbDetailActivity.this, new String[]{guid, pishi, "", "", ""}, httpFinishListener);
        } else {
            httpSqsdPishi = new HttpSqsdPishi(SqsdJbDetailActivity.this,
                    new String[]{guid, pishi, zbrid.toString(), zbr.toString(), lxdms.toString()}, httpFinishListener);
        }
        // A new one-thread Worker runs each request; the result arrives later through onFinish.
        Worker worker = new Worker(1);
        worker.doWork(httpSqsdPishi);
    }

    /**
     * 分发
     */
    private Dialog createAssginDialog() {

        // Assigns the field here and returns it too, so the caller's assignment stores the same
        // dialog.
        assignDialog = new Dialog(SqsdJbDetailActivity.this, R.style.myDialog);
        View view = LayoutInflater.from(SqsdJbDetailActivity.this).inflate(R.layout.dialog_sqsd_yisl_ff, null);
        assignDialog.setContentView(view);

        psyj_text = (EditText) view.findViewById(R.id.ys_psyj_text);
        selectbutton = (Button) view.findViewById(R.id.ys_selectbutton);
        ys_btn_zf_ok = (Button) view.findViewById(R.id.ys_btn_ok);
        ys_btn_reset = (Button) view.findViewById(R.id.ys_btn_reset);
        ys_btn_zf_cancel = (Button) view.findViewById(R.id.ys_btn_cancel);
        zbr_text = (TextView) view.findViewById(R.id.ys_zbr_text);

        //绑定事件
        selectbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SqsdJbDetailActivity.this, ZzjgMainYSActivity.class);
                // pickText is pointed at zbr_text before the picker opens with request code 7007.
                pickText = zbr_text;
                startActivityForResult(intent, 7007);
            }
        });
        ys_btn_reset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the visible text; picked values held in zbrid and zbr are left as
                // they are.
                psyj_text.setText("");
                zbr_text.setText("");
            }
        });
        ys_btn_zf_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    // Dismissed before validation, so after the empty-input alert the user reopens
                    // the same dialog and finds their text unchanged.
                    assignDialog.dismiss();
                    String psyj = psyj_text.getText().toString();
                    // getText().toString() cannot give null here, so in practice only the empty
                    // string triggers the alert; a single space passes.
                    if ((psyj == null) || psyj.equals("")) {
                        ActivityHelper.showAlert("错误", "请输入内容", null);
                        return;
                    } else {
                        //处理单引号
                        psyj = psyj.replaceAll("'", "\u2018");
                        reply(psyj);
                    }
                }
            }
        });

        ys_btn_zf_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                assignDialog.dismiss();
            }
        });
        return assignDialog;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the forward request; unlike the handling request it does not disable id_btn_bl.
     */
    private void reply(String psyj) {
        OnHttpFinishListener httpFinishListener = SqsdJbDetailActivity.this;
        btn_progress.setVisibility(View.VISIBLE);
        // The last two slots, after the fixed code "371402", carry the people picked in 选择.
        HttpSqsdYSTask httpSqsdYSTask = new HttpSqsdYSTask(SqsdJbDetailActivity.this, new String[]{guid, psyj, "371402", zbrid.toString(), zbr.toString()}, httpFinishListener);
        Worker worker = new Worker(1);
        worker.doWork(httpSqsdYSTask);
    }

    private void initData() {
        // Set here rather than in the field so it is true only once the activity has been created.
        alive = true;
        id_btn_back.setOnClickListener(this);
        id_btn_bl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once; later presses just show it again.
                if (dialogBJ == null) {
                    createDialogBL();
                }
                dialogBJ.show();
            }
        });
    }

    private void createDialogBL() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SqsdJbDetailActivity.this);
        View view = LayoutInflater.from(SqsdJbDetailActivity.this).inflate(R.layout.dialog_sqsd_yisl_bl, null);
        et_sqsd_clyj = (EditText) view.findViewById(R.id.et_sqsd_clyj);
        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        okBtn = (Button) view.findViewById(R.id.okBtn);

        // Prefills the last opinion only when one exists at the moment the dialog is built.
        if (sqsdClyj != null && !sqsdClyj.equals("")) {
            et_sqsd_clyj.setText(sqsdClyj);
        }
        dialogBJ = builder.create();
        // View is set after create() with zero padding on all four sides.
        dialogBJ.setView(view, 0, 0, 0, 0);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    // The dialog closes first; if the opinion is empty, checkDialog shows a toast
                    // and nothing is sent, leaving the button enabled.
                    dialogBJ.dismiss();
                    sqsdClyj = et_sqsd_clyj.getText().toString();
                    if (checkDialog()) {
                        btn_progress.setVisibility(View.VISIBLE);
                        // Disabled until onFinish re-enables it on cancel or failure; on success
                        // the activity finishes instead.
                        id_btn_bl.setEnabled(false);
                        HttpGetSqsdYuslBl httpGetSqsdYuslBl = new HttpGetSqsdYuslBl(SqsdJbDetailActivity.this, new String[]{guid, sqsdClyj, "371403"}, SqsdJbDetailActivity.this);
                        Worker worker = new Worker(1);
                        worker.doWork(httpGetSqsdYuslBl);
                    }
                }

            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBJ.dismiss();
            }
        });
    }

    /**
     * Returns true only for a non-empty opinion; text is not trimmed, so "  " counts as filled.
     */
    private boolean checkDialog() {
        boolean checkRes = false;
        if (sqsdClyj != null && !sqsdClyj.equals("")) {
            checkRes = true;
        } else {
            Toast.makeText(getApplicationContext(), "处理意见不能为空", Toast.LENGTH_SHORT).show();
        }
        return checkRes;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    public boolean getAlive() {
        return alive;
    }

    public void search() {
        btn_progress.setVisibility(View.VISIBLE);
        OnHttpFinishListener httpFinishListener = SqsdJbDetailActivity.this;
        HttpGetSqsdDetail httpGetSqsdDetail = new HttpGetSqsdDetail(SqsdJbDetailActivity.this, new String[]{guid}, httpFinishListener);
        Worker worker = new Worker(1);
        worker.doWork(httpGetSqsdDetail);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onFinish(HttpCancel http) {
        btn_progress.setVisibility(View.GONE);
        // Branches on the concrete request type; any other type only has the progress bar hidden.
        if (http instanceof HttpGetSqsdDetail) {
            HttpGetSqsdDetail httpSub = (HttpGetSqsdDetail) http;
            ArrayList<ContentValues> list = httpSub.getList();
            // A failed or cancelled request has no row; loadDataForView reports it.
            if (list == null || list.isEmpty()) {
                loadDataForView(http);
                return;
            }
            // The detail response holds one row with sfzzbl and sfkbj set.
            ContentValues cv = list.get(0);
            cv.getAsString("sfzzbl").trim();
            cv.getAsString("sfkbj").trim();
            loadDataForView(http);       //加载详情数据并初始化
        } else if (http instanceof HttpGetSqsdYuslBl) {
            HttpGetSqsdYuslBl httpSub = (HttpGetSqsdYuslBl) http;
            // A cancelled handling request restores the button silently, with no message.
            if (httpSub == null || httpSub.getCancel()) {
                id_btn_bl.setVisibility(View.VISIBLE);
                id_btn_bl.setEnabled(true);
            } else if (!httpSub.getSucceed()) {
                String msg = httpSub.getReason();
                // An empty reason falls back to "保存失败!"; a reason containing "address" is replaced
                // by the network-settings hint; any other reason is shown as is.
                if (msg == null || msg.length() <= 0) {
                    msg = "保存失败!";
                } else if (msg.contains("address")) {
                    msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                }
                ActivityHelper.showAlert("连接错误", msg, this);
                id_btn_bl.setVisibility(View.VISIBLE);
                id_btn_bl.setEnabled(true);
            } else {
                ToastTools.showToastLong("办理成功！", SqsdJbDetailActivity.this);
                //界面里面的流程状态将作改变，所以
                setSqsdUpdate(true);
                finish();
            }
        } else if (http instanceof HttpSqsdYSTask) {
            HttpSqsdYSTask httpYSTask = (HttpSqsdYSTask) http;
            // reply never disabled id_btn_bl, so only its visibility is restored, along with a
            // timeout alert.
            if (httpYSTask == null || httpYSTask.getCancel()) {
                id_btn_bl.setVisibility(View.VISIBLE);
                ActivityHelper.showAlert("连接错误", "请求超时!", this);
            } else if (!httpYSTask.getSucceed()) {
                String msg = httpYSTask.getReason();
                if (msg == null || msg.length() <= 0) {
                    msg = "转发失败!";
                } else if (msg.contains("address")) {
                    msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                }
                ActivityHelper.showAlert("转发失败，请重试！", msg, this);
                id_btn_bl.setVisibility(View.VISIBLE);
            } else {
                ToastTools.showToastLong("转发成功！", SqsdJbDetailActivity.this);
                //界面里面的流程状态将作改变，所以
                setSqsdUpdate(true);
                finish();
            }
        } else if (http instanceof HttpSqsdPishi) {
            HttpSqsdPishi httpSub = (HttpSqsdPishi) http;
            if (httpSub == null || httpSub.getCancel()) {
                // A cancelled instruction only shows a toast; no button state is touched.
                ToastTools.showToastLong("批示失败！", SqsdJbDetailActivity.this);
            } else if (!httpSub.getSucceed()) {
                String msg = httpSub.getReason();
                if (msg == null || msg.length() <= 0) {
                    msg = "批示失败!";
                } else if (msg.contains("address")) {
                    msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                }
                ActivityHelper.showAlert("连接错误", msg, this);
            } else {
                // On success, clears the picker's static selection so the next pick starts empty;
                // the null check covers a picker that was never opened.
                if (ZzjgMainYSActivity.selectList != null) {
                    ZzjgMainYSActivity.selectList.clear();
                }
                ToastTools.showToastLong("批示成功！", SqsdJbDetailActivity.this);
                //界面里面的流程状态将作改变，所以
                setSqsdUpdate(true);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only id_btn_back is registered with this listener in initData; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.id_btn_back:
                getActivity().finish();
                break;
            default:
                break;
        }

    }
}
