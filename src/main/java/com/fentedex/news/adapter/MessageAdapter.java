/*
 * Shows a user's message inbox as a RecyclerView list. Each Message's numeric type picks a reply,
 * like or boutique row, and a footer row after the last message fetches the next page. The public
 * messages list is the shared state: row holders read it by position, and the footer's network
 * callback appends to it and calls notifyDataSetChanged. Paging uses the id of the last loaded
 * message as a cursor, and the footer stops asking once a page comes back empty or a request
 * fails. An empty list shows no rows at all, not even the footer, so this adapter never loads the
 * first page itself.
 */
package com.fentedex.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.report.Report;
import app.news.main.image.AvatarLoader;
import app.feed.MessageRetryClickListener;
import app.feed.ReplyDetailClickListener;
import app.feed.ReplyDetailFooterClickListener;
import app.util2.TimeUtils;
import com.fentedex.news.data.Message;
import com.fentedex.news.data.MessageDetail;
import com.fentedex.news.data.MessageInfo;
import com.fentedex.news.data.MessageResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.LoadingMoreNew;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType: message type 1 maps to reply, 4 to like, 6 to
     * boutique, and the position just past the list to the loading footer.
     */
    private final static int VIEW_TYPE_REPLY = 1;
    private final static int VIEW_TYPE_LIKE = 2;
    private final static int VIEW_TYPE_LOAD = 3;
    //Boutique message
    private final static int VIEW_TYPE_BOUTIQUE = 4;


    /**
     * Backing data, where adapter position i is messages.get(i); the footer appends later pages to
     * this same list.
     */
    public List<Message> messages = new ArrayList<>();
    /**
     * Used to inflate rows, read strings and start the news detail screen from a boutique row.
     */
    public Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any message type other than 1, 4 or 6 falls through to -1, which the default branch of
     * onCreateViewHolder turns into a blank row; for example, a type 2 message at position 0 binds
     * nothing.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < messages.size()) {
            if (messages.get(position).type == 1) {
                return VIEW_TYPE_REPLY;
            } else if (messages.get(position).type == 4) {
                return VIEW_TYPE_LIKE;
            } else if (messages.get(position).type == 6) {
                return VIEW_TYPE_BOUTIQUE;
            }
        } else {
            return VIEW_TYPE_LOAD;
        }
        return -1;
    }

    /**
     * With 10 messages this returns 11, with the footer at position 10. Returning 0 for an empty
     * list also keeps the footer's bind from reading the last element of an empty list.
     */
    @Override
    public int getItemCount() {
        if (messages.size() == 0) {
            return 0;
        }
        // One extra item for the load-more footer
        return messages.size() + 1;
    }

    /**
     * Every holder created below extends the inner ViewHolder, so this cast holds for all view
     * types, including the blank one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder)viewHolder).bind(position);
    }

    /**
     * Boutique rows reuse the like layout and differ only in how they are bound and clicked.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_REPLY:
                viewHolder = new ReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.message_reply, parent, false));
                break;
            case VIEW_TYPE_LIKE:
                viewHolder = new LikeViewHolder(LayoutInflater.from(context).inflate(R.layout.message_like, parent, false));
                break;
            case VIEW_TYPE_LOAD:
                viewHolder = new LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.message_load, parent, false));
                break;
            case VIEW_TYPE_BOUTIQUE:
                viewHolder = new BoutiqueViewHolder(LayoutInflater.from(context).inflate(R.layout.message_like, parent, false));
                break;
            default:
                viewHolder = new EmptyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Base holder that lets onBindViewHolder pass each row only its position; the row reads its
     * own data from messages.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * Row for a reply to the user: it shows the replier, a relative time, the user's quoted text
     * prefixed by the me_line string, and the reply text.
     */
    public class ReplyViewHolder extends ViewHolder {

        public CircleImageView avatar;
        public TextView replySign;
        public TextView nickName;
        public TextView replyTime;
        public TextView replyQuote;
        public TextView replyContent;
        public TextView official;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = (CircleImageView)itemView.findViewById(R.id.avatar);
            nickName = (TextView)itemView.findViewById(R.id.nick_name);
            replyTime = (TextView)itemView.findViewById(R.id.reply_time);
            replySign = (TextView)itemView.findViewById(R.id.reply_sign);
            replyQuote = (TextView)itemView.findViewById(R.id.reply_quote);
            replyContent = (TextView)itemView.findViewById(R.id.reply_content);
            official = itemView.findViewById(R.id.official);

            // The listener is set once per holder, while bind refreshes the item view's tag with
            // the current message detail each time the holder is reused.
            itemView.setOnClickListener(new ReplyDetailFooterClickListener(this, MessageAdapter.this));
        }

        @Override
        public void bind(int position) {
            MessageDetail messageDetail = messages.get(position).detail;
            MessageInfo info = messageDetail.info;
            boolean isOfficial = (messages.get(position).role == 1);
            itemView.setTag(messages.get(position).detail);

            AvatarLoader avatarLoader = NewsUtils.getService(AvatarLoader.class);
            // Both branches set the typeface and the badge visibility, because a recycled holder
            // keeps whatever the previous message set.
            if (isOfficial) {
                nickName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                official.setVisibility(View.VISIBLE);
            } else {
                official.setVisibility(View.GONE);
                nickName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            nickName.setText(info.name);

            // Falls back to the default avatar drawable when no loader service is registered or
            // the message has no avatar URL, which also replaces a recycled holder's old image.
            if (avatarLoader != null && !TextUtils.isEmpty(info.avatar)) {
                avatarLoader.loadImage(context, info.avatar, avatar, R.drawable.avatar,
                        R.drawable.avatar);
            } else {
                avatar.setImageResource(R.drawable.avatar);
            }
            replyTime.setText(TimeUtils.formatTimeAgo(info.displayTime));
            replyQuote.setText(context.getString(R.string.me_line) + info.ctt.trim());
            replyContent.setText(info.reply.trim());
        }
    }

    /**
     * Row for a like on the user's content. Unlike the reply row, it formats the time with
     * formatTimestamp rather than as a relative time and shows no reply text.
     */
    public class LikeViewHolder extends ViewHolder {

        public CircleImageView avatar;
        public TextView likeSign;
        public TextView nickName;
        public TextView likeTime;
        public TextView replyQuote;
        public TextView official;

        public LikeViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = (CircleImageView)itemView.findViewById(R.id.avatar);
            nickName = (TextView)itemView.findViewById(R.id.nick_name);
            likeTime = (TextView)itemView.findViewById(R.id.like_time);
            likeSign = (TextView)itemView.findViewById(R.id.like_sign);
            replyQuote = (TextView)itemView.findViewById(R.id.reply_quote);
            official = itemView.findViewById(R.id.official);

            itemView.setOnClickListener(new ReplyDetailClickListener(this, MessageAdapter.this));

        }

        @Override
        public void bind(int position) {
            MessageInfo info = messages.get(position).detail.info;
            boolean isOfficial = (messages.get(position).role == 1);
            itemView.setTag(messages.get(position).detail);
            AvatarLoader avatarLoader = NewsUtils.getService(AvatarLoader.class);

            if (isOfficial) {
                nickName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                official.setVisibility(View.VISIBLE);
            } else {
                nickName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                official.setVisibility(View.GONE);
            }

            nickName.setText(info.name);

            if (avatarLoader != null && !TextUtils.isEmpty(info.avatar)) {
                avatarLoader.loadImage(context, info.avatar, avatar, R.drawable.avatar,
                        R.drawable.avatar);
            } else {
                avatar.setImageResource(R.drawable.avatar);
            }
            likeTime.setText(TimeUtils.formatTimestamp(info.displayTime, true, false));
            replyQuote.setText(context.getString(R.string.me_line) + info.ctt.trim());
        }
    }


    /**
     * Row for a type 6 message, drawn with the like layout. Its sign line is filled from the
     * message_boutique_comment string with the detail's title.
     */
    public class BoutiqueViewHolder extends ViewHolder {

        public CircleImageView avatar;
        public TextView likeSign;
        public TextView nickName;
        public TextView likeTime;
        public TextView replyQuote;
        public TextView official;

        public BoutiqueViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = (CircleImageView)itemView.findViewById(R.id.avatar);
            nickName = (TextView)itemView.findViewById(R.id.nick_name);
            likeTime = (TextView)itemView.findViewById(R.id.like_time);
            likeSign = (TextView)itemView.findViewById(R.id.like_sign);
            replyQuote = (TextView)itemView.findViewById(R.id.reply_quote);
            official = itemView.findViewById(R.id.official);

        }

        @Override
        public void bind(int position) {
            MessageDetail detail = messages.get(position).detail;
            MessageInfo info = messages.get(position).detail.info;
            boolean isOfficial = (messages.get(position).role == 1);
            itemView.setTag(messages.get(position).detail);
            AvatarLoader avatarLoader = NewsUtils.getService(AvatarLoader.class);

            if (isOfficial) {
                nickName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                official.setVisibility(View.VISIBLE);
            } else {
                nickName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                official.setVisibility(View.GONE);
            }

            nickName.setText(info.name);

            if (avatarLoader != null && !TextUtils.isEmpty(info.avatar)) {
                avatarLoader.loadImage(context, info.avatar, avatar, R.drawable.avatar,
                        R.drawable.avatar);
            } else {
                avatar.setImageResource(R.drawable.avatar);
            }
            // The listener is replaced on every bind, so it captures the detail of the message now
            // at this position rather than one from an earlier use of the holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reports a button_click event with refer message_boutique for this content
                    // id, then opens NewsDetailActivity with the same content id.
                    Report.Builder report = new Report.Builder();
                    report.itemId = detail.contentId;
                    report.action = "button_click";
                    report.refer = "message_boutique";

                    NewsUtils.reportNewsEvent(report.build());

                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("key_news_id", detail.contentId);
                    intent.putExtra("is_from_big_picture_comment", true);
                    context.startActivity(intent);
                }
            });
            likeTime.setText(TimeUtils.formatTimeAgo(info.displayTime));
            likeSign.setText(likeSign.getResources().getString(R.string.message_boutique_comment, detail.title));
            replyQuote.setText(context.getString(R.string.me_line) + info.ctt.trim());
        }
    }




    /**
     * Blank row for unknown message types; bind leaves it empty.
     */
    public class EmptyViewHolder2 extends ViewHolder {

        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
        }
    }

    /**
     * Footer row that owns the paging state: whether more pages are expected, the cursor id, and
     * the request in flight.
     */
    public class LoadMoreViewHolder extends ViewHolder {

        public LoadingMoreNew loadingView;
        /**
         * Starts true on each new holder, so a freshly created footer tries to load even after an
         * earlier footer holder stopped.
         */
        public boolean hasMore = true;
        public String lastMessageId;
        public Call<MessageResponse> call;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);

            loadingView = (LoadingMoreNew)itemView.findViewById(R.id.loading);
            loadingView.setOnClickListener(new MessageRetryClickListener(this, MessageAdapter.this));

        }

        /**
         * Recomputes the cursor from the current last message on each bind and fetches only while
         * hasMore is true. After an empty page or a failure, rebinding shows the footer without
         * sending a request.
         */
        @Override
        public void bind(int position) {
            lastMessageId = messages.get(messages.size() - 1).messageId;
            if (hasMore) {
                loadMore();
            }
        }


        public final void loadMore() {
            // Cancelling the previous request makes its onFailure see isCanceled and return, so
            // only the newest request updates the footer and the list.
            if (call != null) {
                call.cancel();
            }

            loadingView.setVisibility(View.VISIBLE);
            loadingView.loadingProgress.setVisibility(View.VISIBLE);
            loadingView.errorView.setVisibility(View.GONE);
            loadingView.emptyView.setVisibility(View.GONE);

            AccountHelper.getInstance().findAccount();

            // Requests the page keyed by lastMessageId, the id of the last message currently in
            // the list.
            call = ApiClient.createApi(ApiService.class).getMessageList(lastMessageId);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {

                    // An HTTP error, a missing body, or a body that reports failure ends the
                    // callback with no state change, leaving hasMore true and the progress view
                    // showing.
                    if (!response.isSuccessful() || response.body() == null
                            || !response.body().isSuccessful()) {
                        return;
                    }
                    // An empty page stops paging. With more than 20 messages loaded, the footer
                    // shows its empty state; otherwise it is hidden. For example, 15 messages and
                    // an empty page leave no footer, while 25 leave the empty notice.
                    if (response.body().messages.size() == 0 && messages.size() > 20) {
                        loadingView.showEmpty(null);
                        hasMore = false;
                    } else if (response.body().messages.size() == 0) {
                        loadingView.setVisibility(View.GONE);
                        hasMore = false;
                    } else {
                        hasMore = true;
                        loadingView.setVisibility(View.GONE);
                        // Appending and then notifying rebinds the visible rows. If the footer is
                        // still on screen, its bind reads the new last id and fetches the next
                        // page at once.
                        messages.addAll(response.body().messages);
                        lastMessageId = outerAdapter().messages.get(outerAdapter().messages.size() - 1).messageId;
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // A call replaced by a newer loadMore leaves the footer to the newer call.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Any other failure stops automatic loading, so rebinding the footer will not
                    // retry by itself.
                    hasMore = false;

                    // A connection failure gets the network-error view with the progress and empty
                    // views hidden; any other error shows the generic failed text.
                    if (t instanceof ConnectException) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.loadingProgress.setVisibility(View.GONE);
                        loadingView.emptyView.setVisibility(View.GONE);
                        loadingView.errorView.setVisibility(View.VISIBLE);
                        loadingView.errorView.showNetworkError();
                    } else {
                        loadingView.showError(outerAdapter().context.getString(R.string.failed));
                    }
                }
            });
        }

        /**
         * Gives the anonymous callback a direct reference to the enclosing adapter's list and
         * context.
         */
        final MessageAdapter outerAdapter() {
            return MessageAdapter.this;
        }
    }
}
