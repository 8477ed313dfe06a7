package nl.valderio.games.corona.scene.home;

import java.util.Locale;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import nl.valderio.games.corona.CoronaDefines;
import nl.valderio.games.corona.CoronaKiller;
import nl.valderio.games.corona.context.AudioPlayer;
import nl.valderio.games.corona.context.CoronaContext;
import nl.valderio.games.corona.context.CoronaLogger;
import nl.valderio.games.corona.context.CoronaUtil;

/**
 * First (Home) scene: the game's name, high score and version, with buttons for language, music,
 * sound, website and privacy.
 */
public class HomeScene {

    /**
     * Class variables for logging.
     */
    private static final CoronaLogger LOG = CoronaUtil.getLogger(HomeScene.class.getSimpleName());


    /**
     * Class constants for the sounds and the design size of the layout.
     */
    private static final String MUSIC = "music.wav";
    private static final String CLICK = "click.wav";
    private static final double DESIGN_WIDTH = 750.0;
    private static final double DESIGN_HEIGHT = 1000.0;


    /**
     * Instance variables
     */
    private Label title_label = null;
    private Label score_label = null;
    private Button language_button = null;
    private Button music_button = null;
    private Button sound_button = null;
    private Button website_button = null;
    private Button privacy_button = null;
    private AudioPlayer music_player = null;  // Background music, silent while music is off


    /**
     * Build the home layout into the root pane of the stage and start the music.
     * JavaFX Application Thread.
     *
     * @param   stage				The primary stage, its scene holding the root AnchorPane.
     */
    public void start(Stage stage) {
        title_label = create_label(72.0);
        score_label = create_label(36.0);
        Label version_label = create_label(20.0);
        version_label.setText(CoronaDefines.APPLIC_VERSION + "   " + CoronaDefines.APPLIC_INFO);

        // Only English and Dutch alternate. Any locale other than exactly Locale.ENGLISH, such as
        // "en_GB", switches to English and not to Dutch.
        language_button = create_button("language", () -> CoronaContext.setLocale(
                Locale.ENGLISH.equals(CoronaContext.getLocale()) ? new Locale("nl") : Locale.ENGLISH));
        music_button = create_button("music", () -> {
            CoronaContext.setPlayMusic(!CoronaContext.getPlayMusic());
            // Stop the old player before the field is replaced, or its indefinite loop would keep
            // playing with no reference left to stop it.
            music_player.stop();
            start_music();  // A new player, since one made while music was off stays silent
        });
        sound_button = create_button("sound", () -> CoronaContext.setPlaySFX(!CoronaContext.getPlaySFX()));
        website_button = create_button("website", () -> CoronaKiller.openExternalLink(CoronaDefines.APPLIC_WEBSITE));
        privacy_button = create_button("privacy", () -> CoronaKiller.openExternalLink(CoronaDefines.APPLIC_PRIVACY));

        VBox layout = new VBox(30.0, title_label, score_label, language_button, music_button,
                sound_button, website_button, privacy_button, version_label);
        layout.setAlignment(Pos.CENTER);
        // Design size, set before ScaleWindow is called. On a 1280 x 800 screen the root ends up
        // 600 x 800, which is this size at scale 0.8.
        layout.setPrefSize(DESIGN_WIDTH, DESIGN_HEIGHT);
        CoronaContext.ScaleWindow(layout);
        ((AnchorPane) stage.getScene().getRoot()).getChildren().add(layout);

        // This must follow the creation of every label and button, because update_texts uses all
        // of them and would fail on a null field.
        update_texts();
        // This must run before any press of the music button, whose handler calls
        // music_player.stop() and would fail on null.
        start_music();
        LOG.info("Home scene started");
    }


    /**
     * Read every text of the scene again from the current language bundle.
     */
    private void update_texts() {
        title_label.setText(CoronaContext.getRsrcString("ApplicName"));
        // The high score is read again on every refresh, so it stays current across language
        // changes.
        score_label.setText(CoronaContext.getRsrcString("HighScore") + ": " + CoronaContext.getHighScore());
        language_button.setText(CoronaContext.getRsrcString("Language"));
        music_button.setText(CoronaContext.getRsrcString(CoronaContext.getPlayMusic() ? "MusicOn" : "MusicOff"));
        sound_button.setText(CoronaContext.getRsrcString(CoronaContext.getPlaySFX() ? "SoundOn" : "SoundOff"));
        website_button.setText(CoronaContext.getRsrcString("Website"));
        privacy_button.setText(CoronaContext.getRsrcString("Privacy"));
    }

    /**
     * Each call replaces music_player. INDEFINITE loops until stop is called.
     */
    private void start_music() {
        music_player = AudioPlayer.createMusic(MUSIC);
        music_player.setCycleCount(AudioPlayer.INDEFINITE);
        music_player.play();
    }

    private Label create_label(double size) {
        Label label = new Label();
        // The size is written as a double. For example, 72.0 gives "-fx-font-size: 72.0px;".
        label.setStyle("-fx-font-size: " + size + "px;");
        return label;
    }

    /**
     * Each press plays the click effect (silent while sound is off), runs the action and
     * refreshes the texts.
     */
    private Button create_button(String id, Runnable action) {
        Button button = new Button();
        button.setId(id);
        button.setPrefWidth(400.0);
        button.setStyle("-fx-font-size: 32px;");
        button.setOnAction(e -> {
            // Each press makes a new sound player.
            AudioPlayer.createSound(CLICK).play();
            action.run();
            // The texts are refreshed after the action, so the button shows the new state. For
            // example, it shows MusicOff right after music is turned off.
            update_texts();
        });
        return button;
    }
}
