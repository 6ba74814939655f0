package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.CommonConfigResponse;
import com.fentedex.news.listening.data.ListenAuthors;

import java.util.List;

import y.b.o;

/**
 * Data source for the listen home screen: the authors block and the channel config list. Neither
 * call takes arguments.
 */
public interface ListenHomeContract$Model extends BaseModel {

    o<BaseResponse<ListenAuthors>> getListenAuthors();

    o<BaseResponse<List<CommonConfigResponse>>> getListenChannelConfig();

}
