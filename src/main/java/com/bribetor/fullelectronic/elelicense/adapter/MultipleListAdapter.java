/*
 * Backs the combined-certificate list: each map becomes a row of four TextViews filled from the
 * keys entname, consentItem, deptcn and daptdate, with no labels added. Null or empty data yields
 * zero rows, and rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.bribetor.fullelectronic.elelicense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多证合一列表适配器
 */

public class MultipleListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> datas = new ArrayList<>();

    public MultipleListAdapter(Context context, List<Map<String, String>> datas) {
        this.context = context;
        // Kept by reference; this adapter has no setter, so changes go through the caller's list
        // followed by notifyDataSetChanged.
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null || datas.isEmpty() ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null || datas.isEmpty() ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder is taken
        // from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_multiple_syndromes_item, null);
            holder.entname = (TextView) convertView.findViewById(R.id.ent_name);
            holder.consent_item = (TextView) convertView.findViewById(R.id.consent_item);
            holder.dept_cn = (TextView) convertView.findViewById(R.id.dept_cn);
            holder.dept_date = (TextView) convertView.findViewById(R.id.dept_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = datas.get(position);
        // Values go straight into setText; the date column reads the key daptdate, so data must
        // use that exact key to fill it.
        holder.entname.setText(map.get("entname"));
        holder.consent_item.setText(map.get("consentItem"));
        holder.dept_cn.setText(map.get("deptcn"));
        holder.dept_date.setText(map.get("daptdate"));

        return convertView;
    }

    private class ViewHolder {
        private TextView entname;    //企业名称
        private TextView consent_item;
        private TextView dept_cn;  //办理部门
        private TextView dept_date;  //办理日期
    }
}
