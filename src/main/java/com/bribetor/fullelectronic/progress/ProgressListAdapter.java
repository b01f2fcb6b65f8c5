/*
 * Binds a list of progress records to rows of an Android list. Each getView call turns the raw
 * item into a UnitProgressBean through ProgressUtils.parse, fills the labelled text rows, styles
 * the state label from the workflow fields, and picks an optional action button from the state
 * text. The isEnt flag set at construction makes the name row show the workflow type and blanks
 * the code and type rows. Button taps go to the listener registered through
 * setOnOptBtnClickListener, as an action constant plus the row position.
 */
package com.bribetor.fullelectronic.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.EntTypeUtils;
import com.bribetor.fullelectronic.utils.TimeHelper;

import java.util.List;

/**
 * ## 进度列表适配器
 */
public class ProgressListAdapter extends BaseAdapter {

    private Context mContext;
    private List<?> mData;
    private OnOptBtnClickListener mOptListener;

    /**
     * When true, the name row shows the workflow type with a label, and the code and type rows get
     * empty text so they are hidden.
     */
    private boolean isEnt;

    ProgressListAdapter(Context context, List<?> data, boolean ent) {
        mContext = context;
        mData = data;
        isEnt = ent;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never calls getView, which reads mData
        // directly.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the data is reordered.
        return position;
    }

    private class ViewHolder {
        /**
         * Caches the view lookups per row so that recycled rows skip findViewById.
         */
        private TextView name, no, type, atime, etime, state, opt;
        private View btn_up_bound;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the item's root element are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_progress, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.pp_name);
            holder.no = (TextView) convertView.findViewById(R.id.pp_no);
            holder.type = (TextView) convertView.findViewById(R.id.pp_type);
            holder.atime = (TextView) convertView.findViewById(R.id.pp_atime);
            holder.etime = (TextView) convertView.findViewById(R.id.pp_etime);
            holder.state = (TextView) convertView.findViewById(R.id.pp_state);
            holder.btn_up_bound = convertView.findViewById(R.id.btn_up_bound);
            holder.opt = (TextView) convertView.findViewById(R.id.pp_opt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items are held untyped, and each one is parsed again on every bind.
        ProgressUtils.UnitProgressBean item = ProgressUtils.parse(mData.get(position));

        setText(holder.name, isEnt ? EntTypeUtils.getWorkFlow(item.getWorkFlowType()) : item.getName(),
                isEnt ? "业务类型: " : "");
        setText(holder.no, isEnt ? "" : item.getUniscid(), "统一代码: ");
        setText(holder.type, isEnt ? "" : EntTypeUtils.getEntTyep(item.getEnttype()), "类型: ");
        setText(holder.atime, TimeHelper.unifyDate("yyyyMMdd", item.getApplyTime()), "申请时间: ");
        setText(holder.etime, TimeHelper.unifyDate("yyyy-MM-dd HH:mm:ss", item.getAuthTime()), "办结时间: ");

        final String state = EntTypeUtils.getEntState(item.getJbpmState(), item.getJbpmRollback(), item.getIsCorr(), item.getSignState());
        final int color = EntTypeUtils.getStateColor(item.getJbpmState(), item.getJbpmRollback(), item.getIsCorr(), item.getSignState());
        final int background = EntTypeUtils.getStateBackground(item.getJbpmState(), item.getJbpmRollback(), item.getIsCorr(), item.getSignState());

        holder.state.setTextColor(color);
        // A -1 from getStateBackground clears the background with 0, so a recycled row does not
        // keep the previous state's background.
        holder.state.setBackgroundResource(background == -1 ? 0 : background);
        setText(holder.state, state, "");

        // If no branch below matches, the empty text makes setOpt hide the button and its divider.
        String _orgTxt = "";
        int _fType = -1;
        int _iconId = -1;
        if("受理退回".equals(state) || "业务确认退回".equals(state) ||
                "审核不通过".equals(state) || "受理不通过".equals(state)) {
            _orgTxt = "查看退回信息";
            _fType = OnOptBtnClickListener.OPT_BACK;
            _iconId = R.mipmap.progress_return_back_btn;
        } else if("退回重签".equals(state) || "业务确认".equals(state)) {
            _orgTxt = "查看签字信息";
            _fType = OnOptBtnClickListener.OPT_SIGN;
            _iconId = R.mipmap.progress_signature_view_btn;
        } else if(state.contains("身份认证")) {
            _orgTxt = "查看身份认证信息";
            _fType = OnOptBtnClickListener.OPT_AUTH;
            _iconId = R.mipmap.progress_auth_btn;
        }

        // This runs on every bind, so a recycled row's button is shown or hidden to match the
        // current item.
        setOpt(holder, _orgTxt, _fType, position, _iconId);
        return convertView;
    }

    private void setText(TextView v, String txt, String labelStr) {
        if (txt == null || TextUtils.isEmpty(txt)) {
            v.setVisibility(View.GONE);
            return;
        }

        // The label is prefixed to the text, for example "类型: " with "X" gives "类型: X".
        v.setText(String.format("%s%s", labelStr, txt));
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Passes -1 as the icon, so the text view's compound drawables are left as they are.
     */
    private void setOpt(ViewHolder holder, String txt, final int fType, final int fIndex) {
        setOpt(holder, txt, fType, fIndex, -1);
    }

    private void setOpt(ViewHolder holder, String txt, final int fType, final int fIndex, @DrawableRes int iconId) {

        if (txt == null || TextUtils.isEmpty(txt)) {
            holder.opt.setVisibility(View.GONE);
            holder.btn_up_bound.setVisibility(View.GONE);
            return;
        }

        // An icon id of -1 skips this block, so whatever left drawable the view already has stays
        // in place.
        if(iconId != -1) {
            Drawable drawable = mContext.getResources().getDrawable(iconId);
            if (drawable != null) {
                holder.opt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }

        holder.opt.setText(txt);
        holder.opt.setVisibility(View.VISIBLE);
        holder.btn_up_bound.setVisibility(View.VISIBLE);
        // A fresh listener is set on each bind and captures this row's action and position.
        // mOptListener is read at click time, so a listener registered later still gets the
        // clicks.
        holder.opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOptListener != null) {
                    mOptListener.onOptClick(fType, fIndex);
                }
            }
        });
    }

    public void setOnOptBtnClickListener(OnOptBtnClickListener optListener) {
        mOptListener = optListener;
    }

    /**
     * getView only produces OPT_BACK, OPT_SIGN and OPT_AUTH, and fIndex is the adapter position of
     * the row.
     */
    public interface OnOptBtnClickListener {
        int OPT_DETAIL = 0;
        int OPT_BACK = 1;
        int OPT_SIGN = 2;
        int OPT_AUTH = 3;
        void onOptClick(int fType, int fIndex);
    }

}
