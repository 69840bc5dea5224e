/*
 * Serializable holder for a list of file ids that is created on first add.
 */
package com.unicom.boss.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 该JavaBean用来封装图像信息 <br>
 */

public class ImageBean implements Serializable{
    
    private static final long serialVersionUID = 1L;

    /**
     * 返回的图片文件ID(多图片)
     */
    private ArrayList<String> fjidList;
    
    public ArrayList<String> getFjidList() {
        return fjidList;
    }
    
    public void setFjidList(ArrayList<String> fjidList) {
        this.fjidList = fjidList;
    }
    
    public void addList(String fjid) {
        if(fjidList==null){
            fjidList =  new ArrayList<String>();
        }
        fjidList.add(fjid);
    }
    
    public void clearList(){
        // Empties the list but keeps the same object.
        if(fjidList!=null && fjidList.size()>0){
            fjidList.clear();
        }
    }
    
    public int size(){
        // 0 when the list is absent or empty.
        return (fjidList==null||fjidList.size()==0)?0:fjidList.size();
    }
    
    public String get(int index){
        // Returns an empty string when there is no list or it is empty; otherwise an index outside
        // the list throws from ArrayList.get.
        return (fjidList==null||fjidList.size()==0)?"":fjidList.get(index);
    }
    
    
    
}
