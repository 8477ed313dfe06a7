package nl.valderio.games.corona.context;

/**
 * Logger of the CoronaKiller application; CoronaUtil.getLogger picks the one for the platform.
 */
public interface CoronaLogger {

    /**
     * Log an informational message.
     */
    public void info(String msg);

    /**
     * Log an error message.
     */
    public void severe(String msg);
}
