/*
 * Binds one list entry into a reused row: publisher name and logo, an optional date header, a
 * short post time, an HTML body with clickable links, and either a photo grid or a video preview.
 * The type of the first MicroBlog attachment decides which media is shown. The holder is the click
 * listener for the author area and the three share buttons, and it also listens to the video view.
 * When the preview starts, it pauses a playing audio player and starts the shared
 * PlayerController. Position, completion and progress events are reported with the article id, and
 * some player events post a BaseUiHelper on the RxBus subject.
 */
package com.fentedex.news.lorvazo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.App;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.YoutubeDetailActivity;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ngblog.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util.RxBus;
import listening.audio.AudioPlayer;
import app.audio.service.AudioPlayerConnector;
import app.offline.select.AppUtils;
import app.lorvazo.ui.BaseUiHelper;
import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.media.PlayerController;
import app.chat.helper.AppHelper;

public class LorvaZoListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BaseVideoView.PlaybackEventListener, BaseVideoView.ControlListener {

    public BaseVideoView playerView;
    public TextView dateView;
    public TextView timeView;
    public TextView titleView;
    public CircleImageView logoView;
    public TextView nameView;
    public View authorContainer;
    public View mediaContainer;
    public PhotoGroupView photoGroup;
    public View videoContainer;
    /**
     * Last item bound by loadData; the click and player callbacks read it, and it is null until a
     * non-null item is bound.
     */
    public ListArticle article;
    public Activity activity;

    public LorvaZoListItemViewHolder(Activity activity, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
        dateView = itemView.findViewById(R.id.tv_date);
        timeView = itemView.findViewById(R.id.tv_time);
        nameView = itemView.findViewById(R.id.tv_name);
        titleView = itemView.findViewById(R.id.tv_title);
        logoView = itemView.findViewById(R.id.iv_logo);
        authorContainer = itemView.findViewById(R.id.author_container);
        mediaContainer = itemView.findViewById(R.id.media_container);
        photoGroup = itemView.findViewById(R.id.photo_group);
        playerView = itemView.findViewById(R.id.player_view);
        videoContainer = itemView.findViewById(R.id.video_container);

        // The grid shows at most 9 photos.
        photoGroup.setMaxPhotoNum(9);
        authorContainer.setOnClickListener(this);
        itemView.findViewById(R.id.share_fb).setOnClickListener(this);
        itemView.findViewById(R.id.share_whatsapp).setOnClickListener(this);
        itemView.findViewById(R.id.share_twitter).setOnClickListener(this);
    }

    public void loadData(ListArticle item, boolean isYesterday) {
        // A null item leaves the row showing whatever it held before.
        if (item == null) {
            return;
        }
        article = item;
        // Rows are recycled, so every field is reset before binding so nothing from the previous
        // item stays visible.
        dateView.setText("");
        dateView.setVisibility(View.GONE);
        timeView.setText("");
        nameView.setText("");
        logoView.setImageResource(R.drawable.ic_default);
        titleView.setText("");
        mediaContainer.setVisibility(View.GONE);

        ArticleSource author = item.publisher;
        if (author != null) {
            nameView.setText(author.name);
            ImageUtil.loadImage(App.getContext(), author.authorLogo, logoView,
                    R.drawable.ic_default,  R.drawable.ic_default);
        }

        if (isYesterday) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(TimeUtils.formatMonthDay(item.postTime));
        } else {
            dateView.setVisibility(View.GONE);
        }

        timeView.setText(parseTime(item.postTime));

        // If the HTML body cannot be converted, the error is printed and the title stays empty
        // instead of the bind failing.
        try {
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setText(AppUtils.toHtmlSpannable(item.body));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<MicroBlog> datas = item.microblogVOS;
        if (datas != null && datas.size() > 0) {
            MicroBlog target = datas.get(0);
            // Only the first attachment's type is checked, and it applies to the whole row: 1
            // shows photos, 2 shows video, and anything else hides the media area.
            switch (target.type) {
                case 1:
                    mediaContainer.setVisibility(View.VISIBLE);
                    photoGroup.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.GONE);
                    // A single photo sets the grid's aspect ratio from its own width and height;
                    // with several photos the grid keeps its current ratio.
                    if (datas.size() == 1) {
                        photoGroup.updateRatio(datas.get(0).width, datas.get(0).height, false);
                    }

                    ArrayList<String> photos = new ArrayList<>();
                    ArrayList<String> fuzzyUrls = new ArrayList<>();
                    for (MicroBlog data : datas) {
                        fuzzyUrls.add(data.fuzzyUrl);
                        // The second argument is true whenever there is more than one photo.
                        photos.add(AppHelper.getMicroBlogUrl(data, datas.size() != 1));
                    }

                    photoGroup.setPhotos(photos, fuzzyUrls);
                    photoGroup.setPhotoClickListener(index -> openPhotos(item, index));
                    break;
                case 2:
                    // Clears the preview image left by a recycled row before the new thumbnail
                    // loads.
                    playerView.getPreview().setBackground(null);
                    playerView.getPreview().setImageBitmap(null);
                    playerView.setControlVisibility(View.GONE);
                    playerView.setPreviewVisibility(View.VISIBLE);
                    mediaContainer.setVisibility(View.VISIBLE);
                    photoGroup.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);

                    // The tag is "201" when originUrl starts with "http" and "202" otherwise,
                    // including when it is empty; it is stored in videoTitle.
                    String tag = "202";
                    if (!TextUtils.isEmpty(target.originUrl) && target.originUrl.startsWith("http")) {
                        tag = "201";
                    }

                    playerView.videoUrl = target.originUrl;
                    playerView.videoTitle = tag;
                    playerView.setActivity(activity);
                    playerView.setPreviewDuration(AppHelper.formatTime(target.videoTime));
                    playerView.getPreview().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtil.loadImageWithThumbnail(itemView.getContext(), target.thumbnail, null, playerView.getPreview());
                    // This holder receives both control and playback events, so the callbacks
                    // below act on this row's article.
                    playerView.setListener(this);
                    playerView.setEventListener(this);
                    break;
                default:
                    mediaContainer.setVisibility(View.GONE);
                    break;
            }
        } else {
            mediaContainer.setVisibility(View.GONE);
        }
    }

    public void openPhotos(ListArticle item, int index) {
        MicroBlogPhotoActivity.start(itemView.getContext(), item, index);
    }

    /**
     * Posts at least one hour old show the clock time; newer posts show whole minutes. For
     * example, 330000 ms ago gives 5 and the minutes text, and under 2 minutes (or a future time)
     * gives "just now".
     */
    private CharSequence parseTime(long createTime){
        long interval = System.currentTimeMillis() - createTime;
        if (interval >= (60 * 60 * 1000)) {
            return TimeUtils.formatWithPattern("HH:mm", createTime);
        }
        long minutes = interval / (60 * 1000);
        if (minutes < 2) {
            return AppContext.context.getString(R.string.just_now);
        }
        return TextFormatter.getFormattedString(AppContext.context, R.string.min_ago_suffix, minutes);
    }

    private void openAuthorPage(Object data) {
        ListArticle article = (ListArticle) data;
        // Does nothing when no article is bound or it has no publisher.
        if (article == null || article.publisher == null)
            return;
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = article.publisher.authorId;
        labelData.followType = article.publisher.type;
        AppHelper.openFollowPage(itemView.getContext(), labelData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_fb:
            case R.id.share_whatsapp:
            case R.id.share_twitter:
                // All three share buttons open the same share dialog; the activity must be a
                // FragmentActivity for the cast to work.
                AppUtils.showShareDialogCircle(((FragmentActivity) activity).getSupportFragmentManager(),article);
                break;
            case R.id.author_container:
                openAuthorPage(article);
                break;
        }
    }

    @Override
    public void onPreviewPlay() {
        // Any playing audio is paused first so that it does not play over the video.
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        PlayerController.obtain(AppContext.context).start();
        playerView.startPlayback();
    }

    @Override
    public void onPlayBlocked() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onOpenDetail() {
        // Opens the detail screen with the first attachment's originUrl; nothing happens if there
        // is no attachment.
        if (article != null && article.microblogVOS != null && article.microblogVOS.size() > 0){
            YoutubeDetailActivity.start(activity,article.microblogVOS.get(0).originUrl);
        }
    }

    @Override
    public void onReplay() {
        // Posts a new BaseUiHelper on the shared RxBus subject for its subscribers.
        RxBus.Holder.INSTANCE.subject.onNext(new BaseUiHelper());
    }

    @Override
    public void onSeekTo(long to) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        BaseVideoView.PlaybackEventListener.super.onVideoSizeChanged(width, height);
    }

    @Override
    public void onControllerVisible() {
        RxBus.Holder.INSTANCE.subject.onNext(new BaseUiHelper());
    }

    @Override
    public void onPositionChanged(long position) {
        // Sends a "first_frame" event with the current position for this article.
        NewsUtils.reportEvent(null,article.id,"1","first_frame","live_streaming_list",position);
    }

    @Override
    public void onCompletion() {
        // On completion it sends a "start_play" event and posts a BaseUiHelper on the bus.
        NewsUtils.reportEvent(null,article.id,"1","start_play","live_streaming_list");
        RxBus.Holder.INSTANCE.subject.onNext(new BaseUiHelper());
    }

    @Override
    public void onProgressUpdate(long start, long total) {
        // The watched fraction is formatted with two decimals and US symbols, so 30 of 120 becomes
        // "0.25" whatever the device locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String ps = decimalFormat.format(start * 1f/total);
        NewsUtils.reportEvent(null,article.id,"1","video_progress","live_streaming_list",start,ps);
    }
}
