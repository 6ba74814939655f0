/*
 * Returned by the tribe suggestion endpoint, split into joined and recommended tribes.
 */
package com.news.publication.data;

import java.util.List;

public class TribeSuggestion {
  public List<TribesBean> joined;
  public List<TribesBean> recommend;
}
