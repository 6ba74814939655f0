/*
 * Runnable that appends content to filePath when run, opening the file in append mode and closing
 * it in finally. Errors are printed rather than thrown.
 */
package app.io;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class ScopedAppendFileTask implements Runnable{
    public final String filePath;
    public final String content;
    public final String extra;

    public ScopedAppendFileTask(LogWriter writer, String filePath, String content, String extra) {
        this.filePath = filePath;
        this.content = content;
        this.extra = extra;
    }

    @Override
    public void run() {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(filePath, true));
            out.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This guard skips close when the FileWriter constructor threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
