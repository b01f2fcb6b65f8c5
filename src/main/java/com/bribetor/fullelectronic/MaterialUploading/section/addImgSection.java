/*
 * Grid section of images waiting for upload. list holds file paths, and one extra trailing cell
 * opens a chooser for the camera or ImageSelectActivity. The section never starts activities
 * itself: it hands an Intent, a request code and, for the camera, the target file path to the
 * startActivity listener, so the hosting Activity can call startActivityForResult. Deleting a
 * picture does not change list either; a copy without that path is posted on the EventBus default
 * bus, and the grid changes only when setData is called again.
 */
package com.bribetor.fullelectronic.MaterialUploading.section;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.fullelectronic.MaterialUploading.ImageSelectActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.XPluginConstant;
import com.bribetor.fullelectronic.views.sectioned.SectionedRecyclerViewAdapter;
import com.bribetor.fullelectronic.views.sectioned.StatelessSection;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 待上传图片的网格: 已选的图片(点击可删除) + 最后一个"添加图片"格(拍照, 请求码11; 从相册选择, 请求码12)
 */
public class addImgSection extends StatelessSection {
	/**
	 * Starts empty, so before setData getContentItemsTotal returns 1 and only the add cell is
	 * shown.
	 */
	private ArrayList<String> list = new ArrayList<>();
	private Context context;
	private SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;
	private startActivity listener;

	public addImgSection(Context context, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter) {
		super(R.layout.section_add_img_item);
		this.context = context;
		this.sectionedRecyclerViewAdapter = sectionedRecyclerViewAdapter;
	}

	/**
	 * 保留调用者的list引用, 调用者改动list后再次setData即可刷新
	 */
	public void setData(ArrayList<String> list) {
		// A null list would make getContentItemsTotal and onBindItemViewHolder throw.
		this.list = list;
		// notifyDataSetChanged rebinds every section of the shared adapter, not only this one.
		sectionedRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置打开相机/相册的回调, 由Activity调用startActivityForResult
	 */
	public void getstartActivityListener(startActivity listener) {
		this.listener = listener;
	}

	@Override
	public int getContentItemsTotal() {
		// 图片 + 添加格
		return list.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// Positions below list.size() are pictures, and the position equal to list.size() is the
		// add cell; for example, with 3 paths, positions 0 to 2 show images and 3 shows the add
		// cell.
		if (position < list.size()) {
			viewHolder.picture.setVisibility(View.VISIBLE);
			viewHolder.add.setVisibility(View.GONE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 4 decodes at a quarter of each dimension, so a 4000x3000 file becomes
			// 1000x750. decodeFile returns null for an unreadable path, which leaves the cell
			// without an image.
			options.inSampleSize = 4;
			viewHolder.picture.setImageBitmap(BitmapFactory.decodeFile(list.get(position), options));
			// Captured as final so the delete dialog removes the path that was bound, even if this
			// holder is later rebound to another position.
			final String path = list.get(position);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context).setMessage("删除这张图片？").setNegativeButton("取消", null)
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 余下的图片交给MaterialUploadingActivity.upDataUI
							ArrayList<String> rest = new ArrayList<>(list);
							// remove(Object) drops only the first equal path, so if a path appears
							// twice one copy stays.
							rest.remove(path);
							// A copy is posted rather than list itself, so the grid shown stays
							// the same until setData is called.
							EventBus.getDefault().post(rest);
						}
					}).show();
				}
			});
		} else {
			viewHolder.picture.setVisibility(View.GONE);
			viewHolder.add.setVisibility(View.VISIBLE);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is the take-photo item; any other index is the album choice.
							if (which == 0) {
								takePhoto();
							} else if (listener != null) {
								// 选择结果以select_result返回
								listener.CheckAllListener(new Intent(context, ImageSelectActivity.class), 12, "");
							}
						}
					}).show();
				}
			});
		}
	}

	/**
	 * 拍照: 照片写到应用目录下的文件, 路径随回调交给Activity
	 */
	private void takePhoto() {
		// Without a listener nothing can start the camera, so no file is prepared.
		if (listener == null) {
			return;
		}
		File dir = new File(context.getFilesDir(), "camera");
		// The result of mkdirs is ignored; it returns false when the directory already exists.
		dir.mkdirs();
		// The millisecond timestamp gives each capture a new file name.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// getUriForFile throws IllegalArgumentException unless SystemUtils.FILE_PROVIDER is a
		// configured FileProvider authority whose paths cover this camera directory.
		Uri uri = FileProvider.getUriForFile(context, SystemUtils.FILE_PROVIDER, file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// These grants let the camera app write the photo through the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// The path goes to the Activity because ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT writes the
		// photo into that file, and the result Intent does not carry the path.
		listener.CheckAllListener(intent, XPluginConstant.REQ_CAMERA, file.getAbsolutePath());
	}

	/**
	 * Callback that starts an activity for a result: code is the request code, and path is the
	 * camera output file, or an empty string for the album.
	 */
	public interface startActivity {
		void CheckAllListener(Intent intent, int code, String path);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView picture;
		TextView add;

		ViewHolder(View view) {
			super(view);
			picture = (ImageView) view.findViewById(R.id.add_img_picture);
			add = (TextView) view.findViewById(R.id.add_img_add);
		}
	}
}
