/*
 * Shows a signed-for item and lets the user reply to it, forward it, annotate it or complete it.
 * onCreate loads the layout, reads the "guid" extra, wires the buttons and starts a detail
 * request. Each network call (detail, completion, forwarding, annotation) is built with this
 * activity as its listener and run on a new single-thread Worker. All results come back through
 * onFinish, which branches on the request's class. The forward dialog and the completion dialog
 * are each built on first use and then reused. A successful completion, forward or annotation
 * closes the activity.
 */
package com.unicom.boss.bmfw.sqsd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
 * 已签收明细
 */
public class SqsdYislDetailActivity extends SqsdDetailActivity implements OnHttpFinishListener, View.OnClickListener {
    /**
     * Set to true in initData and to false in onDestroy, and read through getAlive.
     */
    private boolean alive;//页面是否存活

    private TextView id_btn_back;//返回
    private Button id_btn_bl;// 底部处理按钮
    private ProgressBar btn_progress;//处理时的进度条
    private Dialog assignDialog;//底部转发dialog
    private Button ffbutton;// 底部转发按钮

    //转发
    private EditText psyj_text;// 转发dialog 批示意见text
    private Button selectbutton;// 转发dialog 选择button
    private TextView zbr_text;// 转发dialog 主办人text

    private Button ys_btn_zf_ok;// 转发dialog 确定按钮
    private Button ys_btn_reset;// 转发dialog 重置按钮
    private Button ys_btn_zf_cancel;// 转发dialog 取消按钮

    //办理
    private EditText et_sqsd_clyj;// 办理意见
    private Button okBtn;
    private Button cancelBtn;
    /**
     * Opinion text copied from the dialog when OK is pressed; checkDialog validates this field,
     * not the EditText itself.
     */
    private String sqsdClyj;
    /**
     * Item key taken from the launching intent and sent as the first parameter of every request
     * made here.
     */
    private String guid;

    /**
     * Built on the first tap of id_btn_bl and reused on every later tap.
     */
    private AlertDialog dialogBJ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadCommonController and initView, because both look up
        // views in it.
        setContentView(R.layout.activity_bmfw_sqsd_detail_yisl);
        loadCommonController();
        guid = getIntent().getStringExtra("guid");
        initView();
        initData();
        // search shows btn_progress, so it must run after initView has assigned that field.
        search();
    }

    public void initView() {
        sqsd_common_btn_yisl_pishi = findViewById(R.id.sqsd_common_btn_yisl_pishi);
        sqsd_common_btn_yisl_reply = findViewById(R.id.sqsd_common_btn_yisl_reply);

        id_btn_back = findViewById(R.id.id_btn_back);
        id_btn_bl = findViewById(R.id.id_btn_bl);
        ffbutton = findViewById(R.id.ffbutton);
        btn_progress = findViewById(R.id.btn_progress);

        ffbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double-click guard drops a rapid second tap, so one burst of taps
                // cannot show the dialog twice.
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    if (assignDialog == null) {
                        assignDialog = createAssginDialog();
                    }
                    assignDialog.show();
                }
            }
        });

        sqsd_common_btn_yisl_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("guid", guid);
                // The reply screen gets the same guid together with the current hfgcDataList.
                it.putParcelableArrayListExtra("hfgclist", hfgcDataList);
                it.setClass(SqsdYislDetailActivity.this, SqsdYbjCommonReply.class);
                startActivity(it);
            }
        });

        sqsd_common_btn_yisl_pishi.setOnClickListener(new View.OnClickListener() {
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
    public void pishi(String psyj) {
        // The progress bar stays visible until onFinish hides it.
        btn_progress.setVisibility(View.VISIBLE);

        HttpSqsdPishi httpSqsdPishi;
        // When no host has been picked, empty strings fill the last three slots. The array
        // therefore always holds five entries: guid, opinion, host ids, host names and lxdms.
        if (zbr == null) {
            httpSqsdPishi =
                    new HttpSqsdPishi(this, new String[]{guid, psyj, "", "", ""}, this);
        } else {
            httpSqsdPishi = new HttpSqsdPishi(this, new String[]{guid, psyj, zbrid.toString(), zbr.toString(),
                    lxdms.toString()}, this);
        }
        // A new Worker is created for each request rather than shared across requests.
        Worker worker = new Worker(1);
        worker.doWork(httpSqsdPishi);
    }

    /**
     * 转发框
     */
    private Dialog createAssginDialog() {
        // The field is assigned here as well as returned, so the caller's later assignment stores
        // the same dialog.
        assignDialog = new Dialog(this, R.style.myDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sqsd_yisl_ff, null);
        assignDialog.setContentView(view);

        psyj_text = view.findViewById(R.id.ys_psyj_text);
        selectbutton = view.findViewById(R.id.ys_selectbutton);
        ys_btn_zf_ok = view.findViewById(R.id.ys_btn_ok);
        ys_btn_reset = view.findViewById(R.id.ys_btn_reset);
        ys_btn_zf_cancel = view.findViewById(R.id.ys_btn_cancel);
        zbr_text = view.findViewById(R.id.ys_zbr_text);

        selectbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SqsdYislDetailActivity.this, ZzjgMainYSActivity.class);
                // pickText points at zbr_text so that the picker's result for request code 7007
                // can be written into this dialog.
                pickText = zbr_text;
                startActivityForResult(intent, 7007);
            }
        });

        ys_btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the two visible text fields. The host values held in zbr and
                // zbrid are not touched here.
                psyj_text.setText("");
                zbr_text.setText("");
            }
        });

        ys_btn_zf_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    // The dialog closes before the text is checked. An empty opinion shows the
                    // alert with the dialog gone, and because the dialog is reused, the user
                    // reopens it through ffbutton.
                    assignDialog.dismiss();

                    String s = psyj_text.getText().toString();
                    if (s != null && !s.isEmpty()) {
                        // ASCII apostrophes are swapped for the full-width quote before sending;
                        // for example, "it's" becomes "it‘s".
                        s = s.replaceAll("'", "‘");
                        reply(s);
                    } else {
                        ActivityHelper.showAlert("错误", "请输入内容", null);
                    }

                }
            }
        });

        ys_btn_zf_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * 转发
     */
    private void reply(String s) {
        btn_progress.setVisibility(View.VISIBLE);
        // The parameter order is guid, opinion, the fixed code "371402", host ids, then host
        // names.
        HttpSqsdYSTask httpSqsdYSTask = new HttpSqsdYSTask(this, new String[]{guid, s, "371402", zbrid.toString(), zbr.toString()}, this);
        Worker worker = new Worker(1);
        worker.doWork(httpSqsdYSTask);
    }

    /**
     * Runs after initView because it attaches listeners to id_btn_back and id_btn_bl, which
     * initView assigns.
     */
    private void initData() {
        alive = true;
        id_btn_back.setOnClickListener(this);
        id_btn_bl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogBJ == null) {
                    createDialogBL();
                }
                dialogBJ.show();
            }
        });
    }


    private void createDialogBL() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sqsd_yisl_bl, null);
        et_sqsd_clyj = view.findViewById(R.id.et_sqsd_clyj);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        okBtn = view.findViewById(R.id.okBtn);
        // The field is pre-filled only when the dialog is first built. After that, the reused
        // dialog keeps whatever the user typed.
        if (sqsdClyj != null && !sqsdClyj.equals("")) {
            et_sqsd_clyj.setText(sqsdClyj);
        }
        dialogBJ = builder.create();
        // Zero spacing makes the custom layout fill the dialog with no padding.
        dialogBJ.setView(view, 0, 0, 0, 0);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonMethodsUtil.isFastDoubleClick()) {
                    dialogBJ.dismiss();
                    sqsdClyj = et_sqsd_clyj.getText().toString();
                    if (checkDialog()) {
                        btn_progress.setVisibility(View.VISIBLE);
                        // The button is disabled to block a second submission. onFinish re-enables
                        // it on failure or cancellation, and on success the activity finishes
                        // instead.
                        id_btn_bl.setEnabled(false);
                        // Parameters are guid, the opinion and the fixed code "371403".
                        HttpGetSqsdYuslBl httpGetSqsdBl = new HttpGetSqsdYuslBl(SqsdYislDetailActivity.this, new String[]{
                                guid, sqsdClyj, "371403"}, SqsdYislDetailActivity.this);
                        Worker worker = new Worker(1);
                        worker.doWork(httpGetSqsdBl);
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBJ.dismiss();
            }
        });
    }

    /**
     * 判断dialog信息是否完整
     */
    private boolean checkDialog() {
        // A null or empty opinion shows a short toast and returns false; any non-empty text, for
        // example "同意", returns true.
        boolean flag = false;
        if (sqsdClyj == null || sqsdClyj.equals("")) {
            Toast.makeText(getApplicationContext(), "处理意见不能为空", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    public boolean getAlive() {
        return alive;
    }

    /**
     * 加载已签收数据
     */
    public void search() {
        btn_progress.setVisibility(View.VISIBLE);
        HttpGetSqsdDetail httpGetSqsdDetail = new HttpGetSqsdDetail(SqsdYislDetailActivity.this, new String[]{guid}, SqsdYislDetailActivity.this);
        Worker worker = new Worker(1);
        worker.doWork(httpGetSqsdDetail);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish(HttpCancel http) {
        // Runs first for every request type, so the progress bar is hidden no matter which branch
        // follows.
        btn_progress.setVisibility(View.GONE);
        if (http instanceof HttpGetSqsdDetail) {
            HttpGetSqsdDetail httpSub = (HttpGetSqsdDetail) http;
            ArrayList<ContentValues> list = httpSub.getList();
            // A failed or cancelled request has no row; loadDataForView reports it.
            if (list == null || list.isEmpty()) {
                loadDataForView(http);
                return;
            }

            ContentValues cv = list.get(0);
            String sfzzbl = cv.getAsString("sfzzbl").trim();
            String sfkbj = cv.getAsString("sfkbj").trim();

            // The detail row is passed to loadDataForView on both the empty and the non-empty
            // path.
            loadDataForView(http);
        } else if (http instanceof HttpGetSqsdYuslBl) {
            HttpGetSqsdYuslBl httpSub = (HttpGetSqsdYuslBl) http;
            // A cancelled request skips the alert and only restores the button, in the else branch
            // below.
            if (httpSub != null && !httpSub.getCancel()) {
                if (!httpSub.getSucceed()) {
                    String msg = httpSub.getReason();

                    if (msg != null && msg.length() > 0) {
                        // Any failure reason containing "address" is replaced with a message
                        // pointing to the settings menu. A null or empty reason becomes "保存失败!".
                        if (msg.contains("address")) {
                            msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                        }
                    } else {
                        msg = "保存失败!";
                    }

                    ActivityHelper.showAlert("连接错误", msg, this);
                    id_btn_bl.setVisibility(View.VISIBLE);
                    id_btn_bl.setEnabled(true);

                } else {

                    ToastTools.showToastLong("办理成功！", this);
                    // The update flag is raised before finish, so whatever reads it later sees a
                    // change.
                    setSqsdUpdate(true);//更新标志为true
                    finish();
                }
            } else {
                // On cancellation the button is shown and re-enabled without any message.
                id_btn_bl.setVisibility(View.VISIBLE);
                id_btn_bl.setEnabled(true);
            }
        } else if (http instanceof HttpSqsdYSTask) {
            HttpSqsdYSTask httpYSTask = (HttpSqsdYSTask) http;
            if (httpYSTask != null && !httpYSTask.getCancel()) {
                if (!httpYSTask.getSucceed()) {
                    String msg = httpYSTask.getReason();
                    if (msg != null && msg.length() > 0) {
                        if (msg.contains("address")) {
                            msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                        }
                    } else
                        msg = "转发失败!";
                    ActivityHelper.showAlert("转发失败，请重试！", msg,
                            this);
                    // Forwarding never disables id_btn_bl, so only its visibility is set here.
                    id_btn_bl.setVisibility(View.VISIBLE);
                } else {
                    ToastTools.showToastLong("转发成功！", this);
                    setSqsdUpdate(true);//更新标志为true
                    finish();
                }
            } else {
                id_btn_bl.setVisibility(View.VISIBLE);
                // A cancelled forward is reported to the user as a timeout.
                ActivityHelper.showAlert("连接错误", "请求超时!", this);
            }
        } else {
            if (http instanceof HttpSqsdPishi) {
                HttpSqsdPishi httpSub = (HttpSqsdPishi) http;
                if (httpSub != null && !httpSub.getCancel()) {
                    if (!httpSub.getSucceed()) {
                        String msg = httpSub.getReason();

                        if (msg != null && msg.length() > 0) {
                            if (msg.contains("address")) {
                                msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
                            }
                        } else {
                            msg = "批示失败!";
                        }
                        ActivityHelper.showAlert("连接错误", msg, this);
                    } else {
                        // On success, the static selection list held by ZzjgMainYSActivity is
                        // cleared, if it exists.
                        if (ZzjgMainYSActivity.selectList != null)
                            ZzjgMainYSActivity.selectList.clear();

                        ToastTools.showToastLong("批示成功！", this);
                        // Unlike completion and forwarding, a successful annotation finishes
                        // without calling setSqsdUpdate.
                        finish();
                    }
                } else {
                    // A cancelled annotation gets only a toast, not an alert.
                    ToastTools.showToastLong("批示失败！", this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this shared listener; the other buttons have their own
        // anonymous listeners.
        switch (v.getId()) {
            case R.id.id_btn_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
