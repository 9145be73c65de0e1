/*
 * Keeps one shared MediaPlayer for voice playback: each playSound call reuses it after a reset,
 * loads the new source, prepares asynchronously and starts in the prepared callback. pause acts
 * only while something is playing.
 */
package com.next.qianyi.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放语音（收藏里的语音消息）
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    /** 播放网络地址或本地路径的音频，播完回调 listener */
    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to the idle state that setDataSource requires, and it also
            // stops any clip that is still playing.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only after asynchronous preparation has finished, not when
                    // playSound returns.
                    mp.start();
                }
            });
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Only an IOException from setting the source is caught here.
            CommonUtil.toast("播放失败");
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
