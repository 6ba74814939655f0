package app.news.main.widget.emojicon.data;

import java.util.List;

/**
 * The pages of one emoji group, how many there are and the pager index of the first one.
 */
public class EmojiGroupInfo {
    public int pagesInGroup;
    public List<EmojiPage> emojiPages;
    public int startPageIndex;
}
