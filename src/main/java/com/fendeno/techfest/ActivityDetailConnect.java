/*
 * Shows either an investor list or a startup list passed in through intent extras. The list is
 * chosen by the type of the user record saved in settings at login. onCreate sets the titles,
 * picks the list and wires a button that opens a URL from settings in a viewer, and only then
 * calls initList. initList attaches AdapterListSpeakers, whose row taps open ActivityDetailUser
 * with the tapped ConnectData. No load-more listener is registered here, so the adapter's scroll
 * trigger only sets its loading flag.
 */
package com.fendeno.techfest;

import adapter.AdapterListSpeakers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvabex.utils.Utils;

import controller.InterfaceAdapter;

import java.util.ArrayList;

import model.GroupConnectData;
import model.UserData;

import utils.AppUtils;

public class ActivityDetailConnect extends Activity {
    View btnConnect;
    private RecyclerView rcList;
    public AdapterListSpeakers adapterList;
    private ArrayList<GroupConnectData.ConnectData> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_connect);
        //init view
        TextView title = (TextView) findViewById(R.id.title_text);
        ImageView imgBack = (ImageView) findViewById(R.id.title_button_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView tvConnectTitle = (TextView) findViewById(R.id.fragment_connect_title);
        try {
            String connectTitle = getIntent().getStringExtra("connecttitle");
            title.setText(connectTitle);
            UserData userData = AppUtils.getObjectFromSetting("PREF_userdata", this);
            // User type 1 gets the investor heading and list; every other type gets the startup
            // heading and list.
            if (userData.getType() == 1) {
                tvConnectTitle.setText("DANH SÁCH NHÀ ĐẦU TƯ");
                // If the extra is absent, getSerializableExtra returns null and arrayList becomes
                // null, which the adapter counts as zero rows.
                arrayList = (ArrayList<GroupConnectData.ConnectData>) getIntent().getSerializableExtra("arraylistinvestors");
            } else {
                tvConnectTitle.setText("DANH SÁCH STARTUP");
                arrayList = (ArrayList<GroupConnectData.ConnectData>) getIntent().getSerializableExtra("arrayliststartups");
            }
        } catch (Exception ex) {
            // If the saved user record is missing, the failure lands here and the field keeps its
            // empty list.
            ex.printStackTrace();
        }
        btnConnect = findViewById(R.id.fragment_btnconnect);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The URL is read at tap time, and failures such as no app able to open it are
                    // caught and printed.
                    String url = Utils.getFromSetting("PREF_TechFest_url_connect", ActivityDetailConnect.this);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // initList runs after the list has been chosen, so the adapter receives the selected list.
        initList();
    }

    private void initList() {
        rcList = (RecyclerView) findViewById(R.id.fragment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager has to be set before the adapter is built, because
        // AdapterListSpeakers reads it in its constructor.
        rcList.setLayoutManager(layoutManager);
        adapterList = new AdapterListSpeakers(rcList, arrayList, this, new InterfaceAdapter() {
            @Override
            public void start_load() {

            }

            @Override
            public void finish_load() {

            }

            @Override
            public void itemClicked(View v, int position) {
                try {
                    // The entry is read from the adapter's current list rather than this
                    // activity's field, so a list swapped through setArrayList is honoured.
                    GroupConnectData.ConnectData userData = adapterList.getArrayList().get(position);
                    Intent intent = new Intent(ActivityDetailConnect.this, ActivityDetailUser.class);
                    intent.putExtra("userdetailtype", "connect");
                    intent.putExtra("userdetailtitle", "THÔNG TIN CHI TIẾT");
                    // The title and data keys match those that ActivityDetailUser reads;
                    // ConnectData travels as a Serializable extra.
                    intent.putExtra("userdetaildata", userData);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        rcList.setAdapter(adapterList);
    }
}
