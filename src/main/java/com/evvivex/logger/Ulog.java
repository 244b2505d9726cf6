/*
 * Static logging helpers that pass every message, null included, through String.valueOf to one
 * shared java.util.logging logger.
 */
package com.evvivex.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志工具类，基于 java.util.logging
 */
public class Ulog {

    private static final Logger LOGGER = Logger.getLogger("com.evvivex");

    public static void debug(Object msg) {
        // FINE is below the default INFO level, so these messages show only when logging is
        // configured lower.
        LOGGER.fine(String.valueOf(msg));
    }

    public static void info(Object msg) {
        LOGGER.info(String.valueOf(msg));
    }

    /**
     * A Throwable is logged with its stack trace.
     */
    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            LOGGER.log(Level.SEVERE, String.valueOf(msg), (Throwable) msg);
        } else {
            LOGGER.severe(String.valueOf(msg));
        }
    }
}
