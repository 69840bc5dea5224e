/*
 * Lets the user search organisation units by name, shows the results as a tree with checkable
 * leaves, and returns the checked units. Each search sends the trimmed input text as cxname
 * through HttpZzjgYSList on a Worker thread. onFinish turns the returned rows into TreeElements,
 * re-checks those whose ids are already in the static selectList, and installs a leaf-click
 * callback that toggles checks. btn_add copies the checked elements into selectList and finishes
 * with RESULT_OK, so the caller reads the selection from that static list rather than from the
 * Intent.
 */
package com.unicom.boss.ygms.jwsjb.mainlist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.PageUtil;
import com.unicom.boss.igrid.R;
import com.unicom.boss.sqsd.treeview.TreeElement;
import com.unicom.boss.sqsd.treeview.TreeView;
import com.unicom.boss.sqsd.treeview.TreeViewAdapter;
import com.unicom.boss.zbselect.adapter.ZzjgListAdapter;

import java.util.ArrayList;
import java.util.List;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

public class ZzjgMainYSActivity extends ActivityEx implements View.OnClickListener, OnHttpFinishListener, AdapterView.OnItemClickListener {

	public AutoCompleteTextView editview_input;
	private Button btn_add;
	private LinearLayout footerView;
	private TextView id_btn_back;
	private ProgressBar btn_progress;
	/**
	 * Empty at start, so the first search sends an empty name.
	 */
	private String cxname = "";
	private LinearLayout llLoading;
	private TextView tvinfo;
	private TreeView treeView;
	public ImageView imgview_search;
	/**
	 * Replaced on every successful reply, and btn_add reads the checks from it.
	 */
	private List<TreeElement> treeElements;
	/**
	 * Static, so the selection outlives this activity: the caller reads it after RESULT_OK, and
	 * the next search uses it to pre-check matching ids.
	 */
	public static ArrayList<TreeElement> selectList;
	public static boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zzjg_main);
		initView();
		search();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		btn_progress = (ProgressBar) findViewById(R.id.btn_progress);
		id_btn_back = (TextView) findViewById(R.id.id_btn_back);
		treeView = (TreeView) findViewById(R.id.listview_zzjg);
		editview_input = (AutoCompleteTextView) findViewById(R.id.editview_input);
		imgview_search = (ImageView) findViewById(R.id.imgview_search);
		editview_input.setOnKeyListener(onKey);
		imgview_search.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		id_btn_back.setOnClickListener(this);
		// The shared static page index is reset whenever this screen is created.
		PageUtil.page_goto = 0;
		initFooterView();
	}

	/**
	 *查询
	 */
	private void search() {

			btn_progress.setVisibility(View.VISIBLE);
			// cxname becomes strs[0], which the request sends as its cxname element.
			HttpZzjgYSList httpZzjgList = new HttpZzjgYSList(this, new String[] { cxname },
					this);
			Worker worker = new Worker(1);
			worker.doWork(httpZzjgList);
	}

	/**
	 * 回车事件
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the Enter release triggers a search and is consumed, while other keys return
			// false so normal editing continues.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The search runs only while the input method is active, and otherwise the Enter
				// release is consumed without searching.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					// 执行查询
					cxname = editview_input.getText().toString().trim();
					// Clears the static per-position check map kept by ZzjgListAdapter before a
					// new result set replaces the rows.
					if (ZzjgListAdapter
					.getIsSelected() != null) {
						ZzjgListAdapter
						.clearSelected();
					}
					search();
				}
				return true;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			getActivity().finish();
			break;	
		case R.id.btn_add:
			// The static list is reused and cleared, so after this it holds only the current
			// checks.
			if(selectList==null){
				selectList = new ArrayList<TreeElement>();
			}else{
				selectList.clear();
			}
			// If no reply has been loaded yet, the button does nothing and the screen stays open.
			if(treeElements!=null){
				for(TreeElement item:treeElements){
					if(item.isCheck()){
						selectList.add(item);
					}
				}	
				Intent intent = new Intent();
				// The Intent carries no extras, and the selection travels only through selectList.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void onFinish(HttpCancel http) {
		btn_progress.setVisibility(View.GONE);
		HttpZzjgYSList httpSub = (HttpZzjgYSList) http;
		if (httpSub != null) {
			if (httpSub.getCancel()) {
				return;
			}

			if (!httpSub.getSucceed()) {
				String msg = httpSub.getReason();
				if (msg == null || msg.length() <= 0) {
					msg = "查询失败!";
				} else if (msg.contains("address")) {
					msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
				// Each successful reply rebuilds the whole tree from the rows, and getTreeElements
				// returns null if getList did.
				ArrayList<ContentValues> dataList = httpSub.getList();
				treeElements = getTreeElements(dataList);
				// Restores earlier choices so re-opening or re-searching keeps units already
				// picked.
				checkList(selectList,treeElements);
				
				// 回调
				TreeView.LastLevelItemClickListener itemClickCallBack = new TreeView.LastLevelItemClickListener() {
					@Override
					public void onLastLevelItemClick(int position, View convertView, TreeViewAdapter adapter) {
						TreeElement element = (TreeElement) adapter.getItem(position);
						// Only last-level items reach this callback, and each tap flips the check
						// before the adapter is refreshed.
						if(element.isCheck()){
							element.setCheck(false);
						}else{
							element.setCheck(true);
						}
						adapter.notifyDataSetChanged();
					}
				};
				treeView.initData(this, treeElements);
				treeView.setLastLevelItemClickCallBack(itemClickCallBack);
			}
		}
	}
	/**
	 * Marks every element of alllist whose id equals that of some element in slist, comparing
	 * every pair. For example, slist ids {A} and alllist ids {A, B} leave A checked and B
	 * unchanged. It never clears checks, does nothing if either list is null, and every alllist
	 * element must have a non-null id.
	 */
	public void checkList(List<TreeElement> slist,List<TreeElement> alllist){
		if(slist!=null&&alllist!=null){
			for(int i=0;i<slist.size();i++){
				TreeElement iteme = slist.get(i);
				for(int j=0;j<alllist.size();j++){
					if(alllist.get(j).getId().equals(iteme.getId())){
						alllist.get(j).setCheck(true);
					}
				}
			}
		}
	}

	/**
	 * Maps each row to one TreeElement in order, returning null for a null list and an empty list
	 * for an empty one.
	 */
	public List<TreeElement> getTreeElements(List<ContentValues> list) {
		List<TreeElement> treeElements = null;
		if (list == null) {
			return null;
		}

		int elementNum = list.size();
		treeElements = new ArrayList<TreeElement>();

		for (int i = 0; i < elementNum; i ++) {
			if (treeElements == null) {
				treeElements = new ArrayList<TreeElement>();
			}
			ContentValues item = list.get(i);
			TreeElement element = new TreeElement(); // 新建一个

			element.setId(item.getAsString("id")); // 单位id
			// "level" must parse as an integer, and otherwise Integer.parseInt throws and the
			// reply handling stops.
			element.setLevel(Integer.parseInt(item.getAsString("level"))); // 层级
			element.setTitle(item.getAsString("name")); // 节点显示
			element.setFold(false); // 展开
			String level = item.getAsString("level");
			// A level above 1 makes a leaf under the node whose id is "groupid", for example level
			// "2". Level 1 or lower makes a top node with children, no parent and an empty lx_dm.
			if (level != null && Integer.parseInt(level) > 1) { // 子节点
				element.setHasChild(false);
				element.setHasParent(true);
				element.setParentId(item.getAsString("groupid")); // 父节点
				element.setLx_dm(item.getAsString("lx_dm"));
			} else {
				element.setHasChild(true);
				element.setHasParent(false);
				element.setParentId(null);
				element.setLx_dm("");
			}
			Log.d("test", "add a TreeElement: " + element.toString());
			treeElements.add(element); // 加入一个treeElement
		}

		return treeElements;
	}

	/**
	 * 加载下一页
	 */
	private void initFooterView() {
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
		// 底部加载更多栏绑定事件
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the loading state and reruns the search with the current cxname.
				changeLoading();
				search();
			}
		});
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	private void changeLoading() {
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		// The row's tag must be a ZzjgListAdapter.ViewCache, and the new checkbox state is stored
		// by position in that adapter's static map.
		ZzjgListAdapter.ViewCache holder = (ZzjgListAdapter.ViewCache) view.getTag();
		holder.checkbox.toggle();
		ZzjgListAdapter.getIsSelected().put(position,
				holder.checkbox.isChecked());
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen always finishes it, so only the static selectList keeps choices
		// across visits.
		finish();
	}

}
