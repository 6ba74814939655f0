/*
 * Shows related articles as rows with a title and an image, and opens the chosen article in
 * NewsDetailActivity while reporting the click. The constructor copies the given list and numbers
 * each article's indexOfRecommend from 0. That number becomes the position and session id in the
 * report.
 */
package com.fentedex.news.newsdetail.original;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.report.Report;
import app.identity.NewsUtils;
import app.util.ImageUtil;

public class OriginalRelatedNewsAdapter extends RecyclerView.Adapter {

    public List<ListArticle> articles = new ArrayList<>();

    public Context context;

    public OriginalRelatedNewsAdapter(Context context, List<ListArticle> articles) {
        this.context = context;
        // Copying keeps later changes to the caller's list out of this adapter. The ListArticle
        // objects themselves are shared, so indexOfRecommend is also written on the caller's
        // articles.
        this.articles.clear();
        this.articles.addAll(articles);

        int index = 0;
        for (ListArticle article : this.articles) {
            // Example: three articles get the numbers 0, 1 and 2 in list order.
            article.indexOfRecommend = index;
            index++;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_original_related_news, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsHolder newsHolder = (NewsHolder) holder;
        ListArticle article = articles.get(position);
        if (article != null) {
            newsHolder.titleView.setText(article.title);
            List<String> imgUrls = article.imgUrls;
            // Only the first image URL is used. When there is no URL, the image view is hidden.
            if (imgUrls != null && imgUrls.size() > 0) {
                newsHolder.imageView.setVisibility(View.VISIBLE);
                ImageUtil.loadImageWithError(context,
                        article.imgUrls.get(0),
                        newsHolder.imageView,
                        R.drawable.ic_default);
            } else {
                newsHolder.imageView.setVisibility(View.GONE);
            }

            // The listener captures the article at this position, so it is set again on each bind.
            newsHolder.itemView.setOnClickListener(v -> {
                newsHolder.onItemClick(article,v);
            });

        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public class NewsHolder extends RecyclerView.ViewHolder{
        public final TextView titleView;
        public final ImageView imageView;

        public NewsHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_original_related_news_pic);
            titleView = itemView.findViewById(R.id.tv_original_news_title);
        }

        public void onItemClick(ListArticle articles, View view){
            // Only the article id is passed to the detail screen, which is started before the
            // click is reported.
            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("key_news_id", articles.id);
            context.startActivity(intent);
            Report.Builder builder = new Report.Builder();
            builder.pageId = "10";
            builder.linkType = "0";
            builder.entityId = articles.id;
            builder.linkName = articles.title;
            builder.tabName = "recommend";
            builder.position = String.valueOf(articles.indexOfRecommend);
            // Example: an article with indexOfRecommend 2 is reported with position "2" and
            // session id "webmode_2".
            builder.sessionId = "webmode_" + articles.indexOfRecommend;

            NewsUtils.reportNewsEvent(builder.build());
        }
    }
}
