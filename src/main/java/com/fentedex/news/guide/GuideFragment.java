/*
 * One intro page. newInstance stores a GuideData in the arguments bundle, and onCreate reads it
 * back into data. onViewCreated fills an image, two texts and a continue button from that data. A
 * click reports the page's data to listener, which GuideActivity assigns on attach. On the page
 * whose title is "end", the click first switches the button to a loading state and removes its
 * click handler.
 */
package com.fentedex.news.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.fentedex.news.guide.data.GuideData;
import com.transsnet.news.more.ngblog.R;

public class GuideFragment extends Fragment {


    /**
     * May be null if no host has assigned it, which is why the click handler checks before
     * calling.
     */
    public OnContinueListener listener;

    public GuideData data;

    /**
     * Passing data through arguments rather than a field lets the fragment get it back after the
     * system recreates it; onCreate reads the same key.
     */
    public static GuideFragment newInstance(GuideData data) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_GUIDE_DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getParcelable("ARG_GUIDE_DATA");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    public AppCompatImageView image;
    public TextView titleView;
    public TextView descView;
    public TextView continueButton;
    public ProgressBar progressBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        image = view.findViewById(R.id.iv_pic);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_des);
        continueButton = view.findViewById(R.id.btn_continue);
        progressBar = view.findViewById(R.id.progress_bar);
        if (data != null) {
            // A type of 0 leaves the layout's default image in place instead of setting a
            // resource.
            if (data.type != 0) {
                image.setImageResource(data.type);
            }
            // The heading text comes from the url field and the body from content, while the "end"
            // check reads title.
            titleView.setText(data.url);
            descView.setText(data.content);
            if (TextUtils.equals(data.title, "end")) {
                continueButton.setText(R.string.get_started);
            } else {
                continueButton.setText(R.string.select_continue);
            }
            // Non-final pages keep this handler, so each press reports continue again and the host
            // moves forward one page.
            continueButton.setOnClickListener(v -> {
                if (TextUtils.equals(data.title, "end")) {
                    // Removing the handler before reporting means the last page's button can fire
                    // only once while the next screen is opening.
                    continueButton.setOnClickListener(null);
                    continueButton.setText("");
                    continueButton.setBackgroundResource(R.drawable.shape_guide_loading_bg_23dp);

                    progressBar.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onContinue(data);
                }
            });
        }

    }

    public interface OnContinueListener {
        void onContinue(GuideData data);
    }
}
