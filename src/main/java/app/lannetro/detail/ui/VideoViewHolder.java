/*
 * A VideoViewHolderBase subclass whose full and payload bind methods have empty bodies, so binding
 * through this class changes nothing.
 */
package app.lannetro.detail.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;

import java.util.List;

public class VideoViewHolder extends VideoViewHolderBase {

    public VideoViewHolder(LannetroDetailsActivity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void bind(List<ListVideo> videos, int position) {
    }

    @Override
    public void bindPayload(List<ListVideo> videos, int position, @NonNull List<Object> payloads) {
    }
}
