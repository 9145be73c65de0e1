package com.lzy.okgo.db;

/**
 * Stand-in for OkGo 3.x's {@code com.lzy.okgo.db.UploadManager} (its upload-task database).
 * The app only declares a field of this type and never uses it, so nothing more is written.
 */
public class UploadManager {
    private UploadManager() {
    }
}
