/*
 * Wraps log4j loggers behind Log. getInstance builds a Log4jLog on the logger of a name, a class
 * name or a context-prefixed class name. Each module-taking call hands log4j an Entry, so
 * appenders such as DBLogAppender can read message and module apart, while a plain call passes the
 * bare string.
 */
package com.bralalio.j2ee.log;

import org.apache.log4j.Logger;

/**
 * Hands out logs on log4j, configured from the home folder's log.xml at start-up.
 */
public class LogFactory {
    private static final LogFactory factory = new LogFactory();

    public static LogFactory getFactory() {
        return factory;
    }

    public Log getInstance(String name) {
        // A new wrapper on each call, but log4j's Logger.getLogger returns one logger per name, so
        // all wrappers of a name share its level and appenders.
        return new Log4jLog(Logger.getLogger(name));
    }

    public Log getInstance(Class clazz) {
        return getInstance(clazz.getName());
    }

    /** One log per web context: the context name prefixes the logger name. */
    public Log getInstance(Class clazz, String context) {
        // For example, context "shop" and class a.B give the logger "shop.a.B"; a null context
        // gives plain "a.B".
        return getInstance(context == null ? clazz.getName() : context + "." + clazz.getName());
    }

    private static class Log4jLog implements Log {
        private final Logger logger;

        Log4jLog(Logger logger) {
            this.logger = logger;
        }

        /**
         * A null module yields the bare string, so DBLogAppender finds no Entry and leaves
         * LOG_SOURCE empty.
         */
        private static Object text(String msg, String module) {
            return module == null ? msg : new Entry(msg, module);
        }

        public void debug(String msg) {
            logger.debug(msg);
        }

        public void debug(String msg, String module) {
            logger.debug(text(msg, module));
        }

        public void info(String msg) {
            logger.info(msg);
        }

        public void info(String msg, String module) {
            logger.info(text(msg, module));
        }

        public void warn(String msg) {
            logger.warn(msg);
        }

        public void warn(String msg, String module) {
            logger.warn(text(msg, module));
        }

        public void warn(String msg, Throwable e, String module) {
            logger.warn(text(msg, module), e);
        }

        public void error(String msg) {
            logger.error(msg);
        }

        public void error(String msg, String module) {
            logger.error(text(msg, module));
        }

        public void error(String msg, Throwable e, String module) {
            logger.error(text(msg, module), e);
        }
    }

    /** A message with the module its caller names; layouts print it as "[module] msg". */
    static class Entry {
        final String msg;
        final String module;

        Entry(String msg, String module) {
            this.msg = msg;
            this.module = module;
        }

        /**
         * For example, module "InitManager" and message "Initlet x initialised" print as
         * "[InitManager] Initlet x initialised".
         */
        public String toString() {
            return "[" + module + "] " + msg;
        }
    }
}
