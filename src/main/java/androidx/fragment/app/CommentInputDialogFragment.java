/*
 * Shows a bottom-anchored, full-screen dialog for writing a comment or reply on a post, then sends
 * it to the server. The factory methods pack the post id, comment ids, target user and reply name
 * (or a parcelable circle) into arguments. onCreate copies them into public fields, and
 * onCreateDialog builds the window and wires the views through initView. Typing is capped and
 * counted in afterTextChanged, and a single onClick switch handles the emoji toggle, send,
 * dismiss, emoji insertion and delete. Sending runs sentComment, then validNickname, then send,
 * which may first wait for a nickname StringEvent on the RxBus, then posts Base64-encoded text and
 * broadcasts a PostEvent on success.
 */
package androidx.fragment.app;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.fentedex.common.activity.NicknameActivity;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ReplyMatchPostsResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.SmoothInputLayout;
import com.fentedex.news.widget.emojicon.EmojiSelectLayout;
import com.fentedex.news.widget.emojicon.EmojiconEditText;
import com.google.gson.Gson;
import com.netease.tech.plugin.utils.Tools;
import com.transsnet.news.more.ngblog.R;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext;
import app.account.AccountHelper;
import event.StringEvent;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.util.RxBus;
import app.service.DialogNavigator;
import app.identity.NewsUtils;
import app.message.PostEvent;
import app.util2.ErrorMessageBuilder;
import app.offline.select.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;

/**
 * 写评论的dialog
 */
public class CommentInputDialogFragment extends DialogFragment implements SmoothInputLayout.OnVisibilityChangeListener, View.OnClickListener, TextWatcher {
    /**
     * Argument keys written by the factory methods and read back in onCreate; values that arrive
     * null or empty are left out of the reply request by safePutKeyValue.
     */
    public static final String KEY_POST_ID = "key_post_id";
    public static final String KEY_TO_USER_ID = "to_user_id";
    public static final String KEY_COMMENT_ID = "key_comment_id";
    public static final String KEY_TO_COMMENT_ID = "key_to_comment_id";
    public static final String KEY_TO_REPLY_NAME = "to_reply_name";
    public static final String CIRCLE = "CIRCLE";

    /**
     * Set only through the circle factory; when non-null it can reveal the repost checkbox,
     * switches on analytics reports in send, and drives the repost link.
     */
    @Nullable
    public ICircle circle;

    // 输入框最大文字长度
    public static final int MAX_INPUT_TEXT_LEN = 1200;

    /**
     * Filled from the arguments in onCreate and sent as request fields; a null or empty value
     * means the key is omitted, so a top-level comment carries only postId.
     */
    public String postId;
    public String commentId;
    public String toCommentId;
    /**
     * When non-empty it replaces the input hint with a reply-to prefix, taking precedence over the
     * repost hint set earlier in initView.
     */
    public String replyName;
    public String toUserId;

    public ProgressBar mProgressBar;
    public SmoothInputLayout mSmoothInputLayout;
    public ImageView mEmojiAndKeyboard;//切换键盘和表情
    public EmojiSelectLayout mEmojiContainer;
    public EmojiconEditText mCommentInput;
    public TextView mTipInfoTv;
    public ImageView mSendBtn;//发送按钮

    public AppCompatCheckBox repostCheckBox;
    /**
     * Subscription waiting for the nickname StringEvent; any previous one is disposed before it is
     * replaced, and onDestroy disposes it.
     */
    public Disposable disposable;

    /**
     * Top-level comment on a post: commentId, toUserId and toCommentId stay null and are therefore
     * not sent.
     */
    public static CommentInputDialogFragment newInstance(String postId) {
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommentInputDialogFragment.KEY_POST_ID, postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Argument order here is replyName then commentId, the reverse of the five-argument overload,
     * so callers must match each signature.
     */
    public static CommentInputDialogFragment newInstance(String postId, String replyName, String commentId) {
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommentInputDialogFragment.KEY_POST_ID, postId);
        bundle.putString(CommentInputDialogFragment.KEY_TO_REPLY_NAME, replyName);
        bundle.putString(CommentInputDialogFragment.KEY_COMMENT_ID, commentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommentInputDialogFragment newInstance(String postId, String commentId, String replyName,
                                                         String toUserId, String toCommentId) {
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommentInputDialogFragment.KEY_POST_ID, postId);
        bundle.putString(CommentInputDialogFragment.KEY_TO_REPLY_NAME, replyName);
        bundle.putString(CommentInputDialogFragment.KEY_COMMENT_ID, commentId);
        bundle.putString(CommentInputDialogFragment.KEY_TO_USER_ID, toUserId);
        bundle.putString(CommentInputDialogFragment.KEY_TO_COMMENT_ID, toCommentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the circle itself and uses its topic id as the post id, so the comment is posted
     * against that topic.
     */
    public static CommentInputDialogFragment newInstance(@NonNull ICircle circle) {
        CommentInputDialogFragment fragment = new CommentInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CIRCLE, circle);
        bundle.putString(KEY_POST_ID, circle.getTopicId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and send would post only the text and the
        // product field.
        Bundle bundle = getArguments();
        if (bundle != null) {
            circle = bundle.getParcelable(CIRCLE);
            postId = bundle.getString(KEY_POST_ID);
            replyName = bundle.getString(KEY_TO_REPLY_NAME);
            commentId = bundle.getString(KEY_COMMENT_ID);
            toUserId = bundle.getString(KEY_TO_USER_ID);
            toCommentId = bundle.getString(KEY_TO_COMMENT_ID);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built here rather than through a content view, so initView looks up every
        // view on the dialog before it is returned.
        Dialog dialog = new Dialog(requireContext(), R.style.check_reply_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_comment_input);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity with match-parent width and height lets the dialog cover the screen;
            // the transparent background leaves the blank-area view visible so a tap on it can
            // dismiss.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        repostCheckBox = dialog.findViewById(R.id.repost_checkBox);
        mProgressBar = dialog.findViewById(com.transsnet.news.more.ngblog.R.id.progress_bar);
        dialog.findViewById(R.id.v_blank_area).setOnClickListener(this);

        mSmoothInputLayout = dialog.findViewById(R.id.sil_add_comment_container);
        mSmoothInputLayout.setOnVisibilityChangeListener(this);

        mCommentInput = dialog.findViewById(R.id.input_comment);
        // LengthFilter blocks input past 1200 characters, pasted text included; afterTextChanged
        // truncates as a second guard.
        mCommentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_TEXT_LEN)});
        mCommentInput.addTextChangedListener(this);

        // The repost hint set here is overwritten further down when replyName is non-empty.
        if (circle != null && BottomActionView.supportsRepost(circle.getMediaType())) {
            repostCheckBox.setVisibility(View.VISIBLE);
            mCommentInput.setHint(R.string.comment_repost_hint);
        } else {
            repostCheckBox.setVisibility(View.GONE);
        }

        mEmojiContainer = dialog.findViewById(R.id.emoji_container);
        mEmojiContainer.setEmojiClickListener(this);
        mEmojiAndKeyboard = dialog.findViewById(R.id.icon_emoji);
        mEmojiAndKeyboard.setOnClickListener(this);

        mTipInfoTv = dialog.findViewById(R.id.input_count);
        mSendBtn = dialog.findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(this);

        //低于Android 5.0时，将按钮隐藏
        if (Build.VERSION.SDK_INT < 21) {
            mEmojiAndKeyboard.setVisibility(View.GONE);
            mEmojiAndKeyboard.setEnabled(false);
            AppUtils.showSoftInput(mCommentInput);
        } else {
            mEmojiAndKeyboard.setVisibility(View.VISIBLE);
            AppUtils.showSoftInput(mCommentInput);
        }
        if (!TextUtils.isEmpty(replyName)) {
            mCommentInput.setHint(getString(R.string.reply_to_prefix, replyName));
        }
        // initView runs inside onCreateDialog before the dialog is shown, so the posted runnable
        // repeats the keyboard request once the view is attached.
        mCommentInput.post(() -> {
            AppUtils.showSoftInput(mCommentInput);
            mCommentInput.requestFocus();
        });
        mCommentInput.requestFocus();
    }

    // 监听表情面板显示状态
    @Override
    public void onVisibilityChange(int visibility) {
        // The toggle's selected state mirrors panel visibility, and onClick reads that state to
        // decide whether to switch to the keyboard or to the emoji panel.
        mEmojiAndKeyboard.setSelected(View.VISIBLE == visibility);
    }

    // 返回键的监听
    public void onBackPressed() {
        // While a send is running, shown by the progress bar, back handling does nothing;
        // otherwise it closes the emoji panel and keyboard without dismissing the dialog.
        if (mProgressBar.isShown()) {
            return;
        }
        mEmojiContainer.setVisibility(View.GONE);
        mEmojiAndKeyboard.setSelected(false);
        AppUtils.hideSoftInput(mCommentInput);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses so it does not stay open over the next
        // screen.
        AppUtils.hideSoftInput(mCommentInput);
    }

    // 输入框输入监听
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mCommentInput == null || s == null) {
            return;
        }
        int len = s.toString().length();
        // The counter appears only within the last 20 characters of the limit: at length 1190 it
        // shows a red "1190" followed by "/1200"; at 1180 or fewer it is cleared.
        if (len > 1180) {
            ErrorMessageBuilder errorSpan = new ErrorMessageBuilder();
            String numberStyle = String.valueOf(len);
            if (!TextUtils.isEmpty(numberStyle)) {
                int startIndex = errorSpan.length();
                errorSpan.append(numberStyle);
                errorSpan.setSpan(new ForegroundColorSpan(Color.RED), startIndex, errorSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            errorSpan.append("/" + MAX_INPUT_TEXT_LEN);
            mTipInfoTv.setText(errorSpan);
        } else {
            mTipInfoTv.setText("");
        }
        // Truncates to 1200 and puts the cursor at the end; setText re-enters this method, but the
        // length then equals the limit, so it does not loop.
        if (s.toString().length() > MAX_INPUT_TEXT_LEN) {
            mCommentInput.setText(s.toString().substring(0, MAX_INPUT_TEXT_LEN));
            mCommentInput.setSelection(MAX_INPUT_TEXT_LEN);
        }
    }

    @Override
    public void onClick(View v) {
        // The emoji toggle uses its selected flag as the current mode: selected means the panel is
        // showing, so a click switches back to the keyboard.
        switch (v.getId()) {
            case R.id.icon_emoji:
                if (mEmojiAndKeyboard.isSelected()) {
                    mEmojiAndKeyboard.setSelected(false);
                    showInput();
                } else {
                    mEmojiAndKeyboard.setSelected(true);
                    showEmoji();
                }
                break;
            case R.id.send_btn:
                sentComment();
                break;
            // A tap on the blank area above the input closes the keyboard and the dialog, even
            // while a send is in progress.
            case R.id.v_blank_area:
                AppUtils.hideSoftInput(mCommentInput);
                dismissAllowingStateLoss();
                break;
            default:
                //判断是否是emoji表情，不是的话那么就是删除键
                int index = mCommentInput.getSelectionStart();
                Editable editable = mCommentInput.getEditableText();
                if (v instanceof TextView) {
                    TextView emoji = (TextView) v;
                    if (index < 0 || index >= editable.length()) {
                        editable.append(emoji.getText());
                    } else {
                        editable.insert(index, emoji.getText());
                    }
                } else if (v instanceof ImageView) {
                    // Sending a DEL key-down lets the edit text handle deletion as if it came from
                    // the keyboard, rather than changing the Editable directly.
                    KeyEvent delKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mCommentInput.dispatchKeyEvent(delKey);
                }
                break;
        }
    }

    /**
     * Every send goes through the nickname check first.
     */
    private void sentComment() {
        //发送评论
        validNickname();
    }

    // 显示表情布局
    private void showEmoji() {
        // If the keyboard is up, this sets pendingShowPanel and hides the keyboard instead of
        // showing the panel directly. Otherwise it prepares and shows the panel itself and calls
        // the listener, which is this fragment, so the toggle becomes selected.
        mEmojiContainer.setVisibility(View.VISIBLE);
        if (mSmoothInputLayout.keyboardShowing) {
            mSmoothInputLayout.pendingShowPanel = true;
            AppUtils.hideSoftInput(mSmoothInputLayout.inputView);
        } else {
            View panel = mSmoothInputLayout.panelView;
            if (panel != null && panel.getVisibility() == View.GONE) {
                mSmoothInputLayout.preparePanel();
                mSmoothInputLayout.panelView.setVisibility(View.VISIBLE);
                SmoothInputLayout.OnVisibilityChangeListener listener = mSmoothInputLayout.visibilityChangeListener;
                if (listener != null) {
                    listener.onVisibilityChange(View.VISIBLE);
                }
            }
        }
        // Focus stays on the input so emoji clicks insert at its cursor.
        View input = mSmoothInputLayout.inputView;
        if (input != null) {
            input.requestFocus();
            mSmoothInputLayout.inputView.requestFocusFromTouch();
        }
    }

    // 显示输入框
    private void showInput() {
        View input = mSmoothInputLayout.inputView;
        if (input != null) {
            input.requestFocus();
            AppUtils.showSoftInput(mSmoothInputLayout.inputView);
        }
    }

    // 切换加载状态和发送按钮
    private void showLoading(boolean showLoading) {
        // Hiding the icon and disabling the button stops repeated sends while the request runs;
        // onError and onComplete both restore it.
        if (showLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
            mSendBtn.setImageDrawable(null);
            mSendBtn.setEnabled(false);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mSendBtn.setImageResource(R.drawable.ic_icons_send);
            mSendBtn.setEnabled(true);
        }
    }

    /**
     * 验证用户是否登录并设置了昵称
     * 未设置昵称时打开昵称界面，设置后发送评论
     * 已设置时直接发送评论
     */
    private void validNickname() {
        // With no stored account, send(null) runs first: it only reports the sent event when a
        // circle is set, then returns before posting. The login requirement below runs in both
        // cases.
        AccountHelper helper = AccountHelper.getInstance();
        Account account = helper.findAccount();
        if (account == null) {
            send(null);
        }
        // The callback receives the account after login; "comment" is passed as the login source.
        AccountHelper.getInstance().requireLoginWithSource(getActivity(), (acc, isFirst) -> {
            if (acc != null) {
                // With no nickname, it subscribes to StringEvent, opens NicknameActivity, and
                // sends with the captured account once a non-empty event arrives, disposing the
                // subscription after that first send.
                if (TextUtils.isEmpty(AccountHelper.getInstance().nickName)) {
                    // Disposing any earlier wait keeps a second subscription from sending the same
                    // comment again when the nickname event arrives.
                    RxBus.disposeIfActive(disposable);
                    disposable = RxBus.Holder.INSTANCE
                            .observe(StringEvent.class)
                            .compose(NewsUtils::subscribeOnIo)
                            .subscribe(event -> { //最终接收事件
                                if (!TextUtils.isEmpty(event.value)) {
                                    send(acc);
                                    RxBus.disposeIfActive(disposable);
                                }
                            });
                    // If the fragment is detached, the subscription stays registered, but no
                    // nickname screen is opened.
                    if (getActivity() == null) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), NicknameActivity.class));
                    return;
                }
                send(acc);
            }
        }, "comment");
    }

    /**
     * Skips both null and empty values; for example, a null commentId leaves no "commentId" key in
     * the map.
     */
    private void safePutKeyValue(Map<String, String> json, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        json.put(key, value);
    }

    /**
     * 发送评论
     */
    private void send(Account acc) {
        // A null context means the fragment is detached, and nothing at all is done.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The sent report goes out before the account, text and network checks, so it is recorded
        // even when no request follows.
        if (circle != null) {
            Report.Builder report = new Report.Builder();
            report.itemId = circle.getId();
            report.action = "sent";
            report.refer = "comment";
            NewsUtils.reportNewsEvent(report.build());
        }
        if (acc == null) {
            return;
        }
        Editable editable = mCommentInput.getText();
        if (editable == null) {
            return;
        }
        // The trimmed text is used for the emptiness check and the payload, while the repost link
        // below receives the untrimmed editable text.
        String inputText = editable.toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            showToast(getString(R.string.empty_comment));
            return;
        }
        if (!Tools.isNetworkAvailable(context)) {
            showToast(getString(R.string.network_error_hint));
            return;
        }

        // Opening the repost link happens before, and in addition to, posting the comment; the
        // reply request still follows.
        if (circle != null && repostCheckBox.isChecked()) {
            Report.Builder report = new Report.Builder();
            report.itemId = circle.getId();
            report.action = "button_click";
            report.refer = "comment_repost";
            NewsUtils.reportNewsEvent(report.build());
            String itemId = circle.getId();
            int itemType = circle.getContentType();
            DialogNavigator navigator = NewsUtils.getService(DialogNavigator.class);
            if (navigator != null) {
                // For media type 7002, only ListArticle instances are forwarded, serialized to
                // JSON with Gson; other circles of that type open nothing.
                if (circle.getMediaType() == 7002) {
                    if (circle instanceof ListArticle) {
                        navigator.openLinkWithParam(getContext(), editable.toString(), itemId, itemType, new Gson().toJson((ListArticle) circle));
                    }
                } else {
                    navigator.openLink(getContext(), editable.toString(), itemId, itemType);
                }
            }
        }

        // Base64.DEFAULT inserts line breaks and a trailing newline, so "hi" becomes "aGk=\n";
        // getBytes uses the platform default charset.
        String text = new String(Base64.encode(inputText.getBytes(), Base64.DEFAULT));
        // Capacity 8 covers the at most six entries put here.
        Map<String, String> json = new HashMap<>(8);
        safePutKeyValue(json, "postId", postId);
        safePutKeyValue(json, "commentId", commentId);
        safePutKeyValue(json, "toUserId", toUserId);
        safePutKeyValue(json, "toCommentId", toCommentId);
        safePutKeyValue(json, "text", text);

        // The product field is always added, unlike the optional fields above.
        json.put("product", "3");
        ApiClient.createApi(ApiService.class)
                .replyPosts(json)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<ReplyMatchPostsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown as soon as the request is subscribed, before any
                        // response arrives.
                        showLoading(true);
                    }

                    @Override
                    public void onNext(ReplyMatchPostsResponse t) {
                        // A null response is ignored; onComplete still clears the loading state.
                        if (t == null) {
                            return;
                        }
                        final Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        // 100 posts a PostEvent carrying the post id and a timestamp to the RxBus,
                        // then closes the dialog. 203 and 204 show the generic failure with the
                        // code appended, such as "(203)". Other codes show the server's
                        // resultDesc, or the generic text if that is empty.
                        switch (t.result) {
                            case 100: //正常
                                showToast(AppContext.instance.getString(R.string.succeed_sent));
                                PostEvent postEvent = new PostEvent();
                                postEvent.timestamp = System.currentTimeMillis();
                                postEvent.content = postId;
                                RxBus.Holder.INSTANCE.bus.onNext(postEvent);
                                AppUtils.hideSoftInput(mCommentInput);
                                dismissAllowingStateLoss();
                                break;
                            case 203:
                            case 204:
                                showToast(context.getString(R.string.failed_send) + "(" + t.result + ")");
                                break;
                            default: //失败
                                String hint = TextUtils.isEmpty(t.resultDesc) ? context.getString(R.string.failed_send) : t.resultDesc;
                                showToast(hint);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The button is restored before the context check, so the loading state
                        // clears even if the fragment has been detached.
                        showLoading(false);
                        final Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        showToast(context.getString(R.string.failed_send));
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    @SuppressLint("ShowToast")
    private void showToast(String text) {
        // Short toast on the current context; callers pass strings that are already resolved.
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from show, such as one from committing after state is saved, is swallowed,
        // so the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Nothing needs to be done here
        }
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        // Unlike show, this has no guard, and exceptions reach the caller.
        super.showNow(manager, tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a pending nickname wait if the fragment is destroyed before the event arrives, so
        // send is not called afterwards.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
