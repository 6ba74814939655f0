package app.microblog.listener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;

import app.core.common.util.ClickCallbacks;
import app.chat.helper.AppHelper;

public class HashTagFollowListener implements ClickCallbacks.Listener {
    public final MicroBlogDetailFragment fragment;
    public final HashTag tag;

    public HashTagFollowListener(MicroBlogDetailFragment fragment, HashTag tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onClick() {
        // Copies the tag's id, type and business type into the data the follow page reads.
        FollowLabelData data = new FollowLabelData();
        data.id = tag.getId();
        data.followType = tag.getType();
        data.bizType = tag.getBizType();
        AppHelper.openFollowPage(fragment.getActivity(), data);
    }
}
