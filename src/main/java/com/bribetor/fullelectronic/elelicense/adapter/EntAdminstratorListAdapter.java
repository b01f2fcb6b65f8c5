/*
 * Backs the enterprise administrator list: each map becomes one row showing name, tel, cerno and
 * type, each after a fixed label. Rows are recycled through a ViewHolder held in the view's tag.
 * The list is held by reference, and addDataList swaps in a list and calls notifyDataSetChanged so
 * the ListView asks for the count and the rows again.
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
 * 企业管理员列表适配器
 */

public class EntAdminstratorListAdapter extends BaseAdapter{
    private Context context;
    private List<Map<String,String>> dataList = new ArrayList<>();

    public EntAdminstratorListAdapter(Context context,List<Map<String,String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Replaces rather than appends: the given list becomes the whole data set. Passing the list
     * already held, as EntAdminstratorActivity does, just redraws the rows.
     */
    public void addDataList(List<Map<String,String>> dataList){
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the ListView shows nothing instead of
        // reading the list.
        return dataList == null || dataList.isEmpty() ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return  dataList == null || dataList.isEmpty() ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_ent_admin_item,null);
            holder.name=(TextView)convertView.findViewById(R.id.admin_name);
            holder.tel = (TextView)convertView.findViewById(R.id.admin_tel);
            holder.cerno = (TextView)convertView.findViewById(R.id.admin_cerno);
            holder.type = (TextView)convertView.findViewById(R.id.admin_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // A map without one of these keys shows its label followed by null.
        holder.name.setText("姓名："+dataList.get(position).get("name"));
        holder.tel.setText("手机号："+dataList.get(position).get("tel"));
        holder.cerno.setText("证件号码："+dataList.get(position).get("cerno"));
        holder.type.setText("管理员类型："+dataList.get(position).get("type"));
        return convertView;
    }

    private class ViewHolder{
        private TextView name;
        private TextView tel;
        private TextView cerno;
        private TextView type;
    }
}
