package app.res.drawable.widget.emojicon.data;

/**
 * Emoji offered by the emoji picker, in order: Hands and gestures.
 */
public final class EnEmojis {
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F44A),
            Emojicon.fromCodePoint(0x1F44B),
            Emojicon.fromCodePoint(0x1F44C),
            Emojicon.fromCodePoint(0x1F44D),
            Emojicon.fromCodePoint(0x1F44E),
            Emojicon.fromCodePoint(0x1F44F),
            Emojicon.fromCodePoint(0x1F450),
            Emojicon.fromCodePoint(0x1F44D),
            Emojicon.fromCodePoint(0x1F64C),
            Emojicon.fromCodePoint(0x1F64F),
            Emojicon.fromCodePoint(0x270C),
            Emojicon.fromCodePoint(0x1F4AA)
    };
}
