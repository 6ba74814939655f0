package com.fentedex.news.football.contract;

import com.fentedex.common.mvpbase.BaseModel;

/**
 * Data side of MatchDetailsContract$Presenter. The presenter fetches the match itself, so no
 * calls are declared.
 */
public interface MatchDetailsContract$Model extends BaseModel {
}
