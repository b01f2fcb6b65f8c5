/*
 * Shows a list of enterprise administrators and lets the user add one through a dialog. onCreate
 * fills dataList with four sample entries and hands that same list object to
 * EntAdminstratorListAdapter, so rows added later in showAddDialog reach the adapter through the
 * shared list. The top panel's search button opens the add dialog, and that dialog's type field
 * opens cerTypeChoiceDialog. A confirmed dialog with every field filled appends a new map keyed
 * name, tel, cerno and type, then tells the adapter to refresh.
 */
package com.bribetor.fullelectronic.elelicense;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.elelicense.adapter.EntAdminstratorListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntAdminstratorActivity extends BaseActivity {

    /**
     * Set by the generated binding when ButterKnife.bind runs, so it stays null until then.
     */
    @BindView(R.id.admin_list)
    ListView adminList;  //管理员列表

    private EntAdminstratorListAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; each entry is one row, keyed by name,
     * tel, cerno and type, the keys the adapter reads.
     */
    private List<Map<String,String>> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_adminstrator);
        // Must follow setContentView, because the binding looks up admin_list in the window's
        // decor view; adminList is then used by setAdapter further down.
        ButterKnife.bind(this);
        initTopPanel(R.id.topPanel, "企业管理员", 6, 2);
        // The top panel's search button opens the add dialog here rather than a search.
        topPanel_.searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加企业管理员
                showAddDialog();
            }
        });

        //企业管理员列表示例数据
        Map<String,String> map = new HashMap<>();
        map.put("name","王明");
        map.put("tel","13800000001");
        map.put("cerno","110101199001010011");
        map.put("type","企业法定代表人");
        dataList.add(map);

        // A new map per row is needed, because adding the same map object again would make those
        // rows share one map and all show the last values put.
        map = new HashMap<>();
        map.put("name","李华");
        map.put("tel","13800000002");
        map.put("cerno","110101198801010022");
        map.put("type","电子营业执照管理人");
        dataList.add(map);

        map = new HashMap<>();
        map.put("name","陈军");
        map.put("tel","13800000003");
        map.put("cerno","110101198601010033");
        map.put("type","授权代表");
        dataList.add(map);

        map = new HashMap<>();
        map.put("name","赵强");
        map.put("tel","13800000001");
        map.put("cerno","110101199001010011");
        map.put("type","办事人");
        dataList.add(map);

        // The adapter keeps this list object itself, not a copy, so entries added to dataList
        // later appear once the adapter is told to refresh.
        adapter = new EntAdminstratorListAdapter(EntAdminstratorActivity.this,dataList);
        adminList.setAdapter(adapter);

    }

    //添加企业管理员信息弹框
    private void showAddDialog(){

        AlertDialog dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ent_admin_add,null);
        dialog.setView(view);
        dialog.show();
        // The dialog's content is replaced after show(), so the view lookups below run against
        // this layout and must come after it.
        dialog.getWindow().setContentView(R.layout.dialog_ent_admin_add);
        final TextView confirmBtn = (TextView)dialog.findViewById(R.id.confirm_btn);
        final TextView cancelBtn = (TextView)dialog.findViewById(R.id.cancel_btn);
        final  EditText admin_name = (EditText)dialog.findViewById(R.id.admin_name);
        final EditText admin_tel = (EditText)dialog.findViewById(R.id.admin_tel);
        final  EditText admin_cerno = (EditText)dialog.findViewById(R.id.admin_cerno);
        final TextView admin_type = (TextView)dialog.findViewById(R.id.admin_type);

        admin_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型
                cerTypeChoiceDialog(admin_type);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //管理员信息添加
                String uName = admin_name.getText().toString();
                String uTel = admin_tel.getText().toString();
                String uCerno = admin_cerno.getText().toString();
                String type = admin_type.getText().toString();
                // Fields are checked in the order name, tel, cerno, type, and only the first empty
                // one is reported; for example, a filled name with an empty tel shows the phone
                // message, adds nothing and leaves the dialog open. Text made only of spaces is
                // not empty and passes.
                if(TextUtils.isEmpty(uName)){
                    showToast("管理员姓名不能为空",Toast.LENGTH_LONG);
                }else if(TextUtils.isEmpty(uTel)){
                    showToast("管理员手机号码不能为空",Toast.LENGTH_LONG);
                }else if(TextUtils.isEmpty(uCerno)){
                    showToast("管理员证件号码不能为空");
                }else if(TextUtils.isEmpty(type)){
                    showToast("管理员类型不能为空",Toast.LENGTH_LONG);
                }else{
                    Map<String,String>map = new HashMap<>();
                    map.put("name",uName);
                    map.put("tel",uTel);
                    map.put("cerno",uCerno);
                    map.put("type",type);
                    dataList.add(map);
                    // addDataList receives the very list the adapter already holds, so this call
                    // mainly triggers notifyDataSetChanged to draw the new row.
                    adapter.addDataList(dataList);
                    adminList.setAdapter(adapter);
                    dialog.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消管理员信息添加
                dialog.dismiss();
            }
        });
    }

    //证件类型选择方法
    private void cerTypeChoiceDialog(final TextView textView){
        final String[] types = {"电子营业执照管理员","授权代表","办事人"};
        AlertDialog.Builder builder = new AlertDialog.Builder(EntAdminstratorActivity.this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("证件类型选择");
        builder.setIcon(R.mipmap.position_img);
        // Item 0 starts selected; tapping item i copies types[i] into the given TextView and
        // closes the chooser, so i = 2 writes 办事人. Closing without a tap leaves the text
        // unchanged.
        builder.setSingleChoiceItems(types, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                textView.setText(types[i]);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

}
