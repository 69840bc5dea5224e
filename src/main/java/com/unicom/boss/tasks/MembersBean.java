package com.unicom.boss.tasks;

import java.io.Serializable;

/**
 * Serializable holder of five strings. Setters store whatever they are given, null included,
 * without checks. No serialVersionUID is declared, so adding, removing or retyping a field changes
 * the computed one, and copies serialized before the change will not load.
 */
public class MembersBean implements Serializable {

    /**
     * Fields are protected, so subclasses and classes in this package can bypass the setters.
     */
    protected String guid;
    protected String cyxm;
    protected String jmid;
    protected String dwzw;
    protected String lxfs;

    /**
     * Gets the value of the guid property.
     *
     * @return possible object is {@link String }
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Sets the value of the guid property.
     *
     * @param value allowed object is {@link String }
     */
    public void setGuid(String value) {
        this.guid = value;
    }

    /**
     * Gets the value of the cyxm property.
     *
     * @return possible object is {@link String }
     */
    public String getCyxm() {
        return cyxm;
    }

    /**
     * Sets the value of the cyxm property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCyxm(String value) {
        this.cyxm = value;
    }

    /**
     * Gets the value of the jmid property.
     *
     * @return possible object is {@link String }
     */
    public String getJmid() {
        return jmid;
    }

    /**
     * Sets the value of the jmid property.
     *
     * @param value allowed object is {@link String }
     */
    public void setJmid(String value) {
        this.jmid = value;
    }

    /**
     * Gets the value of the dwzw property.
     *
     * @return possible object is {@link String }
     */
    public String getDwzw() {
        return dwzw;
    }

    /**
     * Sets the value of the dwzw property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDwzw(String value) {
        this.dwzw = value;
    }

    /**
     * Gets the value of the lxfs property.
     *
     * @return possible object is {@link String }
     */
    public String getLxfs() {
        return lxfs;
    }

    /**
     * Sets the value of the lxfs property.
     *
     * @param lxfs allowed object is {@link String }
     */
    public void setLxfs(String lxfs) {
        this.lxfs = lxfs;
    }

}
