/*
 * Shows a user's saved articles in a RecyclerView, one row each with title, publisher, formatted
 * time, comment count and a thumbnail picked by article type. The owning SavedFragment writes the
 * public editMode, selectAll and selectListener fields directly and then calls
 * notifyDataSetChanged, so every row rebinds against the new state. In edit mode each row shows a
 * checkbox whose checked state comes from the listener and whose taps are reported back to it.
 * Outside edit mode a tap opens the article through AppHelper. The articles list is held by
 * reference, and the fragment clears and refills it in place.
 */
package com.fentedex.news.saved;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.SaveOrHistoryViewHolder;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

/**
 * Uses the raw Adapter type, so the holder is cast back to SaveOrHistoryViewHolder in
 * onBindViewHolder.
 */
public class SavedAdapter extends RecyclerView.Adapter {
    public FragmentActivity activity;
    public List<ListArticle> articles;

    public boolean editMode;
    public boolean selectAll;
    public SelectListener selectListener;

    public SavedAdapter(Fragment fragment, FragmentActivity activity, List<ListArticle> articles) {
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return articles != null ? articles.size() : 0;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates SavedViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ((SaveOrHistoryViewHolder) viewHolder).onBindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The second parameter receives the view type, which is ignored because all rows share one
        // layout; attachToRoot is false so the RecyclerView attaches the view itself.
        return new SavedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.save_history_item, viewGroup, false));
    }

    /**
     * Implemented by SavedFragment, which keeps the selected ids in its own map, so selection
     * survives holder recycling.
     */
    public interface SelectListener {

        /**
         * The content type travels with the id because the delete request needs both.
         */
        void onSelectionChanged(boolean isSelected, String contentId, int contentType);

        boolean isSelected(String contentId);
    }

    /**
     * Inner class so it can read the adapter's editMode, selectAll, selectListener, articles and
     * activity fields without them being passed in.
     */
    public class SavedViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {

        public CheckBox checkBox;
        public TextView title;
        public TextView source;
        public TextView publishTime;
        public ImageView commentPic;
        public TextView commentCount;
        public FrameLayout mediaFrame;
        public CircleImageView mediaImage;

        public ImageView mediaTypeIcon;
        public TextView mediaDuration;

        public SavedViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.saved_check);
            this.title = itemView.findViewById(R.id.title);
            this.source = itemView.findViewById(R.id.source);
            this.publishTime = itemView.findViewById(R.id.publish_time);
            this.commentPic = itemView.findViewById(R.id.comment_pic);
            this.commentCount = itemView.findViewById(R.id.comment_num);
            this.mediaFrame = itemView.findViewById(R.id.media_frameLayout);
            this.mediaImage = itemView.findViewById(R.id.media_image);
            this.mediaTypeIcon = itemView.findViewById(R.id.media_type);
            this.mediaDuration = itemView.findViewById(R.id.media_duration);
            // The whole row is the single click target, so v in onClick is always this itemView.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindItem(int position) {
            // Holders are recycled, and bindMedia only turns on the views its branch needs, so
            // every media view is hidden and the old image cleared first.
            mediaImage.setImageDrawable(null);
            mediaImage.setVisibility(View.GONE);
            mediaTypeIcon.setVisibility(View.GONE);
            mediaDuration.setVisibility(View.GONE);
            mediaFrame.setVisibility(View.GONE);
            ListArticle article = articles.get(position);
            // The bound article is stored on the row so onClick can find it without a position
            // lookup.
            this.itemView.setTag(article);
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);

                // selectAll forces the box on, but a non-null listener then overrides it; this
                // agrees because select-all also fills the fragment's selection map.
                if (selectAll) {
                    checkBox.setChecked(true);
                }
                if (selectListener != null) {
                    checkBox.setChecked(selectListener.isSelected(article.id));
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
            this.title.setText(article.title);
            publishTime.setText(TimeUtils.formatTimestamp(article.postTime, true, false));
            // A count of zero or below hides the icon and clears the text so a recycled row shows
            // no stale count.
            if (article.commentNum > 0) {
                commentPic.setVisibility(View.VISIBLE);
                commentCount.setText(TextFormatter.formatThousandsInt(article.commentNum));
            } else {
                commentPic.setVisibility(View.GONE);
                commentCount.setText(null);
            }
            ArticleSource publisher = article.publisher;
            if (publisher != null) {
                source.setText(publisher.name);
            } else {
                source.setText(null);
            }
            // An NPE from a missing nested field such as videos, coverUrls or audioVO is logged,
            // and the row keeps whatever media views were set before the throw.
            try {
                bindMedia(article);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        /**
         * The first image URL wins for any type; only when there are no images does the type
         * number pick a branch, and unlisted types leave the media area hidden.
         */
        public final void bindMedia(ListArticle article) {
            // Needed for the type 7002 recursion, where originContent may be null.
            if (article == null) return;
            List<String> imgUrls = article.imgUrls;
            if (imgUrls != null && imgUrls.size() > 0) {
                String url = imgUrls.get(0);
                mediaImage.setVisibility(View.VISIBLE);
                mediaFrame.setVisibility(View.VISIBLE);
                ImageUtil.loadViewImage(mediaImage, url, null, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                if (article.getType() == 6) {
                    // Takes the first video, loads its first cover URL, and shows the video icon
                    // and its duration text.
                    ListVideo listVideo = article.videos.get(0);

                    mediaImage.setVisibility(View.VISIBLE);
                    mediaFrame.setVisibility(View.VISIBLE);
                    ImageUtil.loadViewImage(mediaImage, listVideo.coverUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);

                    mediaTypeIcon.setVisibility(View.VISIBLE);
                    mediaTypeIcon.setImageResource(R.drawable.ic_icon_video);
                    mediaDuration.setVisibility(View.VISIBLE);
                    mediaDuration.setText(listVideo.duration);
                } else if (article.getType() == 15) {
                    List<MicroBlog> microblogVOS = article.microblogVOS;
                    if (microblogVOS != null && microblogVOS.size() > 0) {
                        mediaImage.setVisibility(View.VISIBLE);
                        mediaFrame.setVisibility(View.VISIBLE);
                        String url = AppHelper.getMicroBlogUrl(microblogVOS.get(0), false);
                        ImageUtil.loadViewImage(mediaImage, url, null, R.drawable.ic_default, R.drawable.ic_default);
                    } else {
                        String backgroundPic = article.backgroundPic;
                        if (!TextUtils.isEmpty(backgroundPic)) {
                            mediaImage.setVisibility(View.VISIBLE);
                            mediaFrame.setVisibility(View.VISIBLE);
                            ImageUtil.loadViewImage(mediaImage, backgroundPic, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                        }
                    }
                } else if (article.getType() == 16) {
                    List<MicroBlog> microblogVOS = article.microblogVOS;
                    if (microblogVOS != null && microblogVOS.size() > 0) {
                        MicroBlog microBlog = microblogVOS.get(0);
                        mediaImage.setVisibility(View.VISIBLE);
                        mediaFrame.setVisibility(View.VISIBLE);
                        // Unlike the other branches, this passes a second URL, fuzzyUrl, in the
                        // third argument of the image loader.
                        ImageUtil.loadViewImage(mediaImage, microBlog.thumbnail, microBlog.fuzzyUrl, R.drawable.ic_default, R.drawable.ic_default);
                        mediaDuration.setText(AppHelper.formatTime(microBlog.videoTime));
                        mediaTypeIcon.setVisibility(View.VISIBLE);
                        mediaTypeIcon.setImageResource(R.drawable.ic_icon_video);
                        mediaDuration.setVisibility(View.VISIBLE);
                    }
                } else if (article.getType() == 7000) {
                    //链接类型
                    List<MicroBlog> microblogVOS = article.microblogVOS;
                    // Shows the first microblog's linkImage only when it is non-empty; otherwise
                    // the media area stays hidden.
                    if (microblogVOS != null && microblogVOS.size() > 0) {
                        MicroBlog microBlog = article.microblogVOS.get(0);
                        String linkImage = microBlog.linkImage;
                        if (!TextUtils.isEmpty(linkImage)) {
                            mediaImage.setVisibility(View.VISIBLE);
                            mediaFrame.setVisibility(View.VISIBLE);
                            ImageUtil.loadViewImage(mediaImage, linkImage, null, R.drawable.ic_default, R.drawable.ic_default);
                        }
                    }
                } else if (article.getType() == 7002) {
                    // Recurses into the original content, so the thumbnail comes from whatever
                    // that article would show, following originContent links until one ends or is
                    // null.
                    ListArticle originArticle = article.originContent;
                    bindMedia(originArticle);
                } else if (article.getType() == 6000) {
                    // Uses a fixed local drawable with no network load.
                    mediaImage.setVisibility(View.VISIBLE);
                    mediaFrame.setVisibility(View.VISIBLE);
                    mediaImage.setImageResource(R.drawable.post_vote_ic);
                } else if (article.getType() == 9 || article.getType() == 10) {
                    // Types 9 and 10 share this branch, showing the first audio cover, its
                    // duration and a listening icon.
                    AudioVO audioVO = article.audioVO;
                    mediaImage.setVisibility(View.VISIBLE);
                    mediaFrame.setVisibility(View.VISIBLE);
                    ImageUtil.loadViewImage(mediaImage, audioVO.coverUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
                    mediaDuration.setText(audioVO.duration);
                    mediaTypeIcon.setVisibility(View.VISIBLE);
                    mediaTypeIcon.setImageResource(R.drawable.svg_notification_listening_icon);
                    mediaDuration.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * In edit mode selectAll is cleared so that later rebinds take their checked state only
         * from the listener; the new state is then reported with the article's id and content
         * type.
         */
        @Override
        public void onClick(View v) {
            if (editMode) {
                selectAll = false;
                checkBox.setChecked(!checkBox.isChecked());
                if (selectListener != null) {
                    ListArticle listArticle = (ListArticle) itemView.getTag();
                    selectListener.onSelectionChanged(checkBox.isChecked(), listArticle.id, listArticle.contentType);
                }
            } else {
                ListArticle listArticle = (ListArticle) v.getTag();
                // Outside edit mode the stored article is opened in the adapter's activity.
                AppHelper.openArticle(activity, listArticle);
            }
        }
    }
}
