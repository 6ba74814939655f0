/*
 * Click handler that opens the my-following screen. It passes the follow-recommendation fragment's
 * hosting activity and the user id held by the AccountHelper singleton.
 */
package app.news.pager;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.fragment.FollowRecommendFragment;
import com.fentedex.news.myfollow.MyFollowingActivity;

import app.account.AccountHelper;

public final class FollowRecommendMyFollowingClick implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The activity is passed on without a null check, so the fragment must be attached when
        // the click arrives.
        FragmentActivity activity = this.fragment.getActivity();
        AccountHelper accountHelper = AccountHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountHelper, "AccountHelper.getInstance()");
        MyFollowingActivity.start(activity, accountHelper.userId);
    }

    public FollowRecommendMyFollowingClick(FollowRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public final FollowRecommendFragment fragment;
}
