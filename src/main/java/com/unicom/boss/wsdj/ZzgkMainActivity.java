/*
 * Shows a launcher screen of four labelled tiles and sends each tap to another screen. initItem
 * lays the parallel arrays out two per inflated row and stores each tile's tag string, which
 * onClick then reads to pick a destination. The "qszzgk" tile opens ZzgkQszzgkActivity, and the
 * others open ZzglCommonListActivity with a title and a guidCata extra. onCreate sets the content
 * view before initView, because initView looks up the container that initItem fills.
 */
package com.unicom.boss.wsdj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;
import com.unicom.boss.zzgl.ZzglCommonListActivity;

import unigo.utility.ActivityEx;

public class ZzgkMainActivity extends ActivityEx implements View.OnClickListener {

    /**
     * The three arrays are parallel by index: a tile's background, tag and label all come from the
     * same position, so the arrays must stay equal in length.
     */
    private int[] itemSrcId = {R.drawable.zzgk_qszzgk,R.drawable.zzgk_jcdwfc,
    		                   R.drawable.zzgk_xfzzmp,R.drawable.zzgk_jcdjpp};
    private String[] itemTags = {"qszzgk","jcdwfc","xfzzmp","jcdjpp"};
    private String[] itemTagsStr = {"全市组织概况","基层党委风采","先锋组织名片","基层党建品牌"};
    private TextView id_btn_back;
    private LinearLayout layout;
    
    public void initItem()
    {
    	View childlayout = null;
    	// The loop steps by two so that each inflated row holds a pair of tiles. With four entries
    	// this gives rows {0,1} and {2,3}.
    	for (int i = 0; i < itemSrcId.length; i+=2) 
        {
    		childlayout = LayoutInflater.from(this).inflate(R.layout.activity_zmhd_fragment_item, null);
        	TextView tv1,tv2;
            tv1 = (TextView) childlayout.findViewById(R.id.tv_ssdetail_tcsx);
            tv2 = (TextView) childlayout.findViewById(R.id.textView2);
            tv1.setBackgroundResource(itemSrcId[i]);
            tv1.setTag(itemTags[i]);
            tv1.setText(itemTagsStr[i]);
            tv1.setOnClickListener(this);
            if(i+1 < itemSrcId.length)
            {
            	tv2.setBackgroundResource(itemSrcId[i+1]);
            	tv2.setTag(itemTags[i+1]);
            	tv2.setText(itemTagsStr[i+1]);
            	tv2.setOnClickListener(this);
            }
            else
            {
            	// With an odd count the last row has no partner, so the second tile copies the
            	// first tile's background and is hidden. It gets no tag or listener, so it never
            	// reaches the tag lookup in onClick.
            	tv2.setBackgroundResource(itemSrcId[i]);
            	tv2.setVisibility(View.INVISIBLE);
            }
            childlayout.setPadding(0, 10, 0, 0);
            layout.addView(childlayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zzgk_main);
        initView();
        initData();
    }

    private void initView() {
        id_btn_back = (TextView) findViewById(R.id.id_btn_back);
        id_btn_back.setOnClickListener(this);

        layout = (LinearLayout) findViewById(R.id.ll_zmhd_parent);
        initItem();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_btn_back:
            ZzgkMainActivity.this.getActivity().finish();
            break;
        default:
            // Any view other than the back button is taken to be a tile, and tiles get their tag
            // in initItem. Any tag not matched below falls to the last branch, which opens the
            // 基层党建品牌 list.
            String type = v.getTag().toString();
            if (type.equals("qszzgk")) {
                Intent intent = new Intent(ZzgkMainActivity.this,
                        ZzgkQszzgkActivity.class);
                startActivity(intent);
            } else if (type.equals("jcdwfc")) {
                Intent intent = new Intent(ZzgkMainActivity.this,
                        ZzglCommonListActivity.class);
                intent.putExtra("title", "基层党委风采");
                intent.putExtra("guidCata", "80201");
                startActivity(intent);
            } else if (type.equals("xfzzmp")) {
                Intent intent = new Intent(ZzgkMainActivity.this,
                        ZzglCommonListActivity.class);
                intent.putExtra("title", "先锋组织名片");
                intent.putExtra("guidCata", "80301");
                startActivity(intent);
            } else {
                Intent intent = new Intent(ZzgkMainActivity.this,
                        ZzglCommonListActivity.class);
                intent.putExtra("title", "基层党建品牌");
                intent.putExtra("guidCata", "80401");
                startActivity(intent);
            }
            break;
        }
    }

}
