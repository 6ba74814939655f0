/*
 * Shows the replies to one comment in a dialog anchored to the bottom of the screen, with a
 * swipe-to-refresh list, placeholder states and an input bar that opens the comment composer.
 * onCreate unpacks the arguments from newInstance and subscribes to PostEvent on RxBus so that any
 * posted comment reloads the list; onDetach disposes that subscription. onCreateDialog builds the
 * window and views and then starts the first load, so every view field must be set before
 * loadReplies runs. loadReplies keeps one Retrofit call in flight, and its callback rebuilds
 * commentList as parent comment, replies and a trailing load-more item for RepliesCommentAdapter.
 */
package com.fentedex.news.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentedex.news.App;
import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.comment.RepliesActivity;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.CommentBaseData;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.RecentComment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.lannetro.adapter.RepliesCommentAdapter;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.util.RxBus;
import app.identity.NewsUtils;
import app.newsdetail.MatchPostItem;
import app.message.PostEvent;
import app.news.pager.RepliesLinkObserver;
import app.news.pager.RepliesDismissListener;
import app.news.pager.RepliesRefreshTask;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;
import app.news.main.image.AvatarLoader;
import app.offline.select.AppUtils;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.core.news.ui.state.core.AdapterHelper;
import app.ui.placeholder.EmptyCommentState;
import app.ui.placeholder.EmptyPostState;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;

import io.reactivex.functions.Consumer;

/**
 * micro blog or lannetro
 */

public class RepliesFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Each instance builds its own ApiService through ApiClient when the fragment object is
     * constructed; loadReplies uses it for both the comment list and the post detail link.
     */
    public ApiService apiService = ApiClient.create(ApiService.class);

    public String postId;
    public String commentId;
    /**
     * Bundle keys shared by newInstance and onCreate; renaming a key on one side only would make
     * onCreate read a missing key and fall back to its default.
     */
    private static final String FIELD_COMMENT_ID = "key_comment_id";
    private static final String FIELD_POST_ID = "key_post_id";
    private static final String FIELD_TOTAL_REPLY = "key_total_reply";
    private static final String FIELD_SHOW_COMMENT = "key_show_comment";
    private static final String FIELD_TO_REPLY_NAME = "key_to_reply_name";
    private static final String ADAPTER_POSITION = "ADAPTER_POSITION";

    /**
     * Row position passed unchanged to RepliesCommentAdapter; it defaults to 0 when absent from
     * the arguments.
     */
    public int adapterPosition;
    /**
     * Author id of the parent comment, set from each successful response and passed to the comment
     * composer; it is null until the first load succeeds.
     */
    public String replyerUserId;

    /**
     * Every value goes into the argument Bundle rather than into fields, so it survives fragment
     * recreation and is read back in onCreate. Showing the fragment with the tag "TAG_LANNETRO" or
     * "TAG_MICRO_BLOG" selects the spacer height in onCreateDialog.
     */
    public static RepliesFragment newInstance(int position, String post, String commentId, int totalReply, boolean showComment, String toReplyName) {
        RepliesFragment fragment = new RepliesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FIELD_POST_ID, post);
        bundle.putInt(ADAPTER_POSITION, position);
        bundle.putString(FIELD_COMMENT_ID, commentId);
        bundle.putInt(FIELD_TOTAL_REPLY, totalReply);
        bundle.putBoolean(FIELD_SHOW_COMMENT, showComment);
        bundle.putString(FIELD_TO_REPLY_NAME, toReplyName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their Java defaults: null ids, zero totalReply and
        // false showComment.
        Bundle arguments = getArguments();
        if (arguments != null) {
            postId = arguments.getString(FIELD_POST_ID);
            commentId = arguments.getString(FIELD_COMMENT_ID);
            totalReply = arguments.getInt(FIELD_TOTAL_REPLY, 0);
            adapterPosition = arguments.getInt(ADAPTER_POSITION, 0);
            toReplyName = arguments.getString(FIELD_TO_REPLY_NAME);
            showComment = arguments.getBoolean(FIELD_SHOW_COMMENT, false);
        }

        // Any PostEvent on the bus triggers a reload with refresh true, which also shows the swipe
        // spinner; the disposable is released in onDetach.
        eventDisposable = RxBus.Holder.INSTANCE
                .observe(PostEvent.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object event) throws Exception {
                        refreshReplies(RepliesFragment.this, true);
                    }
                });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView, because the platform rejects
        // feature requests once content has been set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_replies);
        Window window = mDialog.getWindow();
        if (window != null) {
            mDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams mParams = window.getAttributes();

            window.setWindowAnimations(R.style.dialogWindowAnimReply); // 添加动画
            // Keeps the keyboard hidden and stops the window from resizing or panning for it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            // A transparent background, bottom gravity and full width make the dialog sit at the
            // bottom edge of the screen, as tall as its content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mParams.gravity = Gravity.BOTTOM;
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(mParams);
        }

        // Routes key presses to onKey so that a hosting RepliesActivity can close together with
        // the dialog.
        mDialog.setOnKeyListener(this);

        View view = mDialog.findViewById(R.id.view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // The spacer height depends on the tag passed to show(): 150dp for "TAG_LANNETRO", 40dp for
        // "TAG_MICRO_BLOG", and 0 for any other tag.
        int navigationBarHeight = "TAG_LANNETRO".equals(getTag()) ? AppUtils.dpToPxInt(App.getContext(), 150) :
                ("TAG_MICRO_BLOG".equals(getTag()) ? AppUtils.dpToPxInt(App.getContext(), 40) : 0);

        layoutParams.height = navigationBarHeight;
        view.setLayoutParams(layoutParams);
        // Taps on the spacer go to RepliesDismissListener, which receives this fragment.
        view.setOnClickListener(new RepliesDismissListener(this));

        recyclerView = mDialog.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new NoSnapItemAnimator());

        refreshLayout = mDialog.findViewById(R.id.swipe);
        // Pull-to-refresh calls onRefresh, which reloads with refresh true.
        refreshLayout.setOnRefreshListener(RepliesFragment.this);

        // Registers the placeholders the list can switch between; showState later picks one of
        // them by class, and the view starts in LoadingPlaceholder.
        final StateLayoutBuilder.StateViewBuilder stateViewBuilder = new StateLayoutBuilder.StateViewBuilder();

        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        stateViewBuilder.states.add(loadingPlaceholder);

        WithdrawErrorState withdrawErrorState = new WithdrawErrorState();
        stateViewBuilder.states.add(withdrawErrorState);

        EmptyCommentState emptyComment = new EmptyCommentState();
        stateViewBuilder.states.add(emptyComment);

        EmptyPostState emptyPostState = new EmptyPostState();
        stateViewBuilder.states.add(emptyPostState);


        final RefreshErrorState refreshErrorState = new RefreshErrorState(R.string.no_comments_available);
        stateViewBuilder.states.add(refreshErrorState);

        stateViewBuilder.initialState = LoadingPlaceholder.class;

        // The retry lambda reads stateManager only when it fires, after this assignment has
        // completed. Retry reloads without the spinner, so a second failure shows
        // WithdrawErrorState again.
        stateManager = stateViewBuilder
                .build()
                .bind(refreshLayout, retryView -> {
                    stateManager.stateLayout.showState(LoadingPlaceholder.class);
                    loadReplies(false);
                });

        mDialog.findViewById(R.id.back_icon).setOnClickListener(this);

        editContainer = mDialog.findViewById(R.id.edit_container);
        editWriteBtn = mDialog.findViewById(R.id.edit_write_btn);
        // The pencil icon is tinted grey and placed on the start side, so it moves to the right in
        // right-to-left layouts.
        Drawable leftDrawable = AppUtils.getTintedDrawable(editWriteBtn.getContext(), R.drawable.edit,
                Color.parseColor("#9ca0ab"));
        editWriteBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);

        editContainer.setOnClickListener(RepliesFragment.this);

        emptyReplies = mDialog.findViewById(R.id.empty_replies);

        defaultImg = mDialog.findViewById(R.id.default_img);
        avatarImg = mDialog.findViewById(R.id.avatar_img);
        backTitle = mDialog.findViewById(R.id.back_title);

        // Signed-out users get the default avatar. Signed-in users get their own avatar only when
        // a loader service exists and the URL is non-empty; otherwise the view keeps the image
        // from the layout.
        if (AccountHelper.getInstance().findAccount() == null) {
            avatarImg.setImageResource(R.drawable.ic_avatar_default);
        } else {
            String avatarUrl = AccountHelper.getInstance().getAvatarUrl();
            AvatarLoader loader = NewsUtils.getService(AvatarLoader.class);
            if (loader != null && !TextUtils.isEmpty(avatarUrl)) {
                loader.loadImage(avatarImg.getContext(), avatarUrl, avatarImg,
                        (R.drawable.ic_avatar_default),
                        (R.drawable.ic_avatar_default));
            }
        }


        // A reply count passed in the arguments fills the title at once; with 0 the title waits
        // for replyCnt from the server.
        if (totalReply != 0) {
            updateReplyCount(totalReply);
        }
        // The first load runs without refresh, so a failure shows WithdrawErrorState instead of a
        // toast.
        loadReplies(false);
        editWriteBtn.setText(R.string.reply_p);

        // When showComment is set, RepliesRefreshTask runs on the main thread after a 1000 ms
        // delay.
        if (showComment) {
            ThreadHelper.postMainDelayed(new RepliesRefreshTask(this),
                    1000L);
        }

        detailLink = mDialog.findViewById(R.id.detail_link);
        Drawable rightDrawable = AppUtils.getTintedDrawable(AppContext.AppContext,
                com.google.android.material.R.drawable.ic_keyboard_arrow_right_black_24dp,
                Color.parseColor("#493de8"));
        // The arrow is tinted and placed on the end side of the detail link text.
        detailLink.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null);

        return mDialog;
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the dialog and, when the host is RepliesActivity, finishes that
        // activity too. Both the input bar and the empty-replies hint open the comment composer.
        int id = v.getId();
        if (id == R.id.back_icon) {
            dismiss();
            if (getActivity() instanceof RepliesActivity) {
                getActivity().finish();
            }
        } else if (id == R.id.edit_container || id == R.id.empty_replies) {
            showCommentInput();
        }
    }

    @Override
    public void onPause() {
        // Swaps in the slide-out animation once the fragment pauses, so the window's exit uses it
        // instead of the animation set in onCreateDialog.
        super.onPause();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.windAnimSlideOutRight);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed only inside RepliesActivity, where both the dialog and the activity
        // close; anywhere else, returning false leaves the key to the dialog's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() instanceof RepliesActivity) {
                dismiss();
                getActivity().finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Latest comments request. It is kept so a new load can cancel it, and its callbacks return
     * early for cancelled calls, so a superseded response cannot overwrite the list.
     */
    public Call<MatchPostInfoResponse> repliesCall;

    /**
     * Placeholder controller bound to refreshLayout in onCreateDialog; it is null before that, and
     * the callbacks in loadReplies use it without a check.
     */
    public AdapterHelper stateManager;

    /**
     * When toReplyName holds the "repliesActivity" marker, the post detail link is also fetched,
     * alongside the comments. On Android, Retrofit delivers the enqueue callbacks on the main
     * thread, so they update views directly.
     */
    public final void loadReplies(final boolean refresh) {

        if (TextUtils.equals(toReplyName, "repliesActivity")) {
            apiService.getPostDetailLink(postId)
                    .compose(NewsUtils::applySchedulers)
                    .subscribe(new RepliesLinkObserver(this));
        }

        // Cancelling first keeps at most one comments request outstanding.
        if (repliesCall != null) {
            repliesCall.cancel();
        }

        // Only refreshes started by the user show the spinner; the initial load relies on
        // LoadingPlaceholder instead.
        if (refresh) {
            refreshLayout.setRefreshing(true);
        }
        repliesCall = apiService.getAllComments(postId, commentId, null, "3");
        repliesCall.enqueue(new Callback<MatchPostInfoResponse>() {
            @Override
            public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                Activity activity = getActivity();
                // Skips the update when the host is gone or finishing, or when this call has been
                // replaced by a newer load.
                if (activity == null || activity.isFinishing() || call.isCanceled()) {
                    return;
                }
                // showContent runs first. Initial loads then switch to WithdrawErrorState, while a
                // refresh keeps the current list and only shows a toast.
                stateManager.showContent();

                refreshLayout.setRefreshing(false);
                if (refresh) {
                    Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show();
                } else {
                    stateManager.stateLayout.showState(WithdrawErrorState.class);
                }
            }

            @Override
            public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || call.isCanceled()) {
                    return;
                }
                stateManager.showContent();

                refreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {

                    MatchPostInfoResponse body = response.body();

                    if (body != null) {
                        // Results 426, 406 and 407 empty the list and hide the title and the input
                        // bar; 426 shows EmptyCommentState and the other two show EmptyPostState.
                        // The adapter check skips clearing when no list has been shown yet.
                        switch (body.result) {
                            case 426:
                            case 406:
                            case 407:
                                if (adapter != null) {
                                    commentList.clear();
                                    adapter.notifyDataSetChanged();
                                    recyclerView.setVisibility(View.GONE);
                                }

                                backTitle.setVisibility(View.GONE);

                                if (426 == body.result) {
                                    stateManager.stateLayout.showState(EmptyCommentState.class);
                                } else {
                                    stateManager.stateLayout.showState(EmptyPostState.class);
                                }
                                // hide input edit
                                editContainer.setVisibility(View.GONE);

                                return;
                        }

                        // Rebuilds commentList from scratch: the parent comment first, then each
                        // reply in server order, then a load-more item when replies exist.
                        if (100 == body.result) { // success
                            commentList.clear();
                            recyclerView.setVisibility(View.VISIBLE);
                            if (body.comment != null) { // the comment
                                // A name passed in the arguments wins. Only when it is empty is
                                // the name taken from the parent comment, and the input bar shows
                                // only if that name is non-empty.
                                if (TextUtils.isEmpty(toReplyName)) {
                                    toReplyName = body.comment.replyerNickName;
                                    editWriteBtn.setText(R.string.reply_p);
                                    if (!TextUtils.isEmpty(toReplyName)) {
                                        editContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        editContainer.setVisibility(View.GONE);
                                    }
                                }

                                replyerUserId = body.comment.replyerUserId;
                                RecentComment recentComment = new RecentComment();
                                recentComment.baseCommentId = body.comment.commentId;
                                recentComment.comments = body.comment;
                                commentList.add(recentComment);
                                // Sets the title from the server's count; the list-size check
                                // below may then overwrite the emptyReplies visibility chosen
                                // here.
                                updateReplyCount(body.comment.replyCnt);

                            }
                            List<RecentComment> tempList = new ArrayList<>();
                            if (body.post != null && body.post.comments != null) {
                                // Only the first reply in the response is flagged isFirst; every
                                // later one is set to false explicitly.
                                boolean isFirst = true;
                                for (Comment reply : body.post.comments) {
                                    RecentComment data = new RecentComment();
                                    data.comments = reply;
                                    data.baseCommentId = reply.commentId;
                                    tempList.add(data);
                                    if (isFirst) {
                                        data.isFirst = true;
                                        isFirst = false;
                                    } else {
                                        data.isFirst = false;

                                    }
                                }

                                if (tempList.size() > 0) {
                                    commentList.addAll(tempList);
                                }
                            }
                            // Neither a parent comment nor any reply came back, so
                            // RefreshErrorState (built with the no-comments text) is shown and the
                            // input bar is hidden.
                            if (commentList.size() == 0) {
                                stateManager.stateLayout.showState(RefreshErrorState.class);
                                // hide input edit
                                editContainer.setVisibility(View.GONE);
                            } else {
                                // More than one item means at least one reply, because the parent
                                // adds at most one, so reading the last element of tempList is in
                                // range. The load-more item carries the last reply's id as its
                                // title, and loaded is true for 20 replies but false for 7.
                                if (commentList.size() > 1) {
                                    MatchPostItem postLoadMore = new MatchPostItem();
                                    // 当前没数据 或者 小于20(没有更多数据了)
                                    postLoadMore.loaded = (tempList.size() >= 20);
                                    postLoadMore.title = tempList.get(tempList.size() - 1).comments.commentId;
                                    postLoadMore.baseCommentId = commentId;
                                    commentList.add(postLoadMore);
                                    emptyReplies.setVisibility(View.GONE);
                                } else {
                                    // Only the parent comment is listed, so the hint becomes a tap
                                    // target that opens the composer through onClick.
                                    emptyReplies.setVisibility(View.VISIBLE);
                                    emptyReplies.setOnClickListener(RepliesFragment.this);
                                }
                                // The adapter is created once, with this same list object and the
                                // current user id from that response. Later loads reuse it by
                                // reassigning items, notifying it and scrolling back to the top.
                                if (adapter == null) {
                                    adapter = new RepliesCommentAdapter(adapterPosition, RepliesFragment.this, body.currentUserId, postId, commentId, commentList);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.items = commentList;
                                    adapter.notifyDataSetChanged();
                                    recyclerView.smoothScrollToPosition(0);
                                }
                            }
                            return;
                        }
                    }

                    // A result other than 100 that carries a message shows the message as a toast;
                    // otherwise, and for HTTP errors, the failure path runs with a null Throwable.
                    if (body != null && !TextUtils.isEmpty(body.resultDesc)) {
                        Toast.makeText(activity, body.resultDesc, Toast.LENGTH_SHORT).show();
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the PostEvent subscription taken in onCreate so bus events no longer reload this
        // fragment, and drops the listener set in onAttach.
        RxBus.disposeIfActive(eventDisposable);
        listener = null;
    }


    /**
     * A count of 5 gives the formatted reply_num text, 1 gives single_reply, and 0 or any negative
     * gives no_reply. The empty-replies hint shows for counts of 1 or less.
     */
    public final void updateReplyCount(int replyerNum) {

        if (replyerNum > 1) {
            backTitle.setText(TextFormatter.getFormattedString(getContext(), R.string.reply_num, replyerNum));
        } else if (replyerNum == 1) {
            backTitle.setText(R.string.single_reply);
        } else {
            backTitle.setText(R.string.no_reply);
        }

        if (replyerNum <= 1) {
            emptyReplies.setVisibility(View.VISIBLE);
        } else {
            emptyReplies.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        loadReplies(true);
    }

    /**
     * Callback a host activity or parent fragment can implement; onAttach looks it up.
     */
    public interface RepliesListener {
        void onRepliesUpdated();
    }

    public int totalReply;
    public RecyclerView recyclerView;
    public RepliesCommentAdapter adapter;
    public RepliesListener listener;
    public SwipeRefreshLayout refreshLayout;
    public View editContainer;
    public TextView editWriteBtn;
    public View emptyReplies;

    /**
     * Shared with the adapter by reference; it holds RecentComment rows followed by one
     * MatchPostItem when replies exist.
     */
    public ArrayList<CommentBaseData> commentList = new ArrayList<>();
    public String toReplyName;
    public TextView backTitle;
    public ImageView defaultImg;

    public CircleImageView avatarImg;

    /**
     * When true, onCreateDialog schedules RepliesRefreshTask.
     */
    public boolean showComment;
    public io.reactivex.disposables.Disposable eventDisposable;
    public TextView detailLink;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RepliesListener) {
            listener = (RepliesListener) context;
        } else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof RepliesListener) {
                listener = (RepliesListener) parentFragment;
            }
        }
    }

    /**
     * Requires an attached context. It opens the composer as a child dialog under this fragment's
     * tag, and the "repliesActivity" marker is replaced by an empty string, so the marker itself
     * is never passed as a name. replyerUserId can still be null before the first successful load.
     */
    public final void showCommentInput() {
        if (getContext() != null) {
            CommentInputDialogFragment.newInstance(postId, commentId, "repliesActivity".equals(toReplyName) ? "" : toReplyName, replyerUserId, commentId)
                    .show(getChildFragmentManager(), getTag());

        }
    }

    /**
     * Static pass-through to loadReplies, used by the RxBus subscriber in onCreate.
     */
    public static void refreshReplies(RepliesFragment repliesFragment, boolean refresh) {
        repliesFragment.loadReplies(refresh);
    }

    /**
     * Static pass-through to showCommentInput on the given instance.
     */
    public static void openCommentInput(RepliesFragment repliesFragment) {
        repliesFragment.showCommentInput();
    }
}
