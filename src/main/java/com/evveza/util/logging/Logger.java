package com.evveza.util.logging;

import java.util.logging.Level;

/**
 * Static logging front end used across the project. It hands every message on to
 * java.util.logging, under the logger named after the source.
 *
 * Levels: 10000 debug, 20000 info, 30000 warning, 40000 error, 50000 fatal.
 * The source is either a class name or an object whose class names the logger.
 */
public class Logger {
    private Logger() {
    }

/**
 * Logs the message at the given level for the given source.
 */
public static void log(int level, Object source, String message) {
    log(level, source, message, null);
}
/**
 * Logs the message and the throwable at the given level for the given source.
 */
public static void log(int level, Object source, String message, Throwable t) {
    getLogger(source).log(toLevel(level), message, t);
}
/**
 * Tells whether debug messages of the given source are written.
 */
public static boolean isDebugEnabled(Object source) {
    return getLogger(source).isLoggable(Level.FINE);
}
private static java.util.logging.Logger getLogger(Object source) {
    String name;
    if (source == null)
        name = "";
    else if (source instanceof String)
        name = (String) source;
    else
        name = source.getClass().getName();
    return java.util.logging.Logger.getLogger(name);
}
private static Level toLevel(int level) {
    if (level >= 40000)
        return Level.SEVERE;
    if (level >= 30000)
        return Level.WARNING;
    if (level >= 20000)
        return Level.INFO;
    return Level.FINE;
}
}
