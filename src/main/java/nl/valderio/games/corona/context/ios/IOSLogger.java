package nl.valderio.games.corona.context.ios;

import nl.valderio.games.corona.context.CoronaLogger;

/**
 * Logger for iOS: prints "name: message" lines, which the device console shows; AndroidLogger
 * prints the same.
 */
public class IOSLogger implements CoronaLogger {

    private final String log_name;

    public IOSLogger(String name) {
        log_name = name;
    }

    @Override
    public void info(String msg) {
        // Info and severe go to different streams, so both must be read to see every line.
        System.out.println(log_name + ": " + msg);
    }

    @Override
    public void severe(String msg) {
        System.err.println(log_name + ": " + msg);
    }
}
