/*
 * Gives the game one sound handle over three possible back ends: an IOSAudioPlayer on iOS, an
 * AudioClip for effects or a MediaPlayer for music elsewhere, and none on Android. The two factory
 * methods choose at most one back end from the platform and the stored music or SFX preference.
 * Each instance method forwards to whichever field is non-null. A handle without a back end
 * therefore accepts every call and does nothing.
 */
package nl.valderio.games.corona.context;

import com.gluonhq.attach.util.Platform;

import javafx.scene.media.AudioClip;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

import nl.valderio.games.corona.CoronaDefines;
import nl.valderio.games.corona.context.ios.IOSAudioPlayer;

/**
 * Class to play audio on multiple systems.
 */
public class AudioPlayer {

    /**
     * Class variables for logging.
     */
    private static final CoronaLogger LOG = CoronaUtil.getLogger(AudioPlayer.class.getSimpleName());


    /**
     * Class constants for AudioClip and MediaPlayer
     */
    public static final int INDEFINITE = -1;


    /**
     * Instance variables
     */
    private IOSAudioPlayer ios_player = null;
    /**
     * createSound only ever sets audio_player and createMusic only media_player, so at most one of
     * the three fields is non-null.
     */
    private AudioClip audio_player = null;
    private MediaPlayer media_player = null;  // Used for playing background music


    /**
     * Class methods
     */
    public static AudioPlayer createSound(String sound) {  // Used for sound effects (FX)
        AudioPlayer player = new AudioPlayer();

        // With effects switched off, all fields stay null and the handle is returned silent rather
        // than as null, so callers need no check.
        if (CoronaContext.getPlaySFX()) {
            if (Platform.isIOS()) {
                player.ios_player = new IOSAudioPlayer(sound);
            }
            else if (!Platform.isAndroid()) {  // No player on Android
                // The clip URL is built from SOUNDS_DIR plus the name, so "x.wav" resolves to the
                // classpath resource "/sounds/x.wav".
                player.audio_player = new AudioClip(AudioPlayer.class.getResource(CoronaDefines.SOUNDS_DIR + sound).toExternalForm());
            }
        }
        return player;
    }

    public static AudioPlayer createMusic(String music) {  // Used for background music (BGM)
        AudioPlayer player = new AudioPlayer();

        if (CoronaContext.getPlayMusic()) {
            if (Platform.isIOS()) {
                player.ios_player = new IOSAudioPlayer(music);
            }
            else if (!Platform.isAndroid()) {  // No player on Android
                // Media takes a URI string, hence toExternalForm on the resolved resource URL.
                player.media_player = new MediaPlayer(new Media(AudioPlayer.class.getResource(CoronaDefines.SOUNDS_DIR + music).toExternalForm()));
            }
        }
        return player;
    }


    /**
     * Instance methods
     */
    public void setCycleCount(int count) {
        // count passes unchanged to each back end, so INDEFINITE (-1) loops forever on the JavaFX
        // players.
        if (ios_player != null) {
            ios_player.setCycleCount(count);
        }

        if (audio_player != null) {
            audio_player.setCycleCount(count);
        }

        if (media_player != null) {
            media_player.setCycleCount(count);
        }
    }

    public void setVolume(double volume) {
        // The JavaFX players take volume as 0.0 (silent) to 1.0 (full).
        if (ios_player != null) {
            ios_player.setVolume(volume);
        }

        if (audio_player != null) {
            audio_player.setVolume(volume);
        }

        if (media_player != null) {
            media_player.setVolume(volume);
        }
    }

    public void play() {
        if (ios_player != null) {
            ios_player.play();
        }

        if (audio_player != null) {
            audio_player.play();
        }

        if (media_player != null) {
            media_player.play();
        }
    }

    public void stop() {
        if (ios_player != null) {
            ios_player.stop();
        }

        if (audio_player != null) {
            audio_player.stop();
        }

        if (media_player != null) {
            media_player.stop();
        }
    }

    public void pause() {
        // An AudioClip effect cannot be paused and keeps sounding until stop.
        if (ios_player != null) {
            ios_player.pause();
        }

        // audio_player.pause() not available

        if (media_player != null) {
            media_player.pause();
        }
    }

    public void resume() {
        if (ios_player != null) {
            ios_player.resume();
        }

        // audio_player.resume() not available

        if (media_player != null) {
            // MediaPlayer.play after pause continues from the paused position instead of
            // restarting.
            media_player.play();
        }
    }
}
