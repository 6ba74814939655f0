package app.news.main.widget.emojicon.data;

import com.fentedex.news.widget.emojicon.Emojicon;

import java.util.List;

/**
 * One page of the emoji picker: up to 20 emoji, the group it belongs to and its place in that
 * group.
 */
public class EmojiPage {
    public List<Emojicon> mEmojiItems;
    public int groupIndex;
    public int indexInGroup;
}
