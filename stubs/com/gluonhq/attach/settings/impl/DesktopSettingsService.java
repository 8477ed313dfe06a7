/*
 * Replacement for Gluon Attach's desktop settings service: keeps the settings between runs
 * through java.util.prefs (the system property java.util.prefs.userRoot moves the store).
 */
package com.gluonhq.attach.settings.impl;

import com.gluonhq.attach.settings.SettingsService;

import java.util.prefs.Preferences;

public class DesktopSettingsService implements SettingsService {

    private final Preferences prefs = Preferences.userNodeForPackage(DesktopSettingsService.class);

    @Override
    public void store(String key, String value) {
        if (value == null) {
            prefs.remove(key);
        }
        else {
            prefs.put(key, value);
        }
    }

    @Override
    public String retrieve(String key) {
        return prefs.get(key, null);
    }
}
