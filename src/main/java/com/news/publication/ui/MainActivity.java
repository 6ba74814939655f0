/*
 * Hosts the publish screen: on creation it adds a PublishDialogFragment under the tag "post", or
 * shows the fragment already held under that tag, for example after the activity is recreated.
 * Both commits allow state loss, so they do not throw when the state has already been saved.
 */
package com.news.publication.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.post.module.Layouts;

public final class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.post_activity_main);
        final PublishDialogFragment fragment = (PublishDialogFragment)(new PublishDialogFragment());
        fragment.setArguments(new Bundle());
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag("post");
        // Reusing the tagged fragment keeps a second publish fragment from stacking on top of a
        // restored one.
        if (findFragmentByTag != null) {
            beginTransaction.show(findFragmentByTag);
            beginTransaction.commitAllowingStateLoss();
        } else {
            beginTransaction.add((Fragment)fragment, "post");
            beginTransaction.commitAllowingStateLoss();
        }
    }
}
