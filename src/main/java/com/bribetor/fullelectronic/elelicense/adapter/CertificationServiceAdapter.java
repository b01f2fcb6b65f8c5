/*
 * Turns a list of string maps into certification-service rows, one map per row, reading the keys
 * authCode, serverCode, authState and authTime. getCount and getItem treat a null or empty list as
 * no rows. getView inflates a row only when no recycled view is offered, and keeps the row's four
 * TextViews in a ViewHolder stored as the view's tag.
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
 * 认证服务适配器
 */

public class CertificationServiceAdapter extends BaseAdapter{

    private Context context;
    private List<Map<String,String>> dataList = new ArrayList<>();

    public CertificationServiceAdapter(Context context,List<Map<String,String>> dataList) {

        this.context =context;
        // The list is kept by reference, so the caller's later changes show once
        // notifyDataSetChanged is called.
        this.dataList = dataList;

    }

    @Override
    public int getCount() {
        return dataList == null || dataList.isEmpty() ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList == null || dataList.isEmpty() ? null :dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_certification_service_item,null);
            holder.auth_code = (TextView)view.findViewById(R.id.auth_code);
            holder.auth_state = (TextView)view.findViewById(R.id.auth_state);
            holder.auth_time = (TextView)view.findViewById(R.id.auth_time);
            holder.server_code = (TextView)view.findViewById(R.id.server_code);
            view.setTag(holder);
        }else{
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // are not repeated.
            holder = (ViewHolder) view.getTag();
        }

        Map<String,String > map = dataList.get(i);
        // A missing key gives null, which string concatenation prints as the word null after the
        // label; authState has no label and is set as it is.
        holder.auth_code.setText("认证码："+ map.get("authCode"));
        holder.server_code.setText("服务码："+map.get("serverCode"));
        holder.auth_state.setText(map.get("authState"));
        holder.auth_time.setText("触发认证时间："+map.get("authTime"));


        return view;
    }

    private class ViewHolder{
        private TextView auth_code; //认证码
        private TextView auth_state; //认证状态
        private TextView auth_time;  //触发认证时间
        private TextView server_code;  //服务码
    }
}
