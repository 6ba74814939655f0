/*
 * Runnable that appends a string to a file each time it runs, so the write can be handed to
 * another thread or an executor. IOExceptions from writing or closing are printed and not
 * rethrown.
 */
package app.io;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public final class AppendFileTask implements Runnable {
    public final String extra;
    public final String filePath;
    public final String content;

    /**
     * Appends content to a file.
     *
     * @param filePath target file path
     * @param content what to write
     * @param extra the extra
     */
    public AppendFileTask(String filePath, String content, String extra) {
        this.filePath = filePath;
        this.content = content;
        this.extra = extra;
    }

    @Override public void run() {
        BufferedWriter out = null;
        try {
            // The true argument opens the file in append mode and creates it if it is missing.
            out = new BufferedWriter(new FileWriter(filePath, true));
            out.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null when opening failed, so close is skipped in that case.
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
