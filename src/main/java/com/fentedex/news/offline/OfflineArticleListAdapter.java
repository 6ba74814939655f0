/*
 * Displays a flat list of offline articles as RecyclerView rows, each showing the title in grey
 * once read and in dark text otherwise, with only the final row showing the view-all entry.
 * Binding reports an exposure event per article id, deduplicated through a cache held by each view
 * holder. Tapping a title marks the article read, opens the detail screen in offline mode and
 * rebinds the row so its colour updates. It also flags the hosting activity, which must be an
 * OfflineArticleListActivity, to set a result.
 */
package com.fentedex.news.offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.db.entity.OfflineArticleList;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.identity.NewsUtils;
import app.util2.LruCache;
import app.support.StringConcat;

public class OfflineArticleListAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * The caller's list is kept as given, so the row count and bound items follow whatever that
     * list holds.
     */
    public final List<OfflineArticleList> articles;

    public OfflineArticleListAdapter(Activity activity, List<OfflineArticleList> articles) {
        this.articles = articles;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base default, so every row shares one view type and the single layout
        // inflated below.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringConcat.inflate(parent, R.layout.article_list_item_panel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder panel = (ViewHolder) holder;
        OfflineArticleList article = articles.get(position);

        panel.contentView.setText(article.getArticleTitle());
        panel.contentView.setTextColor(Color.parseColor(article.isRed() ? "#9ca0ab" : "#1b1e25"));
        // The tag carries the bound article so the click handler reads it back without a position
        // lookup.
        panel.contentView.setTag(article);

        // only the last item shows the "view all" entry
        if (position == articles.size() - 1) {
            panel.viewAllView.setVisibility(View.VISIBLE);
        } else {
            panel.viewAllView.setVisibility(View.GONE);
        }

        // report each article's exposure only once per holder
        if(article.getArticleId() != null) {
            if(!panel.exposedIds.containsKey(article.getArticleId())) {
                NewsUtils.reportEvent("offline",article.getArticleId(),null, "01", "offline_all");
                panel.exposedIds.put(article.getArticleId(),"1");
            }
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Keyed by article id with capacity 200; the stored "1" only marks that the id was already
         * reported.
         */
        public LruCache exposedIds = new LruCache<>(200);

        public TextView contentView;
        public TextView viewAllView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            contentView.setOnClickListener(this);

            viewAllView = itemView.findViewById(R.id.view_all_tv);
        }


        @Override
        public void onClick(View v) {
            OfflineArticleList articleItem = (OfflineArticleList) v.getTag();
            // Marking the shared article object read makes the next bind draw its title grey.
            articleItem.setRed(true);

            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("key_news_id", articleItem.getArticleId());
            intent.putExtra("key_offline_mode", true);
            activity.startActivity(intent);
            // Rebinding this row applies the new read colour right away.
            notifyItemChanged(getAdapterPosition());
            ((OfflineArticleListActivity) activity).shouldSetResult = true;
            NewsUtils.logEvent("news_clicked", new Object[]{"channel", "offline"});
            NewsUtils.reportEvent(articleItem.getArticleId(), null, "10", "offline_all");
        }
    }

}
