/*
 * Shows a FollowRecommendPanel in a dialog anchored to the top of the screen. The data, the
 * vertical offset and the refer are fixed in the constructor and applied in onCreate. There the
 * window is made screen-wide and content-high and moved down by topOffset. The panel then receives
 * the refer, a transparent background, the data, and a dismiss listener built around this dialog.
 */
package com.fentedex.news.follow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.follow2.RecommendDismissListener;

public class FollowRecommendDialog extends AppCompatDialog {

    public FollowRecommendListData listData;
    public int topOffset;
    public String refer;
    public FollowRecommendDialog(Context context, FollowRecommendListData data, int offset,String refer) {
        super(context, R.style.FollowRecommendDialog);
        this.listData = data;
        this.topOffset = offset;
        this.refer = refer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow_recommend);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = NewsUtils.getScreenWidth(getContext());
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With TOP gravity, y is measured from the top edge; for example, an offset of 120
            // puts the dialog's top 120 pixels down.
            params.y = topOffset;
            window.setAttributes(params);
            window.setGravity(Gravity.TOP);
        }

        FollowRecommendPanel followRecommendPanel = findViewById(R.id.panel_recommend);
        // Each null check skips its part of the setup instead of failing when the window or the
        // panel is absent.
        if (followRecommendPanel != null) {
            followRecommendPanel.setRefer(refer);
            followRecommendPanel.setBackGroundColor(Color.TRANSPARENT);
            followRecommendPanel.setData(listData);
            followRecommendPanel.setClearListener(new RecommendDismissListener(this));

        }
    }

}
