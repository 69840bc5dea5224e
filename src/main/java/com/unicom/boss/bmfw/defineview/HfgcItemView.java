/*
 * Shows one reply entry: four text fields and up to three images inflated from list_item. Every
 * constructor runs loadController first, so the child views are found before any setter is called.
 * setContent fills the texts. setImage shows one ImageView per image id and loads each from
 * Consts.baseUrl plus "file?id=" plus the id. It also gives each shown view a click listener for
 * that id.
 */
package com.unicom.boss.bmfw.defineview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.bmfw.sqsd.SqsdDetailActivity;
import com.unicom.boss.common.Consts;
import com.unicom.boss.common.image.photo.OnImageOldClickListener;
import com.unicom.boss.igrid.R;
import com.unicom.boss.reply.ImageLoader;

public class HfgcItemView extends LinearLayout{

	/**
	 * Created in loadController and returned by getImageLoader, so callers reach the same loader
	 * that fetches this view's images.
	 */
	private ImageLoader mImageLoader;
	private TextView sqsd_yisl_reply_man;
	private TextView sqsd_yisl_reply_title;
	private TextView sqsd_yisl_reply_content;
	private TextView sqsd_yisl_reply_time;
	private ImageView iv_image1;
	private ImageView iv_image2;
	private ImageView iv_image3;
	/**
	 * Activity passed to every OnImageOldClickListener in setImage; only the three-argument
	 * constructor assigns it.
	 */
	private SqsdDetailActivity context;
	
	
	public ImageLoader getImageLoader(){
		return mImageLoader;
	}
	
	public HfgcItemView(SqsdDetailActivity context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        loadController(context);
        this.context = context;
    }

    public HfgcItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadController(context);
    }
    
    public HfgcItemView(Context context) {
        super(context);
        loadController(context);
    }
    
    /**
     * Inflates list_item and attaches it to this view, then caches its seven children for
     * setContent and setImage.
     */
    private void loadController(Context context) {
    	mImageLoader = new ImageLoader(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item, this, true);
        sqsd_yisl_reply_man = (TextView) findViewById(R.id.sqsd_yisl_reply_man);
        sqsd_yisl_reply_title = (TextView) findViewById(R.id.sqsd_yisl_reply_title);
        sqsd_yisl_reply_content = (TextView) findViewById(R.id.sqsd_yisl_reply_content);
        sqsd_yisl_reply_time = (TextView) findViewById(R.id.sqsd_yisl_reply_time);
        iv_image1 = (ImageView) findViewById(R.id.iv_image1);
        iv_image2 = (ImageView) findViewById(R.id.iv_image2);
        iv_image3 = (ImageView) findViewById(R.id.iv_image3);
    }
    
    /**
     * strs[0] to strs[3] go to sqsd_yisl_reply_man, _title, _content and _time in that order, and
     * fewer than four entries throws ArrayIndexOutOfBoundsException. Only strs[2] goes through
     * Html.fromHtml, so its tags are rendered instead of shown as text.
     */
    public void setContent(String[] strs) {
    	sqsd_yisl_reply_man.setText(strs[0]);
    	sqsd_yisl_reply_title.setText(strs[1]);
        sqsd_yisl_reply_content.setText(Html.fromHtml(strs[2]));
        sqsd_yisl_reply_time.setText(strs[3]);
    }
    
    /**
     * Used slots become VISIBLE and the rest GONE. For {"7","9"}, iv_image1 loads the URL ending
     * file?id=7, iv_image2 the one ending file?id=9, and iv_image3 goes GONE. A null array, or one
     * with more than three ids, leaves all three views as they were.
     */
    public void setImage(String[] strs) {
    	if(strs!=null){
    		if(strs.length==3){
        		 iv_image1.setVisibility(View.VISIBLE);
        		 iv_image2.setVisibility(View.VISIBLE);
        		 iv_image3.setVisibility(View.VISIBLE);
        	 	 mImageLoader.DisplayImage(Consts.baseUrl+"file?id="+strs[0], iv_image1,false);
        		 mImageLoader.DisplayImage(Consts.baseUrl+"file?id="+strs[1], iv_image2,false);
        		 mImageLoader.DisplayImage(Consts.baseUrl+"file?id="+strs[2], iv_image3,false);
        		 iv_image1.setOnClickListener(new OnImageOldClickListener(context, strs[0]+"", false));
        		 iv_image2.setOnClickListener(new OnImageOldClickListener(context, strs[1]+"", false));
        		 iv_image3.setOnClickListener(new OnImageOldClickListener(context, strs[2]+"", false));
        	}
        	
        	if(strs.length==2){
        		 iv_image1.setVisibility(View.VISIBLE);
        		 iv_image2.setVisibility(View.VISIBLE);
        		 iv_image3.setVisibility(View.GONE);
        	 	 mImageLoader.DisplayImage(Consts.baseUrl+"file?id="+strs[0], iv_image1,false);
        		 mImageLoader.DisplayImage(Consts.baseUrl+"file?id="+strs[1], iv_image2,false);
        		 iv_image1.setOnClickListener(new OnImageOldClickListener(context, strs[0]+"", false));
        		 iv_image2.setOnClickListener(new OnImageOldClickListener(context, strs[1]+"", false));
        	}
        	
        	if(strs.length==1){
        		 iv_image1.setVisibility(View.VISIBLE);
        		 iv_image2.setVisibility(View.GONE);
        		 iv_image3.setVisibility(View.GONE);
        	 	 mImageLoader.DisplayImage(Consts.baseUrl+"file?id="+strs[0], iv_image1,false);
        		 iv_image1.setOnClickListener(new OnImageOldClickListener(context, strs[0]+"", false));
        	}
        	
        	// An empty array hides every slot.
        	if(strs.length==0){
        		 iv_image1.setVisibility(View.GONE);
        		 iv_image2.setVisibility(View.GONE);
        		 iv_image3.setVisibility(View.GONE);
        	}
    	}
    	 
    }
}
