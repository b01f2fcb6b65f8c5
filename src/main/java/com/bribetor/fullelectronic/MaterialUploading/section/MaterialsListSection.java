/*
 * Adapts an expandable list of material categories. Each row is a category title, and when
 * expanded it shows one child row per file with a status icon, a preview button and an upload
 * button. Which rows are expanded comes from a position-to-Boolean map set through getSelected.
 * Tapping a title builds the new map and hands it to the loadUrl listener without redrawing.
 * Preview clicks go to the listener, upload clicks open UploadMaterialListActivity, and the
 * ItemTouchListener methods remove rows from the shared list.
 */
package com.bribetor.fullelectronic.MaterialUploading.section;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetor.fullelectronic.MaterialUploading.UploadMaterialListActivity;
import com.bribetor.fullelectronic.MaterialUploading.model.MaterialsListBean;
import com.bribetor.fullelectronic.MaterialUploading.recyclerUtils.ItemTouchListener;
import com.bribetor.fullelectronic.R;

import java.util.HashMap;
import java.util.List;

public class MaterialsListSection extends RecyclerView.Adapter  implements ItemTouchListener {
    /**
     * Only the first element is read, and its getData() list supplies every row; that list belongs
     * to the caller, so removals here change it too.
     */
    private List< MaterialsListBean> data;
    private Context context;

    private String applyId;
    private loadUrl loadUrListener;
    /**
     * Null until getSelected runs; binding unboxes isShow.get(position), so the map needs an entry
     * for every position before the first bind.
     */
    private HashMap<Integer, Boolean> isShow;
    public MaterialsListSection(Context context, List<MaterialsListBean> data, String applyId) {
        this.context = context;
        this.data=data;
        this.applyId=applyId;
    }

    //根据返回的list判断每项是否展开列表
    public void getSelected(HashMap<Integer, Boolean> isShow) {
       this.isShow=isShow;
       notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.materials_list_section_item, parent, false);
        return new   MaterialsListSection.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.text_title.setText( data.get(0).getData().get(position).getTitle());
        boolean select = isShow.get(position);//是否展开和缩进
        Drawable drawable = context.getResources().getDrawable(R.mipmap.material_tag_icon);
        Drawable  drawableMore = context.getResources().getDrawable(select?R.mipmap.material_less_icon:R.mipmap.material_more_icon);
        myViewHolder.ll_father.setVisibility(select ? View.VISIBLE : View.GONE);//进行控制
        myViewHolder.text_title.setCompoundDrawablesWithIntrinsicBounds(drawable,null,drawableMore,null);
        // Child rows are rebuilt on each bind, because a recycled holder may still hold another
        // category's file rows.
        myViewHolder.ll_father.removeAllViews();
        for (int j = 0; j < data.get(0).getData().get(position).getFileList().size(); j++) {
            View son_view = LayoutInflater.from(context).inflate(R.layout.son_item_materials_list, null, false);
            TextView  text_name = son_view.findViewById(R.id.text_name);
            ImageView text_state = son_view.findViewById(R.id.text_state);
            TextView  btn_preview = son_view.findViewById(R.id.btn_preview);
            TextView  btn_upload = son_view.findViewById(R.id.btn_upload);
            String fileName = data.get(0).getData().get(position).getFileList().get(j).getFileName();
            if (!TextUtils.isEmpty(fileName)) {
                //这个是设置图片
                SpannableString imgSpan = new SpannableString(fileName + "  ");
                // Two spaces are appended and the icon covers the last one. For a name "AB" the
                // text is "AB  " with length 4, so the icon replaces index 3 and one space stays
                // as a gap.
                int index = imgSpan.length();
                Drawable drawableS= context.getResources().getDrawable(R.mipmap.material_tips_icon);
                drawableS.setBounds(0, 0, drawableS.getIntrinsicWidth(), drawableS.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawableS, ImageSpan.ALIGN_BOTTOM);
                imgSpan.setSpan(span, index - 1, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text_name.setText(imgSpan);
            }
            // getState must not be null. "00" shows the upload_not icon and hides preview, "01"
            // shows the upload icon and preview, and any other value keeps the freshly inflated
            // defaults.
            if (data.get(0).getData().get(position).getFileList().get(j).getState().equals("00")){
                text_state.setImageResource(R.mipmap.upload_not);
                btn_preview.setVisibility(View.GONE);
            }else  if (data.get(0).getData().get(position).getFileList().get(j).getState().equals("01")){
                text_state.setImageResource(R.mipmap.upload);
                btn_preview.setVisibility(View.VISIBLE);
            }
            // The loop index is copied into a final so each handler keeps its own file index.
            final int finalJ = j;
            btn_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLoadUrlListener must have supplied a listener before any click, or this
                    // call and the one in the title handler throw.
                    loadUrListener.loadUrlListener(applyId, data.get(0).getData().get(position).getFileList().get(finalJ).getMaterId(),
                            data.get(0).getData().get(position).getFileList().get(finalJ).getFileType());
                }
            });
            btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //上传材料
                    Intent intent=new Intent();
                    // The category title, file name, apply id, material id and file type are
                    // passed as extras under these keys.
                    intent.putExtra("typeTitle",data.get(0).getData().get(position).getTitle());//名字
                    intent.putExtra("title",data.get(0).getData().get(position).getFileList().get(finalJ).getFileName());//材料名
                    intent.putExtra("applyId",applyId);
                    intent.putExtra("materId",data.get(0).getData().get(position).getFileList().get(finalJ).getMaterId());
                    intent.putExtra("fileType",data.get(0).getData().get(position).getFileList().get(finalJ).getFileType());
                    intent.setClass(context,UploadMaterialListActivity.class);
                    context.startActivity(intent);
                }
            });
            myViewHolder.ll_father.addView(son_view);
        }
        myViewHolder.text_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accordion toggle: an open row just closes, and a closed row opens while every
                // other index is set to false. With three rows and row 1 open, tapping row 2 gives
                // {0:false, 1:false, 2:true}.
                if (isShow.get(position)) {
                    for (int i=0;i<data.get(0).getData().size();i++) {
                        if (i == position) {
                            isShow.put(position, false);
                        }
                    }
                } else {
                    for (int i=0;i<data.get(0).getData().size();i++) {
                        if (i == position) {
                            isShow.put(position, true);
                        } else {
                            isShow.put(i, false);
                        }
                    }
                }
                // Nothing is redrawn here, and rows change only when getSelected is called with
                // the map.
                loadUrListener.setIsSelected(isShow);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count is the size of the first element's list, so data must not be empty.
        return data.get(0).getData().size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the row from the shared list and reports only that removal, so the other rows
        // animate into place.
        data.get(0).getData().remove(position);
        notifyItemRemoved(position);
    }


    @Override//清空
    public void romeall() {
        data.get(0).getData().clear();
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_titel)
        public TextView text_title;
        @BindView(R.id.ll_father)
        public  LinearLayout ll_father;
        public MyViewHolder(View view ) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores the callback used by preview clicks and by title taps.
     */
    public void getLoadUrlListener(loadUrl loadUrListener){
this.loadUrListener=loadUrListener;
    }
    /**
     * Callback for the host: loadUrlListener receives a previewed file's apply id, material id and
     * file type, and setIsSelected receives the updated expanded map.
     */
    public interface loadUrl{
        public void loadUrlListener(String applyId,String mateId,String fileType);
        public void setIsSelected(HashMap<Integer, Boolean> isShow ) ;
    }
}
