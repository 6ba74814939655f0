package com.fentedex.news.football.model;

import com.fentedex.news.football.contract.MatchDetailsContract;

/**
 * Model side of the match details screen. The presenter requests the match itself, so there are
 * no data calls here.
 */
public class MatchDetailsModel implements MatchDetailsContract.Model {
}
