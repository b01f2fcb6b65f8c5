/*
 * Lets the user pick several local images. onCreate walks the public Pictures and DCIM directories
 * recursively into files, sorts them newest first by lastModified, and shows each one as a
 * CheckBox row. selected holds the absolute paths of the checked rows and is the state shared by
 * the list adapter and the OK button. OK returns selected under select_result with RESULT_OK and
 * finishes; leaving by back returns no data.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 从相册选择图片: 列出图片目录和DCIM下的图片(新的在前), 多选后"确定"以select_result返回路径; 返回键不带数据
 */
public class ImageSelectActivity extends BaseActivity {

    /**
     * Filled only by findImages, before sorting; the adapter is backed by this same list.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();//已选图片的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed so that the larger lastModified sorts first; for
                // example, files at 2000 and 1000 ms come out in the order 2000, 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ListView listView = (ListView) findViewById(R.id.image_select_list);
        listView.setEmptyView(findViewById(R.id.image_select_empty));
        // Resource id 0 is passed because getView builds its own CheckBox and never inflates a
        // layout.
        listView.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row can be cast to CheckBox because every row this adapter creates is
                // one.
                CheckBox box = convertView == null ? new CheckBox(getContext()) : (CheckBox) convertView;
                final String path = getItem(position).getAbsolutePath();
                // The listener is removed before setChecked, so restoring a recycled row's state
                // does not fire the previous row's listener and add or remove the wrong path.
                box.setOnCheckedChangeListener(null);
                box.setText(getItem(position).getName());
                // The checked state comes from selected, not from the view, so it survives
                // scrolling and recycling.
                box.setChecked(selected.contains(path));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selected.add(path);
                        } else {
                            selected.remove(path);
                        }
                    }
                });
                return box;
            }
        });
        findViewById(R.id.btn_image_select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is returned if nothing was checked.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
                finish();
            }
        });
    }

    /**
     * 递归查找.jpg/.jpeg/.png图片
     */
    private void findImages(File dir) {
        // listFiles returns null when the directory is missing or unreadable, and that branch then
        // ends quietly.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            // Lowercased so the suffix checks also match names such as IMG.JPG.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                findImages(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(f);
            }
        }
    }
}
