/*
 * Holds static helpers shared by the game's context code: a platform-specific logger factory, an
 * on-screen debug text panel, dumps of system, window and display properties, colour conversion
 * and a composed screenshot export. The debug panel is shared state. Once createDebugAlert has
 * placed a Text in a root, debugText and debugException write to it. Before that, they fall back
 * to the class logger. showSystemProps and showWindowProps both go through debugText, so whether
 * they appear on screen or in the log depends on that order of calls.
 */
package nl.valderio.games.corona.context;

import com.gluonhq.attach.display.DisplayService;
import com.gluonhq.attach.util.Platform;
import com.gluonhq.attach.util.Services;

import java.io.File;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Dimension2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import nl.valderio.games.corona.context.android.AndroidLogger;
import nl.valderio.games.corona.context.desktop.DesktopLogger;
import nl.valderio.games.corona.context.ios.IOSLogger;

public class CoronaUtil  {
    
    /**
     * Built through getLogger below, so this class logs through the same platform-specific logger
     * type it hands out to others.
     */
    private final static CoronaLogger LOG = getLogger(CoronaUtil.class.getSimpleName());
    /**
     * Both stay null until createDebugAlert runs, and txt's non-null value is what switches the
     * debug methods from logging to on-screen display. A second createDebugAlert call replaces
     * both and leaves the earlier panel in its old root.
     */
    private static Pane pane = null;
    private static Text txt = null;
    
    
    /**
     * Adds the debug text on its own pane to the root, so that debugText and debugException show
     * there.
     */
    public static void createDebugAlert(Pane root) {
        txt = new Text();
        pane = new StackPane(txt);
        pane.setStyle("-fx-background-color: whitesmoke;");
        root.getChildren().add(pane);
    }
    
    
    public static void debugText(String msg) {
        if ( txt != null ) {
            
            // Resets the background because debugException may have turned it red; txt's parent is
            // the StackPane built in createDebugAlert.
            txt.getParent().setStyle("-fx-background-color: whitesmoke;");
            txt.setText(msg);
        }
        else {
            LOG.info(msg);
        }
    }
    
    /**
     * On screen it shows the simple class name, a colon and line break, the message, and the
     * cause's toString when there is one, on red. Unlike debugText, it logs at severe level
     * whether or not the panel exists.
     */
    public static void debugException(Exception except) {
        if ( txt != null ) {
                
            txt.getParent().setStyle("-fx-background-color: red;");
            String msg = except.getClass().getSimpleName();
            msg += ":\n";
            msg += except.getMessage();
            if ( except.getCause() != null ) {
                msg += "\n Cause: ";
                msg += except.getCause().toString();
            }
            txt.setText(msg);
        }
        LOG.severe(except.toString());
    }

    
    /**
     * Writes one numbered line per property, 0 to 14, and sends the text to debugText. A property
     * that is not set appears as the word null, since StringBuilder.append writes a null String
     * that way.
     */
    public static void showSystemProps() {
        
        StringBuilder props = new StringBuilder();
        props.append("0: ");
        props.append(System.getProperty("os.name"));
        props.append("\n");
        props.append("1: ");
        props.append(System.getProperty("java.runtime.name"));
        props.append("\n");
        props.append("2: ");
        props.append(System.getProperty("java.vendor.version"));
        props.append("\n");
        props.append("3: ");
        props.append(System.getProperty("os.arch"));
        props.append("\n");
        props.append("4: ");
        props.append(System.getProperty("java.vm.vendor"));
        props.append("\n");
        props.append("5: ");
        props.append(System.getProperty("java.vm.name"));
        props.append("\n");
        props.append("6: ");
        props.append(System.getProperty("java.vm.version"));
        props.append("\n");
        props.append("7: ");
        props.append(System.getProperty("java.vm.info"));
        props.append("\n");
        props.append("8: ");
        props.append(System.getProperty("java.vm.specification.name"));
        props.append("\n");
        props.append("9: ");
        props.append(System.getProperty("java.specification.name"));        
        props.append("\n");
        props.append("10: ");
        props.append(System.getProperty("javafx.version"));        
        props.append("\n");
        props.append("11: ");
        props.append(System.getProperty("javafx.runtime.version"));        
        props.append("\n");
        props.append("12: ");
        props.append(System.getProperty("javafx.platform"));        
        props.append("\n");
        props.append("13: ");
        props.append(System.getProperty("javafx.runtime.path"));        
        props.append("\n");
        props.append("14: ");
        props.append(System.getProperty("jfxmedia.platforms"));
        props.append("\n");
        
        debugText(props.toString());
    }
    
    
    /**
     * Lists the bounds origin and size and then the scale, as CoronaContext reports them. The last
     * line has no trailing newline.
     */
    public static void showWindowProps() {
        
        StringBuilder props = new StringBuilder();
        
        Rectangle2D bounds = CoronaContext.getWindowBounds();
        
        props.append("Screen getMinX ");
        props.append(bounds.getMinX());
        props.append("\n");
        props.append("Screen getMinY ");
        props.append(bounds.getMinY());
        props.append("\n");
        props.append("Screen getWidth ");
        props.append(bounds.getWidth());
        props.append("\n");
        props.append("Screen getHeight ");
        props.append(bounds.getHeight());
        props.append("\n");
        props.append("Scale ");
        props.append(CoronaContext.getScale());
        
        debugText(props.toString());
    }
    

    /**
     * Scales each 0 to 1 channel to 0 to 255, truncates, and writes two upper-case hex digits per
     * channel, dropping opacity. Example: red 1.0, green 0.5, blue 0.0 gives 255, 127, 0, so
     * #FF7F00.
     */
    public static String colorToHex(Color color){
        return String.format("#%02X%02X%02X", 
            (int)( color.getRed() * 255 ), 
            (int)( color.getGreen() * 255), 
            (int)( color.getBlue() * 255 ) );
    }

    
    /**
     * The %.0f format rounds sizes and scale to whole numbers, and the notch property is logged
     * only when hasNotch is true.
     */
    private static void logDisplayInfo(DisplayService service) {
        Dimension2D resolution  = service.getScreenResolution();
        Dimension2D defdimen    = service.getDefaultDimensions();
        
        LOG.info(String.format("Screen Resolution: %.0f x %.0f", resolution.getWidth(), resolution.getHeight()));
        LOG.info(String.format("Screen Viewport:   %.0f x %.0f", defdimen.getWidth(), defdimen.getHeight()));
        LOG.info(String.format("Screen Scale:      %.0f",        service.getScreenScale()));
        LOG.info("Is Desktop:        " + service.isDesktop());
        LOG.info("Is Tablet:         " + service.isTablet());
        LOG.info("Is Phone:          " + service.isPhone());
        LOG.info("Has Notch:         " + service.hasNotch());
        LOG.info("Is ScreenRound:    " + service.isScreenRound());
        if(service.hasNotch()) {
            LOG.info("Notch Props:       " + service.notchProperty());
        }
    }
    
    
    /**
     * Logs the display info when attach's DisplayService is available.
     */
    public static void showDisplayInfo() {
        Services.get(DisplayService.class).ifPresent(CoronaUtil::logDisplayInfo);
    }
    
    
    /**
     * Checks iOS first, then Android, and treats any other platform as desktop.
     */
    public static CoronaLogger getLogger(String name) {
        if ( Platform.isIOS() ) {
            return new IOSLogger(name);
        }
        else 
        if ( Platform.isAndroid() ) {
            return new AndroidLogger(name);
        }
        else {
            return new DesktopLogger(name);
        }
    }
    
    
    /**
     * Exports the scene as a PNG sized for the device model, with a status bar image laid over its
     * top edge. The fill is set before the snapshot so that colour shows wherever nothing is
     * drawn. Only an IOException is caught and logged.
     */
    public static void saveSnapshot(Stage stage) {
        
        try {
            ImageView scrnview;
            ImageView topview;
            
            switch (CoronaContext.getDeviceModel()) {
                case PHONEXL:
                    stage.getScene().setFill( Color.web("#B2DBE4") );
                    scrnview = new ImageView(stage.getScene().snapshot(null));
                    // The fit sizes stretch the snapshot to exactly these pixels, because
                    // ImageView leaves preserveRatio off by default.
                    scrnview.setFitWidth(1242); 
                    scrnview.setFitHeight(2688);
                    topview = new ImageView( new Image(CoronaUtil.class.getResourceAsStream("/develop/iPhoneTopBarXL.png")));
                    topview.setFitWidth(1242);
                    topview.setFitHeight(132);
                    // A StackPane centres its children, so the bar is moved up by half the screen
                    // height less half its own height. Here that is 2688 / 2 - 132 / 2 = 1278;
                    // PHONE gives 2208 / 2 - 60 / 2 = 1074, and the default gives 2732 / 2 - 60 /
                    // 2 = 1336.
                    topview.setTranslateY(-1278);
                    break;
                case PHONE:
                    stage.getScene().setFill( Color.web("#B0DCE4") );
                    scrnview = new ImageView(stage.getScene().snapshot(null));
                    scrnview.setFitWidth(1242); 
                    scrnview.setFitHeight(2208);
                    topview = new ImageView( new Image(CoronaUtil.class.getResourceAsStream("/develop/iPhoneTopBar.png")));
                    topview.setFitWidth(1242);
                    topview.setFitHeight(60);
                    topview.setTranslateY(-1074);
                    break;
                default:
                    stage.getScene().setFill( Color.web("#B0DCE4") );
                    scrnview = new ImageView(stage.getScene().snapshot(null));
                    scrnview.setFitWidth(2048); 
                    scrnview.setFitHeight(2732);
                    topview = new ImageView( new Image(CoronaUtil.class.getResourceAsStream("/develop/iPadTopBar.png")));
                    topview.setFitWidth(2048);
                    topview.setFitHeight(60);
                    topview.setTranslateY(-1336);
                    break;
            }
            
            SnapshotParameters params = new SnapshotParameters();
            StackPane pane = new StackPane();
            // Added second, so the bar is drawn on top of the screen image.
            pane.getChildren().addAll(scrnview, topview);
            
            WritableImage export = pane.snapshot(params, null);
            // The millisecond timestamp gives each dump its own name, so earlier files are kept.
            File file = new File("/Users/player/Desktop/screendump-" + System.currentTimeMillis() + ".png");
            ImageIO.write(SwingFXUtils.fromFXImage(export, null), "png", file);
        }
        catch ( IOException e ) {
            LOG.severe("saveSnapshot " + e.getMessage());
        }
    
    }
    
}
