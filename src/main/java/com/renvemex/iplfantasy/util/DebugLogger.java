/*
 * Callers may pass any tag and message, including null, because neither method reads them.
 */
package com.renvemex.iplfantasy.util;

/**
 * Logging calls are no-ops.
 */
public class DebugLogger {

    public static void logError(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }
}
