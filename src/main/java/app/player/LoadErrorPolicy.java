/*
 * Answers load errors with fixed values: at least ten retries for every data type, a flat
 * one-second wait before each retry, and no blacklisting. The player argument and all error
 * details are ignored.
 */
package app.player;

import java.io.IOException;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public class LoadErrorPolicy implements LoadErrorHandlingPolicy {

    public LoadErrorPolicy(VideoPlayer player) {
        // nothing todo
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        return 10;
    }

    @Override
    public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        return 1000;
    }

    @Override
    public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        return C.TIME_UNSET;
    }
}
