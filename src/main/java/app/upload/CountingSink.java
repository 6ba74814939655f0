/*
 * An Okio sink that forwards every write and then tells the body's listener the cumulative byte
 * count against the body's total length.
 */
package app.upload;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

public class CountingSink extends ForwardingSink {
    public final ProgressRequestBody requestBody;
    public long bytesWritten = 0;
    public long totalLength = 0;

    public CountingSink(ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is fetched on the first write and cached, so later writes skip the call. A
        // value of 0 is fetched again on each write.
        if (totalLength == 0) {
            totalLength = requestBody.contentLength();
        }
        bytesWritten += byteCount;
        // For a 10000-byte body written in chunks of 8192 and 1808, the listener sees (10000,
        // 8192) and then (10000, 10000).
        requestBody.listener.onProgress(totalLength, bytesWritten);
    }
}
