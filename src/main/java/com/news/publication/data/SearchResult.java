package com.news.publication.data;

/**
 * One hashtag found by the hashtag search: id, tag text (without "#"), follow type and business
 * type.
 */
public class SearchResult {
  public String id;
  public String tag;
  public String type;
  public String bizType;
}
