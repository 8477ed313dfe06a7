package nl.valderio.games.corona;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import nl.valderio.games.corona.context.CoronaContext;
import nl.valderio.games.corona.context.CoronaLogger;
import nl.valderio.games.corona.context.CoronaUtil;
import nl.valderio.games.corona.scene.home.HomeScene;
import nl.valderio.games.corona.scene.maze.MazeScene;

/**
 * Main class for the CoronaKiller application.
 */
public class CoronaKiller extends Application {

    /**
     * Class variables for logging.
     */
    private static final CoronaLogger LOG;

    // Class variable to open an external link
    private static HostServices host_service = null;


    /**
     * Instance variables
     */
    private HomeScene root_scene = null;  // Instance variable for first (Home) scene
    private MazeScene maze_scene = null;


    /**
     * Static initialization.
     */
    static {
        // javafx.platform must be set before any JavaFX or attach class reads it, hence a static
        // block that runs before the JavaFX launch.
        switch (System.getProperty("os.name").toLowerCase()) {
            case "ios": {
                System.setProperty("javafx.platform", "IOS");
                break;
            }
            case "android": {
                System.setProperty("javafx.platform", "Android");
                break;
            }
            default: {
                System.setProperty("javafx.platform", "Desktop");
                break;
            }
        }

        // Set before the first attach service is looked up so that the setting takes effect.
        System.setProperty("com.gluonhq.attach.debug", "false");  // Suppress Gluon debug messages

        LOG = CoronaUtil.getLogger(CoronaKiller.class.getSimpleName());  // Set javafx.platform before initializing logger
    }


    /**
     * Build the JavaFX layout and create the first scene.
     * JavaFX Application Thread (or main thread).
     *
     * @param   stage				The primary stage for the application.
     */
    @Override
    public void start(Stage stage) throws Exception {
        try {
            stage.setTitle(CoronaDefines.APPLIC_NAME);

            // Must run before the root pane is sized, since the window bounds come from this
            // calculation.
            CoronaContext.calcScale();  // Determine window size and scaling factor

            AnchorPane root = new AnchorPane();  // Start with a root AnchorPane. Other layouts will be added to this pane as children, and occupy the full area of scene.
            // Pref, max and min are all fixed to the same bounds so the pane cannot grow or shrink
            // with the stage.
            root.setPrefSize(CoronaContext.getWindowBounds().getWidth(), CoronaContext.getWindowBounds().getHeight());  // Width and height of the root node in the scene.
            root.setMaxSize(CoronaContext.getWindowBounds().getWidth(), CoronaContext.getWindowBounds().getHeight());
            root.setMinSize(CoronaContext.getWindowBounds().getWidth(), CoronaContext.getWindowBounds().getHeight());

            Scene scene = new Scene(root);
            scene.setFill(Color.web("#2d3033"));  // Color of scene
            stage.setScene(scene);

            stage.show();  // Show stage before starting the first scene

            // Pass primary stage to first scene and start application.
            root_scene.start(stage);

            if (CoronaDefines.DEBUGGING) {
                CoronaUtil.createDebugAlert(root);  // Above the home layout
                CoronaUtil.showWindowProps();
                scene.setOnKeyTyped(e -> saveSnapshotOnKey(stage, e));
            }

            // Set last, so openExternalLink is a silent no-op until start has completed
            // successfully.
            host_service = getHostServices();  // Needed to open external links
        }
        catch(Exception ex) {
            CoronaUtil.debugException(ex);
        }
    }


    /**
     * Initialize the JavaFX layout and create the first scene.
     * JavaFX launcher thread (or main thread).
     */
    @Override
    public void init() throws Exception {
        // init runs on the launcher thread, so the work here must not create stages or touch live
        // scene graphs.
        super.init();

        initialize();

        root_scene = new HomeScene();  // Create first scene
    }


    /**
     * Main entry point when an Java application is launched from the command line.
     * JavaFX Application Thread (or main thread).
     *
     * @param   args	The arguments passed to the application, if any.
     */
    public static void main(String[] args) {
        // Launch JavaFX Application
        launch(args);

        // Exit the virtual machine
        Runtime.getRuntime().exit(0);
    }


    /**
     * Open an external link using the host services.
     *
     * @param url url to be opened
     */
    public static void openExternalLink(String url) {
        if (host_service != null) {
            host_service.showDocument(url);
        }
    }


    /**
     * Log the runtime; no debug pane exists yet.
     */
    private void initialize() {
        CoronaUtil.showSystemProps();
    }


    /**
     * Process keyboard events for testing/debugging.
     */
    private static void saveSnapshotOnKey(Stage stage, KeyEvent e) {
        if ("P".equals(e.getCharacter().toUpperCase())) {
            CoronaUtil.saveSnapshot(stage);
        }
    }
}
