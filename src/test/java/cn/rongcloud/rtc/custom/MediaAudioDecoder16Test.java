/*
 * Runs MediaAudioDecoder16 against a fake AAC track and a fake codec. It pauses the decoder on its
 * first PCM chunk and resumes it with a second start(). It then checks that the PCM handed out
 * across the pause is exactly the decoded stream, with nothing lost or repeated, and that playback
 * used one channel. The latches let the test thread wait first for the pause and then for onEnd.
 */
package cn.rongcloud.rtc.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaAudioDecoder16Test {

    @Test
    public void decodesTheMonoTrackIntoPcmPausedAndResumedThenEnds() throws Exception {
        // 3072 bytes fill three of the codec's 1024-byte buffers. Casting i to byte cycles through
        // all 256 values, so every byte value appears.
        byte[] samples = new byte[3072];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        File file = File.createTempFile("track", ".m4a");
        Files.write(file.toPath(), samples);
        // 解码器把每个输入样本取反输出，以便看出 PCM 确实经过了解码
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(1024, 1024,
                (in, out) -> {
                    while (in.hasRemaining()) {
                        out.put((byte) ~in.get());
                    }
                }));
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        CountDownLatch paused = new CountDownLatch(1);
        CountDownLatch ended = new CountDownLatch(1);
        int[] trackChannels = new int[1];
        // Records the channel count of the AudioTrack whenever audio is written to it, for the
        // mono assertion at the end.
        ShadowAudioTrack.addAudioDataListener((track, data, audioFormat) -> trackChannels[0] = track.getChannelCount());
        try (FileInputStream in = new FileInputStream(file)) {
            // Registers these bytes as the track served for this descriptor range, the same range
            // passed to init below.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getFD(), 0, samples.length), format, samples);
            MediaAudioDecoder16 decoder = new MediaAudioDecoder16();
            assertTrue(decoder.init(in.getFD(), 0, samples.length));
            decoder.setPcmAvailableListener(new MediaDecoder.OnPcmAvailableListener() {
                @Override
                public void onPcm(byte[] chunk) {
                    pcm.write(chunk, 0, chunk.length);
                    if (paused.getCount() > 0) {
                        // 播放中暂停，等解码器的线程处理完 pause() 再往下走
                        decoder.pause();
                        // The decoder's private handler field is read by reflection so that its
                        // looper can be drained synchronously.
                        shadowOf(ReflectionHelpers.<Handler>getField(decoder, "handler").getLooper()).idle();
                        paused.countDown();
                    }
                }

                @Override
                public void onEnd() {
                    ended.countDown();
                }
            });
            decoder.start();
            assertTrue(paused.await(10, TimeUnit.SECONDS));
            decoder.start(); // 暂停后再次 start() 继续解码
            assertTrue(ended.await(10, TimeUnit.SECONDS));
        }
        // The expected output is each input byte inverted. For example, 5 becomes -6, and (byte)
        // 200, which is -56, becomes 55. Comparing the whole array also checks that the chunks
        // arrived in order.
        byte[] expected = new byte[samples.length];
        for (int i = 0; i < samples.length; i++) {
            expected[i] = (byte) ~samples[i];
        }
        assertArrayEquals(expected, pcm.toByteArray());
        assertEquals(1, trackChannels[0]);
    }
}
