/*
 * Binds a list of ContentValues rows to ranking rows that show the rank ("num"), the name ("mc")
 * and the score ("score"). getView inflates the row layout only when no recycled view is passed
 * in. It keeps the three TextViews, plus their original background and text colors, in a
 * ViewHolder stored as the view's tag, and reads them back when a view is reused. The first three
 * positions get a red look, alternate rows are tinted grey or white, and each row background is
 * made mostly transparent.
 */
package com.unicom.boss.zmhd;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;

/*
 *   类说明：积分列表 填充器
 * */
public class AjzgrbListAdapter extends BaseAdapter {
    // 排名数字字体
    private Typeface tf = null;

    // 上下文对象
    private Context context;

    /**
     * Obtained once in the constructor from the context's layout inflater service and reused for
     * every new row.
     */
    private LayoutInflater inflater;

    // 数据对象
    private ArrayList<ContentValues> list;

    /**
     * Keeps a reference to the given list, so getCount and getView read whatever it holds at call
     * time; the cour.ttf typeface is loaded from the assets once here, not on each bind.
     */
    public AjzgrbListAdapter(Context context, ArrayList<ContentValues> list) {

        this.context = context;

        this.list = list;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获取字体类
        tf = Typeface.createFromAsset(context.getAssets(),"cour.ttf");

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

        // Ids follow positions, so the row at position 4 has id 4 whatever its content.
        return position;
    }

    /**
     * These hold the views of the row being bound in the current getView call only; each call
     * reloads them from the new or recycled row.
     */
    private TextView tv_ajzgrb_pm;// 排名
    private TextView tv_ajzgrb_mc;// 名称
    private TextView tv_ajzgrb_jf;// 积分

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ajzgrb_listitem_adapter, null);
            tv_ajzgrb_pm = (TextView) convertView.findViewById(R.id.tv_ajzgrb_pm);
            tv_ajzgrb_mc = (TextView) convertView.findViewById(R.id.tv_ajzgrb_mc);
            tv_ajzgrb_jf = (TextView) convertView.findViewById(R.id.tv_ajzgrb_jf);
            // The holder is built before any red coloring below is applied, so it records the
            // layout's untouched rank background and text colors.
            ViewHolder vh = new ViewHolder(tv_ajzgrb_pm, tv_ajzgrb_mc, tv_ajzgrb_jf);
            convertView.setTag(vh);
        } else {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            tv_ajzgrb_pm = vh.tv_ajzgrb_pm;
            tv_ajzgrb_mc = vh.tv_ajzgrb_mc;
            tv_ajzgrb_jf = vh.tv_ajzgrb_jf;
        }

        // A row missing one of these keys yields null from getAsString.
        String pm=list.get(position).getAsString("num");
        String mc=list.get(position).getAsString("mc");
        String jf=list.get(position).getAsString("score");

        // 排名,名称，积分分别赋值给各个数值
        tv_ajzgrb_pm.setText(pm);
        tv_ajzgrb_pm.setTypeface(tf);//设置字体
        tv_ajzgrb_mc.setText(mc);
        tv_ajzgrb_jf.setText(jf);

        // 为了突出前三名的效果，设置前三名红色显示
        if (position < 3) {
            tv_ajzgrb_pm.setBackground(context.getResources().getDrawable(R.drawable.ajzgrb_mc_r));
            tv_ajzgrb_mc.setTextColor(Color.RED);
            tv_ajzgrb_jf.setTextColor(Color.RED);
        } else {
            // Rows from position 3 on restore the originals saved in the holder, so a recycled
            // view that last showed a top-three row loses its red; for example, the view used for
            // position 1 and reused for position 10.
            ViewHolder vh = (ViewHolder) convertView.getTag();
            tv_ajzgrb_pm.setBackground(vh.pmBackground);
            tv_ajzgrb_mc.setTextColor(vh.mcColors);
            tv_ajzgrb_jf.setTextColor(vh.jfColors);
        }
        // 隔行换色
        if (position%2>0){
            // Odd positions (1, 3, 5...) get grey 180,180,180 and even ones white; the
            // background's alpha is then set to 50 out of 255, so either tint is mostly
            // transparent.
            convertView.setBackgroundColor(Color.rgb(180,180,180));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        // 背景半透明
        convertView.getBackground().setAlpha(50);
        return convertView;
    }

    /**
     * 文件说明：<br>
     * 包含子元素的View
     */
    static class ViewHolder {
        TextView tv_ajzgrb_pm;// 排名
        TextView tv_ajzgrb_mc;// 名称
        TextView tv_ajzgrb_jf;// 积分
        Drawable pmBackground;
        ColorStateList mcColors;
        ColorStateList jfColors;

        public ViewHolder(TextView tv_ajzgrb_pm, TextView tv_ajzgrb_mc, TextView tv_ajzgrb_jf) {
            this.tv_ajzgrb_pm = tv_ajzgrb_pm;
            this.tv_ajzgrb_mc = tv_ajzgrb_mc;
            this.tv_ajzgrb_jf = tv_ajzgrb_jf;
            this.pmBackground = tv_ajzgrb_pm.getBackground();
            this.mcColors = tv_ajzgrb_mc.getTextColors();
            this.jfColors = tv_ajzgrb_jf.getTextColors();
        }
    }
}
