/*
 * Builds one tab's list from a type key and opens WsdxListActivity when a row is tapped.
 * getTabView must run first, because it stores the context and type key that onItemClick later
 * reads. It also picks one pair of parallel title and ID lists for the adapter, so a row position
 * indexes both lists of the pair. Any type other than "dwzn", "dybz" or "splx" falls through to
 * the mQgyd lists.
 */
package com.unicom.boss.wsdj;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.Arrays;

public class WsdxTabView implements AdapterView.OnItemClickListener{

    private Context mContext = null;
    /**
     * Titles for the "dwzn" tab. Entry i pairs with entry i of mDwznIdList, so both lists must
     * keep the same length and order.
     */
    private ArrayList<String> mDwznList = new ArrayList<String>(Arrays.asList("综合文件", "发展党员工作指南", "村居党建工作指南","社区党建工作指南", "企业党建工作指南","机关党建工作指南"));
    private ArrayList<String> mDwznIdList = new ArrayList<String>(Arrays.asList("70101","70102","70103","70104","70105","70106"));
    
    private ArrayList<String> mDybzList = new ArrayList<String>(Arrays.asList("党的基本常识"));
    private ArrayList<String> mDybzIdList = new ArrayList<String>(Arrays.asList("70201"));

    private ArrayList<String> mSbgdList = new ArrayList<String>(Arrays.asList("胶州先锋","最美胶州人","我要推荐"));
    private ArrayList<String> mSbgdIdList = new ArrayList<String>(Arrays.asList("70301","70302","70303"));

    
    private ArrayList<String> mQgydList = new ArrayList<String>(Arrays.asList("情感阅读"));
    private ArrayList<String> mQgydIdList = new ArrayList<String>(Arrays.asList("70401"));

    private ArrayList<String> mSplxList = new ArrayList<String>(Arrays.asList("视频连线"));
    private ArrayList<String> mSplxIdList = new ArrayList<String>(Arrays.asList("70501"));

    private ListView lv = null;
    private WsdxDwznAndSbgdListAdapter mAdapter = null;
    private String tabType = null;
    
    /**
     * Call this before any click. It overwrites mContext, tabType, lv and mAdapter, so one
     * instance serves one tab. type must be non-null, since equals is called on it.
     */
    public View getTabView(Context context, LayoutInflater inflater, ViewGroup container, String type) 
    {
        mContext = context;
        tabType = type;
        
        final View tab = inflater.inflate(R.layout.wsdj_wsdx_dwzn_tab, container, false);
        lv = (ListView)tab.findViewById(R.id.listview_listdata);

        // 设置Adapter
        if(type.equals("dwzn"))
        {
            mAdapter = new WsdxDwznAndSbgdListAdapter(context, mDwznList, mDwznIdList, R.layout.dwzn_and_sbgd_adapter);
        }
        else if(type.equals("dybz"))
        {
            mAdapter = new WsdxDwznAndSbgdListAdapter(context, mDybzList, mDybzIdList, R.layout.dwzn_and_sbgd_adapter);
        }
        else if(type.equals("splx"))
        {
            mAdapter = new WsdxDwznAndSbgdListAdapter(context, mSplxList, mSplxIdList, R.layout.dwzn_and_sbgd_adapter);
        }
        else
        {
            mAdapter = new WsdxDwznAndSbgdListAdapter(context, mQgydList, mQgydIdList, R.layout.dwzn_and_sbgd_adapter);
        }
        lv.setOnItemClickListener(this);
        lv.setAdapter(mAdapter);
        
        return tab;
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long id) 
    {
        if (adapterView instanceof ListView) 
        {
            Intent intent = new Intent(mContext, WsdxListActivity.class);
            intent.putExtra("requestType", "wsdx");
            // The guidCate extra is fixed per tab, and guidType comes from the ID list at the
            // tapped position. For example, tapping row 1 of "dwzn" sends title 发展党员工作指南, guidCate
            // 701 and guidType 70102.
            if(tabType.equals("dwzn"))
            {
                intent.putExtra("title", mDwznList.get(pos));
                intent.putExtra("guidCate", "701");
                intent.putExtra("guidType", mDwznIdList.get(pos));
            }
            else if(tabType.equals("dybz"))
            {
                intent.putExtra("title", mDybzList.get(pos));
                intent.putExtra("guidCate", "702");
                intent.putExtra("guidType", mDybzIdList.get(pos));
            }
            else if(tabType.equals("splx"))
            {
                // The "splx" tab returns before startActivity, so tapping its row opens nothing.
                return;
            }
            else
            {
                // This is the same fallback as in getTabView: any other tabType uses the mQgyd
                // lists with guidCate 704.
                intent.putExtra("title", mQgydList.get(pos));
                intent.putExtra("guidCate", "704");
                intent.putExtra("guidType", mQgydIdList.get(pos));
            }
            mContext.startActivity(intent);
        }
    }
}
