/*
 * Binds a microblog text card that, when the article has a background picture, hides the plain
 * title and shows it over that picture in an auto-sizing text view inside a lazily inflated stub.
 * The stub is inflated on the first such bind and its two views are cached in fields, so later
 * binds only set the text and the image. hideFollowRecommend reverses the switch, and clicks on
 * the picture or the text go to the holder's own click handler.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;
import app.util.ImageUtil;

public class MicroBlogFeedTextViewHolder extends MicroBlogFeedBaseViewHolder{
    public TextView autoSizeText;
    public ViewStub backgroundStub;
    public ImageView backgroundImage;


    public MicroBlogFeedTextViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }


    @Override
    public void initView(@NonNull View itemView) {
        super.initView(itemView);
        // Only the stub is looked up here; its child views do not exist until the stub is made
        // visible.
        backgroundStub = itemView.findViewById(R.id.layout_text_background_stub);
    }


    @Override
    public void bindExtraViews() {
        super.bindExtraViews();
        ListArticle item = this.item;
        if (item == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.backgroundPic)){
            titleView.setVisibility(View.GONE);
            // Making a ViewStub visible inflates it the first time; after that the same call sets
            // the visibility of the inflated layout.
            backgroundStub.setVisibility(View.VISIBLE);
            // The stub's views are looked up once, after it has been inflated
            if (backgroundImage == null){
                backgroundImage = itemView.findViewById(R.id.background);
                autoSizeText = itemView.findViewById(R.id.text_autosize);
                backgroundImage.setOnClickListener(this);
                autoSizeText.setOnClickListener(this);

                // Uniform autosizing is switched on and then limited to 1dp to 22dp in 1dp steps,
                // so a long title shrinks to fit its bounds.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(autoSizeText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(autoSizeText,
                        1,
                        22,
                        1,
                        TypedValue.COMPLEX_UNIT_DIP);
            }


            // Hashtags in the title are highlighted under the same source name that getSourceName
            // returns.
            autoSizeText.setText(AppHelper.highlightHashTagsWithUserId(activity, channelId, autoSizeText, item.title, item.hashTag, getRefer(), "micro_blog_text", item.id));

            ImageUtil.loadViewImage(backgroundImage, item.backgroundPic, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
    }


    @Override
    public void hideFollowRecommend() {
        super.hideFollowRecommend();
        // If the stub has already been inflated, GONE hides the inflated layout rather than the
        // stub itself.
        backgroundStub.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }


    @Override
    public String getSourceName() {
        return "micro_blog_text";
    }
}
