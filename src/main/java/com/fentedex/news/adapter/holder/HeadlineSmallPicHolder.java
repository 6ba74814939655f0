/*
 * Shows a headline card that cycles through a HeadlineBean's articles with a flip animation and
 * opens HeadlineActivity on tap. bindExtraViews hands the article list to the
 * ArticleRotationHandler and starts it; each message carries the index to show, turns
 * rotateContainer around its X axis, swaps the content through showArticle halfway and schedules
 * the next index five seconds later. autoRotating, currentIndex and the pending messages are
 * shared by the handler and the visibility listener, which stops the rotation when the card is
 * hidden and resumes from the next index when it returns. showArticle reports each article's
 * exposure at most once per holder while rotating.
 */
package com.fentedex.news.adapter.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.fentedex.news.activity.HeadlineActivity;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.transsnet.news.more.ngblog.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.country.CountryManager;
import app.report.Report;
import app.ads.ChannelManager;
import app.feed.ArticleListView;
import app.util2.TextFormatter;
import com.google.android.gms.common.util.CollectionUtils;

public class HeadlineSmallPicHolder extends BaseViewHolder<HeadlineBean> {

    /**
     * Flips the headline container to the next article every five seconds.
     */
    public static class ArticleRotationHandler extends Handler {

        /**
         * Replaced on each bind; a null or empty list makes handleMessage return without
         * scheduling, which ends the loop.
         */
        public List<ListArticle> articles;
        /**
         * Held weakly so a pending delayed message does not keep the holder alive; once it is
         * cleared, handleMessage returns without rescheduling.
         */
        public WeakReference<HeadlineSmallPicHolder> holderRef;

        public ArticleRotationHandler(HeadlineSmallPicHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null == holderRef || null == holderRef.get()) {
                return;
            }

            if (CollectionUtils.isEmpty(articles)) {
                return;
            }

            HeadlineSmallPicHolder holder = holderRef.get();

            // msg.what is the index to show; an out-of-range value wraps to 0, e.g. with 3
            // articles the messages show index 1, then 2, then what 3 shows index 0.
            int index = msg.what;

            if (index >= articles.size()) {
                index = 0;
            }

            final ListArticle article = articles.get(index);

            if (null != article) {
                // Keyframes 0, -180 and -360 over one second give a full turn around the X axis
                // that ends back at the starting angle.
                holder.flipAnimator = ValueAnimator.ofFloat(0, -180, -360);
                holder.flipAnimator.setDuration(1000);
                holder.flipAnimator.setInterpolator(new FastOutSlowInInterpolator());

                holder.flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    // Per-animator flag so the content is swapped only once, on the first update
                    // past the halfway fraction.
                    public boolean hasReplaceContent;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        holder.rotateContainer.setRotationX(value);
                        // Past the midpoint the new article is drawn, so it appears during the
                        // second half of the turn; an article without image URLs is not shown and
                        // the old content remains.
                        if(animation.getAnimatedFraction() > 0.5f){
                            //替换内容
                            if (null != article.imgUrls && article.imgUrls.size() > 0 && !hasReplaceContent) {
                                holder.showArticle(article);
                                hasReplaceContent = true;
                            }
                        }
                    }
                });

                holder.flipAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // Cancelling, which the visibility listener does when the card is hidden,
                        // snaps the container back to an unrotated angle instead of leaving it
                        // mid-flip.
                        holder.rotateContainer.setRotationX(0);
                    }
                });

                // Before layout getHeight is 0, which would put the pivot at the top edge.
                holder.rotateContainer.setPivotX(0);
                holder.rotateContainer.setPivotY((float) holder.picView.getHeight() / 2);

                holder.flipAnimator.start();
            }

			// currentIndex is updated even when the article is null, so the visibility listener
			// resumes after it.
			holder.currentIndex = index;

            // Scheduling the next index here keeps the loop going until the holder is gone, the
            // list is empty or the visibility listener removes the pending messages.
            Message message = Message.obtain();
            message.what = index + 1;

            sendMessageDelayed(message, 5000);
        }
    }

    public View rootView;
    public TextView titleText;
    public TextView headlineText;
    public CircleImageView picView;
    public ConstraintLayout rotateContainer;

    public ValueAnimator flipAnimator;

    public ArticleRotationHandler rotationHandler;

    /**
     * Ids already reported as exposed; the set is never cleared, so an id is not reported again by
     * this holder even after rebinding.
     */
    public Set<String> shownArticleIds = new HashSet<>();
    /**
     * True while the rotation loop is scheduled; it keeps a second loop from starting and gates
     * exposure reporting in showArticle.
     */
    public boolean autoRotating;

    public HeadlineSmallPicHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View view) {
        this.rootView = view;
        titleText = itemView.findViewById(R.id.tv_title);
        headlineText = itemView.findViewById(R.id.tv_headline);
        picView = view.findViewById(R.id.iv_pic);
        rotateContainer = itemView.findViewById(R.id.headline_normal_rotate_container);

        rotationHandler = new ArticleRotationHandler(this);
    }

    /**
     * Index of the article last shown by the handler; the visibility listener resumes at
     * currentIndex + 1.
     */
    public int currentIndex;

    @Override
    public void bindExtraViews() {
        HeadlineBean headline = item;

        List<ListArticle> articles = headline.headlines;

        rotationHandler.articles = articles;

        // Requires at least one headline; get(0) throws on an empty list.
        ListArticle firstArticle = articles.get(0);

        // Only a bind while not rotating starts the loop and shows the first article; autoRotating
        // is set before showArticle so that article's exposure is reported. Other binds only swap
        // the list the handler reads.
        if (!autoRotating) {
            Message message = Message.obtain();
            message.what = 1;
            rotationHandler.sendMessageDelayed(message, 5000);
            autoRotating = true;
            showArticle(firstArticle);
        }

        String headlineText;
        // For the saved languages "ar" and "sw" the text is the count, a space and the plain more
        // string, e.g. 5 gives "5 " plus that string; other languages format the count into
        // headline_more_count.
        if (TextUtils.equals("ar", CountryManager.getSavedLanguage()) || TextUtils.equals("sw", CountryManager.getSavedLanguage())) {
            headlineText = headline.headlinesCount + " " + TextFormatter.getFormattedString(activity, R.string.more);
        } else {
            headlineText = TextFormatter.getFormattedString(activity, R.string.headline_more_count, headline.headlinesCount);
        }
        this.headlineText.setText(headlineText);

        rootView.setOnClickListener(v -> {
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.sourceType = "0";
            builder.action = "headline_read_more";
            builder.refer = "headline";
            NewsUtils.reportNewsEvent(builder.build());

            HeadlineActivity.start(activity, dataSource.getChannelId(), ChannelManager.getChannelName(dataSource.getChannelId()));
        });

        // Visibility tracking exists only when the item root is an ExConstraintLayout; otherwise
        // nothing in this holder stops the rotation once started.
        if (itemView instanceof ExConstraintLayout) {
            ExConstraintLayout constraintLayout = (ExConstraintLayout) itemView;

            constraintLayout.setOnVisibilityChangeListener(visibility -> {
                if (visibility == View.VISIBLE) {

                    // 轮播
                    if (!autoRotating) {
                        if (rotationHandler != null) {
                            Message message = Message.obtain();
                            message.what = currentIndex + 1;
                            rotationHandler.sendMessageDelayed(message, 5000);
                            autoRotating = true;
                        }

                        // The current article is redrawn at once, with the index wrapped to 0 if
                        // the list has shrunk since it was shown.
                        if (!CollectionUtils.isEmpty(headline.headlines)) {
                            if (currentIndex >= headline.headlines.size()) {
                                currentIndex = 0;
                            }

                            showArticle(headline.headlines.get(currentIndex));
                        }
                    }
                } else {
                    // Hiding cancels any running flip, which resets the rotation through the
                    // cancel listener, drops its update listeners and removes all pending rotation
                    // messages, so nothing runs while the card is off screen.
                    if (flipAnimator != null) {
                        flipAnimator.cancel();
                        flipAnimator.removeAllUpdateListeners();
                    }

                    if (rotationHandler != null) {
                        rotationHandler.removeCallbacksAndMessages(null);
                    }

                    autoRotating = false;
                }
            });
        }
    }

    public final void showArticle(ListArticle article) {
        if (article == null) {
            return;
        }

        if (20 == article.getType()) {
            SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
            if (specialCoverageVO != null) {
                titleText.setText(specialCoverageVO.getTitle());
                if (specialCoverageVO.getThumbnails() != null && specialCoverageVO.getThumbnails().size() > 0) {
                    ImageUtil.loadImage(picView.getContext(), specialCoverageVO.getThumbnails().get(0), picView, R.drawable.ic_default, R.drawable.ic_default);
                }
            }
        } else {
            titleText.setText(article.title);
            if (null != article.imgUrls && article.imgUrls.size() > 0) {
                ImageUtil.loadImage(picView.getContext(), article.imgUrls.get(0), picView, R.drawable.ic_default, R.drawable.ic_default);
            }
        }

        // Report each article's exposure once while rotating
        if (autoRotating && !shownArticleIds.contains(article.id)) {
            shownArticleIds.add(article.id);

            Report.Builder builder = createViewReportBuilder(article);
            if (null != builder) {
                NewsUtils.reportNewsEvent(builder.build());
            }
        }
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        if (article.getType() == 20) {
            SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
            if (specialCoverageVO != null) {
                Report.Builder builder = new Report.Builder();
                builder.title = specialCoverageVO.getTitle();
                builder.channelId = channelId;
                builder.itemId = specialCoverageVO.getId();
                builder.sourceType = "8";
                builder.action = "01";
                builder.refer = "headline";
                builder.followTopics = getSpecialCoverageId(article);
                return builder;
            }
            return null;
        }

        if (article.getType() == 21) {
            Report.Builder builder = new Report.Builder();
            builder.title = article.title;
            builder.channelId = channelId;
            builder.itemId = article.id;
            builder.sourceType = "9";
            builder.action = "01";
            builder.refer = "headline";
            builder.followTopics = getSpecialCoverageId(article);
            return builder;
        }

        Report.Builder builder = new Report.Builder();
        builder.title = article.title;
        builder.channelId = channelId;
        builder.itemId = article.id;
        builder.sourceType = "0";
        builder.action = "01";
        builder.refer = "headline";
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }

    @Override
    public void bindPayload(int position, ArticleListView rv, List payloads) {
    }
}
