/*
 * Lets the user pick a points rule through four cascading levels and shows the score of the final
 * choice. Each level's click opens a DialogSelectCommon against queryJfxs, with a <pid> fragment
 * holding the id chosen one level up; level 1 uses a fixed pid. A selection stores its name as the
 * text view's text and its id as the tag, reveals the next row, empties the deeper levels and
 * resets the score line. Level 4 expects "name#score", shows only the name and puts the score in
 * the score row. Back and search both close the screen.
 */
package com.unicom.boss.zjbx;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.boss.common.DialogSelectCommon;
import com.unicom.boss.dialog.DialogSelectListenerCommon;
import com.unicom.boss.igrid.R;
import com.unicom.common.toast.tools.ToastTools;

import unigo.utility.ActivityEx;

/**
 * 积分规则逐级选择
 */
public class JfgzActivity extends ActivityEx implements
		android.view.View.OnClickListener{
	
	/**活动规则1**/
	private RelativeLayout id_rl_jfgz_1;
	/**
	 * Each level's tag holds the id chosen there and becomes the pid of the next level's query; a
	 * change higher up sets it to "".
	 */
	private TextView id_tv_jfgz_1;
	/**活动规则2**/
	private RelativeLayout id_rl_jfgz_2;
	private TextView id_tv_jfgz_2;
	/**活动规则3**/
	private RelativeLayout id_rl_jfgz_3;
	private TextView id_tv_jfgz_3;
	/**活动规则4**/
	private RelativeLayout id_rl_jfgz_4;
	private TextView id_tv_jfgz_4;
	/**分数**/
	private RelativeLayout id_rl_fz;
	/**
	 * Shows "分值:" followed by the level-4 score, or 0 after any higher level changes.
	 */
	private TextView id_tv_fz;
	/**返回控件**/
	private TextView id_btn_back;
	private TextView id_btn_buliding_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_jfgz);
		initView();
	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		id_rl_jfgz_1 = (RelativeLayout) findViewById(R.id.id_rl_jfgz_1);
		id_rl_jfgz_2 = (RelativeLayout) findViewById(R.id.id_rl_jfgz_2);
		id_rl_jfgz_3 = (RelativeLayout) findViewById(R.id.id_rl_jfgz_3);
		id_rl_jfgz_4 = (RelativeLayout) findViewById(R.id.id_rl_jfgz_4);
		id_rl_fz = (RelativeLayout) findViewById(R.id.id_rl_fz);
		id_tv_jfgz_1 = (TextView) findViewById(R.id.id_tv_jfgz_1);
		id_tv_jfgz_2 = (TextView) findViewById(R.id.id_tv_jfgz_2);
		id_tv_jfgz_3 = (TextView) findViewById(R.id.id_tv_jfgz_3);
		id_tv_jfgz_4 = (TextView) findViewById(R.id.id_tv_jfgz_4);
		id_tv_fz = (TextView) findViewById(R.id.id_tv_fz);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		id_btn_buliding_search = (TextView) findViewById(R.id.id_btn_buliding_search);
		// Clicks are taken on the text views only; the row layouts are just shown or hidden as
		// levels become available.
		id_tv_jfgz_1.setOnClickListener(this);
		id_tv_jfgz_2.setOnClickListener(this);
		id_tv_jfgz_3.setOnClickListener(this);
		id_tv_jfgz_4.setOnClickListener(this);
		id_btn_buliding_search.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View view) {
		// Built fresh per click: holds the <pid> fragment passed as the dialog's request
		// parameter.
		StringBuffer sb = new StringBuffer();
		switch (view.getId()) {
		// Both buttons simply close the screen; nothing selected is returned to the caller.
		case R.id.id_btn_back:
		case R.id.id_btn_buliding_search:
			finish();
			break;
		case R.id.id_tv_jfgz_1:
			sb.append("<pid>");
			// Level 1 always queries with this fixed pid.
			sb.append("2015041419310224836762");
			sb.append("</pid>");
			 DialogSelectCommon dialogSelectCommon = new
			 DialogSelectCommon(this, new DialogSelectListenerCommon() {
 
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
			 public void onDialogSelect(Dialog dlg, String selStr, String id){
				 // Deeper texts and tags are emptied so ids from an earlier branch can't be sent
				 // as the pid of a deeper query.
				 id_tv_jfgz_1.setText(selStr);
				 id_tv_jfgz_1.setTag(id);
				 id_rl_jfgz_2.setVisibility(View.VISIBLE);
				 id_tv_jfgz_2.setText("");
				 id_tv_jfgz_2.setTag("");
				 id_tv_jfgz_3.setText("");
				 id_tv_jfgz_3.setTag("");
				 id_tv_jfgz_4.setText("");
				 id_tv_jfgz_4.setTag("");
				 id_tv_fz.setText("分值:0");
			 }
			 },
			 "选择规则", "mobileW/default.do?method=queryJfxs",sb.toString());
			 dialogSelectCommon.show();
			break;
		case R.id.id_tv_jfgz_2:
			// Uses level 1's tag as this level's parent; a tag of "" stops the dialog and asks for
			// the level above first.
			if(("" + id_tv_jfgz_1.getTag()).equals("")){
				ToastTools.showToastLong("请选择上一级", this);
				break;
			}
			sb.append("<pid>");
			sb.append("" + id_tv_jfgz_1.getTag());
			sb.append("</pid>");
			 DialogSelectCommon dialogSelectCommon2 = new
			 DialogSelectCommon(this, new DialogSelectListenerCommon() {
 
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
			 public void onDialogSelect(Dialog dlg, String selStr, String id){
				 id_tv_jfgz_2.setText(selStr);
				 id_tv_jfgz_2.setTag(id);
				 id_rl_jfgz_3.setVisibility(View.VISIBLE);
				 id_tv_jfgz_3.setText("");
				 id_tv_jfgz_3.setTag("");
				 id_tv_jfgz_4.setText("");
				 id_tv_jfgz_4.setTag("");
				 id_tv_fz.setText("分值:0");
			 }
			 },
			 "选择规则", "mobileW/default.do?method=queryJfxs",sb.toString());
			 dialogSelectCommon2.show();
			break;
		case R.id.id_tv_jfgz_3:
			// Same guard, with level 2's tag as the parent id.
			if(("" + id_tv_jfgz_2.getTag()).equals("")){
				ToastTools.showToastLong("请选择上一级", this);
				break;
			}
			sb.append("<pid>");
			sb.append("" + id_tv_jfgz_2.getTag());
			sb.append("</pid>");
			 DialogSelectCommon dialogSelectCommon3 = new
			 DialogSelectCommon(this, new DialogSelectListenerCommon() {
 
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
			 public void onDialogSelect(Dialog dlg, String selStr, String id){ 
				 id_tv_jfgz_3.setText(selStr);
				 id_tv_jfgz_3.setTag(id);
				 // Shows the last level; its selection is the only one that fills the score.
				 id_rl_jfgz_4.setVisibility(View.VISIBLE);
				 id_tv_jfgz_4.setText("");
				 id_tv_jfgz_4.setTag("");
				 id_tv_fz.setText("分值:0");
			 }
			 },
			 "选择规则", "mobileW/default.do?method=queryJfxs",sb.toString());
			 dialogSelectCommon3.show();
			break;
		case R.id.id_tv_jfgz_4:
			// Same guard, with level 3's tag as the parent id.
			if(("" + id_tv_jfgz_3.getTag()).equals("")){
				ToastTools.showToastLong("请选择上一级", this);
				break;
			}
			sb.append("<pid>");
			sb.append("" + id_tv_jfgz_3.getTag());
			sb.append("</pid>");
			 DialogSelectCommon dialogSelectCommon4 = new
			 DialogSelectCommon(this, new DialogSelectListenerCommon() {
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
				 public void onDialogSelect(Dialog dlg, String selStr, String id){
					 // 选中项格式为 "名称#分值"
					 if(selStr != null && !selStr.equals("") && selStr.contains("#")){
						 // For "A#5", the text becomes "A" and the score line "分值:5"; an item
						 // without '#' changes nothing on screen.
						 id_tv_jfgz_4.setText(selStr.split("#")[0]);
						 id_tv_jfgz_4.setTag(id);
						 id_rl_fz.setVisibility(View.VISIBLE);
						 id_tv_fz.setText("分值:" + selStr.split("#")[1]);
					 }
				 }
			 },
		  "选择规则", "mobileW/default.do?method=queryJfxs",sb.toString());
			 dialogSelectCommon4.show();
			break;
		default:
			break;
		}

	}

}
