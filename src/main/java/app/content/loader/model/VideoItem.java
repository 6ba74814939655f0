/*
 * Plain holder that pairs a video entry with a tag string.
 */
package app.content.loader.model;

import com.fentedex.news.data.ListVideo;

public class VideoItem {

    public ListVideo video;

    public String tag;
}
