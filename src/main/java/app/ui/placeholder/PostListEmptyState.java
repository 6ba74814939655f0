/*
 * Empty state for a user's post list that shows one of two containers, depending on whether the
 * profile belongs to the signed-in user. Binding fills a follow recommendation panel; for other
 * users it also requests account info so that UserPostCountCallback can name them in the tip.
 * Tapping the post button or text requires login, after which LoginPostListener opens the post
 * dialog. The detached flag, set by the attach and detach callbacks, lets the asynchronous
 * callback skip updates once the view is gone.
 */
package app.ui.placeholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.fentedex.news.fragment.MeFragment;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.foreground.ForegroundDetector;
import app.core.news.ui.loadstate.base.CommentItem;
import retrofit2.Call;

public class PostListEmptyState extends CommentItem implements View.OnClickListener {

    public FollowRecommendPanel recommendPanel;
    public ViewGroup meContainer;
    public ViewGroup notMeContainer;
    public View postView;
    public TextView postText;
    public TextView notMeTip;
    public String userId;
    public boolean isMe;
    /**
     * Read by UserPostCountCallback. It is reset to false on each attach, so a response that
     * arrives after a reattach is still applied.
     */
    public boolean detached = false;

    public PostListEmptyState(String userId) {
        this.userId = userId;
        // Fixed at construction from the current account, so a later login or logout does not
        // change which container is shown.
        this.isMe = TextUtils.equals(AccountHelper.getInstance().userId, userId);
    }

    @Override
    public void onAttached(Context context, View rootView) {
        detached = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_post_list_empty_callback;
    }

    @Override
    public void bindView(Context context, View rootView) {
        meContainer = rootView.findViewById(R.id.me_container);
        notMeContainer = rootView.findViewById(R.id.not_me_container);
        postView = rootView.findViewById(R.id.view_post);
        postText = rootView.findViewById(R.id.tv_post);
        notMeTip = rootView.findViewById(R.id.tv_not_me_tip);
        recommendPanel = (FollowRecommendPanel)rootView.findViewById(R.id.recommend_panel);
        String title = context.getString(R.string.see_other_people_on_more);
        recommendPanel.setTitle(title);
        recommendPanel.setRefer("me_follow_foryou");
        if (isMe) {
            meContainer.setVisibility(View.VISIBLE);
            notMeContainer.setVisibility(View.GONE);
        } else {
            meContainer.setVisibility(View.GONE);
            notMeContainer.setVisibility(View.VISIBLE);
        }

        postView.setOnClickListener(this);
        postText.setOnClickListener(this);

        // MeFragment's cached recommendations are used only once: they are cleared after use, so
        // the next bind for the own profile falls back to loadRecommendFollows.
        if (isMe && MeFragment.recommendData != null && MeFragment.recommendData.getSize() > 0) {
            recommendPanel.setData(MeFragment.recommendData);
            MeFragment.recommendData = null;
        } else {
            recommendPanel.loadRecommendFollows(2, userId);
        }

        // Only another user's non-empty id triggers the account info request; its response
        // replaces the not-me tip text.
        if (!isMe && !TextUtils.isEmpty(userId)) {
            ApiService service = ApiClient.createApi(ApiService.class);
            Call<BaseResponse<AccountInfo>> call = service.getAccountInfo(userId);
            call.enqueue(new UserPostCountCallback(PostListEmptyState.this));
        }
    }

    @Override
    public void onDetached() {
        detached = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post:
            case R.id.view_post:
                Activity activity = ForegroundDetector.requireInstance().getCurrentActivity();
                AccountHelper.getInstance().requireLoginWithSource(activity,
                        new LoginPostListener(PostListEmptyState.this), "me_post");
                break;
        }
    }

}
