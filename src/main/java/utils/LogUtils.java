/*
 * Logging helpers that tag Android log lines with the caller class's simple name, plus an append
 * of one line to a file whose missing parent folders are created first.
 */
package utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug log lines tagged with the calling class, and a one-line append to a log file.
 */
public class LogUtils {

    public static void logMessages(Class<?> clazz, String... messages) {
        for (String message : messages) {
            // String.valueOf logs a null message as the text null.
            Log.d(clazz.getSimpleName(), String.valueOf(message));
        }
    }

    public static void logException(Class<?> clazz, Exception e) {
        Log.e(clazz.getSimpleName(), String.valueOf(e.getMessage()), e);
    }

    public static void appendToFile(String line, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // true opens in append mode; finally closes the writer even when the write fails.
        FileWriter writer = new FileWriter(file, true);
        try {
            writer.write(line + "\n");
        } finally {
            writer.close();
        }
    }
}
