/*
 * Handles clicks on a chain of area pickers (jiedao, pianqu, shequ, wangge, loudong) on a
 * SqsdSearchActivity screen. For each level it opens a DialogSelect that is seeded with the level
 * above, and it writes the chosen value back to that level's TextView. doClick picks the dialog
 * from the bound view id, and it refuses to open a level while the level above it is empty.
 * onDialogOk copies the static DialogSelect.bmmc and bmid into the TextView, resets them, and then
 * clears the lower levels through clear. The host Activity must be a SqsdSearchActivity, because
 * doClick casts to it.
 */
package com.unicom.boss.bmfw.sqsd.domain;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.boss.bmfw.sqsd.SqsdSearchActivity;
import com.unicom.boss.bmfw.sqsdadd.MyLog;
import com.unicom.boss.common.OnClickListenerEx;
import com.unicom.boss.dialog.DialogSelectListener;
import com.unicom.boss.igrid.R;

import java.util.Map;

public class OnSelectLoadClick  extends OnClickListenerEx implements DialogSelectListener
{
	/**
	 * Looked up once from editTextId at construction. It receives the chosen name as text and the
	 * chosen id as tag.
	 */
	TextView tv;
	private int sel = -1;
	private String title = "";
	private Activity context;
	private int editTextId;
	private String id;
	private String name;
	private int type;
	private Map<String, String> map;
	
	public OnSelectLoadClick(Activity context,int editTextId,String id,String name,String title,int type, Map<String , String> map)
	{
		super(context);
		this.context=context;
		this.editTextId=editTextId;
		this.title=title;
		this.id=id;
		this.name=name;
		this.type=type;
		this.map=map;
		// Runs after context and editTextId are assigned, because it looks the view up in the
		// Activity. The view must already be in the content layout, or tv stays null.
		inital();
        
	}
	@Override
	protected void initialData() {
		
	}
	
	private void inital()
	{
		tv=(TextView)context.findViewById(editTextId);
		
      
	}
	
	
	@Override
	protected void doClick() {
		// Throws ClassCastException if this listener is attached in any other Activity.
		SqsdSearchActivity bulidingActivity=(SqsdSearchActivity) context;
		
		
		// Stays null when neither map value is non-empty, and that null is handed to the dialog.
		String bmid = null;

		// Every level below jiedao passes the name of the level above it as the dialog's last
		// argument. Ids not listed fall through and do nothing.
		switch (editTextId) {
		case R.id.id_tv_renkouchaxun_jiedao:
			
			String ssjdid = map.get("user.default.ssqxid");
			String ssqxid = map.get("user.default.ssqxid");
			if (ssjdid != null && !"".equals(ssjdid)) {
				bmid =  ssjdid ;
			}else if (ssqxid != null && !"".equals(ssqxid)) {
				bmid =  ssqxid ;
			}
			
			//如果有默认值就默认查询默认街道
			
			
		
			DialogSelect dlg = new DialogSelect(context,editTextId, this, title,
					id, name,bmid);
			dlg.show();
		break;
		case R.id.id_tv_renkouchaxun_pianqu:
			// The early return with a toast enforces the order street, area, community, grid,
			// building. For example, clicking pianqu while jiedao is empty shows only the toast.
			if (bulidingActivity.isJiedaoEmpty()) {
				Toast.makeText(context, "请选择街道", Toast.LENGTH_LONG).show();
				return;
			}
			new DialogSelect(context,editTextId, this, title,
					id, name,bulidingActivity.getJiedaoName()).show();;
		break;
		case R.id.id_tv_renkouchaxun_shequ:
			if (bulidingActivity.isPianquEmpty()) {
				Toast.makeText(context, "请选择片区", Toast.LENGTH_LONG).show();
				return;
			}
			new DialogSelect(context,editTextId, this, title,
					id, name,bulidingActivity.getPianquName()).show();;
		break;
		case R.id.id_tv_renkouchaxun_wangge:
			if (bulidingActivity.isShequEmpty()) {
				Toast.makeText(context, "请选择社区", Toast.LENGTH_LONG).show();
				return;
			}
			new DialogSelect(context,editTextId, this, title,
					id, name,bulidingActivity.getShequName()).show();;
		break;
		case R.id.id_tv_renkouchaxun_loudong:
			if (bulidingActivity.isWanggeEmpty()) {
				Toast.makeText(context, "请选择网格", Toast.LENGTH_LONG).show();
				return;
			}
			new DialogSelect(context,editTextId, this, title,
					id, name,bulidingActivity.getWanggeName()).show();;
		break;

		default:
			break;
		}
	
	
	}
	
	
	@Override
	public void onDialogCreate(Dialog dlg, Object param) {		
	}

	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		
		
		// Any name containing the prompt "请选择" is the placeholder row, so it counts as no choice
		// and clears both text and tag.
		if (DialogSelect.bmmc!=null && DialogSelect.bmmc.indexOf("请选择")>=0) {
			tv.setText("");
			tv.setTag(null);
		}else{
			tv.setText(DialogSelect.bmmc);
			tv.setTag(DialogSelect.bmid);
		}
		MyLog.i("选择的部门名称为:"+DialogSelect.bmmc+" ID为:"+DialogSelect.bmid);
		// The selection travels through static fields. They are blanked here so that a later
		// onDialogOk does not read values left over from this choice.
		DialogSelect.bmmc="";
		DialogSelect.bmid="";
		
		//清空下级选择框
		switch (editTextId) {
		// Jiedao clears all three lower levels. Loudong has no case here, so picking a building
		// clears nothing.
		case R.id.id_tv_renkouchaxun_jiedao:
			
			clear(5);
			break;
			
		case R.id.id_tv_renkouchaxun_pianqu:
			
			clear(4);
			break;
		case R.id.id_tv_renkouchaxun_shequ:
			
			clear(3);
		break;
		case R.id.id_tv_renkouchaxun_wangge:
			
			clear(2);
		break;

		default:
			break;
		}
		
	}
	
	
	/**
	 *@description:清空下级选择框的文字和值
	 * @param index：5：清空片区、社区、网格，4：清空社区、网格，3：清空网格，2：不清空
	 */
	public void clear(int index)
	{
		// Each test stops one level higher. For example, index 4 clears wangge and shequ but keeps
		// pianqu, and index 2 skips everything. The loudong field is never cleared by this method.
		if (index != 2) {
			TextView tv_wangge = (TextView)context.findViewById(R.id.id_tv_renkouchaxun_wangge);
			tv_wangge.setText("");
			tv_wangge.setTag(null);
			if (index != 3) {
				TextView tv_shequ = (TextView)context.findViewById(R.id.id_tv_renkouchaxun_shequ);
				tv_shequ.setText("");
				tv_shequ.setTag(null);
				if (index != 4) {
					TextView tv_pianqu = (TextView)context.findViewById(R.id.id_tv_renkouchaxun_pianqu);
					tv_pianqu.setText("");
					tv_pianqu.setTag(null);
				}
			}
		}
		
		
	}
	@Override
	public void onDialogCancel(Dialog dlg, Object param) {		
	}

	@Override
	public void onDialogSelect(Dialog dlg, String text, int id) {
		// Only the text changes here. The tag is written in onDialogOk.
		this.sel = id;
		tv.setText(text);
	}
	
	public Map<String, String> getMapData(){
		return this.map;
	}
}
