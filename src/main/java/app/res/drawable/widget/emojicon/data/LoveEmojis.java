package app.res.drawable.widget.emojicon.data;

/**
 * Emoji offered by the emoji picker, in order: Hearts and love.
 */
public final class LoveEmojis {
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
            Emojicon.fromCodePoint(0x1F48B),
            Emojicon.fromCodePoint(0x1F48C),
            Emojicon.fromCodePoint(0x1F60D),
            Emojicon.fromCodePoint(0x1F618),
            Emojicon.fromCodePoint(0x1F970)
    };
}
