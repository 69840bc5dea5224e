/*
 * Holds one task's guid and its feedback text as plain fields, with no checks on either.
 */
package com.unicom.boss.ui;

/**
 * 任务反馈：任务guid与处理反馈内容（HttpDealTask提交）。
 */
public class Task {

	private String guid;
	private String clfk;// 处理反馈

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getClfk() {
		return clfk;
	}

	public void setClfk(String clfk) {
		this.clfk = clfk;
	}
}
