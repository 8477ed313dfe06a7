/*
 * Stand-in for the iOS device's storage service of Gluon Attach: the private storage is a folder
 * on this machine (system property ios.private.storage, else ~/.ios-private-storage), made when
 * missing. There is no public storage.
 */
package com.gluonhq.attach.storage.impl;

import com.gluonhq.attach.storage.StorageService;

import java.io.File;
import java.util.Optional;

public class IOSStorageService implements StorageService {

    @Override
    public Optional<File> getPrivateStorage() {
        File folder = new File(System.getProperty("ios.private.storage",
                System.getProperty("user.home") + File.separator + ".ios-private-storage"));
        folder.mkdirs();
        return Optional.of(folder);
    }

    @Override
    public Optional<File> getPublicStorage(String subdirectory) {
        return Optional.empty();
    }

    @Override
    public boolean isExternalStorageWritable() {
        return false;
    }

    @Override
    public boolean isExternalStorageReadable() {
        return false;
    }
}
