/*
 * Opens the replies detail route through the UI bus for a tapped like message. It reads the
 * MessageDetail from the clicked view's tag and passes its postId and firstCommentId as query
 * parameters.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.MessageAdapter;
import com.fentedex.news.data.MessageDetail;
import com.netease.tech.uibus.UIBusService;

import app.identity.NewsUtils;

public class ReplyDetailClickListener implements View.OnClickListener {
    public ReplyDetailClickListener(MessageAdapter.LikeViewHolder holder, MessageAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        MessageDetail message = (MessageDetail) v.getTag();
        NewsUtils.getService(UIBusService.class).openUri("morebuzz://replies_detail?postId=" + message.postId + "&commentId=" + message.firstCommentId, null);
    }
}
