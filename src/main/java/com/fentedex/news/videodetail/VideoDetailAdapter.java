/*
 * Renders a video detail screen as one RecyclerView list built from a shared list of ListItem
 * entries. Each entry carries a viewType number and a data object. onCreateViewHolder maps view
 * types 0 to 7 onto holder classes, and onBindViewHolder passes only the position, so each holder
 * reads and casts its own entry from items. The items list is shared and changed in place:
 * LoadMoreHolder inserts fetched comment pages just before the last entry and notifies the
 * adapter. One disposable holds the follow-event subscription; each NameHolder bind replaces it,
 * and it is disposed when the adapter leaves the RecyclerView.
 */
package com.fentedex.news.videodetail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.video.ui.VideoDetailFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.LoadingImage;
import com.fentedex.news.widget.LoadingView;
import com.fentedex.news.widget.base.VideoDetailShareLikeRegionView;
import com.fentedex.news.widget.base.exposure.view.ExRelativeLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.util.ImageUtil;
import app.util.RxBus;
import app.ads.FollowLabelCache;
import app.message.FollowLabelEvent;
import app.follow2.FollowManager;
import app.news.main.image.AvatarLoader;
import app.util2.TimeUtils;
import app.content.loader.model.CommentItem;
import app.content.loader.model.LabelItem;
import app.content.loader.model.ListItem;
import app.content.loader.model.ViewType;
import app.content.loader.model.PostInfoRequest;
import app.content.loader.model.VideoData;
import app.content.loader.model.VideoItem;

public class VideoDetailAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, reach the support FragmentManager, read strings, start other screens,
     * and check isFinishing in network callbacks.
     */
    public FragmentActivity activity;

    /**
     * Kept by reference as passed in, so LoadMoreHolder's inserts change the caller's list; it
     * must be mutable, and its last entry is treated as the load-more row.
     */
    public List<ListItem> items;

    /**
     * Handed to the comment input dialog, and its id is sent with author-open events.
     */
    public ListVideo video;

    /**
     * Sent as the first argument of getAllComments, next to the paging cursor that each
     * PostInfoRequest keeps.
     */
    public String postId;

    /**
     * One Retrofit service per adapter, created when the adapter is constructed.
     */
    public ApiService apiService = ApiClient.createApi(ApiService.class);

    /**
     * Can be null, so RelateHolder checks it before loading thumbnails.
     */
    public AvatarLoader imageLoader = NewsUtils.getService(AvatarLoader.class);

    /**
     * At most one follow-event subscription is held at a time; NameHolder disposes the old one
     * before storing a new one.
     */
    public io.reactivex.disposables.Disposable disposable;

    public VideoDetailAdapter(
            FragmentActivity activity,
            List<ListItem> items,
            ListVideo video) {
        this.activity = activity;
        this.items = items;
        this.video = video;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of calling into a
        // missing list.
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Must be one of the types 0 to 7 handled in onCreateViewHolder, because the holder chosen
        // there decides which data class bind will cast to.
        return items.get(position).viewType;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops FollowLabelEvent updates from reaching a follow button whose list is gone;
        // resetting to null lets the next NameHolder bind start a fresh subscription.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made in onCreateViewHolder extends BaseHolder, so this cast holds for view
        // types 0 to 7.
        BaseHolder baseHolder = (BaseHolder) holder;
        baseHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false because RecyclerView attaches the view
        // itself; types 4 and 5 share CommentHolder, which tells them apart by reading viewType
        // again in bind.
        BaseHolder holder = null;
        switch (viewType) {
            case 0: // title and author
                holder = new NameHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_detail_name, parent, false));
                break;
            case 1: // share and like region
                holder = new ShareHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_detail_share, parent, false));
                break;
            case 2: // related video
                holder = new RelateHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_detail_relate, parent, false));
                break;
            case 3: // video without picture
                holder = new NoPictureHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_list_nopicture, parent, false));
                break;
            case 4: // hot comment
            case 5: // comment
                holder = new CommentHolder(LayoutInflater.from(activity).inflate(R.layout.layout_comment_item, parent, false));
                break;
            case 6: // load more comments
                holder = new LoadMoreHolder(LayoutInflater.from(activity).inflate(R.layout.layout_loading_more_item, parent, false));
                break;
            case 7: // loading, error or no comments
                holder = new OtherHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_detail_other, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }


    /**
     * Base holder whose bind takes only a position and reads the item from the adapter's items
     * list, so any insert must be followed by the matching notify call for positions to stay
     * correct.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * State row for the comment area; it keeps the state code in the item view's tag so onClick
     * can branch without knowing the position.
     */
    public class OtherHolder extends BaseHolder implements View.OnClickListener {
        public LinearLayout noCommentContainer;
        public CircleImageView commentIcon;
        public LoadingView loadingView;

        public OtherHolder(@NonNull View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.other_loading);
            noCommentContainer = itemView.findViewById(R.id.no_comment_container);
            commentIcon = itemView.findViewById(R.id.comment_icon);
            // Listeners are attached once here, and bind can be called many times on the same
            // holder.
            loadingView.setOnClickListener(this);
            noCommentContainer.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // For view type 7 the data must be a ViewType whose type code selects what the row
            // shows.
            ViewType otherItem = (ViewType) items.get(position).data;
            // The code is boxed into an Integer tag and unboxed by onClick, so every bind sets it
            // before any click can happen.
            itemView.setTag(otherItem.type);
            switch (otherItem.type) {
                case -3: // no comments yet
                    noCommentContainer.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    // Avatar of the signed-in account; when it is empty the default drawable is
                    // set directly, and when it is loaded that same drawable is used as
                    // placeholder and error image.
                    String icon = AccountHelper.getInstance().getAvatarUrl();
                    if (!TextUtils.isEmpty(icon)) {
                        ImageUtil.loadImage(activity, icon, commentIcon, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
                    } else {
                        commentIcon.setImageResource(R.drawable.ic_avatar_default);
                    }
                    break;
                // Code -7 shows a hint with no button, while -1 below passes true to show the hint
                // with a button.
                case -7:
                    noCommentContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showHint(0, null, null);
                    loadingView.setOnClickListener(this);
                    break;
                case -1:
                    noCommentContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showHintWithButton(0, null, true, null);
                    loadingView.setOnClickListener(this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            int type = (int) itemView.getTag();
            // A tap on the empty-comments container always opens the comment input for the current
            // video; other taps act only for code -1, so a tap on a -7 row does nothing.
            if (view.getId() == R.id.no_comment_container) {
                CommentInputDialogFragment.newInstance(video)
                        .show(activity.getSupportFragmentManager(), "TAG_VIDEO");
            } else if (type == -1) {
                // The retry button under an empty related list loads the page again, as the
                // screen's own retry does.
                ((VideoDetailFragment) FragmentManager.findFragment(itemView)).loadVideoData();
            }
        }

    }

    public class LoadMoreHolder extends BaseHolder {


        /**
         * Paging state held in the adapter item: loaded means another page may exist, refreshing
         * picks the end-of-list text, call is the request in flight, and postId is the cursor sent
         * to the server.
         */
        public PostInfoRequest loadMoreData;

        public LoadingImage loadingProgress;

        public TextView loadMoreText;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingProgress = itemView.findViewById(R.id.loading_progress);
            loadMoreText = itemView.findViewById(R.id.load_more);
            // Only the starting text; bind calls loadComments right away, which replaces it.
            loadMoreText.setText(loadMoreText.getContext().getString(R.string.loading_more_comments));
            loadMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostInfoRequest loadMoreInfo = loadMoreData;
                    // Clicks do nothing once loaded is false; while it stays true after a failed
                    // request, tapping the failure text sends the request again.
                    if (loadMoreInfo != null && loadMoreInfo.loaded) {
                        loadComments();
                    }
                }
            });
        }

        @Override
        public void bind(int pos) {
            ListItem listItem = items.get(pos);
            // Binding starts a fetch at once, so the next page loads as soon as the load-more row
            // is bound.
            loadMoreData = (PostInfoRequest) listItem.data;
            loadComments();
        }

        /**
         * Shows the text state when paging has ended, or else shows the progress spinner and sends
         * one request for the page after the cursor.
         */
        public final void loadComments() {
            loadingProgress.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            // With no more pages, the list shows the no-more-comments line only when refreshing is
            // true, and otherwise empty text.
            if (!loadMoreData.loaded) {
                if (loadMoreData.refreshing) {
                    loadMoreText.setText(activity.getString(R.string.no_more_comments_line));
                } else {
                    loadMoreText.setText("");
                }
                return;
            }
            loadingProgress.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
            // A request already in flight keeps its call, so rebinding during a fetch keeps the
            // spinner and sends nothing new.
            if (loadMoreData.call == null) {
                String loadMoreId = loadMoreData.postId;
                if (loadMoreId != null) {
                    loadMoreData.call = apiService.getAllComments(postId, null, loadMoreId, "3");
                    loadMoreData.call.enqueue(new Callback<MatchPostInfoResponse>() {
                        @Override
                        public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                            // The call is cleared first, even on the early-return paths, so that a
                            // later loadComments can send again.
                            loadMoreData.call = null;

                            // Results are dropped if the screen is finishing, the call was
                            // cancelled, or the list has been emptied.
                            if (activity.isFinishing() || call.isCanceled() || items.size() == 0) {
                                return;
                            }

                            boolean failed = true;

                            // A do-while(false) lets each check break out to the single failure
                            // path below.
                            do {
                                if (!response.isSuccessful()) {
                                    break;
                                }
                                MatchPostInfoResponse matchPostInfoResponse = response.body();
                                if (matchPostInfoResponse == null) {
                                    break;
                                }
                                // Any result code other than 100 counts as a failed page.
                                if (matchPostInfoResponse.result != 100) {
                                    break;
                                }
                                if (matchPostInfoResponse.post == null || matchPostInfoResponse.post.comments == null) {
                                    break;
                                }

                                List<ListItem> comments = new ArrayList<>();
                                for (Comment comment : matchPostInfoResponse.post.comments) {
                                    ListItem item = new ListItem();
                                    // Fetched comments become plain type-5 comment rows; first is
                                    // never set here, so the header logic in CommentHolder depends
                                    // on CommentItem's own default.
                                    item.viewType = 5;
                                    CommentItem commentItem = new CommentItem();
                                    item.data = commentItem;
                                    commentItem.comment = comment;
                                    String commentId = comment.commentId;
                                    comments.add(item);
                                }
                                if (comments.size() > 0) {
                                    loadMoreData.loaded = true;
                                    // Moves the cursor to the last fetched comment's id so the
                                    // next request continues after it; for a page c1, c2, c3 the
                                    // cursor becomes c3's id.
                                    loadMoreData.postId = ((CommentItem) comments.get(comments.size() - 1).data).comment.commentId;
                                    // Inserts just before the load-more row. Example: with 10
                                    // items insertPos is 9, three comments land at 9 to 11, and
                                    // the load-more row moves to 12.
                                    int insertPos = items.size() - 1;
                                    items.addAll(insertPos, comments);
                                    notifyItemRangeInserted(insertPos, comments.size());
                                } else {
                                    // An empty page ends paging and clears the cursor.
                                    loadMoreData.loaded = false;
                                    loadMoreData.postId = null;
                                }
                                // With 15 rows this is false, so the end text stays blank; with 22
                                // or more it is true and the no-more-comments line shows.
                                loadMoreData.refreshing = items.size() > 21;
                                // Rebinding the load-more row runs loadComments again, and while
                                // loaded is still true that sends the next page request, so pages
                                // keep loading until one comes back empty.
                                notifyItemChanged(items.size() - 1);
                                failed = false;
                            } while (false);

                            if (failed) {
                                // Every failed check reuses the failure handler with a null
                                // throwable.
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                            loadMoreData.call = null;
                            // The failure text shows only while the screen is alive; loaded is
                            // left unchanged, so the text click handler can retry.
                            if (!activity.isFinishing() && !call.isCanceled() && items.size() > 0) {
                                loadingProgress.setVisibility(View.GONE);
                                loadMoreText.setVisibility(View.VISIBLE);
                                loadMoreText.setText(activity.getString(R.string.load_failed));
                            }
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Header row showing the video title, author name, avatar, publish time and the author follow
     * button.
     */
    public class NameHolder extends BaseHolder {

        public TextView videoTitle;

        public TextView videoAuthor;

        public CircleImageView authorHeader;

        public TextView videoTime;

        public FollowButton followButton;


        public NameHolder(@NonNull View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.video_title);
            videoAuthor = itemView.findViewById(R.id.video_author);
            authorHeader = itemView.findViewById(R.id.video_author_header);
            videoTime = itemView.findViewById(R.id.video_time);
            followButton = itemView.findViewById(R.id.follow_button);
        }


        @Override
        public void bind(int position) {
            // The LabelItem's id is shown as the title, name as the author, logo is the author key
            // for following and for the author screen, and followType is the avatar image URL.
            LabelItem labelItem = (LabelItem) items.get(position).data;
            if (TextUtils.isEmpty(labelItem.id)) {
                videoTitle.setVisibility(View.GONE);
            }
            String labelId = labelItem.logo;
            // The follow state comes from a linear scan of the cached followed labels, matching
            // each label id against logo.
            List<FollowLabelData> followDataList = FollowLabelCache.getFollowCache();
            // 关注状态设置
            if (!TextUtils.isEmpty(labelId)) {
                boolean followed = false;
                for (FollowLabelData label : followDataList) {
                    if (labelId.equals(label.id)) {
                        followed = true;
                        break;
                    }
                }
                followButton.setFollowed(followed);
                followButton.setFollowListener(new FollowButton.FollowListener() {
                    @Override
                    public void onFollowClick(FollowButton button) {
                        FollowLabelData labelData = new FollowLabelData();
                        // The button state at the moment of the tap is captured, so onError can
                        // put the button back to it.
                        labelData.setFollowed(followButton.followed);
                        labelData.setId(labelItem.logo);
                        labelData.setName(labelItem.name);
                        labelData.setLogo(labelItem.followType);
                        labelData.setFollowType("Video");
                        // onFollowChanged sets the new state on the button, and onError restores
                        // the state captured at the tap.
                        FollowManager.getInstance().follow(labelData, new FollowManager.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean follow) {
                                followButton.setFollowed(follow);
                            }

                            @Override
                            public void onError(@Nullable Throwable error) {
                                followButton.setFollowed(labelData.isFollowed());
                            }
                        });
                    }
                });
                // Only the most recently bound header listens for follow events, because the
                // previous subscription is disposed here.
                if (disposable != null) {
                    disposable.dispose();
                }
                // Keeps the button in step with follows made elsewhere by matching each event's
                // label id to this row's logo.
                disposable = RxBus.Holder.INSTANCE.observe(FollowLabelEvent.class)
                        .compose(NewsUtils::subscribeOnIo)
                        .subscribe(followLabelEvent -> {
                            if (TextUtils.equals(labelItem.logo, followLabelEvent.labelData.id)) {
                                if (followButton != null) {
                                    followButton.setFollowed(followLabelEvent.labelData.isFollowed());
                                }
                            }
                        });
            }

            videoTitle.setText(labelItem.id);
            videoAuthor.setText(labelItem.name);

            // The author name and the avatar both report an open_author event with the video id
            // and then open the author screen for logo.
            videoAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsUtils.reportEvent(video.id, "1", "open_author", "video_detail");
                    VideoAuthorActivity.launch(activity, labelItem.logo);
                }
            });


            // The avatar is shown and clickable only when an image URL is present; setVip receives
            // the item's followed and count values.
            if (!TextUtils.isEmpty(labelItem.followType)) {
                authorHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtils.reportEvent(video.id, "1", "open_author", "video_detail");
                        VideoAuthorActivity.launch(activity, labelItem.logo);
                    }
                });

                authorHeader.setVip(labelItem.followed, labelItem.count);
                ImageUtil.loadImageWithThumbnail(authorHeader.getContext(), labelItem.followType, null, authorHeader);
            } else {
                authorHeader.setVisibility(View.GONE);
            }
            // The publish time is formatted only when a timestamp is present.
            if (labelItem.timestamp != null) {
                videoTime.setText(TimeUtils.formatPublishDate(labelItem.timestamp));
            }
        }
    }

    /**
     * The whole row view is the share and like region, so the layout's root must be that view
     * class or the cast in the constructor fails.
     */
    public class ShareHolder extends BaseHolder {

        public VideoDetailShareLikeRegionView shareLikeRegion;

        public ShareHolder(@NonNull View itemView) {
            super(itemView);
            shareLikeRegion = (VideoDetailShareLikeRegionView) itemView;
            shareLikeRegion.setActivity(activity);
        }

        @Override
        public void bind(int position) {
            // For this row the data is a VideoItem, whose video is passed straight to the region.
            VideoItem videoItem = (VideoItem) items.get(position).data;
            shareLikeRegion.setData(videoItem.video);
        }
    }

    /**
     * Related-video row with a thumbnail; the VideoData is kept in the tag so the click handler
     * can read it without the position.
     */
    public class RelateHolder extends BaseHolder implements View.OnClickListener {

        public AppCompatImageView relateImage;
        public TextView relateDuration;

        public TextView relateAuthor;

        public TextView relateTitle;

        public RelateHolder(@NonNull View itemView) {
            super(itemView);
            relateImage = itemView.findViewById(R.id.relate_img);
            relateDuration = itemView.findViewById(R.id.relate_duration);
            relateTitle = itemView.findViewById(R.id.relate_title);
            relateAuthor = itemView.findViewById(R.id.relate_author);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            VideoData videoData = (VideoData) items.get(position).data;
            this.itemView.setTag(videoData);

            // Exposure reporting, with action "01" and refer list_related, is set up only when the
            // row root is an ExRelativeLayout.
            if (this.itemView instanceof ExRelativeLayout) {
                ExRelativeLayout exRelativeLayout = (ExRelativeLayout) this.itemView;
                Report.Builder builder = new Report.Builder();
                builder.itemId = videoData.videoId;
                builder.action = "01";
                builder.refer = "list_related";
                builder.sourceType = "1";
                exRelativeLayout.setViewReportBuilder(builder);
            }

            relateDuration.setText(videoData.duration);
            relateAuthor.setText(videoData.author);
            relateTitle.setText(videoData.title);

            // The thumbnail loads only when the URL is non-empty and an image loader was found,
            // with ic_default as placeholder and error image.
            if (!TextUtils.isEmpty(videoData.imageUrl)) {
                if (imageLoader != null) {
                    imageLoader.loadImage(activity, videoData.imageUrl, relateImage, R.drawable.ic_default, R.drawable.ic_default);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // A click reports action "10" with the same refer and source type as the exposure,
            // then opens the detail screen for the tapped video.
            VideoData videoData = (VideoData) itemView.getTag();
            Report.Builder builder = new Report.Builder();
            builder.itemId = videoData.videoId;
            builder.action = "10";
            builder.refer = "list_related";
            builder.sourceType = "1";
            NewsUtils.reportNewsEvent(builder.build());

            VideoDetailActivity.start(activity, videoData.videoId);
        }

    }

    /**
     * Text-only video row; the icons are set again on every bind, with the duration icon on top
     * and the count icons on the start side.
     */
    public class NoPictureHolder extends BaseHolder implements View.OnClickListener {
        public TextView videoTitle;
        public TextView previewDuration;
        public TextView videoAuthor;

        public TextView videoFavorCount;
        public TextView videoComment;
        public TextView videoShare;

        public NoPictureHolder(@NonNull View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.video_title);
            previewDuration = itemView.findViewById(R.id.preview_duration);
            videoAuthor = itemView.findViewById(R.id.video_author);

            videoFavorCount = itemView.findViewById(R.id.video_favor_cnt);
            videoComment = itemView.findViewById(R.id.video_comment);
            videoShare = itemView.findViewById(R.id.video_share);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {

            // The VideoData is stored in the tag so onClick can open the tapped video; unlike
            // RelateHolder, this click sends no report.
            VideoData videoData = (VideoData) items.get(position).data;
            itemView.setTag(videoData);
            Drawable drawable;
            drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_no_picture_video);
            previewDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
            drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_share_list);
            videoShare.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_comment_list);
            videoComment.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            drawable = AppCompatResources.getDrawable(activity, R.drawable.ic_favor_list);
            videoFavorCount.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

            videoTitle.setText(videoData.title);
            previewDuration.setText(videoData.duration);
            videoAuthor.setText(videoData.author);
            videoFavorCount.setText(videoData.favorCount);
            videoComment.setText(videoData.commentCount);
            videoShare.setText(videoData.shareCount);
        }

        @Override
        public void onClick(View v) {
            VideoData videoData = (VideoData) itemView.getTag();
            VideoDetailActivity.start(activity, videoData.videoId);
        }
    }

    /**
     * Comment row used for both hot (type 4) and normal (type 5) comments.
     */
    public class CommentHolder extends BaseHolder {

        public CommentView commentContainer;
        public ReplyPanel replyPanel;
        public CircleImageView avatar;
        public View titleContainer;
        public TextView commentsTitle;

        public CommentHolder(View itemView) {
            super(itemView);
            replyPanel = itemView.findViewById(R.id.reply_panel);
            avatar = itemView.findViewById(R.id.avatar);
            titleContainer = itemView.findViewById(R.id.title_container);
            commentsTitle = itemView.findViewById(R.id.comments_title);
            commentContainer = itemView.findViewById(R.id.comment_container);
        }

        @Override
        public void bind(int pos) {
            CommentItem commentItem = (CommentItem) items.get(pos).data;
            Comment comment = commentItem.comment;
            int viewType = items.get(pos).viewType;

            // first marks the opening comment of a section, which shows the header: hot comments
            // for type 4 and all comments otherwise.
            if (commentItem.first) {
                titleContainer.setVisibility(View.VISIBLE);
                commentsTitle.setText(4 == viewType ? R.string.hot_comments : R.string.all_comments);
            } else {
                titleContainer.setVisibility(View.GONE);
            }
            // Sets the comment's referId to its own id before binding; this writes to the Comment
            // object held in the shared item.
            comment.referId = comment.commentId;
            commentContainer.bind(activity.getSupportFragmentManager(), comment,"video_details");

            // The reply panel shows only when the comment has at least one reply.
            List<Comment> repliesList = comment.replies;
            if (null != repliesList && repliesList.size() > 0) {
                replyPanel.setVisibility(View.VISIBLE);
                replyPanel.bindComment(activity.getSupportFragmentManager(), comment);
            } else {
                replyPanel.setVisibility(View.GONE);
            }
        }
    }


}
