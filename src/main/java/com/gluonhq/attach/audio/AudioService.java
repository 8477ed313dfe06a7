package com.gluonhq.attach.audio;

import com.gluonhq.attach.util.Services;

import java.util.Optional;

/**
 * Service interface for audio.
 */
public interface AudioService {

    /**
     * Creates a AudioService if one is available on the current runtime.
     *
     * @return  The Optional AudioService.
     */
    static Optional<AudioService> create() {
        // Empty when the current runtime has no implementation, for example plain desktop Java.
        return Services.get(AudioService.class);
    }


    /**
     * The returned id is the handle that every other method in this interface takes.
     */
    public long init(final String source);  // Create audio player

    /**
     * Boxed parameters let a bridge pass values through as objects.
     */
    public void setCycleCount(final long id, final Integer count);  // Set number of repeats

    public void setVolume(final long id, final Float volume);  // Set volume (0 - 1.)

    public void play(final long id);  // Start audio player

    public void pause(final long id);  // Pause audio player

    public void resume(final long id);  // Resume audio player

    public void stop(final long id);  // Stop audio player
}
