/*
 * Completes the asynchronous inflation of an OriginContentLayout. The inflated view is added at
 * full width with wrapped height, and each child view is looked up and stored in a field of the
 * layout. The post text view is then set to auto-size. If an article was set before inflation
 * finished, setMdata is called again so the data reaches the newly bound views.
 */
package app.ui.views;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.widget.TextViewCompat;

import com.fentedex.news.widget.OriginContentLayout;
import com.transsnet.news.more.ngblog.R;

public class OriginContentInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener {

    public final OriginContentLayout layout;

    public OriginContentInflateListener(OriginContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resId, @Nullable ViewGroup parent) {
        // The view must be added first. The findViewById calls below search the layout's own
        // hierarchy and find nothing in a view that is not yet attached.
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each field stays null if the inflated layout lacks the matching id. Anything reading
        // these fields has to run after this callback.
        layout.repostContent = layout.findViewById(R.id.repost_content);
        layout.publisherImage = layout.findViewById(R.id.publisher_image);
        layout.publisherName = layout.findViewById(R.id.publisher_name);
        layout.postTime = layout.findViewById(R.id.posttime);
        layout.title = layout.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        layout.titleTopicsContainer = layout.findViewById(R.id.title_topics_container);
        layout.mediaCard = layout.findViewById(R.id.media_card);
        layout.mediaImage = layout.findViewById(R.id.media_image);
        layout.mediaType = layout.findViewById(R.id.media_type);
        layout.mediaDuration = layout.findViewById(R.id.media_duration);
        layout.videoDownload = layout.findViewById(R.id.video_download);
        layout.voteCard = layout.findViewById(R.id.vote_card);
        layout.voteText = layout.findViewById(R.id.vote_text);
        layout.postTextCard = layout.findViewById(R.id.post_text_card);
        layout.postTextBackground = layout.findViewById(R.id.post_text_background);
        layout.postTextView = layout.findViewById(R.id.post_text_textview);
        layout.linkImageCard = layout.findViewById(R.id.link_image_card);
        layout.linkImage = layout.findViewById(R.id.link_image);
        layout.linkImageTitle = layout.findViewById(R.id.link_image_title);
        layout.linkImageUrl = layout.findViewById(R.id.link_image_url);
        layout.linkDefault = layout.findViewById(R.id.link_default);
        layout.linkDefaultUrl = layout.findViewById(R.id.link_default_url);
        layout.originDeleteReason = layout.findViewById(R.id.originDeleteResaon);

        // Default auto-sizing is enabled first, then replaced by a uniform range. The text shrinks
        // in steps of 1 dip from 22 down to 1 to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(layout.postTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(layout.postTextView, 1, 22, 1,
                TypedValue.COMPLEX_UNIT_DIP);
        // The article may be stored before inflation completes. Calling setMdata only after every
        // field above is assigned lets that earlier data be shown.
        if (layout.article != null) {
            layout.setMdata(layout.article);
        }

    }
}
