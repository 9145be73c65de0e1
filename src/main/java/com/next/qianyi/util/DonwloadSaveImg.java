/*
 * Saves a remote image on a background thread, then posts a toast back to the main thread saying
 * whether it worked. save() streams the bytes into a new file, deletes that file on any I/O
 * failure, and asks the media scanner to index it so galleries can show it.
 */
package com.next.qianyi.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载图片保存到相册（Pictures 目录），完成后提示
 */
public class DonwloadSaveImg {

    public static void donwloadImg(Context context, final String url) {
        // The thread holds the application context rather than the caller's, so the download does
        // not keep an activity alive.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = save(appContext, url);
                // The toast has to be shown on the main looper, hence the post from the worker
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.toast(saved ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }).start();
    }

    private static boolean save(Context context, String url) {
        if (StringUtils.isEmpty(url)) return false;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond prefix keeps names distinct when the same URL is saved twice, for
        // example 123_photo.jpg and then 456_photo.jpg.
        File file = new File(dir, System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The partial file is removed so a failed download leaves nothing in the Pictures
            // directory.
            file.delete();
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return true;
    }
}
