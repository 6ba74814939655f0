/*
 * Shows a list of MicroBlog images as ViewPager pages, inflating one page layout per position.
 * Tall non-GIF images go to a SubsamplingScaleImageView, fed by a downloaded file with a progress
 * bar. All other images, GIFs included, go to a PhotoView. The inflated view is both the page
 * added to the container and the key object returned to the pager, so isViewFromObject compares
 * identity and destroyItem removes that same view. Taps on either image view pass the page
 * position to the optional listener.
 */
package com.fentedex.news.microblog.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fentedex.news.data.MicroBlog;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.identity.NewsUtils;
import app.microblog.image.PhotoLoadTarget;

public class PhotoViewPageAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public List<MicroBlog> blogs;
    public Context context;
    public OnPhotoClickListener listener;

    public PhotoViewPageAdapter(Context context, List<MicroBlog> data, OnPhotoClickListener itemClickListener) {
        this.context = context;
        this.blogs = data;
        this.listener = itemClickListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never asked for a position.
        return blogs != null ? blogs.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.layout_photo_view_item, container, false);
        SubsamplingScaleImageView scaleImageView = view.findViewById(R.id.scale_image_view);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        // The position comes from the pager and stays below getCount, so it is a valid index into
        // blogs.
        MicroBlog blog = blogs.get(position);

        // 是否是 GIF
        if (!blog.originUrl.toLowerCase().endsWith(".gif")) {
            int screenWidth = NewsUtils.getScreenWidth(context);
            int screenHeight = NewsUtils.getScreenHeight(context);
            // 原图高宽比超过屏幕高宽比的 1.2 倍时按长图处理
            boolean isLongImage = blog.width != 0 && screenWidth != 0 && (blog.height * 1.0f / blog.width) > screenHeight * 1.2f / screenWidth;
            if (isLongImage) {
                ProgressBar progressBar = view.findViewById(com.transsnet.news.more.ngblog.R.id.progress_bar);
                scaleImageView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                String imageUrl = blog.originUrl;
                // Only the original file is downloaded. It goes to PhotoLoadTarget along with this
                // adapter, the scale view and the progress bar shown just above.
                Glide.with(context).downloadOnly().load(imageUrl)
                        .into(new PhotoLoadTarget(this, scaleImageView, progressBar));
            } else {
                scaleImageView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // The second URL is the webp URL when the list holds a single image, and the
                // thumbnail otherwise.
                ImageUtil.loadViewImage(photoView, blog.originUrl,
                        blogs.size() == 1 ? blog.webpUrl : blog.thumbnail, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            }
        } else {
            photoView.setVisibility(View.VISIBLE);
            scaleImageView.setVisibility(View.GONE);
            ImageUtil.loadViewImage(photoView, blog.originUrl,
                    blogs.size() == 1 ? blog.webpUrl : blog.thumbnail, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
        // The page is added before returning, as PagerAdapter requires of instantiateItem.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (listener != null) {
            // Each lambda captures this page's position, so the listener learns which page was
            // tapped.
            photoView.setOnClickListener(v -> listener.onPhotoClick(position));
            scaleImageView.setOnClickListener(v -> listener.onPhotoClick(position));
        }
        return view;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }
}
