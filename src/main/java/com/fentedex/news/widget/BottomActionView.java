/*
 * Action bar for one feed item. Once XML inflation finishes it inflates its own child layout and
 * wires the like, repost, comment, share, not-interested and location controls. bind stores the
 * current ICircle together with the page tag, activity and origin id and fills every count, while
 * refresh redraws one section after the item changes. Taps become analytics events through
 * Report.Builder and NewsUtils.reportNewsEvent, and some also open screens; likes go to
 * LikeManager behind a 500 ms debounce. Views exist only after onFinishInflate, so bind and
 * refresh stop after storing data while there are no children.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.context.AppContext;
import app.account.AccountHelper;
import app.report.Report;
import app.identity.NewsUtils;
import app.core.news.like.LikeManager;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;
import app.ui.views.ActionRepostHandler;
import app.ui.views.BottomActionListener;
import com.like.OnLikeListener;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ListArticle;
import com.fentedex.common.data.Location;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.follow.homepage.LocationActivity;
import com.fentedex.news.fragment.DeleteUserPostFragment;
import com.fentedex.news.tribe.data.TribeInfo;
import com.like.LikeButton;
import com.transsnet.news.more.ngblog.R;

public class BottomActionView extends LinearLayout implements View.OnClickListener {
    //底部 【赞 评 转 分享】
    public FrameLayout likeContainer;
    public TextView likeText;
    public LikeButton likeButton;

    public LinearLayout repostContainer;
    public AppCompatImageView repostIcon;
    public TextView repostText;

    public LinearLayout commentContainer;
    public AppCompatImageView commentIcon;
    public TextView commentText;

    public LinearLayout shareContainer;
    public AppCompatImageView shareIcon;
    public TextView shareText;
    /**
     * Consulted only by the comment tap; when it returns true the tap is dropped before any event
     * is sent.
     */
    public ClickInterceptor clickInterceptor;
    public AppCompatImageView notInterestIcon;

    public LinearLayout locationContainer;
    public TextView locationText;

    public BottomActionView(Context context) {
        super(context);
    }

    public BottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Time in milliseconds of the last accepted like toggle, read and written only by
     * sendLikeAction.
     */
    public long lastClickTime = 0;
    public ICircle item;
    /**
     * Sent as the refer of every event; on the two tribe pages it also selects the report path for
     * not-interested taps.
     */
    public String pageTag;
    /**
     * Sent as channelId in every event and passed on to ReportActivity.
     */
    public String originId;
    /**
     * Copied into every event this view reports; null unless setActionParam is called.
     */
    public String actionParam;

    public FragmentActivity activity;

    /**
     * The activity is what the repost, share, report and location taps open their screens from.
     */
    public void bind(ICircle item, String pageTag, FragmentActivity activity, String originId) {
        // A null item clears only the item and keeps the previous page tag, activity and origin
        // id; the update methods then do nothing.
        if (item == null) {
            this.item = null;
            return;
        }
        this.pageTag = pageTag;
        this.item = item;
        this.activity = activity;
        this.originId = originId;

        // With no children (onFinishInflate has not run) only the data is kept and no view is
        // touched.
        if (getChildCount() == 0) {
            return;
        }

        updateLikeView();
        updateCommentView();
        updateShareView();
        updateRepostView();

        if (item != null) {
            Location location = item.getLocation();
            // A missing location hides the whole row rather than showing empty text.
            if (location == null) {
                locationContainer.setVisibility(View.GONE);
            } else {
                locationContainer.setVisibility(View.VISIBLE);
                locationText.setText(location.getName());
            }
        }
    }

    /**
     * A null updatedItem keeps the current item and redraws from it. tag must be non-null, since a
     * switch on a null String throws NullPointerException; tags other than the four listed change
     * nothing.
     */
    public void refresh(String tag, ICircle updatedItem) {
        if (updatedItem != null) {
            this.item = updatedItem;
        }

        if (getChildCount() == 0) {
            return;
        }

        switch (tag) {
            case "like":
                updateLikeView();
                break;
            case "share":
                updateShareView();
                break;
            case "comment":
                updateCommentView();
                break;
            case "repost":
                updateRepostView();
                break;
        }
    }

    public final void updateLikeView() {
        ICircle item = this.item;
        if (item == null) {
            return;
        }
        likeButton.setTag(item);
        // Liked only when getLike() is exactly "1"; any other value, including null, shows the
        // unliked state.
        likeButton.setLiked("1".equals(item.getLike()));
        // Zero or negative counts show the plain label instead of a number; the comment and repost
        // counts follow the same pattern.
        if (item.getLikeNum() <= 0) {
            likeText.setText(R.string.like);
        } else {
            likeText.setText(TextFormatter.formatThousandsInt(item.getLikeNum()));
        }
    }

    public final void updateCommentView() {
        ICircle item = this.item;
        if (item == null) {
            return;
        }
        if (item.getCommentNum() <= 0) {
            commentText.setText(R.string.comment);
        } else {
            commentText.setText(TextFormatter.formatThousandsInt(item.getCommentNum()));
        }
    }

    public final void updateRepostView() {
        ICircle item = this.item;
        if (item == null) {
            return;
        }
        if (supportsRepost(item.getMediaType())) {
            repostContainer.setVisibility(View.VISIBLE);
            // Alpha is reset first so a dimmed state from a previously bound item does not carry
            // over.
            repostContainer.setAlpha(1.0f);
            // Reposts of a post whose original content is gone are shown dimmed
            if (item.getMediaType() == 7002) {
                if (item instanceof ListArticle) {
                    if (((ListArticle) item).originContent == null) {
                        repostContainer.setAlpha(0.6f);
                    }
                }
            }
            if (item.getRepostNum() <= 0) {
                repostText.setText(R.string.repost);
            } else {
                repostText.setText(TextFormatter.formatThousandsInt(item.getRepostNum()));
            }
        } else {
            repostContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed set of fourteen media types that show the repost control; any other type hides it.
     */
    public static boolean supportsRepost(int mediaType) {
        return mediaType == 7002
                || mediaType == 7000
                || mediaType == 6000
                || mediaType == 10
                || mediaType == 7
                || mediaType == 0
                || mediaType == 1
                || mediaType == 2
                || mediaType == 3
                || mediaType == 16
                || mediaType == 15
                || mediaType == 150
                || mediaType == 2000
                || mediaType == 6
                ;
    }

    public final void updateShareView() {
        ICircle item = this.item;
        if (item == null) {
            return;
        }
        // Unlike the other counts, a zero share count leaves the text empty instead of showing a
        // label.
        if (item.getShareNum() <= 0) {
            shareText.setText("");
        } else {
            shareText.setText(TextFormatter.formatThousandsInt(item.getShareNum()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only reports the event; no screen is opened from here.
            case R.id.comment_container: {
                if (item == null) {
                    return;
                }
                if (clickInterceptor != null && clickInterceptor.isIntercepted()) {
                    return;
                }
                Report.Builder builder = new Report.Builder();
                builder.itemId = item.getId();
                builder.channelId = originId;
                builder.sourceType = item.getSourceType();
                builder.action = "action_comment";
                if (item.getMediaType() == 7) {
                    builder.actionParam = "abstract";
                }
                builder.refer = pageTag;
                builder.actionParam = actionParam;
                NewsUtils.reportNewsEvent(builder.build());
                break;
            }
            case R.id.repost_container: {
                if (item != null && activity != null) {

                    // The same test that dims the control: such a repost is ignored entirely, with
                    // no event and no login check.
                    if (item.getMediaType() == 7002) {
                        if (item instanceof ListArticle) {
                            if (((ListArticle) item).originContent == null) {
                                return;
                            }
                        }
                    }
                    String sourceType = item.getSourceType();
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = item.getId();
                    builder.channelId = originId;
                    builder.sourceType = sourceType;
                    builder.action = "repost";
                    builder.actionParam = actionParam;
                    builder.refer = pageTag;
                    NewsUtils.reportNewsEvent(builder.build());
                    // The repost is passed to an ActionRepostHandler built around this view,
                    // through AccountHelper's login requirement.
                    AccountHelper.getInstance().requireLoginWithSource(activity, new ActionRepostHandler(this), "BottomAcitonView");
                }

                break;
            }
            case R.id.share_container: {
                if (item == null) {
                    return;
                }
                String sourceType = item.getSourceType();

                // The share dialog needs an activity, but the event is reported even when there is
                // none.
                if (activity != null) {
                    AppUtils.showShareDialogCircle(activity.getSupportFragmentManager(), item);
                }

                Report.Builder builder = new Report.Builder();
                builder.itemId = item.getId();
                builder.channelId = originId;
                builder.sourceType = sourceType;
                builder.action = "22";
                if (item.getMediaType() == 7) {
                    builder.actionParam = "abstract";
                }
                builder.refer = pageTag;
                builder.actionParam = actionParam;
                NewsUtils.reportNewsEvent(builder.build());
                break;
            }
            case R.id.not_interest: {
                if (item == null) {
                    return;
                }
                // For these media types nothing opens if the activity is null or the item is not a
                // ListArticle, though the event below is still sent.
                switch (item.getMediaType()) {
                    case 7002:
                    case 7000:
                    case 16:
                    case 150:
                    case 15:
                        if (activity != null && item instanceof ListArticle) {
                            // On the two tribe feeds, the article's id and top flag are written
                            // into its tribeInfo before that tribeInfo goes to ReportActivity.
                            if ("tribe_page_hot".equals(pageTag)
                                    || "tribe_page_latest".equals(pageTag)) {
                                ListArticle article = (ListArticle) item;
                                TribeInfo tribeInfo = article.tribeInfo;
                                if (tribeInfo != null) {
                                    tribeInfo.relatedArticleId = article.id;
                                    tribeInfo.isRelatedArticleIsTop = article.isTop;
                                }
                                ReportActivity.start(activity, item, originId, tribeInfo, false);
                            } else {
                                // Elsewhere showIfAuthor is tried first, and ReportActivity opens
                                // only when it returns false.
                                if (!DeleteUserPostFragment.showIfAuthor((ListArticle) item, activity.getSupportFragmentManager())) {
                                    ReportActivity.start(activity, item, originId, null, false);
                                }
                            }
                        }
                        break;
                    default:
                        // All other media types open ReportActivity directly, with no tribe
                        // context and with the activity passed as it is.
                        ReportActivity.start(activity, item, originId, null, false);
                        break;
                }
                String sourceType = item.getSourceType();
                Report.Builder builder = new Report.Builder();
                builder.itemId = item.getId();
                builder.channelId = originId;
                builder.sourceType = sourceType;
                builder.action = "02";
                if (item.getMediaType() == 7) {
                    builder.actionParam = "abstract";
                }
                builder.refer = pageTag;
                builder.actionParam = actionParam;
                NewsUtils.reportNewsEvent(builder.build());
                break;
            }
            case R.id.location_container: {
                if (item == null) {
                    return;
                }
                // Inside LocationActivity a location tap is ignored, so that screen is not opened
                // again on top of itself.
                if (activity instanceof LocationActivity) {
                    return;
                }
                Location location = item.getLocation();
                if (location != null) {
                    LocationActivity.start(activity, location.getId());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with this view as parent, so the buttons become its children and
        // getChildCount() becomes non-zero.
        inflate(getContext(), R.layout.layout_common_action_buttons, this);


        likeContainer = findViewById(R.id.like_container);
        likeText = findViewById(R.id.tv_like);
        likeButton = findViewById(R.id.btn_like);
        repostContainer = findViewById(R.id.repost_container);
        repostContainer.setOnClickListener(this);
        repostIcon = findViewById(R.id.iv_repost);
        repostText = findViewById(R.id.tv_repost);
        commentContainer = findViewById(R.id.comment_container);
        commentContainer.setOnClickListener(this);
        commentIcon = findViewById(R.id.iv_comment);
        commentText = findViewById(R.id.tv_comment);
        shareContainer = findViewById(R.id.share_container);
        shareContainer.setOnClickListener(this);
        shareIcon = findViewById(R.id.iv_share);
        shareText = findViewById(R.id.tv_share);

        notInterestIcon = findViewById(R.id.not_interest);
        notInterestIcon.setOnClickListener(this);

        repostText.setText(R.string.repost);

        // Drawables are loaded through AppContext.context rather than this view's own context.
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(AppContext.context, R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(AppContext.context, R.drawable.ic_news_like_bottom));
        // The like button reports through OnLikeListener rather than the onClick switch above.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                sendLikeAction(BottomActionView.this, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                sendLikeAction(BottomActionView.this, false);
            }
        });
        likeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count forwards to the button, so both toggle the like in the same
                // way.
                likeButton.onClick(likeButton);
            }
        });

        locationContainer = findViewById(R.id.location_container);
        locationContainer.setOnClickListener(this);
        locationText = findViewById(R.id.location_info);
    }


    /**
     * Lets a host veto comment taps.
     */
    public interface ClickInterceptor {
        boolean isIntercepted();
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    /**
     * 发送点赞的上报.
     *
     * @param like true 点赞/喜欢.
     */
    public static void sendLikeAction(BottomActionView bottomActionView, boolean like) {
        // Taps within 500 ms of the last accepted one are dropped. For example, after a toggle
        // accepted at 1000 ms, a tap at 1300 ms is ignored and one at 1600 ms goes through.
        // Math.abs makes the window apply on both sides of the stored time.
        if (Math.abs(System.currentTimeMillis() - bottomActionView.lastClickTime) < 500) {
            return;
        }
        // The time is stored before the item check, so even a toggle with no bound item starts a
        // new window.
        bottomActionView.lastClickTime = System.currentTimeMillis();

        ICircle item = bottomActionView.item;
        String pageTag = bottomActionView.pageTag;
        String originId = bottomActionView.originId;

        if (item != null) {
            // The like is sent by topic id, with a BottomActionListener built on this view.
            LikeManager.getInstance().likeTopic(bottomActionView.item.getTopicId(), like, new BottomActionListener(bottomActionView));
            if (like) {
                String sourceType = bottomActionView.item.getSourceType();
                //点赞上报,点反赞不需要上报.
                Report.Builder builder = new Report.Builder();
                builder.itemId = item.getId();
                builder.channelId = originId;
                builder.sourceType = sourceType;
                builder.action = "action_like";
                if (bottomActionView.item.getMediaType() == 7) {
                    builder.actionParam = "abstract";
                }
                builder.refer = pageTag;
                builder.actionParam = bottomActionView.actionParam;
                NewsUtils.reportNewsEvent(builder.build());
            }
        }
    }
}
