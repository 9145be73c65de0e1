/*
 * Wraps Glide for the app's image loading. The static helpers load into an ImageView through the
 * application context, each with different cropping and placeholder options. Two nested classes
 * adapt Glide to the loader interfaces of the image picker and the image viewer libraries. Those
 * nested loaders use the Activity or Context they are handed rather than the application context.
 */
package com.next.qianyi.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.next.qianyi.R;
import com.next.qianyi.util.Utils;

import java.io.File;

/**
 * 图片加载（Glide）。用 Application 的 Context 加载，页面销毁后的回调里调用也不会出错。
 */
public class ImageLoader {

    /** 网络地址、本地路径、Uri 或资源 id；加载中和失败时显示默认头像 */
    public static void defaultWith(Context context, Object model, ImageView imageView) {
        // Glide accepts any of these model types, so callers can pass whatever they have. The same
        // default avatar is shown while loading and when the load fails.
        Glide.with(context.getApplicationContext())
                .load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.pic4).error(R.mipmap.pic4))
                .into(imageView);
    }

    /** 圆角图片，圆角 5dp */
    public static void cornerWith(Context context, String url, ImageView imageView) {
        cornerWith(context, url, imageView, 5);
    }

    /** @param radius 圆角半径，单位 dp */
    public static void cornerWith(Context context, String url, ImageView imageView, int radius) {
        // The transforms run in the order given, so CenterCrop first fills the view and
        // RoundedCorners then cuts the corners from the cropped result. The radius in dp is
        // converted to pixels by Utils.dp2px.
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.pic4).error(R.mipmap.pic4).transforms(new CenterCrop(), new RoundedCorners(Utils.dp2px(radius))))
                .into(imageView);
    }

    /** 大图（不裁剪） */
    public static void bgWith(Context context, String url, ImageView imageView) {
        // fitCenter scales the whole image to fit inside the view without cropping. No placeholder
        // or error image is set on this path.
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }

    /** ImagePicker 的图片加载器 */
    public static class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            // Loads the picked file from its local path, resized to the width and height the
            // picker asks for and center-cropped into the thumbnail.
            Glide.with(activity)
                    .load(new File(path))
                    .apply(new RequestOptions().override(width, height).centerCrop())
                    .into(imageView);
        }
    }

    /** ImageWatcher 的图片加载器 */
    public static class GlideSimpleLoader implements ImageWatcher.Loader {

        @Override
        public void load(Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
            // A CustomTarget is used instead of an ImageView target so that the viewer receives
            // the Drawable itself. Each Glide lifecycle callback is forwarded to the viewer's
            // LoadCallback.
            Glide.with(context).load(uri).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    lc.onResourceReady(resource);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    lc.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    lc.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // 没有持有图片，无需释放
                }
            });
        }
    }
}
