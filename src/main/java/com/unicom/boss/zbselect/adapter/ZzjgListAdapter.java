/*
 * Binds a list of ContentValues rows (name and department) to list items that each carry a
 * checkbox, and records which row positions are checked in a static map keyed by position. The
 * constructor fills that map with false for every row present at that time. getView reads the map
 * to restore a recycled checkbox, and click listeners write back to it, as does the activity's
 * item click handler. Because the map is static, every instance shares it, and other classes reach
 * it through getIsSelected.
 */
package com.unicom.boss.zbselect.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZzjgListAdapter extends BaseAdapter {
    private static int URLCOUNT = 0;
    private ArrayList<ContentValues> list;
    private Context context;
	/**
	 * Static, so building a new adapter replaces the map for every caller of getIsSelected.
	 */
	private static HashMap<Integer, Boolean> isSelected;
    private LayoutInflater inflater;
    private int resource;
    private String[] checkedStrs;
    private ListView listView;
    /**
     * Gets one entry per getView call, so a recycled view adds its checkbox again; resetCheckBox
     * walks this list.
     */
    public  ArrayList<CheckBox> cbS;

    
    
    
    public ZzjgListAdapter(Context activity, ArrayList<ContentValues> list) {
        this.context = activity;
        this.list = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = activity;
        this.resource = resource;
        this.listView = listView;
        cbS= new ArrayList<CheckBox>();
        cbS.clear();
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
    }

    /**
     * Marks positions 0 to size-1 as unselected; rows added to the list later get no entry here.
     */
    private void initDate() {
        for(int i=0; i<list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        TextView id_name = null;
        TextView id_orgname = null;
        CheckBox checkbox = null;
        
        // A new item view has its three child views looked up once and cached in the tag, and a
        // recycled view takes them back from the tag.
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.activity_zzjg_main_item, null);
        	id_name = (TextView) convertView.findViewById(R.id.id_name);
            id_orgname = (TextView) convertView.findViewById(R.id.id_orgname);
            checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            
            ViewCache cache = new ViewCache();
            cache.id_name = id_name;
            cache.id_orgname = id_orgname;
            cache.checkbox = checkbox;
            convertView.setTag(cache);
        } else {
        	ViewCache cache = (ViewCache) convertView.getTag();
        	id_name = cache.id_name;
            id_orgname = cache.id_orgname;
            checkbox = cache.checkbox;
        }
        
        cbS.add(checkbox);
        
        final String id = list.get(position).getAsString("id");
        
        String name = list.get(position).getAsString("name");
        String bmmc = "所属部门:" + list.get(position).getAsString("bmmc");
        
        
        // A blank name is shown as a single space.
        if(name == null || name.equals("") || name.equals(" ")) {
            name = " ";
        } 
        if(bmmc == null || bmmc.equals("") || bmmc.equals(" ")) {
            bmmc = " ";
        } 
        
        id_name.setText(name);
        id_orgname.setText(bmmc);
        checkbox.setOnClickListener(new CheckOnClickListener(position, checkbox)); // 通过触发事件来设置isSelected的值
        // The map is consulted only when it holds at least position+1 entries, and a null entry
        // shows as unchecked; with 5 entries, position 4 is restored, while position 5 is left as
        // the checkbox already is.
        if(checkbox != null && !isSelected.isEmpty() && isSelected.size() >= (position + 1)) {
        	checkbox.setChecked(getIsSelected().get(position) == null ? false : getIsSelected().get(position)); // 通过isSelected的值来设置checkbox的选中与否状态
            checkbox.setOnClickListener(new CheckOnClickListener(position, checkbox));
        }
        
        return convertView;
    }

    public static class ViewCache {
        public TextView id_name = null;
        public TextView id_orgname = null;
        public CheckBox checkbox = null;
    }
    /**
     * 复原CheckBox
     */
    public void resetCheckBox(){
    	// Unchecks the views only; the values in isSelected stay unchanged.
    	if(cbS!=null){
	    	int len =cbS.size();
	    	for(int i = 0 ;i<len ; i++){
	    		cbS.get(i).setChecked(false);
	    	}
    	}
    }
    /**
     * 保存CheckBox的状态
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	/**
	 * 清空保存CheckBox的状态信息
	 */
	public static void clearSelected(){
		// Once the map is empty, getView stops restoring checkbox states.
		isSelected.clear();
	}
    /**
     * 保存CheckBox的状态
     * @param isSelected
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		// Replaces the static map for all instances.
		ZzjgListAdapter.isSelected = isSelected;
	}
    /**
     * 通过触发事件的方式来设置isSelected的值
     *
     */
    public class CheckOnClickListener implements View.OnClickListener {
        private int position;
        private CheckBox view;
        public CheckOnClickListener(int position, CheckBox view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
        	// A CheckBox toggles before its click listener runs, so this stores the state after
        	// the click.
        	getIsSelected().put(position, view.isChecked());
        }
    }

}
