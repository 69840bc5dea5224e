/*
 * Binds each record map in the list to one row showing its "tjxzmc" value. Inflated rows are
 * reused through a ViewHolder stored in the view's tag. Row ids equal positions, and
 * TjxzListActivity forwards them as record indices.
 */
package com.unicom.boss.pajz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TjxzListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> list;
    private int resId;
    /**
     * Reassigned on every getView call and only meaningful within that call.
     */
    private TextView tv_xwxxlist_title;

    public TjxzListAdapter(Context context,
                               ArrayList<HashMap<String, Object>> list, int resId) {
        super();
        this.context = context;
        this.list = list;
        this.resId = resId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position is returned as the id. The activity uses it as an index into dataList, so
        // the two must stay equal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row caches its TextView in a ViewHolder tag. A recycled row takes it from the tag
        // and skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resId, null);

            tv_xwxxlist_title = (TextView) convertView
                    .findViewById(R.id.tv_xwxxlist_title);

            ViewHolder vh = new ViewHolder(tv_xwxxlist_title);
            convertView.setTag(vh);
        } else {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            tv_xwxxlist_title = vh.tv_xwxxlist_title;
        }

        // Each record must contain a non-null "tjxzmc" value, or toString throws.
        String bt = list.get(position).get("tjxzmc").toString();
        tv_xwxxlist_title.setText(bt);

        return convertView;
    }

    static class ViewHolder {
        TextView tv_xwxxlist_title;

        public ViewHolder(TextView tv_xwxxlist_title) {
            this.tv_xwxxlist_title = tv_xwxxlist_title;
        }
    }

}
