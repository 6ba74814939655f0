package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseFragment;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util.RxBus;
import event.BooleanEvent;

import io.reactivex.disposables.Disposable;

/**
 * The message tab of MainActivity. Signed in, it holds InboxFragment (messages and chats); signed
 * out, only the message list, which then starts with its sign-in entry. A BooleanEvent (sign-in
 * state) switches between the two.
 */
public class InboxMainFragment extends NewsBaseFragment {
    public InboxFragment inboxFragment;
    public MessageFragment messageFragment;
    public Disposable disposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContent(AccountHelper.getInstance().findAccount() != null);
        RxBus.disposeIfActive(disposable);
        disposable = RxBus.Holder.instance.observe(BooleanEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(booleanEvent -> showContent(booleanEvent.flag));
    }

    public final void showContent(boolean isLogin) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (isLogin) {
            if (inboxFragment != null) {
                return;
            }
            inboxFragment = new InboxFragment();
            messageFragment = null;
            ft.replace(R.id.inbox_main_container, inboxFragment);
        } else {
            if (messageFragment != null) {
                return;
            }
            messageFragment = new MessageFragment();
            inboxFragment = null;
            ft.replace(R.id.inbox_main_container, messageFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.disposeIfActive(disposable);
    }
}
