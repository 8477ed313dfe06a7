/*
 * Starts the game once for the whole class, then drives its home scene from the test thread,
 * reading and firing nodes on the JavaFX Application Thread through onFx. The tests check the
 * stored settings, the language and preference buttons, and a saved snapshot. The stage is shared
 * by every test. Tests that change the language or a preference set it back, so the other tests
 * can run in any order.
 */
package nl.valderio.games.corona;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gluonhq.attach.settings.impl.DesktopSettingsService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import nl.valderio.games.corona.context.CoronaUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the game as the JavaFX launcher does, on Monocle's headless 1280 x 800 screen, and works
 * its home scene.
 */
class CoronaKillerTest {

    /**
     * Set once in startGame and shared by every test; it is only read or changed on the JavaFX
     * Application Thread.
     */
    private static Stage stage;

    /**
     * The order matters: the settings are stored before init reads them, the toolkit starts before
     * any stage exists, and start runs on the JavaFX Application Thread, as the launcher would run
     * it.
     */
    @BeforeAll
    static void startGame() throws Exception {
        CoronaKiller app = new CoronaKiller();  // Sets javafx.platform before attach reads it
        DesktopSettingsService settings = new DesktopSettingsService();  // As left by an earlier run
        settings.store("Language", "en");
        settings.store("HighScore", "1234");
        // Platform.startup may run only once per JVM and throws IllegalStateException on a second
        // call, so the other tests in this class never call it.
        Platform.startup(() -> { });
        app.init();
        stage = onFx(() -> {
            Stage primary = new Stage();
            app.start(primary);
            return primary;
        });
    }

    /**
     * Queues the call on the JavaFX Application Thread and blocks until it ends, returning its
     * result or throwing an ExecutionException around its exception; calling it from that thread
     * itself would wait forever.
     */
    private static <T> T onFx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get();
    }

    /**
     * Gathers the text of every Labeled node (labels and buttons) below the root as a set, so the
     * order of the layout plays no part and repeated texts count once.
     */
    private static Set<String> texts() throws Exception {
        return onFx(() -> stage.getScene().getRoot().lookupAll("*").stream()
                .filter(node -> node instanceof Labeled).map(node -> ((Labeled) node).getText()).collect(Collectors.toSet()));
    }

    /**
     * The id is the one HomeScene's create_button gives the button; firing it runs the click
     * sound, the action and update_texts, and onFx waits until all three are done.
     */
    private static void press(String id) throws Exception {
        onFx(() -> {
            ((Button) stage.getScene().lookup("#" + id)).fire();
            return null;
        });
    }

    @Test
    void startShowsHomeSceneWithStoredHighScore() throws Exception {
        AnchorPane root = (AnchorPane) stage.getScene().getRoot();
        // The expected 600 x 800 is HomeScene's 750 x 1000 design size times 0.8.
        assertEquals(600.0, root.getPrefWidth());  // Landscape 1280 x 800: scale 0.8
        assertEquals(800.0, root.getPrefHeight());
        // "High score: 1234" comes from the score stored in startGame, and the language button
        // offers Dutch while English is shown.
        assertTrue(texts().containsAll(List.of("CoronaKiller", "High score: 1234", "Nederlands")), texts().toString());
    }

    @Test
    void languageButtonSwitchesToDutchAndStoresIt() throws Exception {
        Locale system = Locale.getDefault();
        Locale.setDefault(new Locale("nl"));  // English still shows English on a Dutch system
        try {
            // After one press the locale is Dutch, so every text reads in Dutch, and the language
            // button now offers English.
            press("language");
            assertTrue(texts().containsAll(List.of("Hoogste score: 1234", "English", "Geluid aan")), texts().toString());
            assertEquals("nl", new DesktopSettingsService().retrieve("Language"));
            // A second press restores English, which the tests that run later expect.
            press("language");
            assertTrue(texts().contains("High score: 1234"), texts().toString());
            assertEquals("en", new DesktopSettingsService().retrieve("Language"));
        }
        finally {
            // Restored even when an assertion fails, so later tests run on the system's own
            // locale.
            Locale.setDefault(system);
        }
    }

    @Test
    void musicAndSoundButtonsStoreTheirPreference() throws Exception {
        // Each preference is toggled twice: the first press must change the stored value (before
        // may be null when none was stored), and the second must bring it back.
        for (String id : List.of("music", "sound")) {
            String key = id.equals("music") ? "PlayMusic" : "PlaySFX";
            String before = new DesktopSettingsService().retrieve(key);
            press(id);
            assertNotEquals(before, new DesktopSettingsService().retrieve(key));
            press(id);  // On again: a new music player starts
            assertEquals(before, new DesktopSettingsService().retrieve(key));
        }
    }

    @Test
    void settingsKeepValuesAndNullRemovesThem() {
        new DesktopSettingsService().store("TestKey", "kept");
        assertEquals("kept", new DesktopSettingsService().retrieve("TestKey"));
        // A null value removes the key, so retrieve then gives null instead of an empty string.
        new DesktopSettingsService().store("TestKey", null);
        assertNull(new DesktopSettingsService().retrieve("TestKey"));
    }

    @Test
    void saveSnapshotWritesTabletSizedPng() throws Exception {
        File folder = new File("/Users/player/Desktop");
        List<File> made = new ArrayList<>();
        // Walks up from the folder to its first existing ancestor and records each missing level,
        // deepest first, so the finally block removes only the folders this test made.
        for (File dir = folder; !dir.exists(); dir = dir.getParentFile()) {
            made.add(dir);
        }
        folder.mkdirs();
        long start = System.currentTimeMillis();
        try {
            onFx(() -> {
                CoronaUtil.saveSnapshot(stage);
                return null;
            });
            // Keeps only files whose digits, read as one number, are not below the start time, so
            // dumps from earlier runs are ignored.
            File[] dumps = folder.listFiles((dir, name) -> name.startsWith("screendump-")
                    && Long.parseLong(name.replaceAll("\\D", "")) >= start);
            // Exactly one new dump must exist, so one call writes one file.
            assertEquals(1, dumps.length);
            BufferedImage image = ImageIO.read(dumps[0]);
            assertEquals(2048, image.getWidth());
            assertEquals(2732, image.getHeight());
            dumps[0].delete();
        }
        finally {
            made.forEach(File::delete);  // Deepest first
        }
    }
}
