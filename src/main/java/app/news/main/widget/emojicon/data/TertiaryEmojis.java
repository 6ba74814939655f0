package app.news.main.widget.emojicon.data;

import com.fentedex.news.widget.emojicon.Emojicon;

/**
 * Emoji offered by the emoji picker, in order: Hearts, sport and celebration.
 */
public final class TertiaryEmojis {
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x2764),
            Emojicon.fromCodePoint(0x1F493),
            Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F495),
            Emojicon.fromCodePoint(0x1F496),
            Emojicon.fromCodePoint(0x1F497),
            Emojicon.fromCodePoint(0x1F498),
            Emojicon.fromCodePoint(0x1F499),
            Emojicon.fromCodePoint(0x1F49A),
            Emojicon.fromCodePoint(0x1F49B),
            Emojicon.fromCodePoint(0x1F49C),
            Emojicon.fromCodePoint(0x1F49D),
            Emojicon.fromCodePoint(0x1F49E),
            Emojicon.fromCodePoint(0x1F49F),
            Emojicon.fromCodePoint(0x26BD),
            Emojicon.fromCodePoint(0x1F3C0),
            Emojicon.fromCodePoint(0x1F3C6),
            Emojicon.fromCodePoint(0x1F389),
            Emojicon.fromCodePoint(0x1F525),
            Emojicon.fromCodePoint(0x2B50),
            Emojicon.fromCodePoint(0x1F4AF)
    };
}
