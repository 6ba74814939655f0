/*
 * Builds each page of the emoji ViewPager on demand as a 3 by 7 TableLayout. The first 20 cells
 * show emoji from the page's list, and the last cell is a delete button. itemClickListener is read
 * when a page is built, so pages built before it is set keep the earlier value. Pages are dropped
 * in destroyItem.
 */
package com.fentedex.news.widget.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.netease.tech.plugin.utils.Tools;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.news.main.widget.emojicon.data.EmojiPage;

public class EmojiPagerAdapter extends PagerAdapter
{

    public List<EmojiPage> emojiGroups;
    public View.OnClickListener itemClickListener;
    public Context context;

    public EmojiPagerAdapter(Context context, List<EmojiPage> emojiGroups) {
        this.emojiGroups = emojiGroups;
        this.context = context;
    }

    @Override
    public int getCount() {
        return emojiGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast matches instantiateItem, which always returns a TableLayout.
        container.removeView((TableLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        tableLayout.setStretchAllColumns(true);
        container.addView(tableLayout);

        // Read after addView; this is the pager's own measured height, which the padding below
        // divides among rows.
        int maxEmojiHeight = container.getMeasuredHeight();

        EmojiPage emojiPage = emojiGroups.get(position);
        for (int row = 0; row < 3; row++) {
            TableRow tableRow = new TableRow(context);
            for (int column = 0; column < 7; column++) {
                // the last cell of the last row is the delete button
                if( row == 2 && column == 6) {
                    ImageView imageView = new ImageView(context);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                    imageView.setImageResource(R.drawable.icon_del_emoji);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setLayoutParams(lp);
                    imageView.setOnClickListener(this.itemClickListener);
                    tableRow.addView(imageView);
                } else {
                    // Row-major index, e.g. row 1, column 3 gives 10; cell (2,6) is the delete
                    // button, so indices 0 to 19 hold emoji, matching the 20-per-page split in
                    // EmojiSelectLayout.
                    int index = row * 7 + column;
                    final TextView textView = new EmojiconTextView(context);
                    textView.setGravity(Gravity.CENTER);
                    int nEmojiSize = Tools.getPixelByDip(context, 27);
                    textView.setTextSize(22);

                    // Space left after three 27dp emoji rows is split into six paddings, top and
                    // bottom per row; e.g. height 600 px at density 2: 600 - 162 = 438, 438 / 6 /
                    // 2 = 36 px.
                    int tableLayoutHeight = maxEmojiHeight - nEmojiSize * 3;
                    int nPadding = tableLayoutHeight / 6 / 2;
                    int left = Tools.getPixelByDip(context, 5);
                    textView.setPadding(left, nPadding, left, nPadding);
                    // A short last page gets disabled blank cells, so the grid keeps its 3 by 7
                    // shape.
                    if (emojiPage.mEmojiItems.size() > index) {
                        Emojicon emoji = emojiPage.mEmojiItems.get(index);
                        textView.setText(emoji.emoji);
                        textView.setOnClickListener(this.itemClickListener);
                    } else {
                        textView.setEnabled(false);
                        textView.setText(" ");
                    }
                    tableRow.addView(textView);
                }
            }
            tableLayout.addView(tableRow);
        }
        return tableLayout;
    }

}
