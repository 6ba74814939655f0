/*
 * Pauses all Glide image requests while the RecyclerView is being dragged or is flinging, and
 * resumes them once scrolling stops, so images load only when the list is still. Going through the
 * application context means the pause applies to the app-wide Glide request manager rather than
 * one tied to an activity.
 */
package com.fentedex.news.base;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.context.AppContext;

public class ImageAutoLoadScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
            /*返回一个常量值表示RecyclerView处于空闲状态。*/
            case RecyclerView.SCROLL_STATE_IDLE:
                //开始Glide图片加载
                try {
                    // Any exception from Glide is printed and ignored so scroll handling carries
                    // on.
                    Glide.with(AppContext.AppContext).resumeRequests();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            /*正在被外部拖拽,一般为用户正在用手指滚动*/
            case RecyclerView.SCROLL_STATE_DRAGGING:
                //--- 停止Glide图片加载
                try {
                    Glide.with(AppContext.AppContext).pauseRequests();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            /*自动滚动开始*/
            case RecyclerView.SCROLL_STATE_SETTLING:
                //停止Glide图片加载
                try {
                    Glide.with(AppContext.AppContext).pauseRequests();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any other state leaves the request state unchanged.
            default:
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // No extra work per scroll step; only state changes matter.
        super.onScrolled(recyclerView, dx, dy);
    }
}
