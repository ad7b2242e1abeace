/*
 * Feeds a RecyclerView one two-line row per schedule entry of a booth: the title goes in text1 and
 * the time in text2 of the platform's simple_list_item_2 layout. Taps are reported through
 * InterfaceAdapter with the bound position. This adapter has no getter for its list, so the caller
 * keeps its own reference to map a position back to an entry.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import controller.InterfaceAdapter;

import java.util.ArrayList;

import model.GroupScheduleData;

/**
 * A booth's contents, a row each with the title and its time.
 */
public class AdapterListScheduleDetail extends RecyclerView.Adapter<AdapterListScheduleDetail.MyViewHolder> {
    InterfaceAdapter adapterListener;
    private Activity activity;
    private ArrayList<GroupScheduleData.ScheduleData> arrayList;

    /**
     * The RecyclerView argument is not kept; only the list, the activity and the listener are
     * stored.
     */
    public AdapterListScheduleDetail(RecyclerView recyclerView, ArrayList<GroupScheduleData.ScheduleData> arrayList, Activity context, InterfaceAdapter _adapterListener) {
        this.arrayList = arrayList;
        this.activity = context;
        this.adapterListener = _adapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 is used because it has two text views, text1 and text2, which the
        // holder needs.
        return new MyViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The entry is read once so both text views are filled from the same item.
        GroupScheduleData.ScheduleData scheduleData = arrayList.get(position);
        holder.tvTitle.setText(scheduleData.getTitle());
        holder.tvTime.setText(scheduleData.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.itemClicked(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than a NullPointerException.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;

        public MyViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder, so binding does no view search.
            tvTitle = (TextView) view.findViewById(android.R.id.text1);
            tvTime = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
