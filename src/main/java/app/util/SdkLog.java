/*
 * Logs SDK messages to Logcat and, after init, also through a java.util.logging logger that can
 * append encoded lines to a per-package log file. init sets up the logger and file handler once.
 * It then installs a crash handler that logs uncaught exceptions before passing them to the
 * handler that was installed before. warn and info go through log, which writes to the logger only
 * after init has run, so earlier calls reach Logcat alone.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.constant.Constants;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class SdkLog {
    /**
     * Stays null until init finishes; log and the crash handler check it before use.
     */
    private static Logger logger;
    public static void warn(String msg){
        log("mksdk", msg, Level.WARNING);
    }
    public static void info(String msg){
        log("mksdk", msg, Level.INFO);
    }

    /**
     * Flattens the throwable's message and each stack frame into one string, which is logged at
     * WARNING.
     */
    private static void logThrowable(String message, Throwable throwable) {
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(throwable.getMessage());
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            stringBuilder.append("file:").append(stackTraceElement.getFileName()).append(" class:").append(stackTraceElement.getClassName()).append(" method:").append(stackTraceElement.getMethodName()).append(" line:").append(stackTraceElement.getLineNumber()).append("\n");
        }
        String msg = stringBuilder.toString();
        log("mksdk", msg, Level.WARNING);
    }

    private static void log(String tag, String msg, Level level) {
        if (logger != null) {
            logger.log(level, tag + " " + msg);
        }
        // WARNING goes to Log.e and every other level to Log.d. Appending "" turns a null message
        // into "null".
        if (level == Level.WARNING) {
            Log.e(tag, msg + "");
        } else {
            Log.d(tag, msg + "");
        }
    }

    private static File getLogFile(Context context){
        return new File(new File(new File(Constants.Path.PATH_LOG), context.getPackageName()), ".log");
    }

    public static void init(Context context) {
        if (logger != null) {
            return;
        }
        Formatter formatter = new Formatter() {

            @Override
            public String format(LogRecord record) {
                // Each record's text passes through Crypto.buildSignature with profile "mksdk", so
                // the file holds encoded text rather than the plain message. Each line starts with
                // the current milliseconds and the level.
                String msg = Crypto.buildSignature(record.getMessage(), "mksdk");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(System.currentTimeMillis()).append("-").append(record.getLevel()).append(":").append(msg).append("\n");
                return stringBuilder.toString();
            }
        };
        Logger logger = Logger.getLogger("mksdk");
        try {
            File file = getLogFile(context);
            // If the log path is a directory, no file handler is added and records go to parent
            // handlers instead. Otherwise the file is opened in append mode, but only when its
            // package folder already exists.
            boolean isDir = file.isDirectory();
            logger.setUseParentHandlers(isDir);
            logger.setLevel(Level.ALL);
            if (!isDir && file.getParentFile().exists()) {
                FileHandler fileHandler = new FileHandler(file.getAbsolutePath(), true);
                fileHandler.setLevel(Level.ALL);
                fileHandler.setFormatter(formatter);
                logger.addHandler(fileHandler);
            }
        } catch (IOException ignored) {
        }
        SdkLog.logger = logger;

        Log.d("mksdk", MarketSDK.getVersionDesc()
            + ", pkg:" + context.getPackageName());
        // Because of the early return at the top of init, the crash handler is installed only on
        // the first call.
        installCrashHandler();
    }

    private static void installCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            Thread.UncaughtExceptionHandler previousHandler = defaultHandler;

            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                logThrowable(String.valueOf(thread), throwable);
                // After init, the throwable is logged twice: once as flattened frames and once at
                // SEVERE with the throwable attached.
                if (logger != null) {
                    logger.log(Level.SEVERE, String.valueOf(thread), throwable);
                }

                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }

            }
        });
    }
}
