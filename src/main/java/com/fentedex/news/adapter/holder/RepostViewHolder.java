/*
 * Feed holder for reposts: it adds the reposted original content beneath the standard micro-blog
 * layout and opens that original article when it is tapped. One video download listener is created
 * per holder and reused across binds. Clicks on views other than the original-content block fall
 * through to the base class.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.widget.OriginContentLayout;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;

public class RepostViewHolder extends MicroBlogFeedBaseViewHolder {
    public OriginContentLayout originContentLayout;
    public MicroBlogFeedVideoViewHolder.DownloadClickListener videoDownloadListener;

    public RepostViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
        videoDownloadListener = new MicroBlogFeedVideoViewHolder.DownloadClickListener(activity);
    }

    @Override
    public void initView(@NonNull View v) {
        super.initView(v);
        originContentLayout = v.findViewById(R.id.originalContentLayout);
        // This holder is the listener so onClick below can route by view id.
        originContentLayout.setOnClickListener(this);
    }


    @Override
    public void bindExtraViews() {
        // The base binding runs first, even when item is null, before the original content is
        // filled in.
        super.bindExtraViews();
        if (item == null) {
            return;
        }
        originContentLayout.setMdata(item);
        originContentLayout.setVideoDownloadListener(videoDownloadListener);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID != R.id.originalContentLayout) {
            super.onClick(v);
            return;
        }
        if (item == null) {
            return;
        }
        // Opens item.originContent, the reposted article, rather than the repost itself.
        AppHelper.openArticle(activity, item.originContent);
    }


    @Override
    public String getSourceName() {
        return "micro_blog_repost";
    }
}
