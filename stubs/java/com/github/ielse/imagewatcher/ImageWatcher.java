package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for the ImageWatcher library's (com.github.ielse.imagewatcher) image-loading contract:
 * the Loader that an app hands to ImageWatcherHelper, and the callback it reports to.
 */
public final class ImageWatcher {

    private ImageWatcher() {
    }

    /** 加载一张图片，结果交给 LoadCallback */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }
}
