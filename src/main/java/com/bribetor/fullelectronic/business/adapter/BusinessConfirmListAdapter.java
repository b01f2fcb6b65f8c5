/*
 * Shows a list of business submissions. Each row is a map whose entname, signstate, pushtime and
 * workFlowType values fill four text views, with the two codes turned into Chinese status and
 * business-type labels. getView reuses recycled rows through a ViewHolder kept in the view tag.
 * addData swaps in a whole new list and triggers a redraw, and the list given to the constructor
 * is kept as the same reference.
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

public class BusinessConfirmListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shares the caller's list, and the constructor overwrites this empty initial list.
     */
    private List<Map<String,Object>> dataList = new ArrayList<Map<String, Object>>();

    public BusinessConfirmListAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    public void addData(List<Map<String, Object>> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(dataList!= null&&!dataList.isEmpty()){
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for a null or empty list. When rows exist, a position out of range still
        // throws from List.get.
        if(dataList!= null&&!dataList.isEmpty()){
            return dataList.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder holder = null;
        View view = arg1;
        // A new row is inflated with no parent and its four text views are found once; a recycled
        // row gets them back from its tag.
        if(view == null){
             view = LayoutInflater.from(context).inflate(R.layout.activity_business_list_item, null);
             holder = new ViewHolder();
             holder.entNameText = (TextView) view.findViewById(R.id.ent_name_text);
             holder.businessStatusText = (TextView) view.findViewById(R.id.business_status_text);
             holder.businessSubmitDate= (TextView) view.findViewById(R.id.business_submit_date);
             holder.businessTypeText= (TextView) view.findViewById(R.id.business_type_text);
             view.setTag(holder);
         }else{
             holder = (ViewHolder) view.getTag();
         }
        Map<String,Object> dataObj = dataList.get(arg0);
        // Joining with an empty string turns a missing entname into the text null before
        // filterNull sees it.
        holder.entNameText.setText(SystemUtils.filterNull(dataObj.get("entname")+""));

         // Code 2 reads as "未签字" here but "待签字" in the file list. Codes outside 1 to 4 show
         // no status.
         String businessStatus = SystemUtils.filterNull(dataObj.get("signstate")+"");
         // The labels are 1 signed, 2 not yet signed, 3 returned for re-signing and 4 approved.
         if("1".equals(businessStatus)){
             holder.businessStatusText.setText("已签字");
         }else if("2".equals(businessStatus)){
             holder.businessStatusText.setText("未签字");
         }else if("3".equals(businessStatus)){
             holder.businessStatusText.setText("退回重签");
         }else if("4".equals(businessStatus)){
             holder.businessStatusText.setText("审核通过");
         }else{
             // Clearing the text matters, because a recycled row would otherwise keep the status
             // of the row it last showed.
             holder.businessStatusText.setText("");
         }
        // The label 提交时间 (submit time) is joined before filterNull is called, so filterNull always
        // receives a non-empty string, ending in null when pushtime is missing.
        holder.businessSubmitDate.setText(SystemUtils.filterNull("提交时间："+dataObj.get("pushtime")));

        String businessType = SystemUtils.filterNull(dataObj.get("workFlowType")+"");
        // Maps each workflow code to a 业务类型 (business type) label. Dom, Ind and For codes get
        // domestic-capital, individual-business and foreign-capital labels for setup, change,
        // license exchange, supplementary license, cancellation or move-out.
        switch (businessType){
            case "DomSetupEl":
                holder.businessTypeText.setText("业务类型：内资设立");
                break;
            case "DomChangeEl":
                holder.businessTypeText.setText("业务类型：内资变更");
                break;
            case "DomChangeLicEl":
                holder.businessTypeText.setText("业务类型：内资换照");
                break;
            case "DomIncrSuppEl":
                holder.businessTypeText.setText("业务类型：内资增补照");
                break;
            case "DomLogoutEl":
                holder.businessTypeText.setText("业务类型：内资注销");
                break;
            case "DomMoveOutEl":
                holder.businessTypeText.setText("业务类型：内资迁出");
                break;
            case "IndSetupEl":
                holder.businessTypeText.setText("业务类型：个体设立");
                break;
            case "IndChangeEl":
                holder.businessTypeText.setText("业务类型：个体变更");
                break;
            case "IndChangeLicEl":
                holder.businessTypeText.setText("业务类型：个体换照");
                break;
            // IndReplaceEl gets the individual supplementary-license label.
            case "IndReplaceEl":
                holder.businessTypeText.setText("业务类型：个体增补照");
                break;
            case "IndOffEl":
                holder.businessTypeText.setText("业务类型：个体注销");
                break;
            case "ForSetupEl":
                holder.businessTypeText.setText("业务类型：外资设立");
                break;
            case "ForChangeEl":
                holder.businessTypeText.setText("业务类型：外资变更");
                break;
            case "ForChangeLicEl":
                holder.businessTypeText.setText("业务类型：外资换照");
                break;
            case "ForIncrSuppEl":
                holder.businessTypeText.setText("业务类型：外资增补照");
                break;
            // ElLogoutEl gets the foreign-capital cancellation label.
            case "ElLogoutEl":
                holder.businessTypeText.setText("业务类型：外资注销");
                break;
            // Any other code, including an empty one, shows the prefix alone, which also
            // overwrites the old type on a recycled row.
            default:
                holder.businessTypeText.setText("业务类型：");
                break;
        }

        return view;
    }
    private class ViewHolder {
        private TextView entNameText;
        private TextView businessStatusText;
        private TextView businessSubmitDate;
        private TextView businessTypeText;
    }
}
