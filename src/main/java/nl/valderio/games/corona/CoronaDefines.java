package nl.valderio.games.corona;

import nl.valderio.games.corona.context.CoronaContext;

/**
 * Definitions for the CoronaKiller application.
 */
public class CoronaDefines {

    /**
     * Constants for general information.
     */
    public static final String APPLIC_NAME = "CoronaKiller";
    public static final String APPLIC_INFO = "Created by Example Software";
    public static final String APPLIC_VERSION = "1.0.3";
    public static final String APPLIC_WEBSITE = "http://www.example-software.example/coronakiller";
    public static final String APPLIC_PRIVACY = "http://www.example-software.example/privacy/coronakiller";
    public static final String COMPANY_NAME = "Example Software";
    public static final String COMPANY_ADDRESS = "1 Example Street";
    public static final String COMPANY_PC = "0000 AA";
    public static final String COMPANY_CITY = "Exampletown";
    public static final String COMPANY_COUNTRY = "Exampleland";
    public static final String AUTHOR = "John Doe";
    public static final String AUTHOR_EMAIL = "john.doe@example-software.example";
    public static final String MAINTAIN_EMAIL = "info@example-software.example";


    /**
     *  Constants for testing.
     */
    public static final boolean DEBUGGING = false;
    public static final boolean SKIP_SPLASH = false;  // Skip SplashScene if true
    public static final boolean DEMO = true;


    /**
     * Constants for selecting system for the test run (simulate iPad/iPhone on Mac/PC/iPad)
     */
    public static final CoronaContext.OS TEST_SYSTEM = CoronaContext.OS.JAVA;
    public static final CoronaContext.DEVICE TEST_MODEL = CoronaContext.DEVICE.DESKTOP;


    /**
     * Constants for directory path locations.
     */
    public static final String FXML_DIR = "/fxml/";
    public static final String IMAGE_DIR = "/images/";
    public static final String SOUNDS_DIR = "/sounds/";
    public static final String SPLASH_DIR = "/splash/";
    public static final String STYLE_DIR = "/style/";
    public static final String RSRC_DIR = "/rsrc/";


    /**
     * Upper limit on masks the player can hold at once.
     */
    public static final int MAX_MASKS = 5;  // Maximum number of masks
    public static final int DEMO_LEVELS = 3;  // Number of maze levels to play in DEMO mode


    // Check these values so that game is not too slow or too fast
    public static final long SYRINGE_TIME = 5000;  // Number of msecs for syringe to time out
    public static final long HIDE_TIME = 2500;  // Number of msecs before virus emerge again


    /**
     * Kept to powers of two, presumably so moves land exactly on grid positions.
     */
    public static final double ANIMATION_STEP = 2.0;  // 2.0, 4.0, 8.0 ...
    /**
     * Timer period in milliseconds, paired with the animation step to give movement speed.
     */
    public static final double TIMER_MILLIS = 10.0;


    /**
     * Constants for controlling speed of the game.
     */
    public static final double MIN_MILLIS = 5.0;
    public static final int MIN_HIGH = 100;


    // Assign scores for pills, syringes and coronas
    public static final int PILL_SCORE = 10;
    public static final int SYRINGE_SCORE = 25;
    public static final int CORONA_SCORE = 500;


    /**
     * One extra mask is awarded each time the score passes another multiple of this value.
     */
    public static final int EXTRA_MASK = 1000;  // Score needed for extra mask
}
