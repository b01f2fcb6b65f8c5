/*
 * Fills a ListView with one row per progress record, where each record is a map of server fields
 * keyed by name. getCount and getItem guard against a null or empty list. getView inflates or
 * reuses a row and caches its five text views in a ViewHolder kept as the row's tag. It then turns
 * the raw map values into labelled lines: name, registration or credit code, business type, a
 * status derived from three workflow fields, and the submission time. The adapter keeps the
 * caller's list reference rather than a copy.
 */
package com.bribetor.fullelectronic.progress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.TimeHelper;
import com.bribetor.fullelectronic.views.HtmlTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描    述：流程进度列表Adapter
 */

public class ProgressRoteListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument, so it can end up null; the null checks in getCount and
     * getItem cover that case.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Stores the caller's list itself, so later edits to that list reach the rows once the view
     * asks the adapter again, for example after notifyDataSetChanged.
     */
    public ProgressRoteListAdapter(Context context, List<Map<String, Object>> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Null and empty both report zero rows, so getView is never asked for a position and never
        // reads the list.
        if (datas == null || datas.isEmpty()) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data; otherwise position must lie within 0..size-1 or
        // List.get throws.
        if (datas != null && !datas.isEmpty()) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot, not the record, when the
        // list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder httimerHolder;
        // With no row to reuse, inflate one and look up its views once; recycled rows get the
        // cached holder back from their tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_progress_rote_list_item, null);
            httimerHolder = new ViewHolder();
            httimerHolder.pro_entname = convertView.findViewById(R.id.pro_entname);
            httimerHolder.pro_blicno = convertView.findViewById(R.id.pro_blicno);
            httimerHolder.pro_type = convertView.findViewById(R.id.pro_type);
            httimerHolder.pro_status = convertView.findViewById(R.id.pro_status);
            httimerHolder.pro_date = convertView.findViewById(R.id.pro_date);
            convertView.setTag(httimerHolder);
        } else {
            httimerHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> data = datas.get(position);

        // One kind of record carries entname and another carries traname; entname wins when both
        // exist, and a record with neither shows an empty name.
        String entname = "";
        if (data.containsKey("entname")){
            entname = (String)data.get("entname");
        }else if (data.containsKey("traname")){
            entname = (String)data.get("traname");
        }
        httimerHolder.pro_entname.setText(entname);

        //注册号/统一社会信用代码
        String uniscid = SystemUtils.filterNull("" + data.get("uniscid"));
        String regno = SystemUtils.filterNull("" + data.get("regno"));
        String blic_no = "";
        // A non-empty regno is shown; only when it is empty does uniscid fill the line.
        // Concatenating with "" turns a missing key into the text null before filterNull receives
        // it.
        if (!TextUtils.isEmpty(regno)) {
            blic_no = regno;
        } else {
            blic_no = uniscid;
        }
        httimerHolder.pro_blicno.setText("注册号/统一社会信用代码：" + blic_no);

        //业务类型
        String applyType = SystemUtils.filterNull("" + data.get("applyType"));
        // Only the code 2101 maps to a type name; any other value, including a missing one, leaves
        // nothing after the colon.
        if ("2101".equals(applyType)) {
            httimerHolder.pro_type.setText("业务类型：设立登记");
        } else {
            httimerHolder.pro_type.setText("业务类型：");
        }

        //业务状态
        String jbpm_state = SystemUtils.filterNull("" + data.get("jbpmRollback"));
        String iscorr = SystemUtils.filterNull("" + data.get("isCorr"));
        String jbpm_setp = SystemUtils.filterNull("" + data.get("jbpmState"));
        // jbpm_state holds the jbpmRollback value, jbpm_setp holds jbpmState and iscorr holds
        // isCorr. Branches are tried top to bottom and the first match wins, so isCorr 1 always
        // yields 材料补正. Example: jbpmRollback 30, jbpmState 15, isCorr 0 gives 退回重签; jbpmRollback
        // empty with jbpmState 40 gives 待审核, while jbpmRollback 20 with jbpmState 40 falls through
        // to 审核. If nothing matches, state stays empty and only the prefix shows.
        String state = "";
        if ("1".equals(iscorr)) {
            state = "材料补正";
        } else if ("30".equals(jbpm_state) && "15".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "退回重签";
        } else if ("30".equals(jbpm_state) && "10".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "受理退回";
        } else if ("40".equals(jbpm_state) && "1".equals(iscorr)) {
            state = "审核退回";
        } else if ("".equals(jbpm_state) && "40".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "待审核";
        } else if ("".equals(jbpm_state) && "30".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "待受理";
        } else if ("".equals(jbpm_state) && "10".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "保存";
        } else if ("".equals(jbpm_state) && "15".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "业务确认";
        } else if ("".equals(jbpm_state) && "14".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "身份认证";
        } else if ("40".equals(jbpm_setp) && !"1".equals(iscorr)) {
            state = "审核";
        }else if ("50".equals(jbpm_setp)) {
            state = "核批";
        }else if ("60".equals(jbpm_setp)) {
            state = "打照";
        }else if ("60".equals(jbpm_setp)) {
            state = "归档";
        }else if ("01".equals(jbpm_setp)) {
            state = "完成";
        }
        httimerHolder.pro_status.setText("业务状态:" + state);

        String applyTime = SystemUtils.filterNull("" + data.get("applyTime"));
        String parseDate = TimeHelper.parseDate(applyTime);
        httimerHolder.pro_date.setText("提交时间：" + parseDate);

        return convertView;
    }


    /**
     * Holds the five views found for one row so recycled rows skip findViewById; the name view is
     * an HtmlTextView, the rest plain TextViews.
     */
    private class ViewHolder {
        private HtmlTextView pro_entname;
        private TextView pro_blicno;
        private TextView pro_type;
        private TextView pro_status;
        private TextView pro_date;
    }

}
