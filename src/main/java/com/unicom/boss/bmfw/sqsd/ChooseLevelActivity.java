/*
 * Lets the user fill four levels (street, area, community and grid) and returns the choice through
 * SendData. init fills each level from the user's stored defaults in the "settings" preferences. A
 * level with both id and name stored is shown and locked. A level missing either gets an
 * OnSelectLoadClick, and every one of these shares the map of defaults. The is…Empty and get…Name
 * methods read a level's id back from its view tag, and the search button hands the grid and
 * building fields to SendData.data and closes the screen.
 */
package com.unicom.boss.bmfw.sqsd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.domain.OnSelectLoadClick;
import com.unicom.boss.common.OnReturnClick;
import com.unicom.boss.common.SendData;
import com.unicom.boss.igrid.R;

import java.util.HashMap;
import java.util.Map;

import unigo.utility.ActivityEx;

public class ChooseLevelActivity extends ActivityEx implements View.OnClickListener{

	/**
	 * Each of these views shows one level's name and carries that level's id in its tag.
	 */
	private TextView id_tv_renkouchaxun_jiedao;
	private TextView id_tv_renkouchaxun_pianqu;
	private TextView id_tv_renkouchaxun_shequ;
	private TextView id_tv_renkouchaxun_wangge;
	
	/**
	 * 网格编号
	 */
	private String wgbh;
	/**
	 * 网格员名称
	 */
	private String wgmc;
	/**
	 * 网格长
	 */
	private String wgz;
	/**
	 * 网格长电话
	 */
	private String wgztel;
	/**
	 * 楼栋编号
	 */
	private String bh;
	
	/**
	 * Default ids and names keyed by preference key; this single instance is passed to every
	 * OnSelectLoadClick created in init.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infocollection_choose_level);
		
        View view = findViewById(R.id.id_btn_back);
        view.setOnClickListener(new OnReturnClick(this));
        
        Button btnBulidingS = (Button) findViewById(R.id.id_btn_buliding_search);
        btnBulidingS.setOnClickListener(this);
		
		init();
	}
	
	/**
	 * 楼栋编号
	 */
	public String getBh() {
		return bh;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

	/**
	 * 网格编号
	 */
	public String getWgbh() {
		return wgbh;
	}

	public void setWgbh(String wgbh) {
		this.wgbh = wgbh;
	}

	/**
	 * 网格员名称
	 */
	public String getWgmc() {
		return wgmc;
	}

	public void setWgmc(String wgmc) {
		this.wgmc = wgmc;
	}

	/**
	 * 网格长
	 */
	public String getWgz() {
		return wgz;
	}

	public void setWgz(String wgz) {
		this.wgz = wgz;
	}

	/**
	 * 网格长电话
	 */
	public String getWgztel() {
		return wgztel;
	}

	public void setWgztel(String wgztel) {
		this.wgztel = wgztel;
	}

	public void init( ){
		// Each level needs both its id and its name; if either is missing, its row stays
		// selectable.
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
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
        // The district values only go into the map and default to an empty string, while the four
        // shown levels default to null.
        map.put("user.default.ssqxid", settings.getString("user.default.ssqxid", ""));
        map.put("user.default.sssqmc", sssqmc);
        map.put("user.default.sspqmc", sspqmc);
        map.put("user.default.ssjdmc", ssjdmc);
        map.put("user.default.ssqxmc", settings.getString("user.default.ssqxmc", ""));
        map.put("user.default.sswgid", sswgid);
        map.put("user.default.sswgname", sswgname);
        
        id_tv_renkouchaxun_jiedao = (TextView) findViewById(R.id.id_tv_renkouchaxun_jiedao);
        id_tv_renkouchaxun_pianqu = (TextView) findViewById(R.id.id_tv_renkouchaxun_pianqu);
        id_tv_renkouchaxun_shequ = (TextView) findViewById(R.id.id_tv_renkouchaxun_shequ);
        id_tv_renkouchaxun_wangge = (TextView) findViewById(R.id.id_tv_renkouchaxun_wangge);
        
        // Example: if ssjdid is stored but ssjdmc is missing, the street row gets a picker built
        // with "街道" and the stored id is not shown.
        if (ssjdid == null || ssjdmc == null) {
			
			findViewById(R.id.id_rl_renkouchaxun_jiedao).setOnClickListener(new OnSelectLoadClick(ChooseLevelActivity.this, R.id.id_tv_renkouchaxun_jiedao, "", "", "街道", 1, map));
		}else{
			// The id goes into the tag, where isJiedaoEmpty and getJiedaoName read it. The row is
			// disabled and has no listener, so the preset stays fixed.
			id_tv_renkouchaxun_jiedao.setTag(ssjdid);
			id_tv_renkouchaxun_jiedao.setText(ssjdmc);
			findViewById(R.id.id_rl_renkouchaxun_jiedao).setEnabled(false);
		}
        
        if (sspqid == null || sspqmc == null) {
			
			findViewById(R.id.id_rl_renkouchaxun_pianqu).setOnClickListener(new OnSelectLoadClick(ChooseLevelActivity.this, R.id.id_tv_renkouchaxun_pianqu, "", "", "片区", 1, map));
		}else{
			id_tv_renkouchaxun_pianqu.setTag(sspqid);
			id_tv_renkouchaxun_pianqu.setText(sspqmc);
			findViewById(R.id.id_rl_renkouchaxun_pianqu).setEnabled(false);
		}
        
        if (sssqid == null || sssqmc == null) {
			
			findViewById(R.id.id_rl_renkouchaxun_shequ).setOnClickListener(new OnSelectLoadClick(ChooseLevelActivity.this, R.id.id_tv_renkouchaxun_shequ, "", "", "社区", 1, map));
		}else{
			id_tv_renkouchaxun_shequ.setTag(sssqid);
			id_tv_renkouchaxun_shequ.setText(sssqmc);
			findViewById(R.id.id_rl_renkouchaxun_shequ).setEnabled(false);
		}
        
        if (sswgid == null || sswgname == null) {
			
			findViewById(R.id.id_rl_renkouchaxun_wangge).setOnClickListener(new OnSelectLoadClick(ChooseLevelActivity.this, R.id.id_tv_renkouchaxun_wangge, "", "", "网格", 1, map));
		}else{
			id_tv_renkouchaxun_wangge.setTag(sswgid);
			id_tv_renkouchaxun_wangge.setText(sswgname);
			findViewById(R.id.id_rl_renkouchaxun_wangge).setEnabled(false);
		}

	}
	
	public boolean isJiedaoEmpty(){
		boolean isEmpty = true;
    	if (null != id_tv_renkouchaxun_jiedao) {
			// Concatenating with "" turns a null tag into the text "null", which is why that
			// string also counts as empty.
			String jiedao = "" + id_tv_renkouchaxun_jiedao.getTag();
			if (null != jiedao && !"".equals(jiedao) && !"null".equals(jiedao)) {
				isEmpty = false;
			}
		}
    	
    	return  isEmpty;
	}
	
	public boolean isPianquEmpty(){
		
		boolean isEmpty = true;
    	if (null != id_tv_renkouchaxun_pianqu) {
			String pianqu = "" + id_tv_renkouchaxun_pianqu.getTag();
			if (null != pianqu && !"".equals(pianqu)&& !"null".equals(pianqu)) {
				isEmpty = false;
			}
		}
    	
    	return  isEmpty;
	}
	
	public boolean isShequEmpty(){
		
		boolean isEmpty = true;
    	if (null != id_tv_renkouchaxun_shequ) {
			String xiaoqu = "" + id_tv_renkouchaxun_shequ.getTag();
			if (null != xiaoqu && !"".equals(xiaoqu) && !"null".equals(xiaoqu)) {
				isEmpty = false;
			}
		}
    	
    	return  isEmpty;
	}
	
	public boolean isWanggeEmpty(){
		
		boolean isEmpty = true;
    	if (null != id_tv_renkouchaxun_wangge) {
			String wangge = "" + id_tv_renkouchaxun_wangge.getTag();
			if (null != wangge && !"".equals(wangge) && !"null".equals(wangge)) {
				isEmpty = false;
			}
		}
    	
    	return  isEmpty;
	}
	
	/**
	 * Returns the tag, which holds the id set in init rather than the displayed name; it is empty
	 * when the view or the tag is null.
	 */
	public String getJiedaoName(){
		return (id_tv_renkouchaxun_jiedao == null || id_tv_renkouchaxun_jiedao.getTag() == null) ? "" : id_tv_renkouchaxun_jiedao.getTag().toString();
	}
	
	/**
	 * Reads the area row's tag the same way getJiedaoName does.
	 */
	public String getPianquName(){
		return (id_tv_renkouchaxun_pianqu == null) ? "" : (id_tv_renkouchaxun_pianqu.getTag() == null) ? "" : id_tv_renkouchaxun_pianqu.getTag().toString();
	}
	
	public String getShequName(){
		return (id_tv_renkouchaxun_shequ == null) ? "" : (id_tv_renkouchaxun_shequ.getTag() == null) ? "" : id_tv_renkouchaxun_shequ.getTag().toString();
	}
	
	/**
	 * Reads the grid row's tag the same way; the displayed grid name is read in onClick instead.
	 */
	public String getWanggeName(){
		return (id_tv_renkouchaxun_wangge == null) ? "" : (id_tv_renkouchaxun_wangge.getTag() == null) ? "" : id_tv_renkouchaxun_wangge.getTag().toString();
	}

	/**
	 * onStart and onStop only call the superclass.
	 */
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
		// Every click routed here, which in this class is only the building search button, ends
		// the screen. Both static fields are overwritten first, so the next reader of SendData
		// sees only this result.
		SendData.o = null;
		HashMap<String,String> data = new HashMap<String,String>();
		// The grid, building and leader values are whatever their setters last stored, or null if
		// no setter ran; only wgname is read from the screen.
		data.put("wgbh", getWgbh());
		data.put("wgname", id_tv_renkouchaxun_wangge.getText().toString());
		data.put("bh" ,getBh());
		data.put("wgz", getWgz());
		data.put("wgztel", getWgztel());
		SendData.data = data;
		finish();
	}


}
