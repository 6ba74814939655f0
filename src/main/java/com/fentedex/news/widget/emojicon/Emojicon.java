package com.fentedex.news.widget.emojicon;

/**
 * The emoji type of the comment emoji picker; the same emoji as the post editor's picker uses.
 */
public class Emojicon extends app.res.drawable.widget.emojicon.data.Emojicon {

    public Emojicon(String emoji) {
        super(emoji);
    }

    /**
     * The emoji for one Unicode code point, e.g. 0x1F600.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }
}
