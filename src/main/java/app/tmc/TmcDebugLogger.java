/*
 * Appends debug text to a single log file in a fixed directory, separating entries with
 * semicolons. The static writeLog is the entry point, and the file name lives in a static field,
 * so all writes in a process share it. Failures print a stack trace and are otherwise swallowed,
 * so no Exception reaches the caller.
 */
package app.tmc;

import com.tortafen.utility.StrictModeHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.util.AppFlags;

public final class TmcDebugLogger {
    public static final int STABILITY = 8;
    private static String logFileName;
    public static final TmcDebugLogger INSTANCE;

    /**
     * Writes only when debug and AppFlags are both enabled. Every call in a process goes to
     * one file named with the first call's time in millis.
     */
    public static final void writeLog(String pText) {
        if(StrictModeHelper.isDebugEnabled() && AppFlags.INSTANCE.getEnabled()) {
            try {
                File logDir = new File("/mnt/sdcard/tmc_debug/");
                if(!logDir.exists()) {
                    // mkdir creates only the last directory level; if it cannot be made, opening
                    // the writer throws IOException, which is caught below.
                    logDir.mkdir();
                }

                if(logFileName == null) {
                    logFileName = "tmc_debug_" + System.currentTimeMillis() + ".txt";
                }

                File logFile = new File("/mnt/sdcard/tmc_debug/" + logFileName);
                // Existence is checked before the writer opens, because opening in append mode
                // creates the file; so the first entry has no leading separator, and writes "a"
                // then "b" yield "a;b".
                boolean exists = logFile.exists();
                FileWriter writer = new FileWriter(logFile, true);
                try {
                    if(exists) {
                        writer.append(";");
                    }

                    writer.append(pText);
                    writer.flush();
                } finally {
                    // Closing in finally releases the file even when an append throws.
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private TmcDebugLogger() {
    }

    static {
        // The instance is built eagerly at class load; logging itself needs only the static
        // writeLog.
        TmcDebugLogger logger = new TmcDebugLogger();
        INSTANCE = logger;
    }
}
