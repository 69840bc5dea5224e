/*
 * Screen for picking a rule through four cascading levels, each chosen from a DialogSelectCommon
 * list that queries queryJfxs with the parent level's id as pid. Levels are linked through the
 * TextViews' tags. A pick stores its id in the tag, makes the next level's row visible, clears the
 * text and tag of every lower level and resets the score line. A pick at the fourth level shows
 * the score row using fields packed into the picked text. Back and search both close the screen.
 */
package com.unicom.boss.kpdc;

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

public class JfgzActivity extends ActivityEx implements View.OnClickListener {

	private RelativeLayout id_rl_jfgz_1;
	private RelativeLayout id_rl_jfgz_2;
	private RelativeLayout id_rl_jfgz_3;
	private RelativeLayout id_rl_jfgz_4;
	private RelativeLayout id_rl_fz;

	private TextView id_tv_jfgz_1;
	private TextView id_tv_jfgz_2;
	private TextView id_tv_jfgz_3;
	private TextView id_tv_jfgz_4;
	private TextView id_tv_fz;
	private TextView id_btn_back;
	private TextView id_btn_buliding_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_jfgz);

		initView();
	}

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

		id_tv_jfgz_1.setOnClickListener(this);
		id_tv_jfgz_2.setOnClickListener(this);
		id_tv_jfgz_3.setOnClickListener(this);
		id_tv_jfgz_4.setOnClickListener(this);
		id_btn_buliding_search.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Holds the dialog's query body, a single pid element.
		StringBuffer sb = new StringBuffer();
		switch (v.getId()) {
		// Both the back button and the search button only close the screen.
		case R.id.id_btn_back:
		case R.id.id_btn_buliding_search:
			JfgzActivity.this.finish();
			break;
		case R.id.id_tv_jfgz_1:
			sb.append("<pid>");
			// Level one has no parent, so its pid is empty.
			sb.append("");
			sb.append("</pid>");
			// The four dialogs differ only in pid and in how much they reset on selection; each
			// gets the same title and query path.
			DialogSelectCommon dialogSelectCommon = new DialogSelectCommon(
					JfgzActivity.this, new DialogSelectListenerCommon() {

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
						public void onDialogSelect(Dialog dlg, String text,
								String id) {
							id_tv_jfgz_1.setText(text);
							id_tv_jfgz_1.setTag(id);

							// Reselecting level one clears levels two to four, because their ids
							// were picked under the old parent, and the score text goes back to 0.
							id_rl_jfgz_2.setVisibility(View.VISIBLE);
							id_tv_jfgz_2.setText("");
							id_tv_jfgz_2.setTag("");
							id_tv_jfgz_3.setText("");
							id_tv_jfgz_3.setTag("");
							id_tv_jfgz_4.setText("");
							id_tv_jfgz_4.setTag("");
							id_tv_fz.setText("分值:0");
						}

					}, "选择规则", "mobileW/default.do?method=queryJfxs", sb.toString());
			dialogSelectCommon.show();
			break;
		case R.id.id_tv_jfgz_2:
			// A level opens only once the level above holds a non-empty id; an upper reselection
			// sets these tags to "", and this check then blocks the level.
			if(("" + id_tv_jfgz_1.getTag()).equals("")){
				ToastTools.showToastLong("请选择上一级", JfgzActivity.this);
				return;
			}
			sb.append("<pid>");
			// The parent's id, stored in its tag, becomes this level's pid.
			sb.append(""+id_tv_jfgz_1.getTag());
			sb.append("</pid>");
			DialogSelectCommon dialogSelectCommon2 = new DialogSelectCommon(
					JfgzActivity.this, new DialogSelectListenerCommon() {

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
						public void onDialogSelect(Dialog dlg, String text,
								String id) {
							id_tv_jfgz_2.setText(text);
							id_tv_jfgz_2.setTag(id);

							// Same cascade one level down: only level four and the score are
							// cleared.
							id_rl_jfgz_3.setVisibility(View.VISIBLE);
							id_tv_jfgz_3.setText("");
							id_tv_jfgz_3.setTag("");
							id_tv_jfgz_4.setText("");
							id_tv_jfgz_4.setTag("");
							id_tv_fz.setText("分值:0");
						}

					}, "选择规则", "mobileW/default.do?method=queryJfxs", sb.toString());
			dialogSelectCommon2.show();
			break;
		case R.id.id_tv_jfgz_3:
			if(("" + id_tv_jfgz_2.getTag()).equals("")){
				ToastTools.showToastLong("请选择上一级", JfgzActivity.this);
				return;
			}
			sb.append("<pid>");
			sb.append(""+id_tv_jfgz_2.getTag());
			sb.append("</pid>");
			DialogSelectCommon dialogSelectCommon3 = new DialogSelectCommon(
					JfgzActivity.this, new DialogSelectListenerCommon() {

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
						public void onDialogSelect(Dialog dlg, String text,
								String id) {
							id_tv_jfgz_3.setText(text);
							id_tv_jfgz_3.setTag(id);

							// Level three's pick clears only level four and the score.
							id_rl_jfgz_4.setVisibility(View.VISIBLE);
							id_tv_jfgz_4.setText("");
							id_tv_jfgz_4.setTag("");
							id_tv_fz.setText("分值:0");
						}

					}, "选择规则", "mobileW/default.do?method=queryJfxs", sb.toString());
			dialogSelectCommon3.show();
			break;
		case R.id.id_tv_jfgz_4:
			if(("" + id_tv_jfgz_3.getTag()).equals("")){
				ToastTools.showToastLong("请选择上一级", JfgzActivity.this);
				return;
			}
			sb.append("<pid>");
			sb.append(""+id_tv_jfgz_3.getTag());
			sb.append("</pid>");
			DialogSelectCommon dialogSelectCommon4 = new DialogSelectCommon(
					JfgzActivity.this, new DialogSelectListenerCommon() {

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
						public void onDialogSelect(Dialog dlg, String text,
								String id) {
							// Level four text packs fields separated by '#': index 0 is shown as
							// the name, and indexes 2 and 3 form a range. Text without '#' leaves
							// this level and the score untouched.
							if(text != null && !text.equals("") && text.contains("#")){
								id_tv_jfgz_4.setText(text.split("#")[0]);
								// The displayed name is cut at the first '#', while the tag keeps
								// the whole id.
								id_tv_jfgz_4.setTag(id);
								id_rl_fz.setVisibility(View.VISIBLE);
								try {
									// For "A#5#1#10" this shows "分值:1~10"; for "A#5" index 2 is
									// out of bounds, and the catch shows "分值:5".
									id_tv_fz.setText("分值:"+ text.split("#")[2] +"~"+ text.split("#")[3]);
								} catch (Exception e) {
									// 没有分值范围时只显示单个分值
									id_tv_fz.setText("分值:" + text.split("#")[1]);
								}
							}
						}

					}, "选择规则", "mobileW/default.do?method=queryJfxs", sb.toString());
			dialogSelectCommon4.show();
			break;

		default:
			break;
		}
	}

}
