package nl.valderio.games.corona.context.android;

import nl.valderio.games.corona.context.ios.IOSLogger;

/**
 * Logger for Android: prints the same "name: message" lines as on iOS, which the device console
 * shows.
 */
public class AndroidLogger extends IOSLogger {

    /**
     * Info lines go to standard out and severe lines to standard error, as on iOS.
     */
    public AndroidLogger(String name) {
        super(name);
    }
}
