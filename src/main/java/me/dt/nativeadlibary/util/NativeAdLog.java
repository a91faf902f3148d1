/*
 * Logging helper that prefixes each tag with "NativeAdLib" and adds the thread name and the
 * caller's file, line and method to the message. It prints only when AppConfig.debugMode was true
 * at class initialization.
 */
package me.dt.nativeadlibary.util;

import android.util.Log;

import me.dt.nativeadlibary.config.AppConfig;

public class NativeAdLog {

    /**
     * Copied once when the class initializes, so later changes to AppConfig.debugMode are not seen
     * here.
     */
    private static boolean debugEnabled = AppConfig.debugMode;

    public NativeAdLog() {
    }

    public static void logDebug(String tag, Object message) {
        // message must be non-null, because toString runs before the debug check.
        logWithLevel(Log.DEBUG, "NativeAdLib" + " " + tag, message.toString());
    }

    public static void logError(String tag, Object message) {
        logWithLevel(Log.ERROR, "NativeAdLib" + " " + tag, message.toString());
    }

    public static void logInfo(String tag, Object message) {
        logWithLevel(Log.INFO, "NativeAdLib" + " " + tag, message.toString());
    }

    private static void logWithLevel(int level, String tag, String message) {
        if(debugEnabled) {
            Log.println(level, tag, Thread.currentThread().getName() + " " + getCallerInfo() + " " + message);
        }

    }

    // Frame 3 is the code that called one of the public log methods.
    private static String getCallerInfo() {
        StackTraceElement element = (new Exception()).getStackTrace()[3];
        // Produces text such as "(File.java:42).method:".
        StringBuffer buffer = (new StringBuffer("(")).append(element.getFileName()).append(":").append(element.getLineNumber()).append(")").append(".").append(element.getMethodName()).append(":");
        return buffer.toString();
    }
}
