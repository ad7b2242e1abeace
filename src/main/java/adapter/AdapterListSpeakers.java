/*
 * Backs a RecyclerView list of connect entries, drawing a progress row for each null entry and,
 * for the rest, a row with name, intro and a circular thumbnail loaded through Glide. The
 * constructor attaches a scroll listener to the given RecyclerView's LinearLayoutManager. That
 * listener calls the load-more listener once the last visible position comes within five items of
 * the end, then blocks further calls until setLoaded is invoked. Row taps are passed to
 * InterfaceAdapter.itemClicked with the row's position, and the list reference can be swapped
 * through setArrayList.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fendeno.techfest.R;

import controller.InterfaceAdapter;
import controller.OnLoadMoreListener;

import java.util.ArrayList;

import model.GroupConnectData;

public class AdapterListSpeakers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; getItemViewType returns the loading code for a null list entry and the item
     * code for anything else.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    InterfaceAdapter adapterListener;
    private Activity activity;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Example: with 20 items, a last visible position of 15 triggers loading because 20 <= 15 + 5,
     * while a position of 14 does not because 20 > 19.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private ArrayList<GroupConnectData.ConnectData> arrayList;

    public AdapterListSpeakers(RecyclerView recyclerView, ArrayList<GroupConnectData.ConnectData> arrayList, Activity context, InterfaceAdapter _adapterListener) {
        this.arrayList = arrayList;
        this.activity = context;
        this.adapterListener = _adapterListener;
        // The RecyclerView must already have a LinearLayoutManager attached when this constructor
        // runs, because a different manager type fails this cast.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Near the end of the list: ask for more items
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so scrolling stays
                    // blocked from triggering again until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null only for a view type other than the two that getItemViewType produces.
        RecyclerView.ViewHolder vh = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.row_connect, parent, false);
            vh = new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.view_progress, parent, false);
            vh = new LoadingViewHolder(itemView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof MyViewHolder) {
                // The click handler keeps the position from bind time, so it reports that index
                // until the row is bound again.
                final GroupConnectData.ConnectData connectData = arrayList.get(position);
                final MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.tvTitle.setText(connectData.getName());
                viewHolder.tvDesc.setText(connectData.getIntro());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapterListener.itemClicked(v, position);
                    }
                });
                // The custom target replaces Glide's default bitmap assignment, wrapping the
                // loaded bitmap in a circular drawable; the placeholder shows until then.
                Glide.with(activity)
                        .load(connectData.getImage()).asBitmap().centerCrop().placeholder(R.drawable.defaultimage).into(new BitmapImageViewTarget(viewHolder.imgThumb) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.imgThumb.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        } catch (Exception ex) {
            // A failure while binding is printed and the row is left as far as it got.
            ex.printStackTrace();
        }
    }

    /**
     * Only the reference is swapped; telling the RecyclerView about the change is left to the
     * caller.
     */
    public void setArrayList(ArrayList<GroupConnectData.ConnectData> _arrayList) {
        this.arrayList = _arrayList;
    }

    public ArrayList<GroupConnectData.ConnectData> getArrayList() {
        return arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Re-arms the scroll trigger after a load finishes.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView imgThumb;


        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.row_connect_title);
            tvDesc = (TextView) view.findViewById(R.id.row_connect_desc);
            imgThumb = (ImageView) view.findViewById(R.id.row_connect_thumb);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
