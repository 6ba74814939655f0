/*
 * Base holder for microblog rows in the feed, saved and history lists. The constructor calls
 * initViews, which subclasses override to find their own views after calling super. bind stores
 * the article and the selection mode, and onClick and onFollowClick read them later. In selection
 * mode every click only toggles the checkbox and notifies checkChangeListener. Otherwise a tap on
 * the logo or author area opens the publisher's follow page, and any other tap opens the detail
 * screen. Click and exposure reports are built only when getReferSource returns a refer.
 */
package com.fentedex.news.microblog.adpter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.SaveOrHistoryViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.history.HistoryFragment;
import com.fentedex.news.microblog.ui.MicroBlogAuthorActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.saved.SavedFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.util.ImageUtil;
import app.report.Report;
import app.identity.NewsUtils;
import app.ads.AppConfig;
import app.follow2.FollowManager;
import app.util2.TimeUtils;
import app.chat.helper.AppHelper;

public abstract class MicroBlogViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener, FollowButton.FollowListener {
    public CheckBox savedCheckBox;
    public View dividerView;
    public View rightGapView;
    public CircleImageView logoView;
    public TextView titleView;
    public TextView nameView;
    public TextView timeView;
    public View labelView;
    public Fragment fragment;
    public FragmentActivity activity;
    /**
     * Set on every bind and read by onClick; when true, all clicks only toggle the checkbox.
     */
    public boolean selectable;
    public boolean checked;

    /**
     * Assigned by the owner and may stay null, in which case toggling only changes the checkbox.
     */
    public OnCheckChangeListener checkChangeListener;
    public FollowButton followButton;
    public ViewGroup authorGroupView;
    /**
     * The row's current data. Follow callbacks compare it with the article they started with, so a
     * recycled holder is not updated with a stale result.
     */
    public ListArticle article;

    public MicroBlogViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(view);
        this.selectable = false;
        this.checked = false;
        this.fragment = fragment;
        this.activity = activity;
        // Overrides of initViews run before the subclass constructor body, so they may use only
        // fields set above.
        initViews(view);
    }

    public void initViews(@NonNull View view) {
        savedCheckBox = view.findViewById(R.id.saved_check);
        rightGapView = view.findViewById(R.id.right_gap);
        logoView = view.findViewById(R.id.iv_logo);
        titleView = view.findViewById(R.id.tv_title);
        nameView = view.findViewById(R.id.tv_name);
        timeView = view.findViewById(R.id.tv_time);
        followButton = view.findViewById(R.id.fb_follow);
        labelView = view.findViewById(R.id.ll_label);
        authorGroupView = view.findViewById(R.id.view_group_author);
        dividerView = view.findViewById(R.id.view_divider);
        // The divider is forced visible only in the saved and history lists; elsewhere it keeps
        // its layout visibility.
        if (fragment instanceof SavedFragment || fragment instanceof HistoryFragment) {
            dividerView.setVisibility(View.VISIBLE);
        }
        logoView.setOnClickListener(this);
        authorGroupView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        followButton.setFollowListener(this);
    }

    /**
     * Returns null outside the saved and history fragments, and that null turns off the reports
     * built in onClick and bind.
     */
    public final String getReferSource() {
        String refer = null;
        if (fragment instanceof SavedFragment) {
            refer = "refer_saved";
        }
        if (fragment instanceof HistoryFragment) {
            refer = "refer_history";
        }
        return refer;
    }

    /**
     * Passes the new checked state and whatever tag itemView carries, so the listener can tell
     * which item changed.
     */
    public void toggleChecked() {
        savedCheckBox.setChecked(!savedCheckBox.isChecked());
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(savedCheckBox.isChecked(), itemView.getTag());
        }
    }

    @Override
    public void onClick(View view) {
        if (selectable) {
            toggleChecked();
            return;
        }
        // Clicks before the first bind, or after binding null, are ignored outside selection mode.
        if (article == null) return;
        int id = view.getId();
        // The logo and the author group open the publisher's follow page. Everything else,
        // including itemView, opens the detail screen.
        if (id != R.id.iv_logo && id != R.id.view_group_author) {
            if (!(fragment instanceof SavedFragment) && !(fragment instanceof HistoryFragment)) {
                // The flag makes later binds draw the title in the read colour.
                article.isClicked = true;
                titleView.setTextColor(view.getResources().getColor(R.color.blue_grey));
            }
            MicroBlogDetailActivity.launch(activity, null, article.getId(), false);
            Report.Builder builder = null;
            // In the feed getReferSource is null, so no click report is sent.
            if (!TextUtils.isEmpty(getReferSource())) {
                builder = new Report.Builder();
                builder.itemId = article.id;
                builder.sourceType = "4";
                builder.refer = getReferSource();
                builder.action = "10";
                builder.intervalTime = 0L;
                builder.cardType = getCardType();
            }
            if (builder != null) {
                NewsUtils.reportNewsEvent(builder.build());
            }
        } else if (article.publisher != null) {
            FollowLabelData data = new FollowLabelData();
            data.id = article.publisher.authorId;
            data.followType = article.publisher.type;
            AppHelper.openFollowPage(activity, data);
        }
    }

    public void bind(ListArticle data, boolean selectable, boolean isChecked) {
        this.selectable = selectable;
        this.checked = isChecked;
        this.article = data;

        AppConfig.isFeatureEnabled();
        // Selection mode swaps the right gap for the checkbox so the row keeps its width.
        if (this.selectable) {
            savedCheckBox.setChecked(this.checked);
            savedCheckBox.setVisibility(View.VISIBLE);
            rightGapView.setVisibility(View.GONE);
        } else {
            savedCheckBox.setVisibility(View.GONE);
            rightGapView.setVisibility(View.VISIBLE);
        }

        // A row without a publisher hides the whole label, so the name, logo and time are not
        // shown.
        if (data != null) {
            if (data.publisher != null) {
                labelView.setVisibility(View.VISIBLE);
                nameView.setText(data.publisher.name);
                if (!TextUtils.isEmpty(data.publisher.authorLogo)) {
                    ImageUtil.loadImage(logoView.getContext(), data.publisher.authorLogo, logoView,
                            R.drawable.ic_default, R.drawable.ic_default);
                } else {
                    logoView.setImageResource(R.drawable.ic_default);
                }

                timeView.setText(TimeUtils.formatPublishDate(data.postTime));
            } else {
                labelView.setVisibility(View.GONE);
            }
        }

        // 有可关注的发布者
        if (data != null) {
            // The button needs a publisher that can be followed and has a non-empty author id;
            // otherwise it is hidden.
            if (data.publisher != null && data.publisher.canFollow && !TextUtils.isEmpty(data.publisher.authorId)) {
                boolean isInAuthorPage = activity instanceof MicroBlogAuthorActivity;
                if (fragment instanceof SavedFragment || fragment instanceof HistoryFragment) {
                    followButton.setVisibility(View.GONE);
                } else {
                    // Shown only off the author page, and when there is no account, no account
                    // info, or an author id that differs from the signed-in id.
                    if (!isInAuthorPage && (AccountHelper.getInstance().findAccount() == null ||
                            AccountHelper.getInstance().accountInfo == null ||
                            !TextUtils.equals(data.publisher.authorId, AccountHelper.getInstance().accountInfo.id))) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setFollowed(data.publisher.isFollow);
                    } else {
                        // 作者页或自己的文章
                        followButton.setVisibility(View.GONE);
                    }
                }
            } else {
                followButton.setVisibility(View.GONE);
            }
        }

        if (data != null) {
            String title = data.title;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            // A missing title becomes an empty string before hashtags are highlighted and the
            // subtitle is appended.
            titleView.setText(AppHelper.appendSubTitle(data, AppHelper.highlightHashTags(activity, titleView,
                    title, data.hashTag, getReferSource(), getCardType(), data.id)));
            // The check uses the final text, so a row with no title but a subtitle still shows the
            // view.
            if (TextUtils.isEmpty(titleView.getText())) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setVisibility(View.VISIBLE);
            }

            // Read rows get the grey colour and unread rows the dark one; both are set each time,
            // since holders are recycled.
            if (data.isClicked) {
                this.titleView.setTextColor(Color.parseColor("#9ca0ab"));
            } else {
                this.titleView.setTextColor(Color.parseColor("#1b1e25"));
            }
        }
        if (itemView instanceof ExConstraintLayout) {
            ExConstraintLayout constraintLayout = (ExConstraintLayout) itemView;
            Report.Builder clickBuilder;
            // data must be non-null whenever a refer exists, because the builder below reads its
            // fields.
            if (TextUtils.isEmpty(getReferSource())) {
                clickBuilder = null;
            } else {
                clickBuilder = new Report.Builder();
                clickBuilder.itemId = data.id;
                clickBuilder.title = data.title;
                clickBuilder.action = "01";
                clickBuilder.refer = getReferSource();
                clickBuilder.cardType = getCardType();
                clickBuilder.sourceType = "4";
            }
            if (clickBuilder != null) {
                constraintLayout.setViewReportBuilder(clickBuilder);
            }
        }
    }

    @Override
    public void onFollowClick(FollowButton button) {
        if (article != null && article.publisher != null && !TextUtils.isEmpty(article.publisher.authorId)) {
            // A followed publisher is not unfollowed from here: outside the author page the tap
            // opens their follow page and the button stays followed.
            if (article.publisher.isFollow && !(activity instanceof MicroBlogAuthorActivity)) {
                followButton.setFollowed(true);
                if (article.publisher != null) {
                    FollowLabelData data = new FollowLabelData();
                    data.id = article.publisher.authorId;
                    data.followType = article.publisher.type;
                    AppHelper.openFollowPage(activity, data);
                }
            } else {
                FollowLabelData data = new FollowLabelData();
                data.id = article.publisher.authorId;
                data.isFollowed = article.publisher.isFollow;
                data.name = article.publisher.name;
                data.displayName = article.publisher.name;
                data.logo = article.publisher.authorLogo;
                data.followType = article.publisher.type;
                // The article is captured so the callback updates the one that was tapped, even if
                // the holder has since been rebound.
                final ListArticle followArticle = article;
                FollowManager.getInstance().follow(data, new FollowManager.FollowCallback() {
                    @Override
                    public void onFollowChanged(boolean succeed) {
                        // The success flag becomes the stored follow state, so a reported failure
                        // marks the publisher as not followed.
                        followArticle.publisher.isFollow = succeed;
                        if (article == followArticle) {
                            MicroBlogViewHolder.this.followButton.setFollowed(succeed);
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable throwable) {
                        if (article == followArticle) {
                            // On error the stored state is left alone, and the button goes back to
                            // it if the row still shows this article.
                            MicroBlogViewHolder.this.followButton.setFollowed(followArticle.publisher.isFollow);
                        }
                    }
                });

                // The follow report is sent only from the detail screen, right after the request
                // starts rather than on its result.
                if (activity instanceof MicroBlogDetailActivity) {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = article.id;
                    builder.sourceType = "4";
                    builder.action = "follow";
                    builder.refer = "recommend_list";
                    NewsUtils.reportNewsEvent(builder.build());
                }
            }
        }
    }

    public void onFollowStatusChanged(int status) {}

    /**
     * Lists bind these rows through bind(article, selectable, checked), never by position.
     */
    @Override
    public void onBindItem(int position) {
    }

    /**
     * The default card type, used in reports and hashtag highlighting; subclasses override it.
     */
    public String getCardType() {
        return "micro_blog_image";
    }

    /**
     * checked is the new checkbox state, and data is the tag of the row's itemView.
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checked, Object data);
    }
}
