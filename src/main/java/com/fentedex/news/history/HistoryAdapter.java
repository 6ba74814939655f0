/*
 * Binds a list of ListHistory entries to RecyclerView rows, choosing a row layout for each entry
 * from its history type and, for articles, from the article's show style. getItemViewType maps
 * each entry to a view-type number, and onCreateViewHolder turns that number into a holder class.
 * onBindViewHolder then either gives a microblog holder its article and check callback, or lets
 * the holder read histories itself in onBindItem. The public editMode, selectAll and hideImages
 * flags and the SelectionListener are read by the holders at bind and tap time, so they act as
 * state shared by all rows. In edit mode a tap toggles the row's checkbox and reports the new
 * state to the listener; otherwise a tap opens a detail screen for the article, video or podcast.
 */
package com.fentedex.news.history;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.SaveOrHistoryViewHolder;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.microblog.adpter.holder.LinkViewHolder;
import com.fentedex.news.microblog.adpter.holder.MicroBlogArticleViewHolder;
import com.fentedex.news.microblog.adpter.holder.MicroBlogVideoViewHolder;
import com.fentedex.news.microblog.adpter.holder.MicroBlogViewHolder;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.widget.AspectRatioFrameLayout;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsnet.news.more.ngblog.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import app.identity.NewsUtils;
import app.ads.AppConfig;
import app.news.main.image.AvatarLoader;
import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.support.StringConcat;
import app.chat.helper.AppHelper;

/**
 * Declared with the raw Adapter type. onBindViewHolder casts every holder to
 * SaveOrHistoryViewHolder, so each holder class created below, microblog ones included, has to be
 * assignable to it.
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * When true, rows show their checkbox and taps toggle selection instead of opening a screen.
     * No code here rebinds rows when it changes, so the caller has to notify the adapter for
     * visible rows to update.
     */
    public boolean editMode;

    /**
     * Asked for each row's selected state at bind time and told of every toggle. When null,
     * checkboxes still flip on tap, but nothing is reported and bind only applies selectAll.
     */
    public SelectionListener selectionListener;
    /**
     * Checks boxes at bind time. Any toggle in edit mode resets it to false, both in the holders'
     * onClick methods and in itemCallback.
     */
    public boolean selectAll;
    /**
     * Read by the single-picture, multi-picture, video and latest-picture holders to drop their
     * pictures. The podcast holder ignores it.
     */
    public boolean hideImages;

    /**
     * Used as the context for every Intent launched from a row, and passed with fragment into the
     * microblog holders.
     */
    public FragmentActivity activity;

    public Fragment fragment;

    /**
     * Looked up once per adapter and shared by all holders; every load passes a URL, the target
     * view and default drawables.
     */
    public AvatarLoader imageLoader = NewsUtils.getService(AvatarLoader.class);
    /**
     * Indexed directly by adapter position in getItemViewType and in every bind. The constructor
     * keeps the caller's reference, so after changing the list the caller must notify the adapter.
     */
    public List<ListHistory> histories;

    /**
     * Given to microblog holders in onBindViewHolder so that their checkbox changes reach
     * selectionListener the same way as taps on the other rows.
     */
    public MicroBlogViewHolder.OnCheckChangeListener itemCallback;

    public NewsDataService newsService;

    /**
     * selectionListener starts null, so the caller sets it after construction if selection
     * reporting is needed.
     */
    public HistoryAdapter(Fragment fragment, FragmentActivity activity, List<ListHistory> histories) {
        super();
        AppConfig.isFeatureEnabled();
        hideImages = false;
        newsService = NewsUtils.getService(NewsDataService.class);
        this.activity = activity;
        this.fragment = fragment;
        this.histories = histories;
        // The change is forwarded only when a listener is set and the reported object is a
        // ListHistory. Like a tap in the other holders, it clears selectAll first.
        itemCallback = (isChecked, liked) -> {
            if (selectionListener != null && liked instanceof ListHistory) {
                selectAll = false;
                selectionListener.onSelectionChanged(isChecked, (ListHistory) liked);
            }
        };
    }

    /**
     * Types 1, 100 and 200 share the single-picture article layout. Any type not listed here,
     * including the -10 fallback from getItemViewType, gets EmptyViewHolder, which shows nothing.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Example: an article with showStyle 7 arrives as 200 and gets SinglePicViewHolder. That
        // is the same class as showStyle 0 or 8 (type 1) and history type 3 (type 100).
        switch (viewType) {
            case 1:
            case 100:
            case 200:
                viewHolder = new SinglePicViewHolder(StringConcat.inflate(parent, R.layout.item_saved_single_pic_article, parent, false));
                break;
            case 3:
                viewHolder = new MultiPicViewHolder(StringConcat.inflate(parent, R.layout.item_saved_multi_pic_article, parent, false));
                break;
            case 4:
                viewHolder = new LatestPicViewHolder(StringConcat.inflate(parent, R.layout.saved_latest_pic, null, false));
                break;
            case 9232:
                viewHolder = new VideoViewHolder(StringConcat.inflate(parent, R.layout.item_history_video_normal, null, false));
                break;
            case 922:
                viewHolder = new PodcastViewHolder(StringConcat.inflate(parent, R.layout.list_history_podcast_audio, parent, false));
                break;
            case 6:
                // The three microblog holders take activity and fragment and are filled through
                // MicroBlogViewHolder.bind in onBindViewHolder, not through onBindItem.
                viewHolder = new LinkViewHolder(activity, fragment, StringConcat.inflate(parent, R.layout.item_history_link, parent, false));
                break;
            case 5:
                viewHolder = new MicroBlogArticleViewHolder(activity, fragment, StringConcat.inflate(parent, R.layout.item_micro_blog_article, parent, false));
                break;
            case 7:
                viewHolder = new MicroBlogVideoViewHolder(activity, fragment, StringConcat.inflate(parent, R.layout.item_micro_blog_video, parent, false));
                break;
            default:
                viewHolder = new EmptyViewHolder(StringConcat.inflate(parent, R.layout.item_saved_other, null, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast runs before the instanceof test, so it applies to the microblog holders as
        // well.
        SaveOrHistoryViewHolder viewHolder = (SaveOrHistoryViewHolder) holder;
        if (holder instanceof MicroBlogViewHolder) {
            ListHistory histories = this.histories.get(position);
            ListArticle article = histories.getArticle();
            // Here a row counts as selected if selectAll is set OR the listener says so, so
            // selectAll wins. In the onBindItem methods below, a present listener overrides
            // selectAll instead.
            boolean btn = selectAll || (selectionListener != null && selectionListener.isSelected(histories));
            ((MicroBlogViewHolder) holder).checkChangeListener = itemCallback;
            ((MicroBlogViewHolder) holder).bind(article, editMode, btn);
            // Every holder tags its row view with the bound ListHistory. The onClick methods read
            // the entry back from this tag, not from a position.
            holder.itemView.setTag(histories);
        } else {
            // Each holder calls histories.get(position) itself, so position must still be valid
            // for the current list.
            viewHolder.onBindItem(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and the bind methods are never asked for
        // a position.
        return histories != null ? histories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Article entries (types 0 and 3) must have a non-null getArticle(); type 0 reads
        // showStyle right here.
        ListHistory history = histories.get(position);
        // History type selects the family: 0 goes by show style, 1 is video, 2 is podcast, 3 is a
        // single-picture article. For example, type 0 with showStyle 51 returns 6 and gets
        // LinkViewHolder.
        switch (history.getType()) {
            case 0:
                // article items: the view type depends on the article's show style
                switch (history.getArticle().showStyle) {
                    case 0:
                        return 1;
                    case 3:
                        return 4;
                    case 1:
                        return 200;
                    case 2:
                        return 3;
                    case 8:
                        return 1;
                    case 5:
                        return 5;
                    case 6:
                        return 7;
                    case 7:
                        return 200;
                    case 51:
                        return 6;
                    default:
                        return -10;
                }
            // Video entries are bound by VideoViewHolder, which reads getVideo().
            case 1: {
                return 9232;
            }
            // Podcast entries are bound by PodcastViewHolder, which reads getAudioVO().
            case 2: {
                return 922;
            }
            // Type 100 uses the single-picture holder, whose bind reads getArticle(), so these
            // entries need an article too.
            case 3:
                return 100;
            // Unknown types fall through to -10 and render as the empty row.
            default:
                return -10;
        }
    }

    /**
     * The constructor never registers this holder as a click listener, so the row does nothing on
     * bind or on tap.
     */
    public class EmptyViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindItem(int position) {

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Article row with at most one picture. It is used for show styles 0, 1, 7 and 8 and for
     * history type 3.
     */
    public class SinglePicViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {

        public ImageView picImage;

        public CheckBox checkBox;

        public TextView title;

        public ImageView logoImage;
        public TextView source;
        public TextView publishTime;

        public ImageView commentPic;
        public TextView commentNum;

        public ImageView notInterestIcon;

        public View rightGap;

        public SinglePicViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.saved_check);
            title = itemView.findViewById(R.id.title);
            picImage = itemView.findViewById(R.id.pic);

            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterestIcon = itemView.findViewById(R.id.not_interest);
            rightGap = itemView.findViewById(R.id.right_gap);

            logoImage = itemView.findViewById(R.id.logo_img);
            commentPic = itemView.findViewById(R.id.comment_pic);

            // Hidden once here, and no bind touches them again, so they stay hidden for the whole
            // life of the holder.
            notInterestIcon.setVisibility(View.GONE);
            commentNum.setVisibility(View.GONE);
            commentPic.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            publishTime.setVisibility(View.GONE);

            // One listener handles both modes; onClick decides between toggling the checkbox and
            // opening the article.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindItem(int position) {
            // Reset first because holders are reused. If the new article has no image URL, the
            // picture stays hidden instead of showing the previous row's image.
            picImage.setImageDrawable(null);
            picImage.setVisibility(View.GONE);
            ListHistory history = histories.get(position);
            ListArticle article = history.getArticle();
            itemView.setTag(history);
            if (editMode) {
                // In edit mode the checkbox takes the place of the right gap, and outside edit
                // mode the reverse.
                checkBox.setVisibility(View.VISIBLE);
                rightGap.setVisibility(View.GONE);
                // selectAll checks the box, but when a listener exists its isSelected answer is
                // applied right after and decides the final state. selectAll alone counts only
                // when the listener is null.
                if (selectAll) {
                    checkBox.setChecked(true);
                }
                if (selectionListener != null) {
                    if (selectionListener.isSelected(history)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }

            } else {
                checkBox.setVisibility(View.GONE);
                rightGap.setVisibility(View.VISIBLE);
            }
            // Type-21 articles get a title built by AppHelper.appendSubTitle, and onClick sends
            // them to LorvaZoActivity.
            if (article.getType() == 21) {
                title.setText(AppHelper.appendSubTitle(article, article.title));
            } else {
                title.setText(article.title);
            }

            // showStyle 0 never shows a picture, even when URLs exist. Other styles show only the
            // first URL, and an empty or null list leaves the picture hidden from the reset above.
            if (hideImages || article.showStyle == 0) {
                picImage.setVisibility(View.GONE);
            } else {
                if (article.imgUrls != null && article.imgUrls.size() > 0) {
                    picImage.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(picImage.getContext(), article.imgUrls.get(0), picImage,
                            R.drawable.ic_default, R.drawable.ic_default);
                }
            }

            // Without a publisher, the source line is hidden rather than left blank.
            if (article.publisher != null) {
                source.setVisibility(View.VISIBLE);
                source.setText(article.publisher.name);
            } else {
                source.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The entry last bound to this holder, taken from the tag set in onBindItem.
            ListHistory histories = (ListHistory) itemView.getTag();
            if (editMode) {
                selectAll = false;
                // The new state comes from the checkbox itself, not from the listener, and that
                // flipped state is what gets reported.
                checkBox.setChecked(!checkBox.isChecked());
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(checkBox.isChecked(), histories);
                }
            } else {
                ListArticle article = histories.getArticle();
                // This matches the type-21 branch at bind time. Other articles open
                // NewsDetailActivity with the news id and like count as extras.
                if (article.getType() == 21) {
                    LorvaZoActivity.start(activity, article.id);
                } else {
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("key_news_id", article.id);
                    intent.putExtra("key_like_number", article.likeNum);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Audio history row for history type 2 (view type 922). It has no right gap, and hideImages
     * does not affect it.
     */
    public class PodcastViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {
        //title
        public TextView title;

        //audio
        public ImageView cover;
        public View listeningContainer;
        public ImageView earphoneView;
        public TextView durationView;

        //category & postTime & comment_num
        public TextView source;
        public TextView publishTime;
        public TextView commentNum;

        public ImageView notInterestIcon;

        public CheckBox checkBox;

        public PodcastViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.pic);

            listeningContainer = itemView.findViewById(R.id.listening_normal_container_layout);
            earphoneView = (ImageView) itemView.findViewById(R.id.listening_normal_earphone_view);
            durationView = (TextView) itemView.findViewById(R.id.listening_duration_view);

            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterestIcon = itemView.findViewById(R.id.not_interest);

            checkBox = itemView.findViewById(R.id.saved_check);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindItem(int position) {
            ListHistory listHistory = histories.get(position);
            itemView.setTag(listHistory);
            final AudioVO audioVO = listHistory.getAudioVO();
            // Without audio data only the tag is updated; the checkbox, title and other views keep
            // whatever this holder showed before.
            if (null == audioVO) {
                return;
            }

            //选择变量设置
            if (editMode) {/*编辑模式*/
                checkBox.setVisibility(View.VISIBLE);
                if (selectAll) {/*全选*/
                    checkBox.setChecked(true);
                }

                if (selectionListener != null) {
                    if (selectionListener.isSelected(listHistory)) {
                        /*是否选中*/
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }

            } else {/*普通模式*/
                checkBox.setVisibility(View.GONE);
            }

            title.setText(audioVO.title);
            // With no cover URL, the default drawable is set directly so that a recycled cover is
            // replaced.
            if (audioVO.coverUrls != null && audioVO.coverUrls.size() > 0) {
                imageLoader.loadImage(cover.getContext(), audioVO.coverUrls.get(0),
                        cover, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                cover.setImageResource(R.drawable.ic_default);
            }

            // Set on every bind whatever the entry is.
            earphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
            listeningContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);

            // Unlike the article rows, the source view is never hidden here; it is cleared to an
            // empty string instead.
            if (null != audioVO.publisher) {
                source.setText(audioVO.publisher.name);
            } else {
                source.setText("");
            }

            // postTime is a string here and must parse as a long; Long.parseLong throws
            // NumberFormatException for null or non-numeric text. The two flags are the same ones
            // the latest-picture row passes.
            publishTime.setText(TimeUtils.formatTimestamp(Long.parseLong(audioVO.postTime), true, false));
            durationView.setText(AppHelper.formatDuration(audioVO.audioTime));
            // The count view shows the view count. A count of zero or below leaves it blank.
            if (audioVO.viewNum > 0) {
                commentNum.setText(TextFormatter.formatThousandsInt(audioVO.viewNum));
            } else {
                commentNum.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            ListHistory listHistory = (ListHistory) itemView.getTag();
            if (editMode) {
                selectAll = false;
                // The same toggle-and-report step as the other rows. selectAll is cleared before
                // the flip.
                checkBox.setChecked(!checkBox.isChecked());
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(checkBox.isChecked(), listHistory);
                }
            } else {
                AudioVO audioVO = listHistory.getAudioVO();
                // Outside edit mode the podcast screen is opened from the AudioVO itself, not from
                // an id.
                PodcastDetailActivity.PodcastIntentLauncher.launchWithAudio(activity, audioVO);
            }
        }
    }

    /**
     * Three-picture article row. All three image slots are filled only when the article has at
     * least three URLs. With fewer, the slots are hidden.
     */
    public class MultiPicViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {
        public View picList;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;

        public CheckBox checkBox;

        public TextView title;
        public TextView source;
        public TextView publishTime;
        public TextView commentNum;

        public ImageView logoImage;

        public ImageView commentPic;

        public ImageView notInterestIcon;
        public View rightGap;

        public MultiPicViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.saved_check);
            title = itemView.findViewById(R.id.title);
            picList = itemView.findViewById(R.id.pic_list);

            image1 = itemView.findViewById(R.id.image_1);
            image2 = itemView.findViewById(R.id.image_2);
            image3 = itemView.findViewById(R.id.image_3);

            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterestIcon = itemView.findViewById(R.id.not_interest);
            rightGap = itemView.findViewById(R.id.right_gap);

            logoImage = itemView.findViewById(R.id.logo_img);
            commentPic = itemView.findViewById(R.id.comment_pic);

            // Hidden once at creation. No bind shows them again.
            publishTime.setVisibility(View.GONE);
            commentNum.setVisibility(View.GONE);
            notInterestIcon.setVisibility(View.GONE);
            commentPic.setVisibility(View.GONE);

            logoImage.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindItem(int position) {
            ListHistory history = histories.get(position);
            ListArticle article = history.getArticle();
            itemView.setTag(history);
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                rightGap.setVisibility(View.GONE);
                if (selectAll) {
                    checkBox.setChecked(true);
                }
                if (null != selectionListener) {
                    if (selectionListener.isSelected(history)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
                rightGap.setVisibility(View.VISIBLE);
            }

            title.setText(article.title);

            // hideImages hides all three slots no matter how many URLs exist.
            if (hideImages) {
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            } else {
                // For example, five URLs load indices 0, 1 and 2 and ignore the rest, while two
                // URLs leave every slot hidden.
                if (article.imgUrls != null && article.imgUrls.size() > 2) {
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);

                    imageLoader.loadImage(image1.getContext(), article.imgUrls.get(0), image1,
                            R.drawable.ic_default, R.drawable.ic_default);
                    imageLoader.loadImage(image2.getContext(), article.imgUrls.get(1), image2,
                            R.drawable.ic_default, R.drawable.ic_default);
                    imageLoader.loadImage(image3.getContext(), article.imgUrls.get(2), image3,
                            R.drawable.ic_default, R.drawable.ic_default);
                } else {
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                }
            }

            // As in the single-picture row, a missing publisher hides the source line.
            if (article.publisher != null) {
                source.setVisibility(View.VISIBLE);
                source.setText(article.publisher.name);
            } else {
                source.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            ListHistory histories = (ListHistory) itemView.getTag();
            if (editMode) {
                selectAll = false;
                checkBox.setChecked(!checkBox.isChecked());
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(checkBox.isChecked(), histories);
                }
            } else {
                // Only the news id is passed to NewsDetailActivity from this row.
                ListArticle article = histories.getArticle();
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", article.id);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Video history row. If the entry has no video, bind sets the tag and returns without
     * changing any view.
     */
    public class VideoViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {
        public CircleImageView pic;

        public CheckBox checkBox;

        public RelativeLayout titleContainer;
        public TextView title;
        public TextView duration;
        public View anchor;


        public LinearLayout sourceContainer;
        public CircleImageView logoImage;
        public View rightGap;

        public TextView source;
        public TextView publishTime;

        public ImageView commentPic;
        public TextView commentNum;

        public ImageView notInterestIcon;

        public ImageView pauseIcon;
        public ImageView shadowImage;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            pic = itemView.findViewById(R.id.pic);
            checkBox = itemView.findViewById(R.id.saved_check);

            titleContainer = itemView.findViewById(R.id.title_container);
            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
            anchor = itemView.findViewById(R.id.anchor);

            sourceContainer = itemView.findViewById(R.id.source_container);
            logoImage = itemView.findViewById(R.id.logo_img);
            source = itemView.findViewById(R.id.source);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentPic = itemView.findViewById(R.id.comment_pic);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterestIcon = itemView.findViewById(R.id.not_interest);
            rightGap = itemView.findViewById(R.id.right_gap);

            // Hidden once at creation. No bind shows them again.
            logoImage.setVisibility(View.GONE);
            commentPic.setVisibility(View.GONE);

            pauseIcon = itemView.findViewById(R.id.iv_pause);
            shadowImage = itemView.findViewById(R.id.iv_shadow);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindItem(int position) {
            ListHistory history = histories.get(position);
            ListVideo listVideo = history.getVideo();
            itemView.setTag(history);
            if (listVideo == null) {
                return;
            }

            // Reset before the mode and image checks so that a recycled row does not keep the
            // previous cover.
            pic.setImageDrawable(null);
            pic.setVisibility(View.GONE);

            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                rightGap.setVisibility(View.GONE);
                if (selectAll) {
                    checkBox.setChecked(true);
                }
                if (selectionListener != null) {
                    if (selectionListener.isSelected(history)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
                rightGap.setVisibility(View.VISIBLE);
            }

            // An empty or null title falls back to the R.string.video text.
            if (TextUtils.isEmpty(listVideo.title)) {
                title.setText(R.string.video);
            } else {
                title.setText(listVideo.title);
            }

            // When images are allowed, the picture, pause icon, shadow and duration all become
            // visible even without a cover URL. In that case the picture keeps the null drawable
            // set above.
            if (hideImages) {
                pic.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.GONE);
                shadowImage.setVisibility(View.GONE);
                duration.setVisibility(View.GONE);
            } else {
                pic.setVisibility(View.VISIBLE);
                pauseIcon.setVisibility(View.VISIBLE);
                shadowImage.setVisibility(View.VISIBLE);
                duration.setVisibility(View.VISIBLE);
                if (listVideo.coverUrls != null && listVideo.coverUrls.size() > 0) {
                    pic.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(pic.getContext(), listVideo.coverUrls.get(0),
                            pic, R.drawable.ic_default, R.drawable.ic_default);
                }

            }

            if (listVideo.publisher != null) {
                source.setVisibility(View.VISIBLE);
                source.setText(listVideo.publisher.name);
            } else {
                source.setVisibility(View.GONE);
            }
            // The duration text is set even when hideImages has hidden its view, so it is ready if
            // the flag changes and the row is rebound.
            duration.setText(listVideo.duration);
        }

        @Override
        public void onClick(View v) {
            ListHistory histories = (ListHistory) itemView.getTag();
            // Read before the mode check; a null video matters only outside edit mode, where the
            // tap then does nothing.
            ListVideo listVideo = histories.getVideo();

            if (editMode) {
                selectAll = false;
                checkBox.setChecked(!checkBox.isChecked());
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(checkBox.isChecked(), histories);
                }
            } else if (listVideo != null) {
                VideoDetailActivity.start(activity, listVideo.id);
            }
        }
    }

    /**
     * Large-picture article row for show style 3 (view type 4). It holds two title layouts,
     * topLayoutContainer with the picture and topLayoutContainer1 for a text-only version, and
     * bind shows exactly one of them.
     */
    public class LatestPicViewHolder extends SaveOrHistoryViewHolder implements View.OnClickListener {
        public CheckBox checkBox;
        public ConstraintLayout topLayoutContainer;
        public TextView title;
        public View rightGap;
        public RelativeLayout topLayoutContainer1;
        public TextView title1;
        public AspectRatioFrameLayout picContainer;
        public CircleImageView picImage;
        public CircleImageView floatView;
        public View anchor;

        public TextView source;
        public ImageView logoImage;
        public TextView publishTime;

        public TextView commentNum;

        public ImageView notInterestIcon;

        public LatestPicViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            topLayoutContainer = itemView.findViewById(R.id.top_layout_container);
            title1 = itemView.findViewById(R.id.title_1);
            topLayoutContainer1 = itemView.findViewById(R.id.top_layout_container_1);
            // Starts hidden; each bind then picks which of the two layouts is visible.
            topLayoutContainer1.setVisibility(View.GONE);
            picImage = itemView.findViewById(R.id.pic);
            floatView = itemView.findViewById(R.id.float_view);

            source = itemView.findViewById(R.id.source);
            logoImage = itemView.findViewById(R.id.logo_img);
            publishTime = itemView.findViewById(R.id.publish_time);
            commentNum = itemView.findViewById(R.id.comment_num);
            notInterestIcon = itemView.findViewById(R.id.not_interest);
            anchor = itemView.findViewById(R.id.anchor);
            picContainer = itemView.findViewById(R.id.pic_container);
            // Set once per holder; bind never changes the ratio.
            picContainer.setAspectRatio(0.5609756f);

            checkBox = itemView.findViewById(R.id.saved_check);
            rightGap = itemView.findViewById(R.id.right_gap);

            // The row and the not-interest icon share this onClick, which tells them apart by view
            // id.
            notInterestIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindItem(int position) {
            ListHistory history = histories.get(position);
            ListArticle article = history.getArticle();
            itemView.setTag(history);
            // The icon's tag holds the article, while the row's tag holds the whole ListHistory.
            notInterestIcon.setTag(article);
            // Both titles get the same text, so switching layouts needs no further text update.
            title.setText(article.title);
            title1.setText(article.title);
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                rightGap.setVisibility(View.GONE);
                if (selectAll) {
                    checkBox.setChecked(true);
                }
                if (selectionListener != null) {
                    if (selectionListener.isSelected(history)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            } else {
                checkBox.setVisibility(View.GONE);
                rightGap.setVisibility(View.VISIBLE);
            }


            // The text-only layout is used when pictures are hidden or the article has no URLs.
            // There, a clicked article is marked through the title's text color.
            if (hideImages || (article.imgUrls == null || article.imgUrls.size() == 0)) {
                topLayoutContainer1.setVisibility(View.VISIBLE);
                topLayoutContainer.setVisibility(View.GONE);
                picContainer.setVisibility(View.GONE);
                if (article.isClicked) {
                    title1.setTextColor(Color.parseColor("#9ca0ab"));
                } else {
                    title1.setTextColor(Color.parseColor("#1b1e25"));
                }
            } else {
                topLayoutContainer1.setVisibility(View.GONE);
                topLayoutContainer.setVisibility(View.VISIBLE);
                // In the picture layout, a clicked article is marked by showing floatView instead
                // of recoloring the title.
                if (article.isClicked) {
                    floatView.setVisibility(View.VISIBLE);
                } else {
                    floatView.setVisibility(View.GONE);
                }
                picContainer.setVisibility(View.VISIBLE);

                // The condition above guarantees at least one URL here. This row uses its own
                // default drawable, not ic_default.
                imageLoader.loadImage(picImage.getContext(), article.imgUrls.get(0), picImage,
                        R.drawable.default_latest_news, R.drawable.default_latest_news);
            }

            // The logo is made visible with the source, then hidden again if the publisher has no
            // logo string.
            if (article.publisher != null) {
                source.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                source.setText(article.publisher.name);
                if (!TextUtils.isEmpty(article.publisher.logo)) {
                    logoImage.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(logoImage.getContext(), article.publisher.logo,
                            logoImage, R.drawable.ic_default, R.drawable.ic_default);
                } else {
                    logoImage.setVisibility(View.GONE);
                }
            } else {
                source.setVisibility(View.GONE);
                logoImage.setVisibility(View.GONE);
            }
            // Unlike the podcast row, postTime is passed directly without parsing.
            publishTime.setText(TimeUtils.formatTimestamp(article.postTime, true, false));
            commentNum.setText(formatCommentCount(article.commentNum));
        }

        @Override
        public void onClick(View v) {

            ListHistory histories = (ListHistory) itemView.getTag();
            if (editMode) {
                selectAll = false;
                checkBox.setChecked(!checkBox.isChecked());
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(checkBox.isChecked(), histories);
                }
            } else if (v.getId() != R.id.not_interest) {
                NewsDataService service = newsService;
                ListArticle article = histories.getArticle();
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", article.id);
                intent.putExtra("key_like_number", article.likeNum);
                activity.startActivity(intent);
            }
        }

        //格式化数字：小于1000原样返回，否则返回0.0k
        private String formatCommentCount(long count) {
            // Examples: 999 returns "999". 1234 divides to 1.234, rounds half-up to 1.2 and
            // returns "1.2k". 1250 gives 1.25, then 1.3 and "1.3k". 999999 gives 999.999, then
            // 1000.0 and "1000.0k". Negative counts are below 1000 and print unchanged.
            if (count < 1000) {
                return String.valueOf(count);
            } else {
                BigDecimal bigDecimalCount = BigDecimal.valueOf(count);
                // Dividing by 1000 always gives a terminating decimal, so divide without a
                // rounding mode does not throw here.
                BigDecimal shortCount = bigDecimalCount.divide(BigDecimal.valueOf(1000));
                // Locale.US keeps a dot as the decimal separator whatever the device language is.
                return String.format(Locale.US, "%.1f", shortCount.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()) + "k";
            }
        }
    }

    /**
     * Implemented by the adapter's owner. It holds the selection state the adapter itself does not
     * keep.
     */
    public interface SelectionListener {
        /**
         * Asked during bind for each row in edit mode; its answer decides the checkbox unless the
         * row is a microblog row and selectAll is set.
         */
        boolean isSelected(ListHistory listHistory);

        /**
         * Called after each toggle with the checkbox's new state and the row's entry, from taps
         * and from itemCallback.
         */
        public void onSelectionChanged(boolean selected, ListHistory listHistory);
    }
}
