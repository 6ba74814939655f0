/*
 * Adds a photo grid to the shared micro-blog feed holder. After the base bind, bindExtraViews
 * passes the grid one display URL and one fuzzy URL per image, in order. Tapping a photo opens the
 * photo viewer at that index and reports the open. Reports from this holder carry the source name
 * micro_blog_image.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;
import app.chat.helper.AppHelper;

public class MicroBlogFeedPhotoViewHolder extends MicroBlogFeedBaseViewHolder implements PhotoGroupView.OnPhotoClickListener {

    public PhotoGroupView photoGroupView;

    public MicroBlogFeedPhotoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        super.initView(view);
        photoGroupView = view.findViewById(R.id.photo_group);
        // The grid is capped at nine photos.
        photoGroupView.setMaxPhotoNum(9);
        photoGroupView.setPhotoClickListener(this);
    }

    @Override
    public void bindExtraViews() {
        super.bindExtraViews();

        // The base class has already bound everything else, so an empty item only skips the photo
        // grid.
        if (item == null) {
            return;
        }
        List<MicroBlog> data = item.microblogVOS;
        if (data != null && data.size() > 0) {
            photoGroupView.setVisibility(View.VISIBLE);
            // Only a single photo sets the grid's ratio, using that image's own width and height.
            if (data.size() == 1) {
                photoGroupView.updateRatio(data.get(0).width, data.get(0).height, false);
            }

            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> fuzzyUrls = new ArrayList<>();
            for (MicroBlog vo : data) {
                fuzzyUrls.add(vo.fuzzyUrl);
                // The URL helper gets true for multi-image posts and false for a single image.
                String url = AppHelper.getMicroBlogUrl(vo, data.size() != 1);
                urls.add(url);
            }
            photoGroupView.setPhotos(urls, fuzzyUrls);
        }

    }

    @Override
    public void onPhotoClick(int position) {
        if (item == null) {
            return;
        }
        MicroBlogPhotoActivity.start(activity, item, position);
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.itemId = item.id;
        reportBuilder.channelId = channelId;
        reportBuilder.sourceType = "4";
        reportBuilder.action = "action_image_open";
        reportBuilder.refer = getRefer();
        NewsUtils.reportNewsEvent(reportBuilder.build());
    }

    @Override
    public String getSourceName() {
        return "micro_blog_image";
    }
}
