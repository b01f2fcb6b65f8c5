/*
 * Shows a list of files with their signing state. Each row is a map: its fileName value fills one
 * text view, and its signstate code picks a label (1 signed, 2 awaiting signature, 3 returned for
 * re-signing, 4 approved). The owner passes the list to the constructor and replaces it later
 * through addData.
 */
package com.bribetor.fullelectronic.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessConfirmFileListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's own list reference, not a copy, and the constructor replaces this empty
     * initial list, with null if null is passed.
     */
    private List<Map<String,Object>> dataList = new ArrayList<Map<String, Object>>();

    public BusinessConfirmFileListAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    /**
     * Replaces the whole list rather than appending to it, then notifies the view so every row is
     * rebuilt from the new data.
     */
    public void addData(List<Map<String, Object>> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list shows nothing instead of reading
        // from a missing list.
        if(dataList!= null&&!dataList.isEmpty()){
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if(dataList!= null&&!dataList.isEmpty()){
            return dataList.get(arg0);
        }
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder holder = null;
        View view = arg1;
        // A recycled row already carries its ViewHolder as its tag, so the text views are looked
        // up only when a row is first inflated.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.activity_business_file_list_item, null);
            holder = new ViewHolder();
            holder.file_name = (TextView) view.findViewById(R.id.file_name);
            holder.confirm_state = (TextView) view.findViewById(R.id.confirm_state);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        Map<String,Object> dataObj = dataList.get(arg0);
        // Joining with an empty string turns a missing key into the text null before filterNull
        // receives it.
        holder.file_name.setText(SystemUtils.filterNull(dataObj.get("fileName")+""));

        String signState = SystemUtils.filterNull(dataObj.get("signstate")+"");
        if("1".equals(signState)){
            holder.confirm_state.setText("已签字");
        }else if("2".equals(signState)){
            holder.confirm_state.setText("待签字");
        }else if("3".equals(signState)){
            holder.confirm_state.setText("退回重签");
        }else if("4".equals(signState)){
            holder.confirm_state.setText("审核通过");
        }
        return view;
    }
    private class ViewHolder {
        private TextView file_name;
        private TextView confirm_state;
    }
}
