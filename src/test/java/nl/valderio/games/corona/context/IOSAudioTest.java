/*
 * Checks, in the iOS setup, that AudioPlayer copies a sound resource into private storage and
 * passes its calls on to the iOS audio service, that nothing reaches the service while sound is
 * off, and that CoronaUtil picks the iOS logger.
 */
package nl.valderio.games.corona.context;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.gluonhq.attach.audio.AudioService;
import com.gluonhq.attach.audio.impl.IOSAudioService;
import com.gluonhq.attach.util.Services;

import java.io.File;
import java.nio.file.Files;

import nl.valderio.games.corona.context.ios.IOSLogger;

import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM of its own with javafx.platform=IOS, on the stand-ins for the iOS device.
 */
class IOSAudioTest {

    /**
     * Services.get finds the AudioService for the platform; the cast holds only because this JVM
     * runs as iOS.
     */
    private static IOSAudioService service() {
        return (IOSAudioService) Services.get(AudioService.class).orElseThrow();
    }

    @Test
    void soundIsCopiedToPrivateStorageAndDrivesTheService() throws Exception {
        File copy = new File(System.getProperty("ios.private.storage"), "sounds/click.wav");
        // Removing an earlier copy first proves that createSound writes the file itself.
        copy.delete();
        // Sound must be on, since with sound off no call reaches the service.
        CoronaContext.setPlaySFX(true);

        AudioPlayer player = AudioPlayer.createSound("click.wav");
        assertArrayEquals(AudioPlayer.class.getResourceAsStream("/sounds/click.wav").readAllBytes(),
                Files.readAllBytes(copy.toPath()));
        // The clip is found by the absolute path of the copy, so the player plays the copied file
        // and not the resource inside the jar.
        IOSAudioService.Clip clip = service().getClips().values().stream()
                .filter(c -> copy.getAbsolutePath().equals(c.source)).findFirst().orElseThrow();

        player.setCycleCount(3);
        player.setVolume(0.5);
        player.play();
        // A count is passed on as one less: 3 gives 2 and 1 gives 0, while -1 passes unchanged.
        assertEquals(2, clip.cycle_count);
        assertEquals(0.5f, clip.volume);
        assertEquals("playing", clip.state);
        player.pause();
        assertEquals("paused", clip.state);
        player.resume();
        assertEquals("playing", clip.state);
        player.stop();
        assertEquals("stopped", clip.state);

        player.setCycleCount(1);
        player.play();
        assertEquals(0, clip.cycle_count);
        player.setCycleCount(-1);
        player.play();
        assertEquals(-1, clip.cycle_count);
    }

    @Test
    void soundOffNeverReachesTheService() {
        // An unchanged number of clips shows that no init call reached the service.
        int before = service().getClips().size();
        CoronaContext.setPlaySFX(false);
        AudioPlayer.createSound("click.wav").play();
        // Sound is switched back on so the other tests still reach the service.
        CoronaContext.setPlaySFX(true);
        assertEquals(before, service().getClips().size());
    }

    @Test
    void loggerIsTheIOSOne() {
        assertInstanceOf(IOSLogger.class, CoronaUtil.getLogger("test"));
    }
}
