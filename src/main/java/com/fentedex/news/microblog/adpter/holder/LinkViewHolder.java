/*
 * Binds a link card row: on top of the shared microblog row binding, shows the first microblog's
 * link title, or its URL when the title is empty, together with its link image. Tapping the card
 * asks the UIBusService router to open the link URL.
 */
package com.fentedex.news.microblog.adpter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.widget.CircleImageView;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.identity.NewsUtils;

public class LinkViewHolder extends MicroBlogViewHolder {

    public LinearLayout cardView;
    public TextView linkTitleView;
    public CircleImageView linkImageView;

    public LinkViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initViews(@NonNull View view) {
        // The base constructor calls this method before this class's constructor body runs. These
        // fields must therefore never get initializers, which would run afterwards and reset them
        // to null.
        super.initViews(view);
        cardView = view.findViewById(R.id.card);
        linkTitleView = view.findViewById(R.id.link_title);
        linkImageView = view.findViewById(R.id.link_image);
    }

    @Override
    public void bind(ListArticle data, boolean selectable, boolean isChecked) {
        super.bind(data, selectable, isChecked);
        // The base bind has already run even when data is null; only the link card is left
        // untouched.
        if (data == null) return;
        List<MicroBlog> microBlogs = data.microblogVOS;
        // With an empty or null list, the card's text, image and click listener are cleared.
        if (microBlogs != null && microBlogs.size() > 0) {
            // Only the first microblog is read; any further items are ignored by this card.
            final MicroBlog blog = microBlogs.get(0);
            String linkImage = blog.linkImage;
            String linkTitle = blog.linkTitle;
            final String linkUrl = blog.linkUrl;
            linkTitleView.setText(TextUtils.isEmpty(linkTitle) ? linkUrl : linkTitle);
            ImageUtil.loadViewImage(linkImageView, linkImage, null, R.drawable.ic_link, R.drawable.ic_link);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no router service is found, the tap does nothing.
                    UIBusService router = (UIBusService) NewsUtils.getService(UIBusService.class);
                    if (router != null) {
                        router.openUri(linkUrl, null);
                    }
                }
            });
        } else {
            // Holders are recycled, so without this reset an empty row would keep the previous
            // row's text, image and click target.
            linkTitleView.setText(null);
            linkImageView.setImageResource(R.drawable.ic_link);
            cardView.setOnClickListener(null);
        }
    }

    @Override
    public String getCardType() {
        // Used by the base class in its report builders and in hashtag highlighting.
        return "micro_blog_image";
    }
}
