/*
 * Extends the microblog feed holder so that the first link of a post is shown either as a small
 * text card or as a big card with an image, picked by whether that link has an image URL. Each
 * card lives in its own ViewStub. Its inner views are looked up and cached the first time the card
 * is shown, so a null container field means that stub has not been inflated yet. Taps on either
 * card open the link through the UI router and send a report; other taps go to the base class.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;

public class LinkViewHolder extends MicroBlogFeedBaseViewHolder implements View.OnClickListener {

    public ViewStub smallLinkStub;
    public ViewStub bigLinkStub;

    public ViewGroup smallContainer;
    public TextView smallLinkTitle;
    public TextView smallHostText;

    public ViewGroup bigContainer;
    public TextView bigLinkTitle;
    public ImageView linkImage;
    public TextView bigHostText;

    public LinkViewHolder(@NonNull FragmentActivity hostActivity, @NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostActivity, hostFragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        super.initView(itemView);

        // Only the stubs are found here; the card views do not exist until a stub is made visible.
        smallLinkStub = itemView.findViewById(R.id.layout_feed_link_small_stub);
        bigLinkStub = itemView.findViewById(R.id.layout_feed_link_big_viewstub);
    }

    @Override
    public void bindExtraViews() {
        super.bindExtraViews();

        // The base binding runs first, so a null item still gets the shared views bound before
        // this method returns.
        if (item == null) return;

        List<MicroBlog> linkList = item.microblogVOS;
        if (linkList != null && linkList.size() > 0) {
            MicroBlog link = linkList.get(0);
            String imgUrl = link.linkImage;
            String title = link.linkTitle;
            String url = link.linkUrl;
            // A null or empty image URL picks the small card.
            if (TextUtils.isEmpty(imgUrl)) {
                // The first VISIBLE call inflates the stub; later calls on the same ViewStub
                // object change the visibility of the inflated layout.
                smallLinkStub.setVisibility(View.VISIBLE);
                bigLinkStub.setVisibility(View.GONE);

                // A null container means this stub was just inflated, so the inner views are
                // looked up and the listener set once; later binds reuse the cached fields.
                if (smallContainer == null) {
                    smallContainer = itemView.findViewById(R.id.small_container);
                    smallLinkTitle = itemView.findViewById(R.id.link_title_small);
                    smallHostText = itemView.findViewById(R.id.tv_host_small);
                    smallContainer.setOnClickListener(this);
                }

                // An empty or null title falls back to the raw URL, and the host line is taken
                // from that URL.
                smallLinkTitle.setText(TextUtils.isEmpty(title) ? url : title);
                smallHostText.setText(AppHelper.getHost(url));
            } else {
                // Setting GONE on a stub that was never inflated does not inflate it, so the big
                // card is built only when a link with an image is bound.
                smallLinkStub.setVisibility(View.GONE);
                bigLinkStub.setVisibility(View.VISIBLE);

                if (bigContainer == null) {
                    bigContainer = itemView.findViewById(R.id.big_container);
                    bigLinkTitle = itemView.findViewById(R.id.link_title_big);
                    linkImage = itemView.findViewById(R.id.link_image);
                    bigHostText = itemView.findViewById(R.id.tv_host_big);
                    bigContainer.setOnClickListener(this);
                }

                bigLinkTitle.setText(TextUtils.isEmpty(title) ? url : title);
                bigHostText.setText(AppHelper.getHost(url));

                // The placeholder is set before the load starts so a recycled row does not show
                // the previous link's picture while the new one loads.
                linkImage.setImageResource(R.drawable.ic_default);
                ImageUtil.loadViewImage(linkImage, imgUrl, null, R.drawable.ic_default, R.drawable.ic_default);
            }
        }
    }

    @Override
    public void hideFollowRecommend() {
        super.hideFollowRecommend();

        // Hiding the follow recommendation also hides both link cards.
        smallLinkStub.setVisibility(View.GONE);
        bigLinkStub.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The first link is read again from the current item at tap time, so the opened URL
        // matches the card now bound.
        if (viewId == R.id.big_container || viewId == R.id.small_container) {
            if (item == null) return;
            List<MicroBlog> linkList = item.microblogVOS;
            if (linkList != null && linkList.size() > 0) {
                MicroBlog link = linkList.get(0);
                String url = link.linkUrl;
                UIRouter service = NewsUtils.getService(UIBusService.class);
                // The link is opened and the report sent only when the router service is
                // available; without it the tap does nothing.
                if (service != null) {
                    service.openUri(url, null);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = item.id;
                    builder.channelId = channelId;
                    builder.sourceType = "4";
                    builder.action = "action_link_open";
                    builder.refer = getRefer();
                    NewsUtils.reportNewsEvent(builder.build());
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public String getSourceName() {
        return "micro_blog_link";
    }
}
