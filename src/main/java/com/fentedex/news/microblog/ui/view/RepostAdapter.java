/*
 * Binds a list of reposted articles into RecyclerView rows showing publisher logo, name, post time
 * and title. The constructor, holder and bind steps reject null inputs with Kotlin's Intrinsics
 * helpers, and each bind installs fresh click listeners tagged 0 for the logo, 1 for the name and
 * 2 for the whole row, all carrying the holder and the article.
 */
package com.fentedex.news.microblog.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.resource.id.ResourceIds;
import app.util2.TimeUtils;
import app.support.StringConcat;

import unnamed.ItemClickListener;

public final class RepostAdapter extends RecyclerView.Adapter {

    /**
     * Kept as the list reference passed in, so getItemCount follows later changes to that list,
     * which the adapter must be notified of.
     */
    public final List<ListArticle> items;
    public final Activity activity;

    /**
     * Looks up the four row views once per inflated row; checkExpressionValueIsNotNull throws if
     * the layout lacks any of them.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView contentView;
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView timeView;
        public final View view;

        public ViewHolder(View view) {
            super(view);
            // throwNpe always throws; the following throw null only ends the
            // path.
            if (view == null) {
                Intrinsics.throwNpe("mView");
                throw null;
            }
            this.view = view;
            CircleImageView circleImageView = (CircleImageView) view.findViewById(ResourceIds.logo);
            Intrinsics.checkExpressionValueIsNotNull(circleImageView, "mView.logo");
            this.logoView = circleImageView;
            TextView nameText = (TextView) this.view.findViewById(ResourceIds.name);
            Intrinsics.checkExpressionValueIsNotNull(nameText, "mView.name");
            this.nameView = nameText;
            TextView timeText = (TextView) this.view.findViewById(ResourceIds.time);
            Intrinsics.checkExpressionValueIsNotNull(timeText, "mView.time");
            this.timeView = timeText;
            TextView contentText = (TextView) this.view.findViewById(ResourceIds.text);
            Intrinsics.checkExpressionValueIsNotNull(contentText, "mView.text");
            this.contentView = contentText;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RepostAdapter(List<? extends ListArticle> list, Activity activity) {
        if (list == null) {
            Intrinsics.throwNpe("mValues");
            throw null;
        } else if (activity != null) {
            // Unchecked cast from a list of a subtype; the adapter only reads from it.
            this.items = (List<ListArticle>) list;
            this.activity = activity;
        } else {
            Intrinsics.throwNpe("mActivity");
            throw null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes each holder came from this adapter's onCreateViewHolder; a null holder
        // throws before anything is bound.
        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder == null) {
            Intrinsics.throwNpe("holder");
            throw null;
        }

        // A null entry in the list falls through to the throw at the end of this method.
        ListArticle listArticle = items.get(position);
        if (listArticle != null) {
            ArticleSource publisher = listArticle.publisher;
            // Without a publisher, the logo shows the default image, the name is cleared and
            // neither gets a click listener.
            if (publisher != null) {
                ImageUtil.loadViewImage(viewHolder.logoView, publisher.logo, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                viewHolder.nameView.setText(publisher.name);
                viewHolder.logoView.setOnClickListener(new ItemClickListener(0, viewHolder, listArticle));
                viewHolder.nameView.setOnClickListener(new ItemClickListener(1, viewHolder, listArticle));
            } else {
                viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);
                viewHolder.nameView.setText(null);
                // Holders are recycled, so clearing the listeners stops a previous row's article
                // from being opened through them.
                viewHolder.logoView.setOnClickListener(null);
                viewHolder.nameView.setOnClickListener(null);
            }
            String timestamp = TimeUtils.formatTimestamp(listArticle.postTime, false, true);
            viewHolder.timeView.setText(timestamp);
            viewHolder.contentView.setText(listArticle.title);
            // The row listener is replaced on every bind for the same recycling reason, so taps
            // carry the current article.
            viewHolder.view.setOnClickListener(new ItemClickListener(2, viewHolder, listArticle));
            return;
        }
        Intrinsics.throwNpe("item");
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            // Each row is built from fragment_repost_list for this parent; a null parent throws
            // instead.
            View view = StringConcat.inflate(viewGroup, R.layout.fragment_repost_list, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new ViewHolder(view);
        }
        Intrinsics.throwNpe("parent");
        throw null;
    }
}
