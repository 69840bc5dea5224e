/*
 * Plain data holder: each String field has a getter and setter that read and write it directly,
 * and a list of MembersBean rows travels with the record.
 */
package com.unicom.boss.qtsxsb;

import java.util.ArrayList;
import java.util.List;

public class QtsxsbBean {

	/** id */
	private String jmid;
	/** Guid */
	private String guid;
	/** 值守户代表 */
	private String zyz;
	/** 主要人员照片及具体位置 */
	private String jmzp;
	/** 联系电话 */
	private String lxfs;
	/** 预警级别及撤离情况 */
	private String sdjclqk;
	/** 群发报警接转号 */
	private String qqbjjzhqk;
	/**
	 * Starts as an empty list, so getMembersList returns a usable list until setMembersList swaps
	 * in another reference.
	 */
	private List<MembersBean> membersList = new ArrayList<MembersBean>();

	public String getJmid() {
		return jmid;
	}

	public void setJmid(String jmid) {
		this.jmid = jmid;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getZyz() {
		return zyz;
	}

	public void setZyz(String zyz) {
		this.zyz = zyz;
	}

	public String getJmzp() {
		return jmzp;
	}

	public void setJmzp(String jmzp) {
		this.jmzp = jmzp;
	}

	public String getLxfs() {
		return lxfs;
	}

	public void setLxfs(String lxfs) {
		this.lxfs = lxfs;
	}

	public String getSdjclqk() {
		return sdjclqk;
	}

	public void setSdjclqk(String sdjclqk) {
		this.sdjclqk = sdjclqk;
	}

	public String getQqbjjzhqk() {
		return qqbjjzhqk;
	}

	public void setQqbjjzhqk(String qqbjjzhqk) {
		this.qqbjjzhqk = qqbjjzhqk;
	}

	public List<MembersBean> getMembersList() {
		return membersList;
	}

	public void setMembersList(List<MembersBean> membersList) {
		this.membersList = membersList;
	}

	

}
