/*
 * Shows a paged list of survey records fetched from the server, filtered by unit, status and
 * period, and opens DcTjActivity for a tapped row. search() builds a tagged request body from
 * pagegoto, dwid, blzt and blqx, runs HttpGetDcList through a Worker, and names this activity as
 * the listener, so the reply reaches onFinish. On the first reply onFinish creates the adapter
 * over the returned list; later replies are appended to it. Choosing a filter resets the page to 1
 * and clears the rows before searching again, and the footer view asks for the next page.
 */
package com.unicom.boss.commonygms;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.common.ActivityHelper;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DialogSelectAndFilterCommon;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.dialog.DialogSelectListenerCommon;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.ActivityEx;
import unigo.utility.Worker;

/**
 * 调查列表
 * 
 */
public class DcListActivity extends ActivityEx implements android.view.View.OnClickListener, OnHttpFinishListener,AdapterView.OnItemClickListener{
	
	/************************************ 通用变量 ************************************/
	private TextView tvinfo;
	/**
	 * The "load more" row, added to the list only while the server reports a further page;
	 * isFooter tracks whether it is currently attached.
	 */
	private LinearLayout footerView;
	private ProgressBar btn_progress;
	private StringBuffer infoStr;
	/**
	 * The same ArrayList object the adapter holds, because onFinish passes it straight to
	 * DcListAdapter, which stores the reference. Clearing or appending here changes what the list
	 * shows after notifyDataSetChanged.
	 */
	private ArrayList<ContentValues> dataList;
	private LinearLayout llLoading;

	/**
	 * The period choices for the local filter dialog, each a ContentValues with a code under dm
	 * and a label under mc.
	 */
	private ArrayList<ContentValues> blqxList;
	private ContentValues blqxCv;
	
	/************************************* 视图变量 **********************************/
	private ListView listview;
	/** 单位筛选 */
	private TextView search_bldw;
	/** 状态筛选 */
	private TextView search_blzt;
	/** 期限筛选 */
	private TextView search_blqx;
	/** 显示筛选汇总文本:如：全市 星期6  */
	private TextView search_text;
	/** 返回键 */
	private TextView id_btn_back;
	

	/**********************筛选的内容*********************************/
	/** 单位id */
	private String dwid;
	/** 办理状态 */
	private String blzt;
	/** 调查期限 */
	private String blqx;
	/** 单位名称 */
	private String dwName = "";
	/** 办理状态name */
	private String blztName = "";
	/** 办理期限name */
	private String blqxName = "";

	/************************************* 方法变量 *************************************/
	/** 适配器 */
	private DcListAdapter adapter = null;
	/** 判断是否存在上拉加载 */
	private Boolean isFooter = false;

	private LayoutInflater inflater;
	/** 判断是否点击下一页 */
	private boolean isMore = false;
	/** 当前第几页 */
	private int pagegoto = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqbl_list);

		// initView must run before search(), because search() shows btn_progress, which initView
		// looks up.
		initView();
		
		// blqxCv gets a new ContentValues before each entry is added, so the four list items are
		// separate objects. The empty code for 全部 means "no period filter".
		blqxList = new ArrayList<ContentValues>();
		blqxCv = new ContentValues();
		blqxCv.put("dm", "");
		blqxCv.put("mc", "全部");
		blqxList.add(blqxCv);
		
		blqxCv = new ContentValues();
		blqxCv.put("dm", "7");
		blqxCv.put("mc", "7天");
		blqxList.add(blqxCv);
		
		blqxCv = new ContentValues();
		blqxCv.put("dm", "30");
		blqxCv.put("mc", "1月");
		blqxList.add(blqxCv);
		
		blqxCv = new ContentValues();
		blqxCv.put("dm", "90");
		blqxCv.put("mc", "3月");
		blqxList.add(blqxCv);
		
		pagegoto = 1;
		if (dataList != null) {
			dataList.clear();
		}
		// Loads page 1 with no filters chosen yet.
		search();
	}
	
	private void initView() {
		TextView tv_listtitle = (TextView)findViewById(R.id.tv_listtitle);
		tv_listtitle.setText("诉求办理");
		
		id_btn_back = (TextView)findViewById(R.id.id_btn_back);
		id_btn_back.setOnClickListener(this);

		btn_progress = (ProgressBar) findViewById(R.id.btn_wdsb_progress);

		listview = (ListView) findViewById(R.id.listview_listdata);
		listview.setOnItemClickListener(this);
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		
		//筛选条件
		search_bldw  = (TextView)findViewById(R.id.search_bldw); //单位名称
		search_blzt = (TextView)findViewById(R.id.search_blzt);  //办理状态
		search_blqx = (TextView)findViewById(R.id.search_blqx);  //调查期限
		search_text = (TextView)findViewById(R.id.search_text);  //汇总
		
		search_bldw.setOnClickListener(this);
		search_blqx.setOnClickListener(this);
		search_blzt.setOnClickListener(this);
		
		// Builds the footer here so onFinish can attach it as soon as the first reply arrives.
		initFooterView();
	}
	   /**
     * 访问调查列表接口
     */
    private void search(){
		// A new buffer is built on every call. Before any filter is chosen, dwid, blzt and blqx
		// are null, and StringBuffer.append writes them as the text null.
		infoStr = new StringBuffer();
		infoStr.append("<page_goto>");//页码
		infoStr.append(pagegoto);
		infoStr.append("</page_goto>");
		
		infoStr.append("<dwid>");//单位id
		infoStr.append(dwid);
		infoStr.append("</dwid>");
		
		infoStr.append("<sjzt>");//办理状态
		infoStr.append(blzt);
		infoStr.append("</sjzt>");
		
		infoStr.append("<dcrq>");//调查期限
		infoStr.append(blqx);
		infoStr.append("</dcrq>");
		
		// The spinner is hidden again at the start of onFinish, whether the request succeeds or
		// fails.
		btn_progress.setVisibility(View.VISIBLE);
		HttpGetDcList httpGetDcList = new HttpGetDcList(this,
				Consts.appUrl + "mobileL/default.do?method=getdclistfwxdj",
				infoStr.toString(), this);
		Worker worker = new Worker(1);
		worker.doWork(httpGetDcList);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_back:
			finish();
			break;
		case R.id.search_bldw:// 单位
		{
			// Highlights the tapped filter tab before the dialog opens.
			changeSearchTopType(search_bldw);
			StringBuffer sb = new StringBuffer();
			// The lx code tells the shared select endpoint which option list to return; here 1
			// asks for units and 2 asks for states.
			sb.append("<lx>1</lx>");//1 单位
			
			DialogSelectAndFilterCommon dialog = new DialogSelectAndFilterCommon(this,
					new DialogSelectListenerCommon() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogCreate(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogCancel(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogSelect(Dialog dlg, String text, String id) {
						    // Every filter dialog follows the same steps on selection: store the
						    // display name, refresh the summary, store the id, and go back to page
						    // 1.
						    dwName = text;
						    showSearchText(dwName); // 赋值文本:dwName>blztName>blqxName
						    dwid = id;
						    pagegoto = 1;
							// Clearing the shared list and notifying the adapter empties the view
							// at once, so old rows do not show while the new page 1 loads. The
							// existing adapter is kept, so onFinish appends the new rows to the
							// emptied list.
							if (dataList != null) {
								dataList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							
						    search();
							
						}
					}, "选择单位",
							Consts.appUrl
							+ "mobileL/default.do?method=initMydSelect",
							sb.toString(), false);
				dialog.show();
			break;
		}
		case R.id.search_blzt://办理状态
		{
			changeSearchTopType(search_blzt);
			StringBuffer sb = new StringBuffer();
			sb.append("<lx>2</lx>");//2办理状态
			
			DialogSelectAndFilterCommon dialog = new DialogSelectAndFilterCommon(this,
					new DialogSelectListenerCommon() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogCreate(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogCancel(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogSelect(Dialog dlg, String text, String id) {
							blztName = text;
						    showSearchText(blztName); // 赋值文本:dwName>blztName>blqxName
						    blzt = id;
						    pagegoto = 1;
							if (dataList != null) {
								dataList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						    search();
						}
					}, "选择状态",
							Consts.appUrl
							+ "mobileL/default.do?method=initMydSelect",
							sb.toString(), false);
				dialog.show();
			break;
		}
		case R.id.search_blqx:// 期限
			changeSearchTopType(search_blqx);
			// Unlike the unit and status filters, the period dialog takes its options from the
			// local blqxList instead of a server request.
			DialogSelectAndFilterCommon dialog = new DialogSelectAndFilterCommon(this,
					new DialogSelectListenerCommon() {
						@Override
						public void onDialogOk(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogCreate(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogCancel(Dialog dlg, Object param) {
							
						}
						
						@Override
						public void onDialogSelect(Dialog dlg, String text, String id) {
							blqxName = text;
						    showSearchText(blqxName); // 赋值文本:dwName>blztName>blqxName
						    blqx = id;
						    pagegoto = 1;
							if (dataList != null) {
								dataList.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							
						    search();
						}
					}, "选择期限",
							blqxList, false);
				dialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示筛选汇总文本
	 */
	protected void showSearchText(String searchText){
		search_text.setVisibility(View.VISIBLE);
		// The summary joins all three stored names, not just the argument. For example, unit A, no
		// status chosen and period 7天 gives "A>>7天".
		search_text.setText(dwName+">"+blztName+">"+blqxName);
	}
	
	/**
	 * 位置固定:用于显示选中效果
	 * @param search_type_view
	 */
	private void changeSearchTopType(TextView search_type_view){
		// Deselects all three tabs first, so only the tapped one is marked selected.
		search_bldw.setSelected(false);
		search_blzt.setSelected(false);
		search_blqx.setSelected(false);
		search_type_view.setSelected(true);
	}

	
	@Override
	public void onFinish(HttpCancel http) {
		btn_progress.setVisibility(View.GONE);

		if (http instanceof HttpGetDcList) {
			HttpGetDcList httpSub = (HttpGetDcList) http;
			// After the instanceof check this reference cannot be null; cancelled requests are
			// dropped without changing the list.
			if (httpSub == null) {
				return;
			}
			if (httpSub.getCancel()) {
				return;
			}
			if (!httpSub.getSucceed()) {
				loadingFinish();
				// Steps the page back after a failed "more" request, so the next footer tap asks
				// for the same page again. If page 2 fails, pagegoto goes back to 1 and the retry
				// requests 2.
				if (pagegoto > 1) {
					pagegoto--;
				}
				// A reason that mentions "address" is replaced with a hint to check the settings,
				// and an empty or null reason becomes a generic connection failure message.
				String msg = httpSub.getReason();
				if (msg != null && msg.length() > 0) {
					if (msg.contains("address")) {
						msg = "网络异常，请查看“设置”菜单相关参数是否正确!";
					}
				} else {
					msg = "连接失败!";
				}
				ActivityHelper.showAlert("连接错误", msg, this);
				return;
			} else {
				String nextbz = httpSub.getNext();
				// The footer is attached only when the next flag is exactly "1". The isFooter
				// checks stop it being added twice or removed when it is not attached.
				if (nextbz != null && nextbz.equals("1")) {// 1显示下页
					if (!isFooter) {
						listview.addFooterView(footerView);
						isFooter = true;
					}
				} else {
					if (isFooter) {
						listview.removeFooterView(footerView);
						isFooter = false;
					}
				}
				// The adapter is null only before the first successful reply, so that reply's list
				// becomes dataList itself. Every later reply, including page 1 after a filter
				// change, is appended to the existing list.
				if (adapter == null) {
					dataList = httpSub.getList();
					adapter = new DcListAdapter(this, dataList, R.layout.dc_adapter_listitem);
					listview.setAdapter(adapter);
				} else {
					loadingFinish();
					dataList.addAll(httpSub.getList());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 换状态的时候
	 */
	private void prepareConditions() {
		if (isFooter) {
			listview.removeFooterView(footerView);
			isFooter = false;
		}
		adapter = null;
		if (dataList != null) {
			dataList.clear();
		}
		search();
	}

	private void initFooterView() {
		// The footer click asks for the next page: it shows the loading row, increments pagegoto
		// and searches. onFinish steps the page back if that request fails.
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoading();
				isMore = true;
				pagegoto = pagegoto + 1;
				search();
			}
		});
		tvinfo = (TextView) footerView.findViewById(R.id.tv_msg);
		llLoading = (LinearLayout) footerView.findViewById(R.id.loading);
	}

	private void changeLoading() {
		// changeLoading and loadingFinish swap the footer between its spinner and its message
		// text.
		tvinfo.setVisibility(View.GONE);
		llLoading.setVisibility(View.VISIBLE);
	}

	private void loadingFinish() {
		tvinfo.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);

	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		if (adapterView instanceof ListView) {//进入详情
			Intent intent = new Intent(this, DcTjActivity.class);
			// position indexes dataList directly. The row's dcid is passed under the key guid,
			// which DcTjActivity reads.
			intent.putExtra("guid", dataList.get(position).getAsString("dcid"));
			intent.putExtra("fsid", dataList.get(position).getAsString("fsid"));
			intent.putExtra("sjztmc", dataList.get(position).getAsString("sjztmc"));
			startActivity(intent);
		}
	}
}
