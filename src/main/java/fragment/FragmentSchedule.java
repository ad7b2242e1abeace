/*
 * Builds the schedule screen. It sets the title bar through ActivityHome and requests the
 * schedule. Once the answer arrives, it maps the data array into a list of days and gives the
 * ViewPager a FragmentPagerAdapter over that list. Each page is a FragmentScheduleTab made from
 * one day's time and booths, and the same time is used as the tab title. The pager has no adapter
 * until the answer comes, so it stays empty while loading or if the request or parsing fails.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendeno.techfest.ActivityHome;
import com.fendeno.techfest.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import controller.Controller;
import controller.RequestListener;

import java.util.ArrayList;

import model.GroupScheduleData;

import org.json.JSONObject;

import utils.AppUtils;

/**
 * Schedule screen: one FragmentScheduleTab per day, the day's time as its title.
 */
public class FragmentSchedule extends Fragment {
    /**
     * Replaced, not appended, when the answer arrives. The pager adapter reads it at call time.
     */
    private ArrayList<GroupScheduleData> arrayList = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);

        ((ActivityHome) getActivity()).bindTitleBar(rootView, "LỊCH TRÌNH");

        viewPager = (ViewPager) rootView.findViewById(R.id.fragment_schedule_pager);

        // The request is sent each time the view is created, so coming back to this screen fetches
        // the schedule again.
        Controller controller = new Controller(getActivity());
        controller.requestSchedule(new RequestListener() {
            @Override
            public void begin() {
                AppUtils.showProgress(getActivity());
            }

            @Override
            public void success(Object response) {
                try {
                    AppUtils.showLog("JSON requestSchedule: " + response.toString());
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // With two days in data, for example, getCount gives 2 and the title of page 1
                    // is the second day's time.
                    arrayList = new Gson().fromJson(String.valueOf(jsonObject.getJSONArray("data")),
                            new TypeToken<ArrayList<GroupScheduleData>>() {}.getType());
                    // Uses the child fragment manager because the tabs live inside this fragment
                    // rather than directly in the activity.
                    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            // getItem runs only when the pager needs a tab it has not made yet;
                            // FragmentPagerAdapter keeps the tabs it has added.
                            GroupScheduleData day = arrayList.get(position);
                            return new FragmentScheduleTab(day.getTime(), day.getBooths());
                        }

                        @Override
                        public int getCount() {
                            return arrayList.size();
                        }

                        @Override
                        public CharSequence getPageTitle(int position) {
                            return arrayList.get(position).getTime();
                        }
                    });
                } catch (Exception e) {
                    AppUtils.showLog("ERROR requestSchedule: " + e.getMessage());
                    e.printStackTrace();
                }
                // Closed whether or not parsing succeeded.
                AppUtils.dismissProgress();
            }

            @Override
            public void fail(String error) {
                // On failure, the progress closes and the pager keeps no adapter.
                AppUtils.dismissProgress();
            }
        });
        return rootView;
    }
}
