/*
 * Opens a screen that hosts one MyTribesFragment for a user id, which is carried from the start
 * intent into the fragment's arguments.
 */
package com.fentedex.news.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

public class MyTribesActivity extends NewsBaseActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MyTribesActivity.class);
        // A context that is not an activity has no task to join, so startActivity needs the
        // new-task flag to succeed from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String userId = intent.getStringExtra("KEY_USER_ID");

        setContentView(R.layout.activity_my_tribes);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        // Replacing instead of adding keeps a single fragment in the container, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyTribesFragment fragment = new MyTribesFragment();
        Bundle data = new Bundle();
        data.putString("ARG_USER_ID", userId);
        fragment.setArguments(data);
        transaction.replace(R.id.fragment_contents, fragment);
        transaction.commitAllowingStateLoss();
    }
}
