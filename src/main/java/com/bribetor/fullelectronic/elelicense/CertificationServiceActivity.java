/*
 * Shows a list of certification records on one screen. onCreate inflates the layout, binds
 * serviceList, fills dataList with seven fixed rows and hands that list to
 * CertificationServiceAdapter for the ListView. Each row is a map with the same four string keys
 * (authCode, serverCode, authState, authTime), and every row carries the same state value. Nothing
 * is loaded from elsewhere, so the list content changes only by editing these entries.
 */
package com.bribetor.fullelectronic.elelicense;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.elelicense.adapter.CertificationServiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证服务Activity
 */
public class CertificationServiceActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that call and again after the
     * binding is unbound.
     */
    @BindView(R.id.service_list)
    ListView serviceList;

    private CertificationServiceAdapter adapter;
    /**
     * Created with the instance and only appended to in onCreate, so each new activity instance
     * starts empty and adds the seven rows once.
     */
    private List<Map<String,String>> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_service);
        // Binding must follow setContentView, because the views it looks up exist only in the
        // inflated layout.
        ButterKnife.bind(this);
        initTopPanel(R.id.topPanel, "认证服务", 0, 2);

        // The four keys are spelled identically in every row; a row that misses or misspells one
        // would make Map.get return null for that key.
        Map<String,String> m1 = new HashMap<>();
        m1.put("authCode", "142622");
        m1.put("serverCode", "179367");
        m1.put("authState", "认证失效");
        m1.put("authTime", "2017-10-11 12:20:30");
        dataList.add(m1);

        Map<String,String> m2 = new HashMap<>();
        m2.put("authCode", "433054");
        m2.put("serverCode", "368665");
        m2.put("authState", "认证失效");
        m2.put("authTime", "2017-10-12 12:20:30");
        dataList.add(m2);

        Map<String,String> m3 = new HashMap<>();
        m3.put("authCode", "144363");
        m3.put("serverCode", "456133");
        m3.put("authState", "认证失效");
        m3.put("authTime", "2017-10-11 12:20:30");
        dataList.add(m3);

        Map<String,String> m4 = new HashMap<>();
        m4.put("authCode", "123313");
        m4.put("serverCode", "674534");
        m4.put("authState", "认证失效");
        m4.put("authTime", "2017-10-11 12:20:30");
        dataList.add(m4);

        Map<String,String> m5 = new HashMap<>();
        m5.put("authCode", "123645");
        m5.put("serverCode", "786344");
        m5.put("authState", "认证失效");
        m5.put("authTime", "2017-10-11 12:20:30");
        dataList.add(m5);

        Map<String,String> m6 = new HashMap<>();
        m6.put("authCode", "456545");
        m6.put("serverCode", "486464");
        m6.put("authState", "认证失效");
        m6.put("authTime", "2017-10-11 12:20:30");
        dataList.add(m6);

        Map<String,String> m7 = new HashMap<>();
        m7.put("authCode", "454687");
        m7.put("serverCode", "867845");
        m7.put("authState", "认证失效");
        m7.put("authTime", "2017-10-11 12:20:30");
        dataList.add(m7);

        // The adapter is attached last, once all seven rows are in dataList.
        adapter = new CertificationServiceAdapter(this, dataList);
        serviceList.setAdapter(adapter);
    }
}
