package com.fentedex.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.user.UserInfoFragment;
import com.fentedex.news.user.UserNotLoginFragment;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util.RxBus;
import event.BooleanEvent;

import io.reactivex.disposables.Disposable;

/**
 * The me tab of MainActivity: the profile of the signed-in account (UserInfoFragment with its
 * user id), or UserNotLoginFragment while signed out; made again when the account changes.
 */
public class MeFragment extends NewsBaseFragment {
    /**
     * Follow recommendations kept for the empty post list of the own profile, used once there.
     */
    public static FollowRecommendListData recommendData;

    public UserInfoFragment userInfoFragment;
    public UserNotLoginFragment notLoginFragment;
    public String userId;
    public Disposable disposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showUserInfo();
        RxBus.disposeIfActive(disposable);
        disposable = RxBus.Holder.instance.observe(BooleanEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(booleanEvent -> showUserInfo());
    }

    public final void showUserInfo() {
        String uid = AccountHelper.getInstance().userId;
        if ((userInfoFragment != null || notLoginFragment != null) && TextUtils.equals(uid, userId)) {
            return;
        }
        userId = uid;
        Fragment fragment;
        if (uid != null) {
            userInfoFragment = new UserInfoFragment();
            notLoginFragment = null;
            Bundle args = new Bundle();
            args.putString("ARG_USER_ID", uid);
            userInfoFragment.setArguments(args);
            fragment = userInfoFragment;
        } else {
            notLoginFragment = new UserNotLoginFragment();
            userInfoFragment = null;
            fragment = notLoginFragment;
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.me_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows or hides the profile's red point on the drawer menu (unread items behind the drawer).
     */
    public void setContentVisible(boolean visible) {
        if (userInfoFragment != null && userInfoFragment.redPointIcon != null) {
            userInfoFragment.redPointIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (notLoginFragment != null && notLoginFragment.redPointView != null) {
            notLoginFragment.redPointView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.disposeIfActive(disposable);
    }
}
