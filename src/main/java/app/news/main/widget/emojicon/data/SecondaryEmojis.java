package app.news.main.widget.emojicon.data;

import com.fentedex.news.widget.emojicon.Emojicon;

/**
 * Emoji offered by the emoji picker, in order: Hands and more faces.
 */
public final class SecondaryEmojis {
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1F446),
            Emojicon.fromCodePoint(0x1F447),
            Emojicon.fromCodePoint(0x1F448),
            Emojicon.fromCodePoint(0x1F449),
            Emojicon.fromCodePoint(0x1F44A),
            Emojicon.fromCodePoint(0x1F44B),
            Emojicon.fromCodePoint(0x1F44C),
            Emojicon.fromCodePoint(0x1F44D),
            Emojicon.fromCodePoint(0x1F44E),
            Emojicon.fromCodePoint(0x1F44F),
            Emojicon.fromCodePoint(0x1F450),
            Emojicon.fromCodePoint(0x1F910),
            Emojicon.fromCodePoint(0x1F911),
            Emojicon.fromCodePoint(0x1F912),
            Emojicon.fromCodePoint(0x1F913),
            Emojicon.fromCodePoint(0x1F914),
            Emojicon.fromCodePoint(0x1F915),
            Emojicon.fromCodePoint(0x1F916),
            Emojicon.fromCodePoint(0x1F917),
            Emojicon.fromCodePoint(0x1F918),
            Emojicon.fromCodePoint(0x1F919),
            Emojicon.fromCodePoint(0x1F91A),
            Emojicon.fromCodePoint(0x1F91B),
            Emojicon.fromCodePoint(0x1F91C),
            Emojicon.fromCodePoint(0x1F91D),
            Emojicon.fromCodePoint(0x1F91E),
            Emojicon.fromCodePoint(0x1F91F),
            Emojicon.fromCodePoint(0x1F920),
            Emojicon.fromCodePoint(0x1F921),
            Emojicon.fromCodePoint(0x1F922),
            Emojicon.fromCodePoint(0x1F923),
            Emojicon.fromCodePoint(0x1F924),
            Emojicon.fromCodePoint(0x1F925),
            Emojicon.fromCodePoint(0x1F926),
            Emojicon.fromCodePoint(0x1F927),
            Emojicon.fromCodePoint(0x1F928),
            Emojicon.fromCodePoint(0x1F929),
            Emojicon.fromCodePoint(0x1F92A),
            Emojicon.fromCodePoint(0x1F92B),
            Emojicon.fromCodePoint(0x1F92C),
            Emojicon.fromCodePoint(0x1F92D),
            Emojicon.fromCodePoint(0x1F92E),
            Emojicon.fromCodePoint(0x1F92F)
    };
}
