/*
 * Shows the contents of one booth schedule group, passed in as the "itemdata" extra, with its date
 * from the "itemtime" extra. The list is shown vertically through AdapterListScheduleDetail.
 * Reading the extras has its own try block, so if it fails, initList still runs with the empty
 * default list. The outer try covers view lookup and list setup. Row taps only log the tapped
 * position.
 */
package com.fendeno.techfest;

import adapter.AdapterListScheduleDetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import controller.InterfaceAdapter;

import java.util.ArrayList;

import model.GroupScheduleData;

import utils.AppUtils;

public class ActivityListScheduleDetail extends Activity {
    public AdapterListScheduleDetail adapterList;
    private RecyclerView rcList;
    private ArrayList<GroupScheduleData.ScheduleData> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_schedule_detail);
        try {
            TextView title = (TextView) findViewById(R.id.title_text);
            ImageView imgBack = (ImageView) findViewById(R.id.title_button_back);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            final TextView tvTime = (TextView) findViewById(R.id.ac_scheduledetail_tvtime);
            try {
                GroupScheduleData.GroupBoothScheduleData itemData = (GroupScheduleData.GroupBoothScheduleData) getIntent().getSerializableExtra("itemdata");
                // The extra is read as Serializable and cast, so it must hold a String.
                String itemTime = (String) getIntent().getSerializableExtra("itemtime");
                tvTime.setText("Ngày: " + itemTime);
                title.setText(itemData.getName());
                // The activity's list is replaced by the group's own contents list, which is then
                // handed to the adapter.
                arrayList = itemData.getContents();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Placed after the inner try, so the list is built even when the extras could not be
            // read.
            initList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initList() {
        rcList = (RecyclerView) findViewById(R.id.fragment_listshop_listshop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is attached before the adapter is constructed, the same order
        // ActivityDetailConnect uses with AdapterListSpeakers, which reads it in its constructor.
        rcList.setLayoutManager(layoutManager);
        adapterList = new AdapterListScheduleDetail(rcList, arrayList, this, new InterfaceAdapter() {
            @Override
            public void start_load() {

            }

            @Override
            public void finish_load() {

            }

            @Override
            public void itemClicked(View v, int position) {
                AppUtils.showLog("AdapterListScheduleDetail click item: " + position);
            }
        });
        rcList.setAdapter(adapterList);
    }

}
