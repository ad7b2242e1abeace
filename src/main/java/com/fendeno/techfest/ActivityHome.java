/*
 * Hosts the home drawer: a RecyclerView side menu and a content area whose fragment is swapped
 * when a menu row is tapped. onCreate builds the adapter, then lets prepareSideMenuData fill the
 * rows, then opens the schedule screen. Fragments call bindTitleBar to wire their own title bar to
 * the drawer. The connect row does not swap a fragment. Instead it fetches the connect lists and
 * starts ActivityDetailConnect with both lists and the row's title.
 */
package com.fendeno.techfest;

import adapter.SideMenuAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import controller.Controller;
import controller.InterfaceAdapter;
import controller.RequestListener;

import fragment.FragmentNews;
import fragment.FragmentSchedule;
import fragment.FragmentSpeakers;
import fragment.FragmentUserInfo;

import java.util.ArrayList;
import java.util.List;

import model.GroupConnectData;
import model.SideMenuData;
import model.UserData;

import org.json.JSONObject;

import utils.AppUtils;

/**
 * Home: a drawer with the side menu beside the screen of the row last tapped.
 */
public class ActivityHome extends FragmentActivity {
    private DrawerLayout mDrawerLayout;
    private SideMenuAdapter sideMenuAdapter;
    /**
     * Filled by prepareSideMenuData; showScreen reads the connect row's title from it.
     */
    private List<SideMenuData> sideMenuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        RecyclerView rcSideMenu = (RecyclerView) findViewById(R.id.home_sidemenu);
        rcSideMenu.setLayoutManager(new LinearLayoutManager(this));
        // Only itemClicked does anything; the load callbacks are left empty.
        sideMenuAdapter = new SideMenuAdapter(sideMenuList, new InterfaceAdapter() {
            @Override
            public void itemClicked(View view, int position) {
                showScreen(position);
            }

            @Override
            public void start_load() {

            }

            @Override
            public void finish_load() {

            }
        });
        rcSideMenu.setAdapter(sideMenuAdapter);
        // The adapter must exist before this call, because prepareSideMenuData notifies it.
        prepareSideMenuData();
        // The schedule screen is shown first.
        showScreen(0);
    }

    /**
     * Builds the side menu rows from the stored user: the connect row names what a startup
     * (type 1) connects with, investors, and startups for everyone else.
     */
    public void prepareSideMenuData() {
        // The stored user is read on each call, so calling again after the type changes relabels
        // the connect row.
        UserData userData = AppUtils.getObjectFromSetting("PREF_userdata", this);
        // Clearing first keeps repeated calls from appending a second set of rows.
        sideMenuList.clear();
        sideMenuList.add(new SideMenuData(R.drawable.ic_menu_schedule, "LỊCH TRÌNH"));
        sideMenuList.add(new SideMenuData(R.drawable.ic_menu_speakers, "DIỄN GIẢ"));
        // Only type 1 gets the investor label; type 2 or 3, or any other value, gets the startup
        // label.
        sideMenuList.add(new SideMenuData(R.drawable.ic_menu_connect, userData.getType() == 1 ? "KẾT NỐI NHÀ ĐẦU TƯ" : "KẾT NỐI STARTUP"));
        sideMenuList.add(new SideMenuData(R.drawable.ic_menu_news, "TIN TỨC"));
        sideMenuList.add(new SideMenuData(R.drawable.ic_menu_profile, "THÔNG TIN CÁ NHÂN"));
        sideMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Sets a screen's title bar: its title, and the menu button that opens and closes the side menu.
     */
    public void bindTitleBar(View rootView, String title) {
        ((TextView) rootView.findViewById(R.id.title_text)).setText(title);
        // One listener toggles the drawer: a tap closes it when it is open and opens it otherwise.
        rootView.findViewById(R.id.title_button_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    private void showScreen(int position) {
        // The drawer closes on every tap, including the connect row, which leaves the current
        // fragment in place.
        mDrawerLayout.closeDrawer(Gravity.START);
        Fragment fragment;
        // Positions follow the row order built in prepareSideMenuData: 0 is schedule, 1 speakers,
        // 2 connect, 3 news, and any other position shows the profile.
        switch (position) {
            case 0:
                fragment = new FragmentSchedule();
                break;
            case 1:
                fragment = new FragmentSpeakers();
                break;
            case 2:
                // Returns before the transaction, so the current screen stays while the connect
                // lists load.
                openConnect(sideMenuList.get(position).getTitle());
                return;
            case 3:
                fragment = new FragmentNews();
                break;
            default:
                fragment = new FragmentUserInfo();
        }
        // replace drops the previous fragment, so each tap builds a fresh screen, even for the row
        // already shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
    }

    private void openConnect(final String _connectTitle) {
        Controller controller = new Controller(this);
        controller.requestConnect(new RequestListener() {
            @Override
            public void begin() {
                AppUtils.showProgress(ActivityHome.this);
            }

            @Override
            public void success(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only the data object of the answer is mapped. If parsing fails, the error is
                    // logged and no screen opens.
                    GroupConnectData connectData = new Gson().fromJson(String.valueOf(jsonObject.getJSONObject("data")), GroupConnectData.class);
                    Intent intent = new Intent(ActivityHome.this, ActivityDetailConnect.class);
                    intent.putExtra("connecttitle", _connectTitle);
                    // Both lists go in as Serializable extras; this works because they are
                    // ArrayLists of Serializable ConnectData.
                    intent.putExtra("arraylistinvestors", connectData.getInvestors());
                    intent.putExtra("arrayliststartups", connectData.getStartups());
                    startActivity(intent);
                } catch (Exception ex) {
                    AppUtils.showLog("ERROR requestConnect: " + ex.getMessage());
                    ex.printStackTrace();
                }
                // Dismissed outside the try, so the progress closes whether or not parsing worked.
                AppUtils.dismissProgress();
            }

            @Override
            public void fail(String error) {
                // The error text is ignored and the user stays on the current screen.
                AppUtils.dismissProgress();
            }
        });
    }
}
