package app.news.main.lannetro.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageUtil;
import app.util2.TextFormatter;

/**
 * One cell of the short video list: cover, title and view count. A tap opens the full screen
 * pager on the loaded videos at this position.
 */
public class LannetroListVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final Fragment fragment;
    public final ImageView coverView;
    public final TextView titleView;
    public final TextView viewNumView;
    public List<ListVideo> items;
    public int position;

    public LannetroListVideoHolder(Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        coverView = itemView.findViewById(R.id.lannetro_list_cover);
        titleView = itemView.findViewById(R.id.lannetro_list_title);
        viewNumView = itemView.findViewById(R.id.lannetro_list_view_num);
        itemView.setOnClickListener(this);
    }

    /**
     * A partial bind (after a status change from the detail page) only refreshes the count.
     */
    public void bind(List<ListVideo> items, int position, boolean partial) {
        this.items = items;
        this.position = position;
        ListVideo video = items.get(position);
        viewNumView.setText(TextFormatter.formatThousandsInt(video.viewNum));
        if (partial) {
            return;
        }
        titleView.setText(video.title);
        String cover = video.coverUrls != null && !video.coverUrls.isEmpty() ? video.coverUrls.get(0) : null;
        ImageUtil.loadImage(itemView.getContext(), cover, coverView, R.drawable.lannetro_details_default, R.drawable.lannetro_details_default);
    }

    @Override
    public void onClick(View view) {
        if (items == null || fragment.getContext() == null) {
            return;
        }
        LannetroDetailsActivity.launch(fragment.getContext(), new ArrayList<>(items), position);
    }
}
