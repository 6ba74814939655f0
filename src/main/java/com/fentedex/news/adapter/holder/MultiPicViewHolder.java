/*
 * Binds a news article card with a title, a row of three pictures, the publisher name and logo,
 * the publish time and the comment count. Each bind first clears the pictures and hides the row,
 * then fills the views from the article and stores the article in the tags of the item view and
 * the not-interest button. onClick reads that tag back: the button opens the report screen, and
 * any other click marks the article read and opens it.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.feed.ArticleListView;
import app.offline.select.AppUtils;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

public class MultiPicViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;
    public View picList;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public TextView sourceText;
    public ImageView logoImage;
    public TextView publishTimeText;
    public TextView commentNumText;
    public View commentPicView;
    public ImageView notInterestButton;


    public MultiPicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        // R is the app's own R here, the same class every other id names in full.
        titleText = itemView.findViewById(R.id.title);
        picList = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.pic_list);
        image1 = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.image_1);
        image2 = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.image_2);
        image3 = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.image_3);
        sourceText = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.source);
        logoImage = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.logo_img);
        publishTimeText = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.publish_time);
        commentNumText = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.comment_num);
        commentPicView = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.comment_pic);
        notInterestButton = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.not_interest);
        notInterestButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindExtraViews() {
        // Clearing first keeps a recycled row from showing the previous article's pictures while
        // new ones load, or when the new article has too few.
        picList.setVisibility(View.GONE);
        image1.setImageDrawable(null);
        image2.setImageDrawable(null);
        image3.setImageDrawable(null);

        ListArticle listArticle = this.item;
        this.itemView.setTag(listArticle);
        notInterestButton.setTag(listArticle);
        String displayTitle = getDisplayTitle(listArticle);
        titleText.setText(AppHelper.appendSubTitle(listArticle, displayTitle));
        // isClicked decides the title colour here, so a read article still looks read after its
        // row is rebound.
        setReadState(titleText, listArticle.isClicked);

        List<String> imgUrls = listArticle.imgUrls;
        // The row needs at least three URLs: with two it stays hidden, and beyond three only the
        // first three are shown.
        if (imgUrls != null && imgUrls.size() > 2) {
            picList.setVisibility(View.VISIBLE);
            ImageUtil.loadViewImage(image1, listArticle.imgUrls.get(0),null, com.transsnet.news.more.ngblog.R.drawable.ic_default, com.transsnet.news.more.ngblog.R.drawable.ic_default);
            ImageUtil.loadViewImage(image2, listArticle.imgUrls.get(1),null, com.transsnet.news.more.ngblog.R.drawable.ic_default, com.transsnet.news.more.ngblog.R.drawable.ic_default);
            ImageUtil.loadViewImage(image3, listArticle.imgUrls.get(2),null, com.transsnet.news.more.ngblog.R.drawable.ic_default, com.transsnet.news.more.ngblog.R.drawable.ic_default);
        }

        if (listArticle.publisher != null) {
            // The name is capped at 120dp, converted to pixels for the view's density.
            sourceText.setMaxWidth(AppUtils.dpToPxFloat(sourceText.getContext(), 120.0F));
            sourceText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            sourceText.setText(listArticle.publisher.name);
            // A publisher without a logo still shows its name; only the logo is removed from the
            // layout.
            if (!TextUtils.isEmpty(listArticle.publisher.logo)) {
                logoImage.setVisibility(View.VISIBLE);
                ImageUtil.loadViewImage(logoImage, listArticle.publisher.logo, null, com.transsnet.news.more.ngblog.R.drawable.ic_default, com.transsnet.news.more.ngblog.R.drawable.ic_default);
            } else {
                logoImage.setVisibility(View.GONE);
            }
        } else {
            sourceText.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
        }
        publishTimeText.setText(TimeUtils.formatTimestamp(listArticle.postTime, true, isAudioSource()));
        commentNumText.setText(TextFormatter.formatThousandsInt(listArticle.commentNum));
        // A count of zero hides both the count and its icon; the formatted text is still set above
        // but not seen.
        if (listArticle.commentNum == 0) {
            commentPicView.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        } else {
            commentPicView.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView dataSource, List payloads) {
    }

    @Override
    public void onClick(View v) {
        // Both click targets carry the same article in their tag, set during bind.
        ListArticle listArticle = (ListArticle) v.getTag();
        if (v.getId() == com.transsnet.news.more.ngblog.R.id.not_interest) {
            ReportActivity.start(activity, listArticle, channelId, null, false);
        } else {
            listArticle.isClicked = true;
            // The title is recoloured at once, without waiting for a rebind; later binds take the
            // colour from setReadState using the isClicked flag set just above.
            titleText.setTextColor(publishTimeText.getResources().getColor(com.transsnet.news.more.ngblog.R.color.blue_grey));
            onArticleClick(listArticle, false);
        }
    }
}
