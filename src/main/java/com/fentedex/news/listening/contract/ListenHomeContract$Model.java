package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.listening.data.ListenAuthors;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data source for the listen home screen: the authors block and the channel config list. Neither
 * call takes arguments.
 */
public interface ListenHomeContract$Model extends BaseModel {

    Observable<BaseResponse<ListenAuthors>> getListenAuthors();

    Observable<BaseResponse<List<CommonConfigResponse>>> getListenChannelConfig();

}
