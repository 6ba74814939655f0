/*
 * Finishes a CommonListView once its layout has been inflated asynchronously: adds the inflated
 * view, lets CommonListView bind its children, marks it inflated and re-applies the text, images
 * and news visibility stored on the list view.
 */
package app.ui.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.fentedex.news.widget.CommonListView;

public class ListViewInflateListener implements AsyncLayoutInflater.OnInflateFinishedListener{

    public final CommonListView listView;

    public ListViewInflateListener(CommonListView listView) {
        this.listView = listView;
    }

    @Override
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        listView.addView(view);
        CommonListView.initViews(listView);

        listView.inflated = true;

        listView.setContentText(listView.contentTextRes);

        listView.setLeftImg(listView.leftImgRes);

        listView.setRightImg(listView.rightImgRes);

        listView.setNewsVisible(listView.newsVisible);

        listView.hasCorner = listView.hasCorner;

        if(listView.inflated) {
            // With a corner set, the right icon is hidden and the progress bar shown; otherwise
            // only the progress bar is hidden.
            if(listView.hasCorner) {
                listView.rightIcon.setVisibility(View.GONE);
                listView.progressBar.setVisibility(View.VISIBLE);
            } else {
                listView.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
