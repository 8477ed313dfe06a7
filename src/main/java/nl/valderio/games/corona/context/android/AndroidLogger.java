package nl.valderio.games.corona.context.android;

import nl.valderio.games.corona.context.CoronaLogger;

/**
 * Logger for Android: prints "name: message" lines, which the device console shows.
 */
public class AndroidLogger implements CoronaLogger {

    private final String log_name;

    public AndroidLogger(String name) {
        log_name = name;
    }

    @Override
    public void info(String msg) {
        System.out.println(log_name + ": " + msg);
    }

    @Override
    public void severe(String msg) {
        System.err.println(log_name + ": " + msg);
    }
}
