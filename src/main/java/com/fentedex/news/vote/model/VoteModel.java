/*
 * Empty model that implements the vote contract, with no state.
 */
package com.fentedex.news.vote.model;

import com.fentedex.news.vote.contract.VoteContract;

public class VoteModel implements VoteContract.Model {

}
