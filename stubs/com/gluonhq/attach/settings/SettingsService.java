/*
 * Replacement for Gluon Attach's settings service, whose artifact is not served here: only the
 * members that the game calls.
 */
package com.gluonhq.attach.settings;

/**
 * Keeps string settings by key; Services.get finds the implementation for the platform.
 */
public interface SettingsService {

    /**
     * Store a value under the key; a null value removes the key.
     */
    public void store(String key, String value);

    /**
     * Return the value stored under the key, or null when there is none.
     */
    public String retrieve(String key);
}
