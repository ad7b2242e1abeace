/*
 * Binds side-menu entries, each with a drawable resource icon and a title, and keeps a set of
 * selected positions. A row tap first toggles that position in selectedItems and sets the tapped
 * view's selected state. It then reports the row's current adapter position to
 * InterfaceAdapter.itemClicked and calls notifyDataSetChanged so every row is bound again. The
 * selection set can be read or replaced from outside through its getter and setter.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.techfest.R;

import controller.InterfaceAdapter;

import java.util.List;

import model.SideMenuData;

public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.MyViewHolder> {
    /**
     * A selected position is stored with true, and deselecting deletes the key rather than storing
     * false.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private List<SideMenuData> arrayList;
    InterfaceAdapter adapterListener;

    public SideMenuAdapter(List<SideMenuData> menuList, InterfaceAdapter _adapterListener) {
        this.arrayList = menuList;
        this.adapterListener = _adapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sidemenu, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            SideMenuData menuData = arrayList.get(position);
            // getIcon is used as a drawable resource ID, resolved through the row's own resources.
            holder.icon.setImageDrawable(holder.itemView.getResources().getDrawable(menuData.getIcon()));
            holder.title.setText(menuData.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is toggled before the listener runs, so the listener sees the
                    // updated set through getSelectedItems.
                    holder.onClick(v);
                    // The position is read at click time from the holder instead of being captured
                    // at bind time.
                    adapterListener.itemClicked(v, holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<SideMenuData> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<SideMenuData> arrayList) {
        this.arrayList = arrayList;
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list must be non-null whenever the RecyclerView asks
        // for the count.
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.row_sm_icon);
            title = (TextView) view.findViewById(R.id.row_sm_title);
        }

        @Override
        public void onClick(View v) {
            // Example: the first tap on position 2 stores 2 as true and selects the view, and a
            // second tap deletes key 2 and clears the view's selection.
            if (selectedItems.get(getAdapterPosition(), false)) {
                selectedItems.delete(getAdapterPosition());
                v.setSelected(false);
            } else {
                selectedItems.put(getAdapterPosition(), true);
                v.setSelected(true);
            }
        }
    }
}
