package com.news.publication.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.news.publication.data.Topic;
import com.news.publication.data.TribesBean;
import com.transsnet.news.more.ngblog.R;

/**
 * The bottom sheet that starts a post: text, photos, video or link. A topic (arguments arg_id,
 * arg_name, FOLLOW_TYPE, BIZ_TYPE) goes to the editor as its preset hashtag ("param_topic"); a
 * tribe (arg_id, arg_name, arg_logo) as the preset tribe ("param_tribe").
 */
public class PublishDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static PublishDialogFragment newInstance(String tribeId, String tribeName, String tribeLogo) {
        PublishDialogFragment fragment = new PublishDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_id", tribeId);
        bundle.putString("arg_name", tribeName);
        bundle.putString("arg_logo", tribeLogo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_fragment_publish, container, false);
        view.findViewById(R.id.post_text).setOnClickListener(this);
        view.findViewById(R.id.post_photo).setOnClickListener(this);
        view.findViewById(R.id.post_video).setOnClickListener(this);
        view.findViewById(R.id.post_link).setOnClickListener(this);
        view.findViewById(R.id.post_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> target = null;
        if (id == R.id.post_text) {
            target = PostTextActivity.class;
        } else if (id == R.id.post_photo) {
            target = PostPhotosActivity.class;
        } else if (id == R.id.post_video) {
            target = PostVideoActivity.class;
        } else if (id == R.id.post_link) {
            target = PostLinkActivity.class;
        }
        if (target != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), target);
            putPreset(intent);
            startActivity(intent);
        }
        dismissAllowingStateLoss();
    }

    public void putPreset(Intent intent) {
        Bundle args = getArguments();
        if (args == null || TextUtils.isEmpty(args.getString("arg_id"))) {
            return;
        }
        if (args.containsKey("FOLLOW_TYPE")) {
            Topic topic = new Topic();
            topic.id = args.getString("arg_id");
            topic.text = args.getString("arg_name");
            topic.followType = args.getString("FOLLOW_TYPE");
            topic.bizType = args.getString("BIZ_TYPE");
            intent.putExtra("param_topic", topic);
        } else {
            TribesBean tribe = new TribesBean();
            tribe.setId(args.getString("arg_id"));
            tribe.setName(args.getString("arg_name"));
            tribe.setLogo(args.getString("arg_logo"));
            intent.putExtra("param_tribe", tribe);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // The post screen opened only to show this sheet closes with it.
        if (activity instanceof MainActivity) {
            activity.finish();
        }
    }
}
