/*
 * Feeds a RecyclerView one row per booth of a day, using the platform's single-line list item, so
 * each row shows only the booth's name. Taps go out through the InterfaceAdapter callback with the
 * bound position. getArrayList lets the caller map that position back to the booth it came from.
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
 * One day's booths, a row each with the booth's name.
 */
public class AdapterListSchedule extends RecyclerView.Adapter<AdapterListSchedule.MyViewHolder> {
    InterfaceAdapter adapterListener;
    private Activity activity;
    private ArrayList<GroupScheduleData.GroupBoothScheduleData> arrayList;

    /**
     * The RecyclerView argument is not stored. Only the list, the activity and the listener are
     * kept.
     */
    public AdapterListSchedule(RecyclerView recyclerView, ArrayList<GroupScheduleData.GroupBoothScheduleData> arrayList, Activity context, InterfaceAdapter _adapterListener) {
        this.arrayList = arrayList;
        this.activity = context;
        this.adapterListener = _adapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity supplies the inflater. attachToRoot is false because RecyclerView attaches
        // the row itself.
        return new MyViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvTitle.setText(arrayList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and it indexes into
                // getArrayList().
                adapterListener.itemClicked(v, position);
            }
        });
    }

    public ArrayList<GroupScheduleData.GroupBoothScheduleData> getArrayList() {
        return arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
