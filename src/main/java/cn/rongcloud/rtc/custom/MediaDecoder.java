/*
 * Abstract decoder that is given a byte range of an open file through init, is driven by start and
 * stop, and hands the decoded PCM chunks and the end of the stream to an OnPcmAvailableListener.
 */
package cn.rongcloud.rtc.custom;

import java.io.FileDescriptor;

/**
 * 媒体解码器：从文件中解出 PCM，交给 {@link OnPcmAvailableListener}
 */
public abstract class MediaDecoder {

    public interface OnPcmAvailableListener {
        void onPcm(byte[] pcm);

        void onEnd();
    }

    public abstract boolean init(FileDescriptor fd, long offset, long length);

    public abstract void start();

    public abstract void stop();
}
