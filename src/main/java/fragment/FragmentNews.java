/*
 * Lists news in pages. onCreateView sets the title bar through ActivityHome, hooks an inline
 * adapter to arrayList and loads page 1. After that, the scroll listener raises page and calls
 * loadNews again, and each answer's rows are appended to the same list. isLoading is set before
 * each request and cleared in both success and fail, so the scroll listener starts no new request
 * while one is pending.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import model.NewsData;

import org.json.JSONObject;

import utils.AppUtils;

import viewholder.NewsViewHolder;

/**
 * News screen: Controller.perpage rows a page; scrolling to the end of a full page loads the next.
 */
public class FragmentNews extends Fragment {
    /**
     * Holds all pages loaded so far, in load order; the inline adapter reads it directly.
     */
    private ArrayList<NewsData> arrayList = new ArrayList<>();
    private RecyclerView.Adapter<NewsViewHolder> adapterList;
    /**
     * The page last requested, starting at 1. The scroll check multiplies it by
     * Controller.perpage.
     */
    private int page = 1;
    private boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        ((ActivityHome) getActivity()).bindTitleBar(rootView, "TIN TỨC");

        RecyclerView rcList = (RecyclerView) rootView.findViewById(R.id.fragment_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcList.setLayoutManager(layoutManager);
        adapterList = new RecyclerView.Adapter<NewsViewHolder>() {
            @Override
            public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new NewsViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(NewsViewHolder holder, int position) {
                holder.setData(arrayList.get(position));
            }

            @Override
            public int getItemCount() {
                return arrayList.size();
            }
        };
        rcList.setAdapter(adapterList);
        rcList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a full last page can have another one after it
                if (!isLoading && arrayList.size() == page * Controller.perpage
                        && layoutManager.findLastVisibleItemPosition() == arrayList.size() - 1) {
                    // With perpage 18, for example, page 1 brings 18 rows. 18 equals 1 times 18
                    // and row 17 is the last one visible, so page becomes 2. If page 2 then brings
                    // 7 rows, 25 is not 36, so no further page is requested.
                    page++;
                    loadNews();
                }
            }
        });
        loadNews();
        return rootView;
    }

    private void loadNews() {
        // Set before the request, so scroll events during the load do not ask for the same page
        // again.
        isLoading = true;
        Controller controller = new Controller(getActivity());
        controller.requestListNews("", page, Controller.perpage, new RequestListener() {
            @Override
            public void begin() {
                AppUtils.showProgress(getActivity());
            }

            @Override
            public void success(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    ArrayList<NewsData> pageList = new Gson().fromJson(String.valueOf(jsonObject.getJSONArray("data")),
                            new TypeToken<ArrayList<NewsData>>() {}.getType());
                    // Rows are appended, never replaced, because the scroll check counts every
                    // page loaded so far.
                    arrayList.addAll(pageList);
                    adapterList.notifyDataSetChanged();
                } catch (Exception e) {
                    AppUtils.showLog("ERROR requestListNews: " + e.getMessage());
                    e.printStackTrace();
                }
                // Cleared after both a good parse and a failed one.
                isLoading = false;
                AppUtils.dismissProgress();
            }

            @Override
            public void fail(String error) {
                // A failed request also clears the flag and closes the progress.
                isLoading = false;
                AppUtils.dismissProgress();
            }
        });
    }
}
