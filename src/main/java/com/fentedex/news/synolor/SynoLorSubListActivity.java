/*
 * Full-screen list of one subtitle's articles within a followed topic. start puts the follow id,
 * subtitle id and display name into the intent, and onCreate reads them back, sets the title and
 * hosts a NewsListFragment given the two ids.
 */
package com.fentedex.news.synolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.transsnet.news.more.ngblog.R;

public class SynoLorSubListActivity extends NewsBaseActivity {

    public String followId;
    public String subtitleId;
    public String listName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_sub_list);

        // These extra keys mirror those written in start and must be changed together.
        followId = getIntent().getStringExtra("KEY_ID");
        subtitleId = getIntent().getStringExtra("subtitle_id");
        listName = getIntent().getStringExtra("KEY_NAME");
        AppCompatImageView imgBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // A null or empty name keeps whatever title the layout provides.
        if (!TextUtils.isEmpty(listName)) {
            tvTitle.setText(listName);
        }
        imgBack.setOnClickListener(v -> finish());
        NewsListFragment newsListFragment = new NewsListFragment();
        Bundle arguments = new Bundle();
        // List type 5 is handed to NewsListFragment as is, together with both ids.
        arguments.putInt("NEWS_LIST_TYPE", 5);
        arguments.putString("follow_id", followId);
        arguments.putString("subtitle_id", subtitleId);
        newsListFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, newsListFragment).commit();
        // commit is asynchronous, so this marks the fragment visible before the transaction has
        // actually run.
        newsListFragment.setUserVisibleHint(true);
    }

    public static void start(Context context, String followId, String subtitleId,
                             String listName) {
        // Both ids are required and a missing one makes the call a no-op, while listName may be
        // empty.
        if (TextUtils.isEmpty(followId) || TextUtils.isEmpty(subtitleId)) {
            return;
        }
        Intent intent = new Intent(context, SynoLorSubListActivity.class);
        intent.putExtra("KEY_ID", followId);
        intent.putExtra("subtitle_id", subtitleId);
        intent.putExtra("KEY_NAME", listName);
        context.startActivity(intent);
    }
}
