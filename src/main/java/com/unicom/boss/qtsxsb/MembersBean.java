/*
 * Serializable holder of five string fields for one member, read and written through plain getters
 * and setters.
 */
package com.unicom.boss.qtsxsb;

import java.io.Serializable;

/**
 * 帮教小组成员实体类
 * 
 */
public class MembersBean implements Serializable {

    protected String cyxm;
    /**
     * HttpSaveQtsxsb treats a guid that is null or the text "null" as absent, and sends cyxm under
     * the element name jmxm.
     */
    protected String guid;
    protected String dwzw;
    protected String lxfs;

    protected String jmid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCyxm() {
        return cyxm;
    }

    public void setCyxm(String cyxm) {
        this.cyxm = cyxm;
    }

    public String getJmid() {
        return jmid;
    }

    public void setJmid(String jmid) {
        this.jmid = jmid;
    }

    public String getDwzw() {
        return dwzw;
    }

    public void setDwzw(String dwzw) {
        this.dwzw = dwzw;
    }

    public String getLxfs() {
        return lxfs;
    }

    public void setLxfs(String lxfs) {
        this.lxfs = lxfs;
    }
}
