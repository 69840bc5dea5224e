/*
 * Lets the user pick a street, district, community and grid, then either opens a village list or
 * hands the selection back to the caller. onCreate reads an optional action string from SendData.o
 * and the "comFrom" intent extra, then calls init, which prefills the levels from the "settings"
 * preferences and attaches an OnSelectLoadClick to each row. The chosen id of each level is kept
 * as the tag of its TextView, and the shown name is its text. The getters read those tags, and
 * onClick and getDepartment use the getters to build the result.
 */
package com.unicom.boss.bmfw.sqsd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.bmfw.sqsd.domain.OnSelectLoadClick;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.SendData;
import com.unicom.boss.igrid.R;
import com.unicom.boss.pajz.TjxzListActivity;
import com.unicom.common.toast.tools.ToastTools;

import java.util.HashMap;
import java.util.Map;

import unigo.utility.ActivityEx;

public class SqsdSearchActivity extends ActivityEx  implements View.OnClickListener{
	
	/**
	 * Shared by every instance; getDepartment refreshes all four from the current tags, so they
	 * hold the last selection made in a non-"tjzz" search.
	 */
	public static String jiedaoCode = "";
	public static String pianquCode = "";
	public static String shequCode = "";
	public static String wanggeCode = "";
	private TextView id_tv_renkouchaxun_jiedao;
	private TextView id_tv_renkouchaxun_pianqu;
	private TextView id_tv_renkouchaxun_shequ;
	private TextView id_tv_renkouchaxun_wangge;
	
	/**
	 * The user's default ids and names, given to every OnSelectLoadClick; missing preferences are
	 * stored as null, except the two "ssqx" keys, which default to "".
	 */
	private Map<String,String> map = new HashMap<String, String>();
	
	String action = null;
	String comFrom = null;
	TextView tvZy = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sqsd);
		
		View view = findViewById(R.id.id_btn_back);
		view.setOnClickListener(new OnReturnClick(this));
		
		Button btnBulidingS = (Button) findViewById(R.id.id_btn_buliding_search);
		btnBulidingS.setOnClickListener(this);
		
		// Only a String in SendData.o is used as the action; any other value leaves action null.
		if (SendData.o != null 
				&& SendData.o instanceof String) {
			action = (String) SendData.o;
		}
		
		// The "bumen" action reuses this screen for choosing a department by changing the button
		// background and the title.
		if (action!=null 
				&& "bumen".equals(action)) {
			findViewById(R.id.id_btn_buliding_search).setBackgroundResource(R.drawable.filemanager_ok_selector);
			((TextView)findViewById(R.id.title)).setText("选择部门");
		}
		
		comFrom = getIntent().getStringExtra("comFrom");
		
		tvZy = (TextView)findViewById(R.id.tv_zy);
		// With "tjzz" the search needs a community or grid; otherwise the hint matches the
		// street-only check in onClick.
		if (comFrom != null && comFrom.equals("tjzz")) {
			tvZy.setHint("注:请选择要查询的村庄");
		} else {
			tvZy.setHint("注意:请至少选择所属街道");
		}
		
		init();
	}
	
	public void init(){
		// init must run after setContentView, because it looks up the rows and text views of that
		// layout.
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
    	String ssjdid = settings.getString("user.default.ssjdid", null);
    	String ssjdmc = settings.getString("user.default.ssjdmc", null);
    	String sspqid = settings.getString("user.default.sspqid", null);
    	String sspqmc = settings.getString("user.default.sspqmc", null);
    	String sssqid = settings.getString("user.default.sssqid", null);
    	String sssqmc = settings.getString("user.default.sssqmc", null);
    	String sswgid = settings.getString("user.default.sswgid", null);
    	String sswgname = settings.getString("user.default.sswgname", null);
    	
    	map.put("user.default.sspqid", sspqid);
    	map.put("user.default.ssjdid", ssjdid);
    	map.put("user.default.sssqid", sssqid);
    	map.put("user.default.ssqxid", 
    			settings.getString("user.default.ssqxid", ""));
    	map.put("user.default.sssqmc", sssqmc);
    	map.put("user.default.sspqmc", sspqmc);
    	map.put("user.default.ssjdmc", ssjdmc);
    	map.put("user.default.ssqxmc", 
    			settings.getString("user.default.ssqxmc", ""));
    	map.put("user.default.sswgid", sswgid);
    	map.put("user.default.sswgname", sswgname);
		
		id_tv_renkouchaxun_jiedao = (TextView) findViewById(R.id.id_tv_renkouchaxun_jiedao);
		id_tv_renkouchaxun_pianqu = (TextView) findViewById(R.id.id_tv_renkouchaxun_pianqu);
		id_tv_renkouchaxun_shequ = (TextView) findViewById(R.id.id_tv_renkouchaxun_shequ);
		id_tv_renkouchaxun_wangge = (TextView) findViewById(R.id.id_tv_renkouchaxun_wangge);
		
		// A level is prefilled only when both its id and name are stored; its row is then disabled
		// so the preset stays fixed.
		if(ssjdid != null && ssjdmc != null){
			id_tv_renkouchaxun_jiedao.setTag(ssjdid);
			id_tv_renkouchaxun_jiedao.getTag().toString();
			id_tv_renkouchaxun_jiedao.setText(ssjdmc);
		    findViewById(R.id.id_rl_renkouchaxun_jiedao).setEnabled(false);
		}
		if(sspqid != null && sspqmc != null){
			id_tv_renkouchaxun_pianqu.setTag(sspqid);
			id_tv_renkouchaxun_pianqu.setText(sspqmc);
			findViewById(R.id.id_rl_renkouchaxun_pianqu).setEnabled(false);
		}
		if(sssqid != null && sssqmc != null){
			id_tv_renkouchaxun_shequ.setTag(sssqid);
			id_tv_renkouchaxun_shequ.setText(sssqmc);
			findViewById(R.id.id_rl_renkouchaxun_shequ).setEnabled(false);
		}
		if(sswgid != null && sswgname != null){
			id_tv_renkouchaxun_wangge.setTag(sswgid);
			id_tv_renkouchaxun_wangge.setText(sswgname);
			findViewById(R.id.id_rl_renkouchaxun_wangge).setEnabled(false);
		}
		
		// Every row gets a selector built on the same map, set up after the prefill so that map
		// already holds the defaults.
		findViewById(R.id.id_rl_renkouchaxun_jiedao).setOnClickListener(
				new OnSelectLoadClick(this,R.id.id_tv_renkouchaxun_jiedao,"","","街道",1,map));
		findViewById(R.id.id_rl_renkouchaxun_pianqu).setOnClickListener(
				new OnSelectLoadClick(this,R.id.id_tv_renkouchaxun_pianqu,"","","片区",1,map));
		findViewById(R.id.id_rl_renkouchaxun_shequ).setOnClickListener(
				new OnSelectLoadClick(this,R.id.id_tv_renkouchaxun_shequ,"","","社区",1,map));
		findViewById(R.id.id_rl_renkouchaxun_wangge).setOnClickListener(
				new OnSelectLoadClick(this,R.id.id_tv_renkouchaxun_wangge,"","","网格",1,map));
	}
	
	/**
	 * The tag is joined with "", so a missing tag becomes the text "null", which the check treats
	 * as empty; a missing view also counts as empty.
	 */
	public boolean isJiedaoEmpty(){
		if(id_tv_renkouchaxun_jiedao != null){
			String jiedaoSelect = id_tv_renkouchaxun_jiedao.getTag() + "";
			if (jiedaoSelect == null || "".equals(jiedaoSelect)
				|| "null".equals(jiedaoSelect)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	public boolean isPianquEmpty(){
		if(id_tv_renkouchaxun_pianqu != null){
			String val = id_tv_renkouchaxun_pianqu.getTag() + "";
			if (val == null || "".equals(val)
				|| "null".equals(val)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	public boolean isShequEmpty(){
		if(id_tv_renkouchaxun_shequ != null){
			String val = id_tv_renkouchaxun_shequ.getTag() + "";
			if (val == null || "".equals(val)
				|| "null".equals(val)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	public boolean isWanggeEmpty(){
		if(id_tv_renkouchaxun_wangge != null){
			String val = id_tv_renkouchaxun_wangge.getTag() + "";
			if (val == null || "".equals(val)
				|| "null".equals(val)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the tag, which holds the selected id rather than the shown name, or "" when there is
	 * no view or no tag.
	 */
	public String getJiedaoName(){
		return id_tv_renkouchaxun_jiedao != null
				&& id_tv_renkouchaxun_jiedao.getTag() != null ? 
				id_tv_renkouchaxun_jiedao.getTag().toString()
				: "";
	}
	
	public String getPianquName(){
		if(id_tv_renkouchaxun_pianqu == null){
			return "";
		}
		return id_tv_renkouchaxun_pianqu.getTag() == null ? "" : 
			id_tv_renkouchaxun_pianqu.getTag().toString();
	}
	
	public String getShequName(){
		if(id_tv_renkouchaxun_shequ == null) {
			return "";
		}
		return id_tv_renkouchaxun_shequ.getTag() == null ? "" : 
			id_tv_renkouchaxun_shequ.getTag().toString();
	}
	
	public String getWanggeName(){
		if(id_tv_renkouchaxun_wangge == null) {
			return "";
		}
		return id_tv_renkouchaxun_wangge.getTag() == null ? "" : 
			id_tv_renkouchaxun_wangge.getTag().toString();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		
		// The "tjzz" flow prefers the grid id with level "5" and falls back to the community id
		// with level "4"; if both are "" it shows a toast and stays on the screen.
		if (comFrom != null && comFrom.equals("tjzz")) {
			String searchTjzzId = getWanggeName(); 
					String orgLevel =  "5";
			if (searchTjzzId.equals("")) {
				searchTjzzId = getShequName();
				orgLevel = "4";
			}
			if (searchTjzzId.equals("")) {
				ToastTools.showToastLong("请选择要查询的第四级网格", SqsdSearchActivity.this);
				return;
			}
			
			Intent intent = new Intent(this, TjxzListActivity.class);
			intent.putExtra("wgid", searchTjzzId);
			intent.putExtra("org_level", orgLevel);
			startActivity(intent);
			
		} else {
			// SendData.o and SendData.data are written before the street check, so the caller's
			// shared values change even when the screen stays open.
			SendData.o = getDepartment();
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("jdid", getJiedaoName());
			data.put("jdname", id_tv_renkouchaxun_jiedao.getText().toString());
			data.put("pqid", getPianquName());
			data.put("pqname", id_tv_renkouchaxun_pianqu.getText().toString());
			data.put("sqid", getShequName());
			data.put("sqname", id_tv_renkouchaxun_shequ.getText().toString());
			data.put("wgid", getWanggeName());
			data.put("wgname", id_tv_renkouchaxun_wangge.getText().toString());
			
			SendData.data = data;
			
			// The getters never return null, so only an empty street id keeps the screen open; any
			// other selection finishes it.
			if (data.get("jdid") == null || data.get("jdid").equals("")) {
				Toast.makeText(this, "请至少选择所属街道", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
		}
		
		
		
	}
	
	/**
	 * Returns "id:text:level" for the most specific level that has an id, with grid 5, community
	 * 4, district 3 and street 2. For example, grid tag "W1" with text "A" gives "W1:A:5". It
	 * returns null when no level has an id, and it updates the four static codes on every call.
	 */
	public String getDepartment() {
		jiedaoCode = getJiedaoName();
		pianquCode = getPianquName();
		shequCode = getShequName();
		wanggeCode = getWanggeName();
		if (!wanggeCode.equals("")) {
			return wanggeCode + ":"
					+ ((TextView)findViewById(R.id.id_tv_renkouchaxun_wangge)).getText()
					+ ":5"; 
		} else if (!shequCode.equals("")) {
			return shequCode + ":"
					+ ((TextView)findViewById(R.id.id_tv_renkouchaxun_shequ)).getText()
					+ ":4"; 
		} else if(!pianquCode.equals("")) {
			return pianquCode + ":"
					+ ((TextView)findViewById(R.id.id_tv_renkouchaxun_pianqu)).getText()
					+ ":3"; 
		} else if(!jiedaoCode.equals("")) {
			return jiedaoCode + ":"
					+ ((TextView)findViewById(R.id.id_tv_renkouchaxun_jiedao)).getText()
					+ ":2"; 
		} 
		return null;
	}
}
