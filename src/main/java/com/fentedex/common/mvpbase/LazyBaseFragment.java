/*
 * Runs a fragment's loadData once, only when both its view exists and it is visible to the user.
 * Whichever of onViewCreated and setUserVisibleHint(true) arrives second triggers the load, and
 * both flags are then cleared.
 */
package com.fentedex.common.mvpbase;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyBaseFragment extends Fragment {
    /**
     * Fragment当前状态是否可见
     */
    public boolean isUIVisible;
    public boolean isVisibleToUser;
    public boolean isViewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);  //子类实例化view初始化
        isViewCreated = true; //完成Fragment的创建
        // For example, if the hint is false here, no load happens and isViewCreated stays true. A
        // later setUserVisibleHint(true) then makes lazyLoad load and clear both flags, so
        // toggling visibility again does not reload. Only a new view (after onDestroyView) can
        // load again.
        if (getUserVisibleHint()) {
            loadData();  // 加载数据
            isViewCreated = false;
            isUIVisible = false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }


    private void lazyLoad() {
        //双重判断,是当前Fragment已经可见,并且已经创建完成View
        if (isViewCreated && isUIVisible) {
            loadData();
            //数据只加载1次
            isViewCreated = false;
            isUIVisible = false;
        }
    }


    /**
     * 子类实例化view初始化
     */
    public abstract void initView(View view);

    /**
     *  我在看的时候请我加载数据
     */
    public abstract void loadData();
}
