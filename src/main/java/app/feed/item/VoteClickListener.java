/*
 * On click, opens the vote detail for the holder's current item, passing false as the second
 * argument. An item with no vote payload ignores the click.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.VoteViewHolder;
import com.fentedex.news.data.VoteData;

public class VoteClickListener implements View.OnClickListener {
    public final VoteViewHolder holder;

    public VoteClickListener(VoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VoteData voteVO = holder.item.voteVO;
        if (voteVO == null) {
            return;
        }
        holder.openVoteDetail(voteVO, false);
    }
}
