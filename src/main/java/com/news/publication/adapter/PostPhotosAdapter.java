/*
 * Shows the photos chosen for a post as draggable, deletable tiles, plus an "ADD" entry that asks
 * for storage permission and opens the image picker. Swipes and delete taps remove entries from
 * the list the caller passed in. Drags swap entries and dispatch the change through DiffUtil. At
 * most nine entries are shown.
 */
package com.news.publication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.math.MathUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.news.publication.widget.CircleImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.context.AppContext;
import app.util.ImageUtil;
import app.dialog.CustomToast;
import app.media.core.kit.picker.util.MediaTrackUtils;
import app.res.drawable.Drawable2;
import app.post.module.LayoutIds;
import app.post.module.StringIds;
import app.res.drawable.ViewIds;
import app.post.module.helper.DragListener;
import app.post.module.helper.RxErrors;

public class PostPhotosAdapter extends RecyclerView.Adapter implements DragListener {

    public View.OnClickListener clickListener;
    public List<String> photos;
    public final LayoutInflater inflater;
    public final FragmentActivity activity;

    public PostPhotosAdapter(FragmentActivity activity, List<String> photos, View.OnClickListener listener) {
        this.clickListener = listener;
        this.photos = photos;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onItemSwiped(int position) {
        // The list is changed first and then notified, so the RecyclerView sees a count one lower.
        photos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The copy is taken before the swap; without it both lists would be the same object and
        // DiffUtil would find no change.
        List<String> old = new ArrayList<>(photos);
        Collections.swap(photos, fromPosition, toPosition);
        DiffUtil.calculateDiff(new DiffCallback(old, photos)).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // Only the first nine entries are counted; for example, with ten entries the tenth is
        // never bound.
        return photos != null ? MathUtils.clamp(photos.size(), 0, 9) : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostPhotoViewHolder pHolder = (PostPhotoViewHolder) holder;
        String data = photos.get(position);
        // The "ADD" entry is the tile that opens the image picker
        if (data.equals("ADD")) {
            pHolder.image.setImageDrawable(pHolder.image.getResources().getDrawable(Drawable2.post_add));
            pHolder.deleteView.setVisibility(View.GONE);
            pHolder.itemView.setOnClickListener(v -> new app.permission.RxPermissions(activity)
                    .request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(granted -> {
                        if (granted) {
                            // Worked example: with four tiles shown, 9 - 3 gives a picker limit of
                            // 6.
                            int size = 9 - (getItemCount() - 1);
                            MediaTrackUtils.openPicker(com.zhihu.matisse.MimeType.ofImage(), size, 1002, com.zhihu.matisse.Matisse.from(activity), activity);
                        } else {
                            // Denied permission only shows a long toast; nothing else changes.
                            CustomToast.makeText(AppContext.appContext, activity.getString(StringIds.post_premisson), Toast.LENGTH_LONG).show();
                        }
                    }, RxErrors.DEFAULT_ERROR));
            // Marks the ADD tile non-deletable so isDraggable() keeps it from being dragged.
            pHolder.deletable = false;
        } else {
            pHolder.deletable = true;
            // Photo tiles forward taps to the caller's listener, and the tag set below carries the
            // entry's string on the view.
            pHolder.itemView.setOnClickListener(clickListener);
            pHolder.deleteView.setVisibility(View.VISIBLE);
            pHolder.deleteView.setOnClickListener(v -> {
                // The position is read at tap time, not captured at bind, because earlier removals
                // shift rows; NO_POSITION means the row is already leaving, so the tap is ignored.
                int adapterPosition = pHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                photos.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
            });
            ImageUtil.loadViewImage(pHolder.image, data, null, Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
        }
        // Every tile, ADD included, carries its entry string as the view tag.
        pHolder.itemView.setTag(data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostPhotoViewHolder(inflater.inflate(LayoutIds.post_item_post_image, parent, false));
    }

    @Override
    public boolean isDraggable(RecyclerView.ViewHolder viewHolder) {
        // Only photo tiles report as draggable; the flag is set in bind, so a holder must be bound
        // before this is asked.
        return ((PostPhotoViewHolder) viewHolder).deletable;
    }

    public static class PostPhotoViewHolder extends RecyclerView.ViewHolder {

        public CircleImage image;
        public ImageView deleteView;
        public boolean deletable;

        public PostPhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.iamge);
            deleteView = itemView.findViewById(ViewIds.delete);
        }
    }
}
