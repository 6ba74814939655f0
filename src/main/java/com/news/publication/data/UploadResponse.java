package com.news.publication.data;

/**
 * Answer to a file upload: the link under which the uploaded file is served.
 */
public class UploadResponse {
  public String link;

  public String getLink() {
    return link;
  }
}
