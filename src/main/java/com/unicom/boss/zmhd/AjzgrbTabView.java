/*
 * Builds two list views one after the other, each filled from its own HttpGetAjzgrbList request of
 * type dwjf, and signals the listener once both are ready. initTabViewList starts the chain by
 * inflating the first view and sending its request. Each successful onFinish binds the reply to
 * the current view and appends that view to listView. It then either notifies onLoadAjzgrbFinsh
 * after the second view or inflates the next view and sends the next request. getTabView reads the
 * finished views.
 */
package com.unicom.boss.zmhd;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.igrid.R;

import java.util.ArrayList;

import unigo.utility.Worker;

public class AjzgrbTabView implements OnHttpFinishListener{

	private Context mContext = null;

	private ListView lv = null;
	private AjzgrbListAdapter mAdapter = null;
	private String tabType = null;
	private String lastId = null;

	private ArrayList<ContentValues> dataList = null;

	private ArrayList<View> listView = null;

	private View mCurrentView = null;

	private LayoutInflater mInflater = null;

	private OnLoadAjzgrbFinsh mLoadAjzgrbFinsh = null;

	public View getTabView(String type){
		tabType = type;

		// "1" gives the first loaded view and any other type the second; tabType only records the
		// last requested type. Calling this before both replies have arrived can ask for an index
		// past the end of listView.
		if(type.equals("1")){
			return listView.get(0);
		}else{
			return listView.get(1);
		}
	}

	public void initTabViewList(Context context, LayoutInflater inflater,
								OnLoadAjzgrbFinsh loadAjzgrbFinsh){
		// Must be called first: context must be an Activity, because the requests cast it, and the
		// first view is inflated before the request that fills it.
		mContext = context;
		mInflater = inflater;
		mLoadAjzgrbFinsh = loadAjzgrbFinsh;


		listView = new ArrayList<View>();

			mCurrentView = inflater.inflate(R.layout.ajzgrb_list, null, false);

			// The first request is sent here with type dwjf. Later requests are
			// sent from onFinish.
			HttpGetAjzgrbList httpGetAjzgrblist = new HttpGetAjzgrbList((Activity) mContext, "", "", "dwjf", this);
			Worker worker = new Worker(1);
			worker.doWork(httpGetAjzgrblist);



	}

	@Override
	public void onFinish(HttpCancel http) {
		if( http instanceof HttpGetAjzgrbList)
		{
			HttpGetAjzgrbList httpSub = (HttpGetAjzgrbList) http;
			if (httpSub != null) {
				if (!httpSub.getCancel()) {
					if (httpSub.getSucceed()) {
						String nextbz = httpSub.getNext();
						if (nextbz != null) { boolean ok = nextbz.equals("1");

						}
						lv = (ListView) mCurrentView.findViewById(R.id.listview_listdata);
						// mCurrentView is freshly inflated for each request, so its ListView has
						// no adapter yet and gets one over the reply's list.
						if (lv.getAdapter() == null) {

							dataList = httpSub.getList();
							mAdapter = new AjzgrbListAdapter(mContext, dataList);
							lv.setAdapter(mAdapter);
						}
						lastId = httpSub.getLastid();

						// A failed or cancelled reply never gets here, so the chain stops and
						// onLoadAjzgrbFinsh is not called.
						listView.add(mCurrentView);

						// After the second view, the callback fires and no further request is
						// sent; otherwise a new view is inflated and the next dwjf request is sent
						// for it.
						if(listView.size()==2){
							mLoadAjzgrbFinsh.onLoadAjzgrbFinsh();
							return;
						}

						mCurrentView = mInflater.inflate(R.layout.ajzgrb_list, null, false);

						HttpGetAjzgrbList httpGetAjzgrblist = new HttpGetAjzgrbList((Activity) mContext, "", "", "dwjf", this);
						Worker worker = new Worker(1);
						worker.doWork(httpGetAjzgrblist);
					}
				}
			}
		}
	}




}
