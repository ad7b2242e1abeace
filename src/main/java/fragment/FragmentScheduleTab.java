/*
 * Shows the booths of one schedule slot as a vertical list and opens a detail screen for the booth
 * the user taps. The two-argument constructor fills the fields and the arguments bundle.
 * onCreateView then reloads the slot time and list from that bundle, and initList hands the
 * resulting list to the adapter. A tap reads the booth back from the adapter and sends it, with
 * the slot time, to the detail activity.
 */
package fragment;

import adapter.AdapterListSchedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendeno.techfest.ActivityListScheduleDetail;
import com.fendeno.techfest.R;

import controller.InterfaceAdapter;

import java.util.ArrayList;

import model.GroupScheduleData;

import utils.AppUtils;

public class FragmentScheduleTab extends Fragment {
    /**
     * Starts as an empty list so the adapter has something to show when the fragment has no
     * arguments. When arguments exist it is replaced by the bundle's list, which is null if the
     * bundle lacks "itemdata".
     */
    private ArrayList<GroupScheduleData.GroupBoothScheduleData> arrayList = new ArrayList<>();
    private  String scheduleTime;
    private RecyclerView rcList;
    public AdapterListSchedule adapterList;

    public FragmentScheduleTab() {
        // Required empty public constructor
    }

    /**
     * Keeps both values twice: in fields for immediate use, and in the arguments bundle under
     * "itemtime" and "itemdata".
     */
    @SuppressLint("ValidFragment")
    public FragmentScheduleTab(String _scheduleTime, ArrayList<GroupScheduleData.GroupBoothScheduleData> _arrayList) {
        this.arrayList = _arrayList;
        this.scheduleTime = _scheduleTime;
        // Also kept in the arguments, which the system hands back when it recreates the fragment
        Bundle args = new Bundle();
        args.putString("itemtime", _scheduleTime);
        args.putSerializable("itemdata", _arrayList);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_schedule_tab, container, false);
        // When arguments are present they override the fields; a missing key sets the field to
        // null instead of keeping its old value.
        if (getArguments() != null) {
            scheduleTime = getArguments().getString("itemtime");
            arrayList = (ArrayList<GroupScheduleData.GroupBoothScheduleData>) getArguments().getSerializable("itemdata");
        }

        initList(rootView);
        return rootView;
    }

    private void initList(View layout){
        rcList = (RecyclerView) layout.findViewById(R.id.fragment_listshop_listshop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcList.setLayoutManager(layoutManager);

        // Only itemClicked reacts; the two load hooks are left empty.
        adapterList = new AdapterListSchedule(rcList, arrayList, getActivity(), new InterfaceAdapter() {
            @Override
            public void start_load() {

            }

            @Override
            public void finish_load() {

            }

            @Override
            public void itemClicked(View view, int pos) {
                AppUtils.showLog("AdapterListSchedule click item: "+pos);
                try{
                    // Taken from the adapter's list rather than the field, so the position matches
                    // the row that is displayed. An index outside that list throws, the catch
                    // below swallows it, and the tap has no effect.
                    GroupScheduleData.GroupBoothScheduleData boothData = adapterList.getArrayList().get(pos);
                    Intent intent=new Intent(getActivity(),ActivityListScheduleDetail.class);
                    intent.putExtra("itemdata",boothData);
                    // The detail screen receives the slot time under "itemtime" next to the booth
                    // under "itemdata". It is null when the fragment was made with the empty
                    // constructor and no arguments.
                    intent.putExtra("itemtime",scheduleTime);
                    startActivity(intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        rcList.setAdapter(adapterList);
    }

}// end class FragmentScheduleTab
