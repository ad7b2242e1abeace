/*
 * Shows one news item as a list row, writing its creation date and title into two text views.
 */
package viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fendeno.techfest.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import model.NewsData;

public class NewsViewHolder extends BaseViewHolder<NewsData> {

    /**
     * These lookups run after the super constructor inflates the row layout, so the views already
     * exist.
     */
    private TextView tvTime = $(R.id.row_news_time);
    private TextView tvTitle = $(R.id.row_news_title);

    public NewsViewHolder(ViewGroup parent) {
        super(parent, R.layout.row_news);
    }

    @Override
    public void setData(NewsData news) {
        tvTime.setText(news.getDate_created());
        tvTitle.setText(news.getTitle());
    }
}
