package app.lannetro.detail.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;

import java.util.List;

/**
 * A page of the short video detail list, bound from the adapter's video list.
 */
public abstract class VideoViewHolderBase extends RecyclerView.ViewHolder {

    public final LannetroDetailsActivity activity;

    public VideoViewHolderBase(LannetroDetailsActivity activity, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
    }

    public abstract void bind(List<ListVideo> videos, int position);

    /**
     * A partial update of the page with the payloads of a change notification.
     */
    public abstract void bindPayload(List<ListVideo> videos, int position, @NonNull List<Object> payloads);
}
