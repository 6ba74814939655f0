package app.player;

import java.io.IOException;

import u.i.b.d.m1.a0_2;

/**
 * Returns fixed values whatever the data type, exception or error count. The player argument is
 * not kept.
 */
public class LoadErrorPolicy implements a0_2 {

    public LoadErrorPolicy(VideoPlayer player) {
        // nothing todo
    }

    @Override
    public int a(int dataType) {
        return 10;
    }

    @Override
    public long a(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        return 1000;
    }

    @Override
    public long b(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        return -9223372036854775807L;
    }
}
