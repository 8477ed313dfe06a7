/*
 * Stand-in for the iOS device's audio player: keeps, for each id, the file, cycle count, volume
 * and state, and logs each call. It makes no sound.
 */
package com.gluonhq.attach.audio.impl;

import com.gluonhq.attach.audio.AudioService;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class IOSAudioService implements AudioService {

    private static final Logger LOG = Logger.getLogger(IOSAudioService.class.getSimpleName());

    /**
     * What the device would hold for one player.
     */
    public static class Clip {
        public final String source;
        public Integer cycle_count = 0;
        public Float volume = 1.0f;
        public String state = "stopped";

        Clip(String source) {
            this.source = source;
        }
    }

    private final Map<Long, Clip> clips = new HashMap<>();
    private long next_id = 1;  // 0 stays free: IOSAudioPlayer keeps it when init fails

    /**
     * The players made so far, by id.
     */
    public Map<Long, Clip> getClips() {
        return clips;
    }

    @Override
    public long init(final String source) {
        long id = next_id++;
        clips.put(id, new Clip(source));
        LOG.info("init " + id + " " + source);
        return id;
    }

    @Override
    public void setCycleCount(final long id, final Integer count) {
        LOG.info("setCycleCount " + id + " " + count);
        clip(id).cycle_count = count;
    }

    @Override
    public void setVolume(final long id, final Float volume) {
        LOG.info("setVolume " + id + " " + volume);
        clip(id).volume = volume;
    }

    @Override
    public void play(final long id) {
        LOG.info("play " + id);
        clip(id).state = "playing";
    }

    @Override
    public void pause(final long id) {
        LOG.info("pause " + id);
        clip(id).state = "paused";
    }

    @Override
    public void resume(final long id) {
        LOG.info("resume " + id);
        clip(id).state = "playing";
    }

    @Override
    public void stop(final long id) {
        LOG.info("stop " + id);
        clip(id).state = "stopped";
    }

    /**
     * A call with an unknown id, such as 0 from a player whose init failed, changes nothing.
     */
    private Clip clip(long id) {
        return clips.getOrDefault(id, new Clip(null));
    }
}
