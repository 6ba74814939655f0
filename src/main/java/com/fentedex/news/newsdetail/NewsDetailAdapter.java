package com.fentedex.news.newsdetail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.Post;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.offline.FlowLayout;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.LoadingImage;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;
import com.fentedex.news.widget.base.ReadMoreTextView;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.config.AppConfig;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.report.ReportBuilder;
import app.util.ImageUtil;
import app.util.RxBus;
import app.account.AccountHelper;
import app.newsdetail.ArticleWrapper;
import app.newsdetail.EmptyLoadCallback;
import app.newsdetail.NewsDetailViewHolder;
import app.newsdetail.MatchPostItem;
import app.newsdetail.ListItem;
import news.detail.comments.PlaceholderItem;
import app.feed.RelatedTopicsAdapter;
import app.news.main.image.AvatarLoader;
import app.detail.more.ReportManager;
import app.support.StringConcat;

public class NewsDetailAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    /**
     * Article shown on this screen. The avatar row passes it to the comment input dialog.
     */
    public ListArticle article;
    /**
     * Shared item list. The constructor sorts it by type, and LoadMoreViewHolder later inserts
     * comment pages into it, so its size and positions change while the screen is open.
     */
    public List<ListItem> items;
    /**
     * Topic id copied from the article and sent with every comment page request.
     */
    public String topicId;
    /**
     * Picks the label of the view-mode row: the web-mode text when true, the read-original text
     * when false.
     */
    public boolean webMode;

    /**
     * Common base that lets onBindViewHolder delegate by position alone. Each subclass looks up
     * its own entry in items with the index it receives.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }

        public abstract void bind(int i);
    }

    public NewsDetailAdapter(NewsDetailActivity newsDetailActivity, List<ListItem> list, ListArticle listArticle, boolean webMode) {
        ApiService apiService = ApiClient.createApi(ApiService.class);
        this.activity = newsDetailActivity;
        this.items = list;
        // The ascending sort by type keeps items of the same type together. Collections.sort is
        // stable, so items that share a type keep their given order. The caller's list is sorted
        // in place, so the caller sees the new order as well.
        Collections.sort(list, (first, second) -> first.type - second.type);
        this.topicId = listArticle.topicId;
        this.article = listArticle;
        this.webMode = webMode;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Counts every entry, including comment pages inserted later by LoadMoreViewHolder.
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Positions past the end map to -1, which falls to the default branch of
        // onCreateViewHolder.
        return i < this.items.size() ? this.items.get(i).type : -1;
    }

    /**
     * Every holder returned by onCreateViewHolder must extend BaseHolder, or this cast throws
     * ClassCastException.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseHolder) viewHolder).bind(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Types 7 and 8 share the comment holder. Type 8 is given to comments fetched by
        // LoadMoreViewHolder, and type 7 titles its header as hot comments. Types without a case,
        // such as -1, get the bottom empty layout.
        switch (i) {
            case 2:
                return new ViewModeViewHolder(StringConcat.inflate(viewGroup, R.layout.item_read_original_source_layout, viewGroup, false));
            case 3:
                return new CopyrightViewHolder(StringConcat.inflate(viewGroup, R.layout.layout_copyright_item, viewGroup, false));
            case 4:
                return new TopicsViewHolder(StringConcat.inflate(viewGroup, R.layout.details_related_topics, viewGroup, false));
            case 5:
                // The share and like bar is built in code rather than inflated, because
                // ShareLikeViewHolder casts itemView itself to NewsDetailShareLikeRegionView.
                return new ShareLikeViewHolder(new NewsDetailShareLikeRegionView(viewGroup.getContext()), null);
            case 6:
                return new RecommendNewsViewHolder(StringConcat.inflate(viewGroup, R.layout.layout_recommend_text, viewGroup, false), null);
            case 7:
            case 8:
                return new CommentViewHolder(StringConcat.inflate(viewGroup, R.layout.layout_comment_item, viewGroup, false), null);
            case 9:
                return new AvatarViewHolder(StringConcat.inflate(viewGroup, R.layout.layout_comment_empty_item, viewGroup, false));
            case 10:
                return new LoadMoreViewHolder(StringConcat.inflate(viewGroup, R.layout.layout_loading_more_item, viewGroup, false));
            default:
                return new NewsDetailViewHolder(this, StringConcat.inflate(viewGroup, R.layout.layout_bottom_empty_item, viewGroup, false));
        }
    }

    public class ViewModeViewHolder extends BaseHolder {
        public final TextView viewModeText;

        public ViewModeViewHolder(View view) {
            super(view);
            this.viewModeText = (TextView) view.findViewById(R.id.view_mode_tv);
        }

        @Override // com.fentedex.news.newsdetail.NewsDetailAdapter.BaseHolder
        public void bind(int i) {
            this.viewModeText.setText(this.itemView.getContext().getResources().getString(NewsDetailAdapter.this.webMode ? R.string.view_in_web_mode : R.string.read_original_source));
            // The listener is replaced on every bind. A click only posts a PlaceholderItem on the
            // RxBus subject, and whatever subscribes to that bus reacts to it.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    RxBus.Holder.INSTANCE.subject.onNext(new PlaceholderItem());
                }
            });
        }
    }

    public class LoadMoreViewHolder extends BaseHolder {
        /**
         * Paging state read from the item on bind. loaded allows another fetch, hasMore picks the
         * end text, title is the cursor for the next request, and request is the call in flight.
         */
        public MatchPostItem loadState;
        public ApiService apiService = ApiClient.createApi(ApiService.class);
        public TextView loadMoreText;
        public LoadingImage loadingProgress;

        public LoadMoreViewHolder(View view) {
            super(view);
            this.loadMoreText = (TextView) view.findViewById(R.id.load_more);
            this.loadingProgress = (LoadingImage) view.findViewById(R.id.loading_progress);
            // The animation starts once, when the holder is created. Visibility switches in
            // loadComments then decide when it can be seen.
            this.loadingProgress.restartAnimation();
            this.loadMoreText.setText(this.loadMoreText.getContext().getString(R.string.loading_more_comments));
            this.loadMoreText.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    MatchPostItem matchPostItem = LoadMoreViewHolder.this.loadState;
                    // Taps fetch only while loaded is true, so tapping the end-of-list text does
                    // nothing.
                    if (matchPostItem != null && matchPostItem.loaded) {
                        LoadMoreViewHolder.this.loadComments();
                    }
                }
            });
        }

        @Override // com.fentedex.news.newsdetail.NewsDetailAdapter.BaseHolder
        public void bind(int i) {
            // Rebinding re-reads the state and calls loadComments again. This includes the
            // notifyItemChanged that follows each page.
            this.loadState = (MatchPostItem) NewsDetailAdapter.this.items.get(i).data;
            loadComments();
        }

        public final void loadComments() {
            // The text shows by default and the spinner only while a request runs.
            this.loadingProgress.setVisibility(View.GONE);
            this.loadMoreText.setVisibility(View.VISIBLE);
            MatchPostItem matchPostItem = this.loadState;
            // With loaded false no request is made. If hasMore is true the no-more line is shown;
            // if it is false the text is left empty.
            if (!matchPostItem.loaded) {
                if (matchPostItem.hasMore) {
                    this.loadMoreText.setText(NewsDetailAdapter.this.activity.getString(R.string.no_more_comments_line));
                } else {
                    this.loadMoreText.setText("");
                }
            } else {
                this.loadingProgress.setVisibility(View.VISIBLE);
                this.loadMoreText.setVisibility(View.GONE);
                if (matchPostItem.request == null) {
                    // The title argument carries the commentId of the last comment of the previous
                    // page. It is null after an empty page.
                    matchPostItem.request = this.apiService.getAllComments(NewsDetailAdapter.this.topicId, null, matchPostItem.title, "3");
                    this.loadState.request.enqueue(new Callback<MatchPostInfoResponse>() {
                        @Override // retrofit2.Callback
                        public void onResponse(Call<MatchPostInfoResponse> call2, @NonNull Response<MatchPostInfoResponse> response) {
                            List<Comment> list;
                            // Clears the pending call only if it is still this one, so a newer
                            // request started after a cancel keeps its reference.
                            if (LoadMoreViewHolder.this.loadState.request == call2) {
                                LoadMoreViewHolder.this.loadState.request = null;
                            }
                            // Skips every UI update once the activity is finishing, once the call
                            // is canceled, or when the list is empty.
                            if (!NewsDetailAdapter.this.activity.isFinishing() && !call2.isCanceled() && NewsDetailAdapter.this.items.size() != 0) {
                                if (response.isSuccessful()) {
                                    MatchPostInfoResponse body = response.body();
                                    // Counts as a page only when the body has result 100 and a
                                    // non-null comment list. Every other outcome, including an
                                    // HTTP error, drops to onFailure below with a null throwable.
                                    if (body != null && body.result == 100) {
                                        Post post = body.post;
                                        if (post != null && (list = post.comments) != null) {
                                            ArrayList arrayList = new ArrayList();
                                            for (Comment comment : list) {
                                                ListItem listItem = new ListItem();
                                                // Fetched comments get type 8, so their header, when
                                                // shown, reads all comments rather than hot
                                                // comments.
                                                listItem.type = 8;
                                                listItem.data = comment;
                                                arrayList.add(listItem);
                                            }
                                            // An empty page clears loaded, which stops further
                                            // fetches and makes taps do nothing.
                                            LoadMoreViewHolder.this.loadState.loaded = arrayList.size() > 0;
                                            if (arrayList.size() > 0) {
                                                Comment comment2 = (Comment) ((ListItem) arrayList.get(arrayList.size() - 1)).data;
                                                LoadMoreViewHolder.this.loadState.title = comment2.commentId;
                                                int size = NewsDetailAdapter.this.items.size() - 1;
                                                // New comments go just before the final item.
                                                // Example: with 12 items, 10 comments are inserted
                                                // at index 11; the former last item moves to index
                                                // 21 and the list holds 22.
                                                NewsDetailAdapter.this.items.addAll(size, arrayList);
                                                NewsDetailAdapter.this.notifyItemRangeInserted(size, arrayList.size());
                                            } else {
                                                LoadMoreViewHolder.this.loadState.title = null;
                                            }
                                            // hasMore depends on the total list size, not on the
                                            // page. In the example, 22 > 21 sets it true. A list
                                            // of 21 or fewer sets it false, which only matters
                                            // once loaded turns false.
                                            LoadMoreViewHolder.this.loadState.hasMore = NewsDetailAdapter.this.items.size() > 21;
                                            NewsDetailAdapter newsDetailAdapter = NewsDetailAdapter.this;
                                            // Rebinds the final item. If that item is this
                                            // load-more entry, bind runs loadComments again and,
                                            // with loaded still true, requests the next page using
                                            // the new cursor.
                                            newsDetailAdapter.notifyItemChanged(newsDetailAdapter.items.size() - 1);
                                            return;
                                        }
                                    }
                                }
                                onFailure(call2, null);
                            }
                        }

                        @Override // retrofit2.Callback
                        public void onFailure(Call<MatchPostInfoResponse> call2, Throwable th) {
                            if (LoadMoreViewHolder.this.loadState.request == call2) {
                                LoadMoreViewHolder.this.loadState.request = null;
                            }
                            if (!NewsDetailAdapter.this.activity.isFinishing() && !call2.isCanceled() && NewsDetailAdapter.this.items.size() != 0) {
                                // On failure the spinner is swapped for the load_failed text.
                                // loaded keeps its value, so if it is true a tap on the text
                                // retries.
                                LoadMoreViewHolder.this.loadingProgress.setVisibility(View.GONE);
                                LoadMoreViewHolder.this.loadMoreText.setVisibility(View.VISIBLE);
                                LoadMoreViewHolder.this.loadMoreText.setText(NewsDetailAdapter.this.activity.getString(R.string.load_failed));
                            }
                        }
                    });
                } else {
                    // A call made while a request is still pending cancels it and starts a new one
                    // bound to this holder. The canceled callback then skips its view updates
                    // because call2.isCanceled() is true.
                    matchPostItem.request.cancel();
                    this.loadState.request = null;
                    loadComments();
                }
            }
        }
    }

    public class AvatarViewHolder extends BaseHolder {
        public CircleImageView avatarView;

        public AvatarViewHolder(View view) {
            super(view);
            this.avatarView = (CircleImageView) view.findViewById(R.id.avatar_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // Each tap shows a new CommentInputDialogFragment for the current article
                    // under the tag TAG_ARTICLE.
                    CommentInputDialogFragment.newInstance(NewsDetailAdapter.this.article).show(NewsDetailAdapter.this.activity.getSupportFragmentManager(), "TAG_ARTICLE");
                }
            });
        }

        @Override // com.fentedex.news.newsdetail.NewsDetailAdapter.BaseHolder
        public void bind(int i) {
            // A signed-out user gets the default avatar. A signed-in user gets the account avatar
            // URL loaded, with the default image used as placeholder and on error. If the loader
            // service is absent or the URL is empty, the current image is left as is.
            if (AccountHelper.getInstance().findAccount() == null) {
                this.avatarView.setImageResource(R.drawable.ic_avatar_default);
                return;
            }
            String avatarUrl = AccountHelper.getInstance().getAvatarUrl();
            AvatarLoader avatarLoader = NewsUtils.getService(AvatarLoader.class);
            if (avatarLoader != null && !TextUtils.isEmpty(avatarUrl)) {
                avatarLoader.loadImage(this.avatarView.getContext(), avatarUrl, this.avatarView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            }
        }
    }

    public class CommentViewHolder extends BaseHolder {
        public ReplyPanel replyPanel;
        public CircleImageView avatarView;
        public View titleContainer;
        public TextView commentsTitle;
        public CommentView commentView;

        public CommentViewHolder(View view, NewsDetailViewHolder holder) {
            super(view);
            this.replyPanel = (ReplyPanel) view.findViewById(R.id.reply_panel);
            this.avatarView = (CircleImageView) view.findViewById(R.id.avatar);
            this.titleContainer = view.findViewById(R.id.title_container);
            this.commentsTitle = (TextView) view.findViewById(R.id.comments_title);
            this.commentView = (CommentView) view.findViewById(R.id.comment_container);
        }

        @Override // com.fentedex.news.newsdetail.NewsDetailAdapter.BaseHolder
        public void bind(int i) {
            ListItem listItem = NewsDetailAdapter.this.items.get(i);
            Comment comment = (Comment) listItem.data;
            // Only an item marked first shows the section header. Type 7 titles it hot comments;
            // any other type titles it all comments.
            if (listItem.first) {
                this.titleContainer.setVisibility(View.VISIBLE);
                this.commentsTitle.setText(7 == listItem.type ? R.string.hot_comments : R.string.all_comments);
            } else {
                this.titleContainer.setVisibility(View.GONE);
            }
            // A top-level comment gets its own id as referId, while ReplyPanel gives each reply
            // its parent's id.
            comment.referId = comment.commentId;
            this.commentView.bind(NewsDetailAdapter.this.activity.getSupportFragmentManager(), comment, "news_detail");
            List<Comment> list = comment.replies;
            // ReplyPanel reads the first reply without checking the size, so it is bound only when
            // the reply list is non-empty.
            if (list != null && list.size() > 0) {
                this.replyPanel.setVisibility(View.VISIBLE);
                this.replyPanel.bindComment(NewsDetailAdapter.this.activity.getSupportFragmentManager(), comment);
                return;
            }
            this.replyPanel.setVisibility(View.GONE);
        }
    }

    public class TopicsViewHolder extends BaseHolder {
        public FlowLayout topicsFlowLayout;
        public LinearLayout topicsMore;
        public TextView readMoreFrom;
        public TextView topicName;

        public TopicsViewHolder(View view) {
            super(view);
            this.topicsFlowLayout = (FlowLayout) view.findViewById(R.id.topics_flow_layout);
            this.topicsMore = (LinearLayout) view.findViewById(R.id.topics_more);
            this.readMoreFrom = (TextView) view.findViewById(R.id.sp_readmorefrom);
            this.topicName = (TextView) view.findViewById(R.id.sp_topic_name);
        }

        @Override // com.fentedex.news.newsdetail.NewsDetailAdapter.BaseHolder
        public void bind(int i) {
            final ListArticle listArticle = (ListArticle) NewsDetailAdapter.this.items.get(i).data;
            // Special coverage takes precedence: when it is present, the tag row is shown, a tap
            // opens the coverage screen, and the topic list is ignored.
            if (listArticle.specialCoverageVO != null) {
                this.readMoreFrom.setVisibility(View.VISIBLE);
                this.topicName.setVisibility(View.VISIBLE);
                this.topicName.setText(String.format("#%s", listArticle.specialCoverageVO.getTips()));
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        SynoLorActivity.start(NewsDetailAdapter.this.activity, listArticle.specialCoverageVO.getId(), null, "article_detail");
                    }
                });
            } else if (listArticle.topicVO != null && listArticle.topicVO.getTopicList() != null) {
                // A topic list that exists but is empty shows nothing.
                final int size = listArticle.topicVO.getTopicList().size();
                if (size > 0) {
                    this.topicsFlowLayout.setVisibility(View.VISIBLE);
                    this.topicsMore.setVisibility(View.VISIBLE);
                    final List<RelatedTopicsBean> subList = listArticle.topicVO.getTopicList().subList(0, MathUtils.clamp(size, size, 3));
                    this.topicsFlowLayout.setAdapter(new RelatedTopicsAdapter(subList));
                    // Click positions index the same subList that fills the flow layout, so item i
                    // opens the topic homepage of subList entry i.
                    this.topicsFlowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                        @Override // com.fentedex.news.offline.FlowLayout.OnItemClickListener
                        public void onItemClick(View view, int i, FlowLayout flowLayout) {
                            NewsTopicHomepageActivity.launchWithRefer(NewsDetailAdapter.this.activity, subList.get(i).getTopicId(), "related_topics_detail");
                        }
                    });
                    this.topicsMore.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            FollowExploreActivity.start(NewsDetailAdapter.this.activity);
                        }
                    });
                }
            }
        }
    }

    public class ShareLikeViewHolder extends BaseHolder {
        public ShareLikeViewHolder(View view, NewsDetailViewHolder holder) {
            super(view);
            ((NewsDetailShareLikeRegionView) view).setActivity(NewsDetailAdapter.this.activity);
        }

        /**
         * The item's data must be an ArticleWrapper. Its article is pushed into the share and like
         * view on every bind.
         */
        public void bind(int i) {
            ((NewsDetailShareLikeRegionView) this.itemView).setData(((ArticleWrapper) NewsDetailAdapter.this.items.get(i).data).article);
        }
    }

    public class RecommendNewsViewHolder extends BaseHolder implements View.OnClickListener, View.OnLongClickListener {
        public View topDividerLine;
        public TextView titleView;
        public ImageView imageView;
        public View titleContainer;
        public TextView titleNameView;

        public RecommendNewsViewHolder(View view, NewsDetailViewHolder holder) {
            super(view);
            this.topDividerLine = view.findViewById(R.id.top_divider_line);
            this.titleView = (TextView) view.findViewById(R.id.recommend_title);
            this.imageView = (ImageView) view.findViewById(R.id.img);
            this.titleContainer = view.findViewById(R.id.recommended_title_container);
            this.titleNameView = (TextView) view.findViewById(R.id.recommended_title_name);
            // Only a click listener is registered on the row, and onClick reads the article from
            // the row's tag.
            view.setOnClickListener(this);
        }

        @Override // com.fentedex.news.newsdetail.NewsDetailAdapter.BaseHolder
        public void bind(int i) {
            // Entries whose data is not a ListArticle are skipped, which leaves the views as they
            // were last bound.
            if (NewsDetailAdapter.this.items.get(i).data instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) NewsDetailAdapter.this.items.get(i).data;
                // Reads the previous item, so a recommendation cannot sit at position 0. The
                // header and divider appear only on the first of a run of consecutive articles,
                // and the header label follows isRelated of that first article.
                if (NewsDetailAdapter.this.items.get(i - 1).data instanceof ListArticle) {
                    this.titleContainer.setVisibility(View.GONE);
                    this.topDividerLine.setVisibility(View.GONE);
                } else {
                    this.topDividerLine.setVisibility(View.VISIBLE);
                    this.titleContainer.setVisibility(View.VISIBLE);
                    this.titleNameView.setText(NewsDetailAdapter.this.activity.getString(listArticle.isRelated ? R.string.related_stories : R.string.recommended_read));
                }
                this.titleView.setText(listArticle.title);
                // Visibility depends only on whether imgUrls is non-null. A non-null but empty
                // list shows the view with the default drawable.
                this.imageView.setVisibility(listArticle.imgUrls != null ? View.VISIBLE : View.GONE);
                List<String> list = listArticle.imgUrls;
                if (list == null || list.size() <= 0 || this.imageView.getVisibility() != View.VISIBLE) {
                    this.imageView.setImageResource(R.drawable.ic_default);
                } else {
                    ImageUtil.loadImage(this.itemView.getContext(), listArticle.imgUrls.get(0), this.imageView, R.drawable.ic_default, R.drawable.ic_default);
                }
                // onClick reads the article back from this tag.
                this.itemView.setTag(listArticle);
            }
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            ListArticle listArticle = (ListArticle) view.getTag();
            // Opens another detail screen for the tapped article, then sets this activity's result
            // to canceled.
            Intent intent = new Intent(NewsDetailAdapter.this.activity, NewsDetailActivity.class);
            intent.putExtra("key_news_id", listArticle.id);
            NewsDetailAdapter.this.activity.startActivity(intent);
            NewsDetailAdapter.this.activity.setResult(Activity.RESULT_CANCELED);
            NewsUtils.logEvent("news_clicked", new Object[]{"channel", "recommend"});
            ReportBuilder report = new ReportBuilder();
            report.ppmId = "recommond";
            report.pageIndex = "0";
            report.pageSize = "10";
            report.docId = listArticle.id;
            // docNo and filterId both come from indexOfRecommend. For index 2 they become "2" and
            // "webmode_2".
            report.docNo = String.valueOf(listArticle.indexOfRecommend);
            report.filterId = StringConcat.builder("webmode_").append(listArticle.indexOfRecommend).toString();
            NewsUtils.reportNewsEvent(report.build());
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            Context context = NewsDetailAdapter.this.activity;
            String tag = (String) view.getTag();
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return true;
        }
    }

    public class CopyrightViewHolder extends BaseHolder {
        public CopyrightViewHolder(View view) {
            super(view);
        }

        @Override // com.fentedex.news.newsdetail.NewsDetailAdapter.BaseHolder
        public void bind(int i) {
            ((ReadMoreTextView) this.itemView.findViewById(R.id.tv_copyright_declaration)).setText(R.string.copyright_declaration);
            final String str = (String) NewsDetailAdapter.this.items.get(i).data;
            this.itemView.findViewById(R.id.ll_report).setOnClickListener(view -> {
                JSONObject json = new JSONObject();
                try {
                    json.put("contentId", str);
                    json.put("contentType", 0);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                ReportManager.getInstance().submitOtherReport(json.toString(), new EmptyLoadCallback(this));
                NewsUtils.getService(UIBusService.class).openUri(Uri.parse(AppConfig.copyrightUrl + "?articleId=" + str + "&country=" + CountryManager.getCountryCode() + "&lang=" + CountryManager.getSavedLanguage()), null);
            });
        }
    }
}
