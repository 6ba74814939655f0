package com.fentedex.news.video.model;

import com.fentedex.common.mvpbase.BaseModel;

/**
 * Model side of the video list screens. BaseFragment builds it reflectively; the list requests
 * are made by the presenter.
 */
public class VideolistModel implements BaseModel {
}
