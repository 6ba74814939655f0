package app.res.drawable.widget.emojicon.data;

/**
 * Emoji offered by the emoji picker, in order: Sport, celebration and other symbols.
 */
public final class ZoneEmojis {
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x26BD),
            Emojicon.fromCodePoint(0x1F3C0),
            Emojicon.fromCodePoint(0x1F3C6),
            Emojicon.fromCodePoint(0x1F389),
            Emojicon.fromCodePoint(0x1F38A),
            Emojicon.fromCodePoint(0x1F525),
            Emojicon.fromCodePoint(0x2B50),
            Emojicon.fromCodePoint(0x1F31F),
            Emojicon.fromCodePoint(0x1F4AF),
            Emojicon.fromCodePoint(0x1F44F),
            Emojicon.fromCodePoint(0x1F381),
            Emojicon.fromCodePoint(0x1F382),
            Emojicon.fromCodePoint(0x1F3B5),
            Emojicon.fromCodePoint(0x1F3B6),
            Emojicon.fromCodePoint(0x2600),
            Emojicon.fromCodePoint(0x1F308)
    };
}
