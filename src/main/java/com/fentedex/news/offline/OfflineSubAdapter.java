/*
 * Shows offline articles grouped by channel. buildItems flattens the ordered channel map into
 * rows, keeping up to the first five articles per channel: the first row of each channel carries
 * the channel header and the fifth carries a view-all link quoting that channel's full article
 * count. Binding reports one exposure per article id per holder. Tapping a title marks it read,
 * rebinds it and opens the detail screen in offline mode, while tapping view-all starts
 * OfflineArticleListActivity for that channel through the fragment with request code 456. Rows
 * come only from buildItems, so after channelArticles changes it must be called again and the
 * adapter notified.
 */
package com.fentedex.news.offline;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.db.entity.OfflineArticleList;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util2.LruCache;
import app.util2.TextFormatter;
import app.support.StringConcat;

public class OfflineSubAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown by the adapter, derived from channelArticles and rebuilt only by buildItems.
     */
    public List<OfflineSubItem> items = new ArrayList<>();

    public OfflineSubFragment fragment;
    /**
     * Being a LinkedHashMap, it yields channels in insertion order, which fixes the order of
     * channel groups on screen.
     */
    public LinkedHashMap<String, List<OfflineArticleList>> channelArticles;

    public OfflineSubAdapter(OfflineSubFragment fragment, LinkedHashMap<String, List<OfflineArticleList>> channelArticles) {
        this.fragment = fragment;
        this.channelArticles = channelArticles;
        buildItems();
    }

    // flattens every channel into at most five rows
    public final void buildItems() {
        // Clearing first keeps repeated calls from duplicating rows.
        items.clear();
        for (String channelName : channelArticles.keySet()) {
            List<OfflineArticleList> articles = channelArticles.get(channelName);
            if (articles == null || articles.size() <= 0) {
                continue;
            }

            for (int i = 0; i < articles.size(); i++) {
                if (i < 5) {
                    OfflineSubItem it = new OfflineSubItem();
                    it.article = articles.get(i);
                    it.showTitle = i == 0;
                    it.showViewAll = i == 4;
                    // The full list size, not the five rows kept, is what the view-all text
                    // quotes.
                    it.articleCount = articles.size();
                    items.add(it);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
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

        OfflineSubItem item = items.get(position);

        panel.viewAllView.setVisibility(item.showViewAll ? View.VISIBLE : View.GONE);
        // Tagging the article lets the view-all click read its channel id and name.
        panel.viewAllView.setTag(item.article);

        OfflineArticleList article = item.article;
        panel.contentView.setText(article.getArticleTitle());
        panel.contentView.setTag(item.article);
        panel.contentView.setTextColor(Color.parseColor(article.isRed() ? "#9ca0ab" : "#1b1e25"));

        // Header visibility is reset on every bind because holders are recycled across channels.
        panel.titleContainer.setVisibility(item.showTitle ? View.VISIBLE : View.GONE);
        panel.channelTitleView.setText(item.article.getChannelName());

        String str = TextFormatter.getFormattedString(fragment.getContext(), R.string.view_all_articles_prefix, item.articleCount);
        panel.viewAllView.setText(str);

        // report each article's exposure only once per holder
        if(article.getArticleId() != null) {
            if(!panel.exposedIds.containsKey(article.getArticleId())) {
                NewsUtils.reportEvent("offline",article.getArticleId(),null, "01", "offline");
                panel.exposedIds.put(article.getArticleId(),"1");
            }
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LruCache exposedIds = new LruCache<>(200);

        public TextView contentView;
        public View titleContainer;
        public TextView channelTitleView;
        public TextView viewAllView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.content);
            titleContainer = itemView.findViewById(R.id.title_container);
            channelTitleView = itemView.findViewById(R.id.channel_title);
            viewAllView = itemView.findViewById(R.id.view_all_tv);

            // The arrow is loaded once per holder and placed at the end side of the view-all text.
            Drawable rightIcon = AppCompatResources.getDrawable(AppContext.context, R.drawable.ic_keyboard_arrow_right_black_16dp);
            viewAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);

            contentView.setOnClickListener(this);
            viewAllView.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            // Both clickable views share this listener, so the view id picks the action.
            switch (v.getId()) {
                case R.id.content:
                    OfflineArticleList articleItem = (OfflineArticleList) v.getTag();
                    articleItem.setRed(true);
                    // The row is rebound before the detail screen opens so its title turns grey.
                    notifyItemChanged(getAdapterPosition());

                    Intent intent = new Intent(fragment.getActivity(), NewsDetailActivity.class);
                    intent.putExtra("key_news_id", articleItem.getArticleId());
                    intent.putExtra("key_offline_mode", true);
                    fragment.startActivity(intent);
                    NewsUtils.logEvent("news_clicked", new Object[]{"channel", "offline"});
                    NewsUtils.reportEvent("offline",articleItem.getArticleId(),"0","10", "offline");
                    break;

                case R.id.view_all_tv:
                    OfflineArticleList item = (OfflineArticleList) v.getTag();
                    intent = new Intent(fragment.getActivity(), OfflineArticleListActivity.class);
                    intent.putExtra("key_channel_id", item.getChannelId());
                    intent.putExtra("key_channel_name", item.getChannelName());
                    // Starting through the fragment with code 456 delivers the result to the
                    // fragment's onActivityResult.
                    fragment.startActivityForResult(intent, 456);
                    break;
            }
        }
    }

    /**
     * Row model: the article to show sits in the article field, alongside per-row header and
     * view-all flags and the channel's total count.
     */
    public class OfflineSubItem extends OfflineArticleList {
        public int articleCount;
        public boolean showViewAll;
        public boolean showTitle;
        public OfflineArticleList article;
    }

}
