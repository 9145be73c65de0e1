package com.github.ielse.imagewatcher;

import android.app.Activity;

/**
 * Stand-in for the ImageWatcher library's helper (com.github.ielse.imagewatcher.ImageWatcherHelper):
 * one per Activity; Provider lets fragments and adapters reach it. The app shows no image through it, so it
 * keeps nothing.
 */
public class ImageWatcherHelper {

    private ImageWatcherHelper() {
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper();
    }

    /** 由持有 ImageWatcherHelper 的 Activity 实现 */
    public interface Provider {
        ImageWatcherHelper iwHelper();
    }
}
