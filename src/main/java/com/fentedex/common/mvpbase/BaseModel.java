package com.fentedex.common.mvpbase;

/**
 * Marker for the model side of an MVP screen; BaseActivity and BaseFragment build it reflectively.
 */
public interface BaseModel {
}
