package app.res.drawable.widget.emojicon.data;

/**
 * One emoji of the emoji pickers: the text inserted when it is tapped.
 */
public class Emojicon {
    public final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * The emoji for one Unicode code point, e.g. 0x1F600.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }
}
