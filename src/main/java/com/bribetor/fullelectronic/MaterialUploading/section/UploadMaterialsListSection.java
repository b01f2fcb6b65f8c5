/*
 * Shows the entries of the first material bean in list as rows, each with re-upload, rename, view
 * and delete actions. Click handlers read the holder's current adapter position when tapped, not
 * the position it was bound at. Re-upload opens MaterialUploadingActivity with the entry's ids,
 * and view opens an image pager for one URL. Rename and delete only call the TouchListener, which
 * must be set through getTouchListener before those taps or a drag move. Moves swap entries in
 * place and pass the whole list to changeList.
 */
package com.bribetor.fullelectronic.MaterialUploading.section;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.bribetor.fullelectronic.MaterialUploading.MaterialUploadingActivity;
import com.bribetor.fullelectronic.MaterialUploading.model.GetUpLoadMaterialListBean;
import com.bribetor.fullelectronic.MaterialUploading.recyclerUtils.ItemTouchListener;
import com.bribetor.fullelectronic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every read goes through list.get(0).getData(), so beans after the first are ignored, and list
 * must hold at least one bean.
 */
public class UploadMaterialsListSection extends RecyclerView.Adapter implements ItemTouchListener {
    private ArrayList<GetUpLoadMaterialListBean> list = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    /**
     * Base preview address; the check button appends an entry's pkId to it.
     */
    private String imgulr = Constant.url("http://203.0.113.10:18080/mobile/material/fileView?fileId=");
    private Context context;//传入activity内容
    private TouchListener touchListener;//列表联动接口

    //打开图片浏览页面，从第一张开始显示
    private void browsePic(List<String> imagePathList)
    {
        // The pager starts at index 0, shows numbering, allows download into the given folder name
        // and disables delete; the raw cast hands over the caller's own list object.
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList)imagePathList)
                .setPosition(0)
                .setDownloadPath("juneyaoair")
                .setIsShowNumber(true)
                .needDownload(true)
                .needDelelete(false)
                .build();
        ImagePagerActivity.startActivity(context, config);
    }
    /**
     * 构造器
     *
     * @param context 传入activity内容
     */
    public UploadMaterialsListSection(Context context) {
        super();
        this.context = context;

    }

    /**
     * Only the reference is replaced and nothing is notified, so rows change on the next refresh;
     * moves and removals then edit this same list.
     */
    public void setData(ArrayList<GetUpLoadMaterialListBean> list) {
        this.list = list;
    }

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.section_upload_materials_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, final int position) {
        //设置标题
        MyViewHolder itemHolder = (MyViewHolder) holder;
        // The title uses the bound position; the handlers below re-read the position when tapped.
        itemHolder.text_title.setText(list.get(0).getData().get(position).getFileAlias());

        //重新上传
        itemHolder.btn_reUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's index at tap time, which can differ from
                // position after moves or removals.
                final int position = itemHolder.getAdapterPosition();
                //启动接收拍照的activity
                Intent intent = new Intent();
                intent.putExtra("applyId",list.get(0).getData().get(position).getApplyId());
                intent.putExtra("materId",list.get(0).getData().get(position).getMaterId());
                intent.putExtra("fileType",list.get(0).getData().get(position).getFileType());
                intent.putExtra("filePkId",list.get(0).getData().get(position).getPkId());
                // These four ids and the isReUp flag are the extras passed to
                // MaterialUploadingActivity for this entry.
                intent.putExtra("isReUp",true);
                intent.setClass(context, MaterialUploadingActivity.class);
                context.startActivity(intent);
            }
        });
        //重命名操作
        itemHolder.btn_reName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = itemHolder.getAdapterPosition();
                // Each rename tap sets the confirm listener again, replacing the one set before.
                itemHolder.ll_reName.setVisibility(View.VISIBLE);
                itemHolder.ed_reName.setHint(list.get(0).getData().get(position).getFileAlias());
                //点击确定后开始重命名
                itemHolder.btn_sure_reName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = itemHolder.getAdapterPosition();
                        //获取重命名文件
                        if(itemHolder.ed_reName.getText().toString().equals("")){
                            itemHolder.ll_reName.setVisibility(View.GONE);
                        }else{
                            touchListener.reNameListener(list.get(0).getData().get(position).getPkId(),itemHolder.ed_reName.getText().toString());
                        }
                    }
                });
            }
        });
        //检查材料
        itemHolder.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = itemHolder.getAdapterPosition();
                //启动图片查看页面
                imgList.clear();
                // imgList is cleared first, so it always holds this one URL; an entry with pkId
                // abc gives imgulr followed by abc.
                imgList.add(imgulr+list.get(0).getData().get(position).getPkId());
                browsePic(imgList);
            }
        });

        //删除按钮功能
        itemHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is left to the listener; this adapter's list is not changed here.
                final int position = itemHolder.getAdapterPosition();
                //list实现删除后回调使其实现删除
             touchListener.deleteListener(list.get(0).getData().get(position).getPkId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the first bean's entries; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return list.get(0).getData().size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The data is swapped before notifyItemMoved so it already matches the moved rows; moving
        // 0 to 1 exchanges the first two entries.
        Collections.swap(list.get(0).getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        //等位置交换完毕后修改parentList确保其他页面的数据改变的正确性
        touchListener.changeList(list);
    }

    @Override
    public void onItemDismiss(int position) {
        // Entries after position shift down by one, and no listener is called, unlike a delete
        // tap.
        list.get(0).getData().remove(position);

        notifyItemRemoved(position);

    }

    @Override
    public void romeall() {
        // Empties the first bean's entries, the list getItemCount counts; list keeps its bean.
        list.get(0).getData().clear();
        notifyDataSetChanged();
    }

    /**
     * 设置列表回调
     *
     * @param touchListener
     */
    public void getTouchListener(TouchListener touchListener) {
        // Stores the listener that the rename, delete and move callbacks call.
        this.touchListener = touchListener;
    }

    /**
     * 实时返回位置重命名的结果以及实体删除回调
     */
    public interface TouchListener {
        //将排序后或删除后的结果回调给activity
        void changeList(ArrayList<GetUpLoadMaterialListBean> list);

        //重命名的参数返回给平台
        void reNameListener(String pkid ,String reName);

        //删除回调文件的Pid返回给平台
        void deleteListener(String pkid);
    }

    /**
     * 定义的内部viewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * text_title is found by the id text_titel.
         */
        @BindView(R.id.text_titel)
        public TextView text_title;//标题
        @BindView(R.id.btn_reUp)
        public TextView btn_reUp;//重新上传
        @BindView(R.id.btn_reName)//重命名按钮
         public TextView btn_reName;
        @BindView(R.id.btn_check)//查看按钮
        public TextView btn_check;
        @BindView(R.id.btn_delete)//删除按钮
        public TextView btn_delete;
        @BindView(R.id.ll_reName)//重命名布局
        public LinearLayout ll_reName;
        @BindView(R.id.ed_reName)//重命名输入
        public EditText ed_reName;
        @BindView(R.id.btn_sure_reName)//确认重命名
        public TextView btn_sure_reName;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields by id from itemView, so every listed id must exist in the
            // row layout.
            ButterKnife.bind(this, itemView);
        }
    }

}
