package app.content.loader.model;

/**
 * A related video row on the video detail page: id, title, duration, cover image, author and the
 * counts shown as text.
 */
public class VideoData {

    public String videoId;

    public String title;

    public String duration;

    public String imageUrl;

    public String author;

    public String favorCount;

    public String commentCount;

    public String shareCount;
}
