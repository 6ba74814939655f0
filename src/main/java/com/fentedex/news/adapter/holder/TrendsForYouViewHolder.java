/*
 * Shows a paged block of trending follow labels in a nested RecyclerView, with a bottom button.
 * bindExtraViews wraps item.follows in a new TrendsForYouData, gives it to a new
 * TrendsForYouAdapter and sets the button label. On the last page the button opens the full
 * trending list through UIBusService; otherwise it moves to the next page and refreshes the
 * adapter. The data and adapter fields are shared between binding and the click handler, so the
 * button expects a bind to have happened first. createViewReportBuilder sends a fixed view report
 * for the whole block.
 */
package com.fentedex.news.adapter.holder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.TrendsForYouAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.TrendsForYouData;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import com.google.android.gms.common.util.CollectionUtils;
import app.config.AppConfig;
import app.country.CountryManager;
import app.feed.ArticleListView;
import app.identity.NewsUtils;
import app.report.Report;

public class TrendsForYouViewHolder extends BaseViewHolder<ListArticle> {
    public RecyclerView recyclerView;
    public ViewGroup bottomButton;
    public TextView bottomTextView;
    public AppCompatImageView bottomIconView;

    public TrendsForYouAdapter adapter;

    public TrendsForYouData data;

    public TrendsForYouViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_view);

        bottomButton = itemView.findViewById(R.id.btn_bottom);
        bottomTextView = itemView.findViewById(R.id.tv_bottom);
        bottomIconView = itemView.findViewById(R.id.iv_bottom);

        // 底部按钮
        bottomButton.setOnClickListener(v ->{
            // data is read here with no null check, so this handler requires bindExtraViews to
            // have set it.
            if (data.isLastPage()) {// 跳转到trending列表
                UIBusService uiBusService = NewsUtils.getService(UIBusService.class);
                if (uiBusService != null) {
                    // The saved language and country are appended as query parameters, giving
                    // trendingUrl + "?lang=<language>&country=<code>".
                    String trendingUrl = AppConfig.trendingUrl + "?lang=" + CountryManager.getSavedLanguage() + "&country=" + CountryManager.getSavedCountryCode();
                    uiBusService.openUri(Uri.parse(trendingUrl), null);
                }

                // This report is sent even when the UIBusService lookup returns null and nothing
                // opens.
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "trending_viewall";
                NewsUtils.reportNewsEvent(builder.build());
            } else {// 翻页

                if (adapter != null) {
                    // The page counter moves forward, the adapter gets the current page's labels
                    // and redraws, and updateBottomButton then changes the label once the new page
                    // is the last one.
                    data.setCurrentPage(data.getCurrentPage() + 1);
                    adapter.trendsData = data;
                    if (data != null) {
                        adapter.labels = data.getCurrentPageData();
                    }
                    adapter.notifyDataSetChanged();

                    updateBottomButton();
                }

                // This report is sent even when there is no adapter and no page change happened.
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "trending_refresh";
                NewsUtils.reportNewsEvent(builder.build());
            }
        });
    }

    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {
        // A full rebind happens only when there are no payloads, and any payload is ignored. A
        // full rebind replaces data and adapter, which loses the current page.
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        }
    }

    @Override
    public void bindExtraViews() {
        // Each bind creates new data and a new adapter, so paging state never carries over between
        // binds.
        data = new TrendsForYouData();
        data.setFollowLabelData(item.follows);

        adapter = new TrendsForYouAdapter(data, channelId);
        recyclerView.setAdapter(adapter);
        updateBottomButton();
    }

    public final void updateBottomButton() {
        // This label and icon choice is what tells the user whether the next click pages forward
        // or opens the full list.
        if (data.isLastPage()) {
            bottomTextView.setText(R.string.view_full_trending_topics);
            bottomIconView.setImageResource(R.drawable.svg_arrow_right_bluey_grey_16dp);
        } else {
            bottomTextView.setText(R.string.refresh);
            bottomIconView.setImageResource(R.drawable.svg_refresh);
        }
    }


    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        // The view report has no itemId or title, only the channel, action "01" and refer
        // "trending".
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.action = "01";
        builder.refer = "trending";
        return builder;
    }
}
