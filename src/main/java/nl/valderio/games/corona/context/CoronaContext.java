package nl.valderio.games.corona.context;

import com.gluonhq.attach.display.DisplayService;
import com.gluonhq.attach.settings.SettingsService;
import com.gluonhq.attach.util.Platform;
import com.gluonhq.attach.util.Services;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.transform.Scale;
import javafx.stage.Screen;

import nl.valderio.games.corona.CoronaDefines;

/**
 * Context class for the CoronaKiller application.
 */
public class CoronaContext {

    /**
     * Enumerations for Operating Systems and Devices.
     */
    public enum OS {
        JAVA, OSX, IOS, ANDROID, WINDOWS, LINUX;
    }

    public enum DEVICE {
        DESKTOP, LAPTOP, TABLET, PHONE, PHONEXL, TEST;
    }


    /**
     * Class variables for logging.
     */
    private static final CoronaLogger LOG = CoronaUtil.getLogger(CoronaContext.class.getSimpleName());


    /**
     * Constants for Preference Settings
     */
    public static final String PREF_LANG = "Language";
    public static final String PREF_SCORE = "HighScore";
    public static final String PREF_MUSIC = "PlayMusic";
    public static final String PREF_SFX = "PlaySFX";


    /**
     * Class constants for standard iPhone and iPad scene scaling
     */
    private static final double PREF_WIDTH = 750.0;
    private static final double PREF_HEIGHT = 1000.0;


    /**
     * Class variables for storing language and other settings.
     */
    private static final SimpleObjectProperty<ResourceBundle> rsrc_bundle;
    private static final SimpleObjectProperty<Locale> rsrc_locale = new SimpleObjectProperty(Locale.ENGLISH);

    /**
     * Recomputes the bundle whenever the locale changes; only English maps to the base bundle, and
     * any other locale loads the Dutch bundle.
     */
    private static final ObjectBinding rsrc_binding = new ObjectBinding() {  // Dynamic binding for update of label text on language switch
        {
            super.bind(rsrc_locale);
        }

        @Override
        protected ResourceBundle computeValue() {
            // Load the English or Dutch language package
            if (rsrc_locale.get().equals(Locale.ENGLISH)) {
                return ResourceBundle.getBundle("rsrc.RsrcContext", Locale.ROOT);
            }
            else {
                return ResourceBundle.getBundle("rsrc.RsrcContext_nl");
            }
        }
    };

    private static final HashMap<String, String> app_prefs;  // Hash map for user preference settings

    private static DisplayService display_service;  // Variable for DisplayService of Gluon attach
    private static Rectangle2D screen_bounds = null;

    private static double screen_ratio;
    private static double screen_scale;
    private static double screen_x_offset;
    private static double screen_y_offset;


    /**
     * Static initialization.
     */
    static {
        // Create binding for switching labels from English to Dutch
        rsrc_bundle = new SimpleObjectProperty();
        // Bound before the preferences are read, so setting the saved locale below already
        // switches the bundle.
        rsrc_bundle.bind(rsrc_binding);

        // Read and save user preferences
        app_prefs = new HashMap<>();
        // Stored values may come back as null when nothing has been saved yet; the checks below
        // then fill in and persist the defaults, so after this block each key holds a non-null
        // value.
        retrieve_prefs();

        String pref;
        if ((pref = app_prefs.get(PREF_LANG)) == null) {
            setPreference(PREF_LANG, rsrc_locale.get().getLanguage());
        }
        else {
            // A saved language code such as "nl" replaces the English default.
            rsrc_locale.set(new Locale(pref));
        }

        if (app_prefs.get(PREF_SCORE) == null) {
            setPreference(PREF_SCORE, "0");
        }

        if (app_prefs.get(PREF_MUSIC) == null) {
            setPreference(PREF_MUSIC, "true");
        }

        if (app_prefs.get(PREF_SFX) == null) {
            setPreference(PREF_SFX, "true");
        }

        try {
            // Stays null when no display service is available, for example on desktop.
            Services.get(DisplayService.class).ifPresent(service -> display_service = service);  // Get display service
        }
        catch (Exception ex) {
            LOG.severe(ex.getMessage());
        }

        LOG.info(CoronaContext.getRsrcString("ApplicName"));
        LOG.info("System   " + System.getProperty("os.name"));
        LOG.info("Platform " + Platform.getCurrent());  // Gluon attach
    }


    public static OS getOperatingSystem() {
        if (CoronaDefines.TEST_SYSTEM == OS.JAVA) {
            // Substrate VM identifies a native image build; a regular JVM always reports JAVA.
            if ("Substrate VM".equals(System.getProperty("java.vm.name"))) {  // Native image
                switch (System.getProperty("os.name").toLowerCase().replaceFirst("^windows.*", "windows")) {  // "Windows 10" and the like
                    case "ios": return OS.IOS;
                    case "mac os x": return OS.OSX;
                    case "windows": return OS.WINDOWS;
                    case "linux": return OS.LINUX;
                    default: return OS.OSX;
                }
            }
            else {
                return OS.JAVA;
            }
        }
        else {
            return CoronaDefines.TEST_SYSTEM;
        }
    }

    public static DEVICE getDeviceModel() {
        if (CoronaDefines.TEST_SYSTEM == OS.JAVA) {
            if (getOperatingSystem() == OS.IOS) {
                if (display_service.isTablet()) {
                    return DEVICE.TABLET;
                }
                else {
                    // Ratio is width over bottom edge; for example 414 / (44 + 896) = 0.44 is
                    // treated as a tall phone.
                    if (screen_ratio < 0.5) {
                        return DEVICE.PHONEXL;
                    }
                    else {
                        return DEVICE.PHONE;
                    }
                }
            }
            else {
                return DEVICE.DESKTOP;
            }
        }
        else {
            return CoronaDefines.TEST_MODEL;
        }
    }


    /**
     * Calculate scale factor used for scaling UI play window when running on different devices/screens.
     * JavaFX Application Thread (or main thread).
     */
    public static void calcScale() {
        switch (CoronaDefines.TEST_SYSTEM) {
            case IOS:
                switch (CoronaDefines.TEST_MODEL) {
                    case PHONEXL:
                        screen_bounds = new Rectangle2D(0.,44., 414., 896.);  // Test on iPhone Xr / Xs simulator
                        break;

                    case PHONE:
                        screen_bounds = new Rectangle2D(0.,20., 320., 568.);  // Test on iPhone SE simulator
                        break;

                    case TABLET:
                    case TEST:
                        screen_bounds = new Rectangle2D(0.,20., 768., 1004.);  // Test on iPad Pro 11, 12.9 simulator
                        break;

                    default:
                        screen_bounds = new Rectangle2D(0.,20., 768., 1004.);  // Test on iPad Pro 11, 12.9 simulator
                        break;
                }
                break;

            case OSX:
                switch (CoronaDefines.TEST_MODEL) {
                    case TEST:
                        screen_bounds = new Rectangle2D(0., 0., PREF_WIDTH, 700.);  // Test on Mac
                        break;

                    case DESKTOP:
                        screen_bounds = Screen.getPrimary().getVisualBounds();
                        break;

                    default:
                        screen_bounds = Screen.getPrimary().getVisualBounds();
                        break;
                }
                break;

            default:
                screen_bounds = Screen.getPrimary().getVisualBounds();
                break;
        }

        // Calculate window scaling factor and x/y offset
        screen_ratio = screen_bounds.getWidth() / screen_bounds.getMaxY();

        if (screen_ratio < 1.) {  // Portrait: Scale to width, keep 3:4 ratio
            if (screen_bounds.getWidth() != PREF_WIDTH) {
                // For example, a 768 x 1004 area at y 20 gives ratio 768/1024 = 0.75 and scale
                // 768/750 = 1.024.
                screen_scale = screen_bounds.getWidth() / PREF_WIDTH;  // If Width differs from preferred
            }
            else if (screen_bounds.getHeight() != PREF_HEIGHT) {
                screen_scale = screen_bounds.getHeight() / PREF_HEIGHT;  // Else if Height differs from preferred
            }
            else {  // 750 X 1000 does fit
                screen_scale = 1.;
            }

            if (screen_scale != 1.) {
                // With scale 1.024: x offset = -750 * 1.024 * (-0.024) / 2 = 9.2 and y = 12.3,
                // then minus the 20 inset gives -7.7.
                screen_x_offset = -PREF_WIDTH * screen_scale * (1. - screen_scale) / 2.;
                screen_y_offset = -PREF_HEIGHT * screen_scale * (1. - screen_scale) / 2.;

                screen_y_offset -= screen_bounds.getMinY();  // Subtract top inset of the screen
            }
            else {
                screen_x_offset = 0.;
                screen_y_offset = 0.;
            }
        }
        else {  // Landscape: Scale to height !!!
            // Only shrinks to fit; a taller landscape screen keeps scale 1 with no enlargement,
            // for example maxY 800 gives 0.8.
            if (screen_bounds.getMaxY() < PREF_HEIGHT) {
                screen_scale = screen_bounds.getMaxY() / PREF_HEIGHT;
                screen_x_offset = 0.;  // No offset needed
                screen_y_offset = 0.;
            }
            else {
                screen_scale = 1.;
                screen_x_offset = 0.;
                screen_y_offset = 0.;
            }
        }

        CoronaUtil.showDisplayInfo();

        LOG.info("Screen: " + screen_bounds);
        LOG.info(String.format("Screen Ratio:    %.2f", screen_ratio));
        LOG.info(String.format("Screen Scale:    %.2f", screen_scale));
        LOG.info(String.format("Screen X offset: %.0f", screen_x_offset));
        LOG.info(String.format("Screen Y offset: %.0f", screen_y_offset));
    }


    /**
     * Scale the module nodes to the correct scale.
     * JavaFX Application Thread (or main thread).
     *
     * @param   node					Object containing node that needs to be scaled
     */
    public static void ScaleWindow(Node node) {
        Scale scale = new Scale();

        // Pivot at the origin so the node grows from its top-left corner, matching zero offsets in
        // the window bounds.
        if (screen_scale != 1.) {  // Scale node if needed to fill window completely
            scale.setPivotX(0.);
            scale.setPivotY(0.);
            scale.setX(CoronaContext.getScale());
            scale.setY(CoronaContext.getScale());

            node.getTransforms().addAll(scale);
            // Shifts the node below the top inset so it is not hidden under the status area.
            node.setTranslateY(getWindowBounds().getMinY());  // Skip header
        }
    }


    /**
     * Return bounds of window which can be used to exactly fill the canvas.
     *
     * @return Window bounds
     */
    public static Rectangle2D getWindowBounds() {
        // Exact float comparison relies on scale being set to literally 1.0 in calcScale.
        if (screen_scale == 1.) {  // 750 X 1000 does fit
            if (screen_ratio < 1.) {  // Return bounds for portrait
                return screen_bounds;
            }
            else {  // Return preferred bounds for landscape
                return new Rectangle2D(0., 0., PREF_WIDTH, PREF_HEIGHT);
            }
        }
        else {
            if (screen_ratio > 1. && screen_bounds.getMaxY() < PREF_HEIGHT) {  // Return scaled bounds for landscape
                // Keeps the 3:4 shape at reduced size, for example maxY 800 gives 600 x 800.
                return new Rectangle2D(0., 0., PREF_WIDTH * screen_scale, screen_bounds.getMaxY());
            }
            else {  // Return actual bounds that fill the screen
                return screen_bounds;
            }
        }
    }


    /**
     * Return window scale.
     *
     * @return Window scale factor
     */
    public static double getScale() {
        // Valid only after calcScale has run; before that the scale is 0.
        return getScale(1.);
    }
    /**
     * Converts a design-size value to screen units, for example 100 at scale 0.8 gives 80.
     */
    public static double getScale(double value) {
        return value * screen_scale;
    }


    /**
     * Resource String access methods.
     */
    public static void setLocale(Locale loc) {
        rsrc_locale.set(loc);
        // Only the language code is stored, so a country part of the locale is lost on restart.
        setPreference(PREF_LANG, rsrc_locale.get().getLanguage());  // Save selected language
    }

    public static Locale getLocale() {
        return rsrc_locale.get();
    }

    public static void setHighScore(Integer score) {
        setPreference(PREF_SCORE, String.valueOf(score));
    }

    public static Integer getHighScore() {
        return Integer.valueOf(getPreference(PREF_SCORE));
    }

    public static void setPlayMusic(Boolean play) {
        setPreference(PREF_MUSIC, String.valueOf(play));
    }

    public static Boolean getPlayMusic() {
        return Boolean.valueOf(getPreference(PREF_MUSIC));
    }

    public static void setPlaySFX(Boolean play) {
        setPreference(PREF_SFX, String.valueOf(play));
    }

    public static Boolean getPlaySFX() {
        return Boolean.valueOf(getPreference(PREF_SFX));
    }

    public static String getPreference(String key) {
        String value;
        if ((value = app_prefs.get(key)) != null) {
            return value;
        }
        else {
            // Returns the key itself when no value is stored, so callers get a non-null result.
            return key;  // Return an identifiable string for debugging
        }
    }

    public static void setPreference(String key, String value) {
        // Null values are ignored, so a preference cannot be cleared through this method.
        if (value != null) {
            app_prefs.put(key, value);
            // Every change rewrites all four keys to the settings store.
            save_prefs();
        }
    }

    public static ResourceBundle getResourceBundle() {
        return rsrc_bundle.get();
    }

    public static String getRsrcString(String key) {
        if (rsrc_bundle != null) {
            try {
                // On a missing key this logs an error and returns the key itself, so untranslated
                // text stays visible on screen.
                return rsrc_bundle.get().getString(key);
            } catch (MissingResourceException ex) {
                LOG.severe("Resource string '" + key + "' missing.");
                return key;  // Return an identifiable string for debugging
            }
        } else {
            return key;  // Return an identifiable string for debugging
        }
    }


    /**
     * Utility methods.
     */
    private static void retrieve_prefs() {  // Read saved preferences
        try {
            // Absent on runtimes without a settings service; preferences then live only in memory
            // for the session.
            Services.get(SettingsService.class).ifPresent(service -> {
                app_prefs.put(PREF_LANG, service.retrieve(PREF_LANG));
                app_prefs.put(PREF_SCORE, service.retrieve(PREF_SCORE));
                app_prefs.put(PREF_MUSIC, service.retrieve(PREF_MUSIC));
                app_prefs.put(PREF_SFX, service.retrieve(PREF_SFX));

            });
        }
        catch (Exception ex) {
            LOG.severe(ex.getMessage());
        }
    }

    private static void save_prefs() {  // Write preferences
        try {
            Services.get(SettingsService.class).ifPresent(service -> {
                service.store(PREF_LANG, app_prefs.get(PREF_LANG));
                service.store(PREF_SCORE, app_prefs.get(PREF_SCORE));
                service.store(PREF_MUSIC, app_prefs.get(PREF_MUSIC));
                service.store(PREF_SFX, app_prefs.get(PREF_SFX));
            });
        }
        catch (Exception ex) {
            LOG.severe(ex.getMessage());
        }
    }
}
