/*
 * Decodes the audio track of a region of a media file, plays the PCM through a 16-bit AudioTrack
 * and hands each decoded chunk to an OnPcmAvailableListener. The work of init, start, pause and
 * stop runs on one HandlerThread, which puts those calls in order. A separate DecodeTask thread
 * runs the synchronous MediaCodec loop, feeding extractor samples in and draining PCM out. The two
 * threads share the extractor, codec, track, listener and the volatile repeat and paused flags.
 * The expected order is init, setPcmAvailableListener, start, then pause and start as often as
 * needed, and finally stop; once the decode thread leaves its loop, it releases the codec, the
 * track and the extractor.
 */
package cn.rongcloud.rtc.custom;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.rongcloud.rtc.core.ThreadUtils;
import cn.rongcloud.rtc.utils.FinLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.LockSupport;

public class MediaAudioDecoder16 extends MediaDecoder {

    private static final String TAG = "MediaAudioDecoder";
    private MediaExtractor mAudioExtractor = null;
    private MediaCodec mAudioCodec = null;
    private MediaFormat mAudioFormat = null;
    private OnPcmAvailableListener mOnPcmAvailableListener;
    /**
     * Decode thread. It exists once init has run, even when no audio track was found.
     */
    private DecodeTask mDecodeTask;
    /**
     * Posts the work of init, start, pause and stop onto handlerThread. The task posted by stop
     * sets it back to null, and a null handler is how the public calls detect that init never ran.
     */
    private Handler handler;
    private AudioTrack audioTrack = null;
    /**
     * Created with the object but started only in init. Thread.start allows a single call, so init
     * can run only once per instance.
     */
    private HandlerThread handlerThread = new HandlerThread("AudioDecoder");

    /**
     * Volatile because callers of setRepeat write it and the decode thread reads it. There it
     * decides between seeking back to the start and ending the stream.
     */
    private volatile boolean repeat = false;

    @Override
    public boolean init(FileDescriptor fd, long offset, long length) {
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        // 在解码线程上同步完成初始化
        ThreadUtils.invokeAtFrontUninterruptibly(handler, new Runnable() {
            @Override
            public void run() {
                try {
                    // Created first, so start, pause and stop still find a thread object when the
                    // extractor steps below fail.
                    mDecodeTask = new DecodeTask();
                    mAudioExtractor = new MediaExtractor();
                    mAudioExtractor.setDataSource(fd, offset, length);

                    int trackIndex = selectAudioTrack(mAudioExtractor);
                    // No audio track means the codec is never created, so init returns false.
                    if (trackIndex < 0) {
                        FinLog.d(TAG, "Audio track not found, index=" + trackIndex);
                        mAudioExtractor.release();
                        return;
                    }
                    mAudioFormat = mAudioExtractor.getTrackFormat(trackIndex);
                    String mime = mAudioFormat.getString(MediaFormat.KEY_MIME);
                    mAudioCodec = MediaCodec.createDecoderByType(mime);
                    // No surface or crypto is passed, so the decoder leaves PCM in its own output
                    // buffers for the decode loop to copy.
                    mAudioCodec.configure(mAudioFormat, null, null, 0);
                    int sampleRate = mAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    // 按音轨的声道数播放：单声道用 MONO，否则用 STEREO
                    int channelConfig = getChannelCount() == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                    // The smallest stream buffer for this rate, channel layout and 16-bit encoding
                    // is used as the track's buffer. Each blocking write waits until that much
                    // space frees up.
                    int bufSizes = AudioTrack.getMinBufferSize(
                            sampleRate,
                            channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT
                    );
                    audioTrack = new AudioTrack(
                            AudioManager.STREAM_MUSIC,
                            sampleRate,
                            channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufSizes, AudioTrack.MODE_STREAM
                    );
                    // Playback starts before any PCM exists. In MODE_STREAM the track plays data
                    // as the decode loop writes it.
                    audioTrack.play();
                } catch (IOException e) {
                    // An IOException can come only from setDataSource or createDecoderByType, so
                    // the codec was never assigned and init returns false.
                    FinLog.d(TAG, "Init failed: " + e.getMessage());
                    mAudioExtractor.release();
                    if (mAudioCodec != null) {
                        mAudioCodec.release();
                    }
                }
            }
        });
        // Read after the blocking invoke has finished. A non-null codec means a track was found
        // and a decoder was created.
        return mAudioCodec != null;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Asynchronous-mode counterpart of the DecodeTask loop. The codec calls back when an input
     * buffer is free, which is then filled from the extractor, and when PCM is ready, which is
     * written to the track and passed to the listener.
     */
    private void setAudioDecoderCallback() {
        mAudioCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                if (inputBuffer == null)
                    return;
                inputBuffer.clear();
                // A negative size from readSampleData means the extractor has no more samples.
                boolean eof = mAudioExtractor.readSampleData(inputBuffer, 0) < 0;
                if (!eof) {
                    codec.queueInputBuffer(
                            index,
                            0,
                            inputBuffer.limit(),
                            mAudioExtractor.getSampleTime(),
                            mAudioExtractor.getSampleFlags()
                    );
                    mAudioExtractor.advance();
                } else if(repeat) {
                    mAudioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                } else {
                    codec.queueInputBuffer(
                            index, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM
                    );
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                ByteBuffer outputBuffer = codec.getOutputBuffer(index);
                if (outputBuffer == null)
                    return;
                // The whole remaining buffer is copied for the listener before its position and
                // limit are changed.
                byte[] chunk = new byte[outputBuffer.remaining()]; //Read the buffer all at once
                outputBuffer.get(chunk); //Read the buffer all at once
                outputBuffer.position(info.offset);
                outputBuffer.limit(info.size);

                // WRITE_BLOCKING makes this callback wait until the track has taken every byte.
                audioTrack.write(outputBuffer, outputBuffer.limit(), AudioTrack.WRITE_BLOCKING);

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (mOnPcmAvailableListener != null)
                        mOnPcmAvailableListener.onEnd();
                    return;
                }
                if (mOnPcmAvailableListener != null) {
                    mOnPcmAvailableListener.onPcm(chunk);
                }

                codec.releaseOutputBuffer(index, false);
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            }
        });
    }

    /**
     * Both getters return -1 until init has read a track format, including after a failed track
     * search.
     */
    public int getChannelCount() {
        if (mAudioFormat == null)
            return -1;
        return mAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public int getSampleRate() {
        if (mAudioFormat == null)
            return -1;
        return mAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    @Override
    public void start() {
        // If init never posted a handler or no listener is set, an exception is thrown on the
        // caller's thread before anything is posted.
        if (handler == null)
            throw new IllegalStateException("Have not call init.");
        if (mOnPcmAvailableListener == null)
            throw new IllegalArgumentException("It's necessary to set an OnPcmAvailableListener");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // pause() 之后再次 start()：解码线程已在运行，唤醒它继续解码
                mDecodeTask.paused = false;
                // Any state other than NEW means the thread was started before. unpark resumes a
                // parked loop and does nothing to a thread that has already ended.
                if (mDecodeTask.getState() != Thread.State.NEW) {
                    LockSupport.unpark(mDecodeTask);
                    return;
                }
                // The codec is started before the thread so the loop's first dequeue calls find it
                // running. Both steps happen only on the first start.
                mAudioCodec.start();
                mDecodeTask.start();
            }
        });
    }

    public void pause() {
        if (handler == null)
            throw new IllegalStateException("Have not call init.");
        // Takes effect only when the decode loop next reaches its paused check, so the pass in
        // progress still writes its chunk.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 只让解码线程停下，编解码器保持运行，start() 时继续
                mDecodeTask.paused = true;
            }
        });
    }

    @Override
    public void stop() {
        if (handler == null)
            throw new IllegalStateException("Have not call init.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // stopDecode clears keepAlive and unparks the thread. Even a paused, started loop
                // then exits and releases the codec, track and extractor on the decode thread.
                mDecodeTask.stopDecode();
                mOnPcmAvailableListener = null;

                // Quitting the looper ends handlerThread. handler becomes null only when this task
                // runs, so calls made before then still pass the null check and post to this
                // looper.
                handler.getLooper().quit();
                handler = null;
            }
        });
    }

    /**
     * Must be set before start, which rejects a null listener.
     */
    public void setPcmAvailableListener(OnPcmAvailableListener listener) {
        mOnPcmAvailableListener = listener;
    }

    /**
     * Picks the first track whose MIME type contains "audio/" and selects it, so readSampleData
     * returns only its samples. Returns that track's index, or -1 when no track matches.
     */
    private int selectAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        Log.i(TAG, "selectAudioTrack: " + numTracks);
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.contains("audio/")) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Synchronous decode loop on its own thread. Clearing keepAlive ends it for good, while paused
     * makes it park until start or stop unparks it.
     */
    private class DecodeTask extends Thread {

        private volatile boolean keepAlive = true;
        private volatile boolean paused = false;

        @Override
        public void run() {

            while (keepAlive) {
                if (paused) { // 暂停中：等 start() 或 stop() 唤醒
                    // park can also return spuriously. The continue rechecks keepAlive and paused,
                    // so a stray wakeup just parks again.
                    LockSupport.park();
                    continue;
                }

                // 将音频数据放入MediaCodec中
                int inputBufferIndex = mAudioCodec.dequeueInputBuffer(0);
                // A timeout of 0 means the input step never waits. With no free buffer, the loop
                // goes straight to draining output.
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = mAudioCodec.getInputBuffers()[inputBufferIndex];
                    if (inputBuffer != null) {
                        inputBuffer.clear();

                        int size = mAudioExtractor.readSampleData(inputBuffer, 0); //读取当前sample到inputBuffer
                        if (size < 0 && repeat) { // 循环播放：回到开头重新读取
                            mAudioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            // A second negative result, as with a track that has no samples, still
                            // queues end of stream below.
                            size = mAudioExtractor.readSampleData(inputBuffer, 0);
                        }
                        boolean eof = size < 0;//最后一帧

                        if (!eof) {
                            mAudioCodec.queueInputBuffer(
                                    inputBufferIndex,
                                    0,
                                    inputBuffer.limit(),
                                    mAudioExtractor.getSampleTime(),//返回当前正在被解析的所选轨道的当前样品开始时间，单位是微秒
                                    mAudioExtractor.getSampleFlags());
                            // advance moves to the next sample; without it the same sample would
                            // be queued again.
                            mAudioExtractor.advance();
                        } else {
                            mAudioCodec.queueInputBuffer(  //到最后一帧时presentationTimeUs没任何意义
                                    inputBufferIndex,
                                    0,
                                    0,
                                    0,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }

                // 取出解码后的PCM数据
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Waits up to 10000 microseconds (10 ms) for decoded output. A fresh BufferInfo on
                // each pass keeps old flags out of the end-of-stream check.
                int outputBufferIndex = mAudioCodec.dequeueOutputBuffer(info, 10000);
                byte[] chunkPCM;
                // End of stream is tested before the index, so the loop calls onEnd and stops as
                // soon as the flagged buffer is dequeued.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // 解码结束
                    if (mOnPcmAvailableListener != null)
                        mOnPcmAvailableListener.onEnd();
                    break;
                }

                // Negative indexes are status codes, such as try-again-later or a change of format
                // or buffers, and the loop simply goes round again.
                if (outputBufferIndex < 0) {
                    continue;
                }
                ByteBuffer outputBuffer = mAudioCodec.getOutputBuffers()[outputBufferIndex];
                if (outputBuffer == null)
                    continue;

                // Copying lets the codec buffer be released at the end of the pass while the array
                // stays with the track write and the listener.
                chunkPCM = new byte[outputBuffer.remaining()]; //Read the buffer all at once
                outputBuffer.get(chunkPCM); //Read the buffer all at once

                // This byte-array write blocks until the track accepts every byte, so decoding
                // proceeds at playback speed.
                audioTrack.write(chunkPCM, 0, chunkPCM.length);

                if (mOnPcmAvailableListener != null) {
                    mOnPcmAvailableListener.onPcm(chunkPCM);
                }
                mAudioCodec.releaseOutputBuffer(outputBufferIndex, true);
            }

            // Teardown runs here on the decode thread after the loop ends, through stopDecode or
            // end of stream, so the codec is never released while the loop is still using it.
            mAudioCodec.stop(); //解码器停止
            mAudioCodec.release(); //MediaCodec对象的释放

            audioTrack.stop();
            audioTrack.release();
            mAudioExtractor.release();//MediaExtractor对象的释放
        }

        public void stopDecode() {
            keepAlive = false;
            LockSupport.unpark(this);
        }
    }
}
