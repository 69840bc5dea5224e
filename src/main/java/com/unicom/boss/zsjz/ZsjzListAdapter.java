/*
 * Binds a list of ContentValues to rows showing a title, a "摘要:"-prefixed description and a
 * thumbnail. For each row getView sets a default image first. When the item has an ImgSrc, it tags
 * the ImageView with the host prefix plus ImgSrc and asks ImageDownloader to fetch that URL,
 * passing the context as ZsjzListActivity so the finished bitmap reaches onDownloadSucc. The title
 * view's tag carries the item's Url for the activity's row click.
 */
package com.unicom.boss.zsjz;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.boss.common.ImageDownloader;
import com.unicom.boss.igrid.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 
 * 组织建设活动列表适配器
 */
public class ZsjzListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private TextView tv_xwxxlist_title;
	private TextView tv_xwxxlist_zy;
	private ImageView img_btn;
	private Context context;
	/**
	 * The activity's own list; getCount reads its size on each call, so in-place appends are
	 * picked up.
	 */
	private ArrayList<ContentValues> list;
	private int resId;
	/**
	 * Created on the first getView and reused for every later row.
	 */
	private ImageDownloader idl = null; 
	
	
	public ZsjzListAdapter(Context context , ArrayList<ContentValues> list , int resId){
		this.context=context;
		this.list=list;
		this.resId=resId;	
		inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a new row.
		View view=inflater.inflate(resId, null);
		
		tv_xwxxlist_title = (TextView)view.findViewById(R.id.tv_xwxxlist_title);
		tv_xwxxlist_zy = (TextView)view.findViewById(R.id.tv_xwxxlist_bm);
		img_btn = (ImageView)view.findViewById(R.id.title_img);
		ViewHolder vh = new ViewHolder(tv_xwxxlist_title , tv_xwxxlist_zy , img_btn);
		//将视图持有者保存到view中
		view.setTag(vh);
		
		
		String bt = list.get(position).getAsString("Title");
		String zy = "摘要:"+list.get(position).getAsString("Description");
		if(zy == null || zy.equals("") || zy.equals(" ")){
			zy = " ";
		}
		if(idl == null){
			idl = new ImageDownloader();
		}
		String guid=list.get(position).getAsString("ImgSrc");
		/**设置默认背景图片*/
		img_btn.setImageResource(R.drawable.zsjz_title_img);
		if (guid !=null && !guid.equals("")) {
			// The tag must equal the URL passed to imageDownload, because the activity looks the
			// view up by that exact string.
			img_btn.setTag("http://cmsweb.api.example"+guid);
			if (idl != null) {
				// The context is cast to ZsjzListActivity, so this adapter works only when created
				// by that activity.
				idl.imageDownload("http://cmsweb.api.example"+guid, img_btn, null, (ZsjzListActivity)context, (ZsjzListActivity)context);
			}
		} 
		
		tv_xwxxlist_title.setText(bt);
		// onItemClick reads this tag to get the detail address.
		tv_xwxxlist_title.setTag(list.get(position).getAsString("Url"));
		tv_xwxxlist_zy.setText(zy);
	
		return view;
	}
	
	/**
	 * 视图持有者
	 *
	 */
	static class ViewHolder{
		TextView tv_xwxxlist_title;
		TextView tv_xwxxlist_zy;
		 ImageView imgBtn;

		public ViewHolder(TextView tv_xwxxlist_title , TextView tv_xwxxlist_zy, ImageView imgBtn){
			this.tv_xwxxlist_title = tv_xwxxlist_title;
			this.tv_xwxxlist_zy = tv_xwxxlist_zy;
			this.imgBtn = imgBtn;
		}
		
	}
	
	
    /**
     * Blocking fetch that opens a connection to url, decodes the response into a Bitmap and
     * returns it; an IOException is printed and leaves the result null.
     */
    public  Bitmap returnBitMap(final String url){
        URL myFileUrl = null;
        Bitmap bitmap = null;

         try {
             myFileUrl = new URL(url);
         } catch (MalformedURLException e) {     
             e.printStackTrace();
         }
         try {
             HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
             conn.setDoInput(true);
             conn.connect();
             InputStream is = conn.getInputStream();
             bitmap = BitmapFactory.decodeStream(is);
             is.close();
         } catch (IOException e) {

             e.printStackTrace();
         }
        return bitmap;
	}
	
}
