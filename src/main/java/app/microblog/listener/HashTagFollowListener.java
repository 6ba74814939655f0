/*
 * Span click listener that opens the follow page for a hash tag shown in a micro blog detail
 * fragment.
 */
package app.microblog.listener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;

import app.util.SpanBuilder;
import app.chat.helper.AppHelper;

public class HashTagFollowListener implements SpanBuilder.OnSpanClickListener {
    public final MicroBlogDetailFragment fragment;
    public final HashTag tag;

    public HashTagFollowListener(MicroBlogDetailFragment fragment, HashTag tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSpanClick() {
        // Copies the tag's id, type and business type into a FollowLabelData, which AppHelper uses
        // to open the follow page from the fragment's activity.
        FollowLabelData data = new FollowLabelData();
        data.id = tag.getId();
        data.followType = tag.getType();
        data.bizType = tag.getBizType();
        AppHelper.openFollowPage(fragment.getActivity(), data);
    }
}
