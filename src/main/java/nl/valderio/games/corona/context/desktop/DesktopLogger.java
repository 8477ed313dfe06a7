/*
 * Writes each message at the INFO or SEVERE level of a java.util.logging logger found by name.
 */
package nl.valderio.games.corona.context.desktop;

import java.util.logging.Logger;

import nl.valderio.games.corona.context.CoronaLogger;

/**
 * Logger for desktop Java, handing on to java.util.logging.
 */
public class DesktopLogger implements CoronaLogger {

    private final Logger logger;

    public DesktopLogger(String name) {
        // Logger.getLogger gives one logger per name, so DesktopLoggers of equal name share its
        // level and handlers.
        logger = Logger.getLogger(name);
    }

    @Override
    public void info(String msg) {
        logger.info(msg);
    }

    @Override
    public void severe(String msg) {
        logger.severe(msg);
    }
}
