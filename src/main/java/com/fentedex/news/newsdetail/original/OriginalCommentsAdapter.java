/*
 * Turns the fragment's flat list of ListEntry rows into views, choosing a holder for each entry
 * type. Each holder reads its entry from the shared items list by position at bind time. The
 * owning fragment fills items and calls notifyDataSetChanged, so items must not change without a
 * matching notify. Holders use the host activity's fragment manager to open comment input dialogs
 * and reply views, and the close button in the title row finishes that activity.
 */
package com.fentedex.news.newsdetail.original;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.RelatedNewsAdapter;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import news.detail.comments.BottomEmptyHolder;
import news.detail.comments.ListEntry;
import app.news.main.image.AvatarLoader;

/**
 * ListEntry.type picks the holder: 1 comment, 2 title, 3 related news, 4 empty/avatar row. Any
 * other type gets BottomEmptyHolder with the bottom-empty layout.
 */
public class OriginalCommentsAdapter extends RecyclerView.Adapter {
    public List<ListEntry> items = new ArrayList<>();
    public FragmentActivity activity;
    public Fragment fragment;
    public ICircle circle;
    public final String tag;

    public OriginalCommentsAdapter(Context context, Fragment fragment, ICircle circle, String tag) {
        this.circle = circle;
        // The context must be a FragmentActivity; any other Context fails this cast during
        // construction.
        activity = (FragmentActivity) context;
        circle.getTopicId();
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is returned unchanged, so it is also the viewType passed to
        // onCreateViewHolder.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder from onCreateViewHolder to be a BaseHolder, including the
        // fallback BottomEmptyHolder.
        BaseHolder baseHolder = (BaseHolder) holder;
        baseHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Each row is inflated with the activity's inflater and not attached here, because
                // the RecyclerView adds the row to parent itself.
                return new CommentHolder(LayoutInflater.from(activity).inflate(R.layout.layout_comment_item, parent, false), null);
            case 2:
                return new TitleHolder(LayoutInflater.from(activity).inflate(R.layout.item_original_comment_title_layout, parent, false));
            case 3:
                return new RelatedNewsHolder(LayoutInflater.from(activity).inflate(R.layout.list_original_related_news, parent, false));
            case 4:
                return new AvatarHolder(LayoutInflater.from(activity).inflate(R.layout.layout_comment_empty_item, parent, false));
        }
        // Any type other than 1 to 4 falls through to this holder.
        return new BottomEmptyHolder(this, LayoutInflater.from(activity).inflate(R.layout.layout_bottom_empty_item, parent, false));
    }


    /**
     * Holders keep no data of their own; bind looks its entry up in items, so it must be called
     * with a position that is valid for the current list.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract public void bind(int position);
    }

    public class TitleHolder extends BaseHolder {
        public final TextView titleView;
        public final ImageView closeButton;

        public TitleHolder(View itemView) {
            super(itemView);
            closeButton = itemView.findViewById(R.id.iv_original_comment_close);
            titleView = itemView.findViewById(R.id.tv_original_comment_title);
        }

        @Override
        public void bind(int position) {
            ListEntry listEntry = items.get(position);
            if (listEntry != null) {
                // Only String data, the article title set by the fragment, is shown. Any other
                // data leaves the title view and the close listener untouched.
                Object o = listEntry.data;
                if (o instanceof String) {
                    titleView.setText((String) o);
                    closeButton.setOnClickListener(v -> {
                        if (activity != null) {
                            activity.finish();
                        }
                    });
                }
            }

        }
    }

    public class RelatedNewsHolder extends BaseHolder {
        public final RecyclerView recyclerView;

        public RelatedNewsHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.ry_news);
        }

        @Override
        public void bind(int position) {
            ListEntry entry = items.get(position);
            // A fresh RelatedNewsAdapter is made on every bind, with commentRecommend set before
            // the data is handed over.
            if (entry != null && entry.data instanceof List) {
                RelatedNewsAdapter relatedNewsAdapter = new RelatedNewsAdapter(fragment, activity, null);
                relatedNewsAdapter.commentRecommend = true;
                recyclerView.setAdapter(relatedNewsAdapter);
                Object data = entry.data;
                List<ListArticle> articles = new ArrayList<>();
                if (data instanceof List) {
                    for (Object item : (List<?>) data) {
                        // Each element is cast to ListArticle, so a list holding anything else
                        // throws ClassCastException here.
                        articles.add(ListArticle.class.cast(item));
                    }
                }
                relatedNewsAdapter.setData(articles);
            }
        }
    }

    public class AvatarHolder extends BaseHolder {
        public CircleImageView avatar;

        public AvatarHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar_img);
            // The click listener is set once per holder because it needs no per-position data. It
            // opens the input dialog for the adapter's circle.
            view.setOnClickListener(
                    v -> {
                        CommentInputDialogFragment commentInputDialogFragment = CommentInputDialogFragment.newInstance(circle);
                        commentInputDialogFragment.show(activity.getSupportFragmentManager(), "TAG_ARTICLE");
                    }
                );
        }

        @Override
        public void bind(int position) {
            // Without a signed-in account the default avatar is shown. With an account, the image
            // is loaded only when the loader service exists and the avatar URL is non-empty.
            if (AccountHelper.getInstance().findAccount() == null) {
                avatar.setImageResource(R.drawable.ic_avatar_default);
            } else {
                String avatarUrl = AccountHelper.getInstance().getAvatarUrl();
                AvatarLoader service = NewsUtils.getService(AvatarLoader.class);
                if (service != null && !TextUtils.isEmpty(avatarUrl)) {
                    service.loadImage(avatar.getContext(), avatarUrl, avatar, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
                }
            }
        }
    }

    public class CommentHolder extends BaseHolder {
        public ReplyPanel replyPanel;
        public View titleContainer;
        public TextView titleView;
        public CommentView commentView;

        public CommentHolder(@NonNull View itemView, BottomEmptyHolder bottomEmptyHolder) {
            super(itemView);
            replyPanel = (ReplyPanel) itemView.findViewById(R.id.reply_panel);
            titleContainer = itemView.findViewById(R.id.title_container);
            titleView = itemView.findViewById(R.id.comments_title);
            commentView = itemView.findViewById(R.id.comment_container);

        }

        @Override
        public void bind(int position) {
            // Entries of type 1 must carry a Comment, because data is cast here without a check.
            Comment comment = (Comment) items.get(position).data;
            // isFirst marks the first comment of a section, which gets a header. The header uses
            // the comment's own title if set, otherwise the hot or all-comments string chosen by
            // isHot.
            if (comment.isFirst) {
                titleContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(comment.title)){
                    titleView.setText(comment.title);
                }else {
                    titleView.setText(comment.isHot ? R.string.hot_comments : R.string.all_comments);
                }
            } else {
                titleContainer.setVisibility(View.GONE);
            }
            // referId is set to the comment's own id before CommentView binds it, so a top-level
            // comment refers to itself.
            comment.referId = comment.commentId;
            commentView.bind(activity.getSupportFragmentManager(), comment, tag);
            List<Comment> replies = comment.replies;
            // The reply panel is shown only when there is at least one reply; null or empty
            // replies hide it.
            if (replies != null && replies.size() > 0) {
                replyPanel.setVisibility(View.VISIBLE);
                replyPanel.bindComment(activity.getSupportFragmentManager(), comment);
            } else {
                replyPanel.setVisibility(View.GONE);
            }
        }
    }
}
