/*
 * Binds a microblog row that shows a grid of up to nine photos below the shared header and title.
 * Each photo supplies a fuzzy URL and an origin URL, which are passed in the same order. In
 * selection mode a photo tap toggles the row's checkbox. Otherwise it opens the photo viewer at
 * the tapped index, and reports that when the host is the detail screen.
 */
package com.fentedex.news.microblog.adpter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.report.Report;
import app.identity.NewsUtils;
import app.chat.helper.AppHelper;

public class MicroBlogArticleViewHolder extends MicroBlogViewHolder {
    public PhotoGroupView photoGroupView;

    public MicroBlogArticleViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);
        photoGroupView = view.findViewById(R.id.photo_group);
        // Set once here, so every row bound by this holder shows at most nine photos.
        photoGroupView.setMaxPhotoNum(9);
    }

    @Override
    public void bind(ListArticle data, boolean selectable, boolean isChecked) {
        super.bind(data, selectable, isChecked);
        // data must be non-null here, since its list is read right away.
        List<MicroBlog> microBlogs = data.microblogVOS;
        if (microBlogs != null && microBlogs.size() > 0) {
            photoGroupView.setVisibility(View.VISIBLE);
            // With a single photo the group takes that photo's own width-to-height ratio. With
            // more, the ratio is left as it is.
            if (data.microblogVOS.size() == 1) {
                photoGroupView.updateRatio(data.microblogVOS.get(0).width, data.microblogVOS.get(0).height, false);
            }

            List<MicroBlog> items = data.microblogVOS;
            ArrayList<String> fuzzyUrls = new ArrayList<>();
            ArrayList<String> originUrls = new ArrayList<>();
            for (MicroBlog item : items) {
                fuzzyUrls.add(item.fuzzyUrl);
                // The flag is true when the row has more than one photo, so a single photo and a
                // multi-photo grid can get different URLs.
                originUrls.add(AppHelper.getMicroBlogUrl(item, items.size() != 1));
            }
            // Both lists have one entry per microblog in the same order, so a click position
            // indexes either one.
            photoGroupView.setPhotos(originUrls, fuzzyUrls);
            photoGroupView.setPhotoClickListener((position) -> {
                // selectable is the value passed to this bind call, captured by the lambda; a
                // later bind replaces the listener.
                if (selectable) {
                    toggleChecked();
                } else {
                    MicroBlogPhotoActivity.start(activity, data, position);
                    if (activity instanceof MicroBlogDetailActivity) {
                        Report.Builder builder = new Report.Builder();
                        builder.itemId = data.id;
                        builder.sourceType = "4";
                        builder.action = "action_image_open";
                        builder.refer = "recommend_list";
                        NewsUtils.reportNewsEvent(builder.build());
                    }
                }
            });

        } else {
            // An empty or null list hides the grid, so a recycled row shows no stale photos.
            photoGroupView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCardType() {
        return "micro_blog_image";
    }
}
