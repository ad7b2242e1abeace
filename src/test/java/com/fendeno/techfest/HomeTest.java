/*
 * Drives ActivityHome under Robolectric against the event API server that AppTest starts. Each
 * test signs in as a given account type where needed, opens a screen by tapping a side menu row,
 * and waits on the main looper for the answer. It then checks what the rows and the started
 * activities show. The static helpers force measure and layout at a fixed size so RecyclerView
 * rows exist to read or tap. settle steps the drawer's animation frame by frame.
 */
package com.fendeno.techfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alvabex.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fragment.FragmentScheduleTab;
import fragment.FragmentSpeakers;

import java.time.Duration;
import java.util.ArrayList;

import model.GroupScheduleData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {

    /**
     * setup runs create, start and resume, so onCreate has already shown the schedule screen and
     * sent its request.
     */
    static ActivityHome home() {
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    /**
     * Reads the title text of one side menu row.
     */
    static String rowTitle(ActivityHome home, int position) {
        return text(row(home.findViewById(R.id.home_sidemenu), position), R.id.row_sm_title);
    }

    static View row(RecyclerView list, int position) {
        // Idles first so pending adapter notifications and fragment transactions are applied
        // before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at 480 by 4000 pixels creates holders for the visible rows; a
        // row that is not laid out has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // A position with no laid-out holder gives null here and fails with NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens a menu row's screen in a fresh home and waits until its list holds the given number of
     * rows, which happens only after the request answers.
     */
    static RecyclerView listOf(int menuRow, final int rows) throws Exception {
        ActivityHome home = home();
        tapMenuRow(home, menuRow);
        // The list screens share the fragment_list id, so this finds the list of whichever
        // fragment the tap put in place.
        final RecyclerView list = home.findViewById(R.id.fragment_list);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    static void tapMenuRow(ActivityHome home, int position) {
        row(home.findViewById(R.id.home_sidemenu), position).performClick();
        // Idles so the transaction committed by showScreen is applied before the screen is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment screen(ActivityHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /**
     * Each pass advances the clock by one 16 ms frame and lets computeScroll move the drawer. 100
     * passes let the open or close animation finish.
     */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void sideMenuRowsFollowTheUserAndTheMenuButtonTogglesTheDrawer() throws Exception {
        // Type 1 makes the connect row read as the investor label.
        signIn(1);
        ActivityHome home = home();
        String[] titles = {"LỊCH TRÌNH", "DIỄN GIẢ", "KẾT NỐI NHÀ ĐẦU TƯ", "TIN TỨC", "THÔNG TIN CÁ NHÂN"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], rowTitle(home, i));
        }
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Runs on both the schedule and the speakers screens, because each fragment binds its own
        // title bar button.
        for (int screen = 0; screen < 2; screen++) {
            tapMenuRow(home, screen);
            home.findViewById(R.id.title_button_menu).performClick();
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            home.findViewById(R.id.title_button_menu).performClick();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
        // The last tap in the loop was row 1, the speakers screen.
        assertTrue(screen(home) instanceof FragmentSpeakers);
    }

    @Test
    public void scheduleShowsATabPerDayAndABoothOpensItsDetail() throws Exception {
        signIn(3);
        ActivityHome home = home();
        final ViewPager pager = home.findViewById(R.id.fragment_schedule_pager);
        // The pager gets its adapter only after the schedule answer, so this also waits for the
        // request.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("21/12/2026", pager.getAdapter().getPageTitle(1));
        // Idles once more so the pager's first tab fragment is attached before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 among the schedule screen's child fragments is the first day's tab.
        FragmentScheduleTab tab = (FragmentScheduleTab) screen(home).getChildFragmentManager().getFragments().get(0);
        RecyclerView booths = (RecyclerView) tab.getView();
        assertEquals(2, booths.getAdapter().getItemCount());
        // Tapping a booth starts the detail activity. next checks its class and builds it from the
        // same intent.
        row(booths, 0).performClick();

        ActivityListScheduleDetail detail = next(home, ActivityListScheduleDetail.class);
        assertEquals("Sân khấu chính", text(detail.getWindow().getDecorView(), R.id.title_text));
        assertEquals("Ngày: 20/12/2026", text(detail.getWindow().getDecorView(), R.id.ac_scheduledetail_tvtime));
        // Row 1 is the booth's second content entry.
        View content = row(detail.findViewById(R.id.fragment_listshop_listshop), 1);
        assertEquals("AI cho doanh nghiệp", text(content, android.R.id.text1));
        assertEquals("09:30", text(content, android.R.id.text2));
    }

    /**
     * recreate destroys and rebuilds the host, and the fragment manager restores the tab by its
     * tag using the no-argument constructor. The test passes only if the restored tab still has
     * its day and booths.
     */
    @Test
    public void aScheduleTabRecreatedByTheSystemKeepsItsDayAndBooths() {
        // contents is empty, so only the booth row itself is checked.
        ArrayList<GroupScheduleData.GroupBoothScheduleData> booths = new Gson().fromJson("[{name:'Sân khấu chính',contents:[]}]",
                new TypeToken<ArrayList<GroupScheduleData.GroupBoothScheduleData>>() {}.getType());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentScheduleTab("20/12/2026", booths), "tab").commitNow();
        host.recreate();
        Fragment tab = host.get().getSupportFragmentManager().findFragmentByTag("tab");
        row((RecyclerView) tab.getView(), 0).performClick();
        // The started intent is expected to carry the day under itemtime.
        assertEquals("20/12/2026", shadowOf(host.get()).getNextStartedActivity().getStringExtra("itemtime"));
    }

    @Test
    public void speakersListOpensASpeakersDetail() throws Exception {
        signIn(3);
        // Menu row 1 opens the speakers screen, which waits for three rows.
        RecyclerView list = listOf(1, 3);
        assertEquals("AI cho doanh nghiệp", text(row(list, 0), R.id.row_connect_desc));
        row(list, 1).performClick();

        // The list's context is the home activity, and that activity is the one that starts the
        // detail.
        ActivityDetailUser detail = next((android.app.Activity) list.getContext(), ActivityDetailUser.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("THÔNG TIN DIỄN GIẢ", text(screen, R.id.title_text));
        assertEquals("Trần Thị Bình", text(screen, R.id.tvusername));
        assertEquals("0901000002", text(screen, R.id.tvuserphone));
        assertEquals("binh@techfest.example", text(screen, R.id.tvusermail));
        assertEquals("Nhà sáng lập chuỗi startup", text(screen, R.id.tvuserdesc));
    }

    /**
     * Signs in with the given type, taps the connect row and waits for a started activity. The
     * wait is needed because openConnect starts the screen only after the lists arrive. It then
     * checks that the connect screen carries the menu row's title.
     */
    ActivityDetailConnect openConnect(int type) throws Exception {
        signIn(type);
        final ActivityHome home = home();
        tapMenuRow(home, 2);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityDetailConnect connect = next(home, ActivityDetailConnect.class);
        assertEquals(rowTitle(home, 2), text(connect.getWindow().getDecorView(), R.id.title_text));
        return connect;
    }

    @Test
    public void connectListsInvestorsForAStartupAndOpensTheConnectUrl() throws Exception {
        // The connect button is expected to open whatever URL is stored under this key.
        Utils.saveToSetting("https://connect.eventapp.example/", "PREF_TechFest_url_connect", application());
        // A startup, type 1, is shown the investors list.
        ActivityDetailConnect connect = openConnect(1);
        assertEquals("DANH SÁCH NHÀ ĐẦU TƯ", text(connect.getWindow().getDecorView(), R.id.fragment_connect_title));
        RecyclerView list = connect.findViewById(R.id.fragment_list);
        assertEquals("Quỹ Sao Mai", text(row(list, 0), R.id.row_connect_title));
        // Tapping the second investor opens its detail.
        row(list, 1).performClick();
        assertEquals("Quỹ Rồng Việt", text(next(connect, ActivityDetailUser.class).getWindow().getDecorView(), R.id.tvusername));

        connect.findViewById(R.id.fragment_btnconnect).performClick();
        Intent browse = shadowOf(connect).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://connect.eventapp.example/", browse.getDataString());
    }

    @Test
    public void connectListsStartupsForAnInvestor() throws Exception {
        // An investor, type 2, is shown the startups list under the startup label.
        ActivityDetailConnect connect = openConnect(2);
        assertEquals("KẾT NỐI STARTUP", text(connect.getWindow().getDecorView(), R.id.title_text));
        assertEquals("DANH SÁCH STARTUP", text(connect.getWindow().getDecorView(), R.id.fragment_connect_title));
        assertEquals("EduNext", text(row(connect.findViewById(R.id.fragment_list), 0), R.id.row_connect_title));
    }

    @Test
    public void newsShowsAPageAndLoadsTheNextAtTheEnd() throws Exception {
        signIn(3);
        // Menu row 3 opens news, and the first page holds 18 rows.
        final RecyclerView list = listOf(3, 18);
        View first = row(list, 0);
        assertEquals("2026-11-01", text(first, R.id.row_news_time));
        assertEquals("Khai mạc TechFest 1", text(first, R.id.row_news_title));
        // Scrolls so row 17 gets laid out. The layout in row() then reports a scroll, and with 18
        // rows and row 17 last visible, the listener asks for page 2.
        list.scrollToPosition(17);
        row(list, 17);
        // The second page brings 7 more rows, for 25 in all.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("Hội thảo công nghệ, bản tin 25", text(row(list, 24), R.id.row_news_title));
    }
}
