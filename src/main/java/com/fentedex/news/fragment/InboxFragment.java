package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.chat.ConversationFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.transsnet.news.more.ngblog.R;

import app.news.pager.InboxPagerAdapter;

/**
 * The signed-in inbox: page 0 is the message list, page 1 the chat conversations.
 */
public class InboxFragment extends NewsBaseFragment {
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public MessageFragment messageFragment;
    public ConversationFragment conversationFragment;
    /**
     * The pager's pages in order; InboxPagerAdapter reads them by position.
     */
    public Fragment[] fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageFragment = new MessageFragment();
        conversationFragment = new ConversationFragment();
        fragments = new Fragment[]{messageFragment, conversationFragment};
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        tabLayout = rootView.findViewById(R.id.inbox_tab_layout);
        viewPager = rootView.findViewById(R.id.inbox_view_pager);
        viewPager.setAdapter(new InboxPagerAdapter(this, this));
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) ->
                tab.setText(position == 0 ? R.string.notifications : R.string.chats)).attach();
        return rootView;
    }
}
