package com.github.ielse.imagewatcher;

import android.app.Activity;

/**
 * Stand-in for the ImageWatcher library's helper (com.github.ielse.imagewatcher.ImageWatcherHelper):
 * one per Activity, holding the image loader; Provider lets fragments and adapters reach it.
 */
public class ImageWatcherHelper {

    private final Activity activity;
    private final ImageWatcher.Loader loader;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** 由持有 ImageWatcherHelper 的 Activity 实现 */
    public interface Provider {
        ImageWatcherHelper iwHelper();
    }
}
