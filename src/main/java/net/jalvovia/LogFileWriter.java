/*
 * Appends one log line to a file as a Runnable, so HttpEventLogger can queue it on its
 * single-thread executor. It creates the file if it does not exist, then opens it in append mode,
 * writes the content followed by a line break, and closes it. Any IOException is printed and that
 * line is dropped.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class LogFileWriter implements Runnable {
    public final String filePath;
    public final String content;

    public LogFileWriter(String filePath, String content) {
        this.filePath = filePath;
        this.content = content;
    }

    @Override
    public void run() {
        PrintWriter writer = null;
        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
            boolean fileExists = file.exists();
            // If creation fails, the error is printed and the append below still tries to open the
            // file.
            if (!fileExists) {
                try {
                    boolean newFile = file.createNewFile();
                    if (newFile) {
                        file.getAbsolutePath();
                    } else {
                        file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The true argument appends, so earlier lines in the day's file are kept.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            writer.println(this.content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when the write throws.
            if (null != writer) {
                writer.close();
            }
        }

    }
}
