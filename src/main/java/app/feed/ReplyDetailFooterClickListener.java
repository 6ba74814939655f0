/*
 * Opens the replies detail route through the UI bus from a reply row's footer. It reads the
 * MessageDetail from the clicked view's tag and passes its postId and firstCommentId as query
 * parameters.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.MessageAdapter;
import com.fentedex.news.data.MessageDetail;
import com.netease.tech.uibus.UIBusService;

import app.identity.NewsUtils;

public class ReplyDetailFooterClickListener implements View.OnClickListener {
    public ReplyDetailFooterClickListener(MessageAdapter.ReplyViewHolder holder, MessageAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        MessageDetail message = (MessageDetail) v.getTag();
        NewsUtils.getService(UIBusService.class).openUri("morebuzz://replies_detail?postId=" + message.postId + "&commentId=" + message.firstCommentId, null);
    }
}
