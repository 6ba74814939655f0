/*
 * Shows a follow label's title and description from a FollowLabelData passed as a Parcelable
 * extra, with a back icon that calls onBackPressed. Labels of type "SpCoverage" or "Tag" get a "#"
 * before their name; other types show the plain name.
 */
package com.fentedex.news.follow.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

public class TopicDescriptionActivity extends NewsBaseActivity {

    public FollowLabelData followLabelData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without this extra; the views then keep their layout
        // text.
        followLabelData = getIntent().getParcelableExtra("key_follow_label_data");
        setContentView(R.layout.activity_topic_desc);
        AppCompatImageView backView = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        backView.setOnClickListener(v -> {
            onBackPressed();
        });

        if (followLabelData != null) {
            // TextUtils.equals is false for a null followType, so such labels fall through to the
            // plain name. A "Tag" named "Elections" shows "#Elections".
            if (TextUtils.equals("SpCoverage", followLabelData.followType) ||
                    TextUtils.equals("Tag", followLabelData.followType)) {
                tvTitle.setText(String.format("#%s", followLabelData.name));
            } else {
                tvTitle.setText(followLabelData.name);
            }
            tvDesc.setText(followLabelData.desc);

        }
    }

    /**
     * Does nothing when either the context or the label is null.
     */
    public static void launch(Context context, FollowLabelData followLabelData) {
        if (context != null && followLabelData != null) {
            Intent intent = new Intent(context, TopicDescriptionActivity.class);
            intent.putExtra("key_follow_label_data", followLabelData);
            context.startActivity(intent);
        }
    }
}
