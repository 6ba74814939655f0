package com.fentedex.common.mvpbase;

/**
 * The view side of an MVP screen.
 */
public interface BaseView {
    void showToast(String msg);
}
