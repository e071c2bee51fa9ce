/*
 * Frames enter through putYuvData into a bounded queue of copies, and the worker started by
 * StartEncoderThread takes them one at a time, feeds the codec and drains every ready output
 * buffer into onOutput. onOutput keeps the codec-config buffer and sends each other buffer to the
 * current callback. The calls must come in order: construct, setCallback, StartEncoderThread, then
 * putYuvData, and finally StopThread. Frames given before the start or after the stop are dropped,
 * because isRunning is false then. After StopThread the codec is gone, so a new instance is needed
 * to encode again.
 */
package com.lanviren.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.P2pParamBean;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * H.264 encoder of the app's own video (NV12 frames in) on a MediaCodec and one worker thread.
 * Every encoded frame goes to the callback with this app's P2P ID, session -1 and channel 0;
 * key frames carry the SPS/PPS in front.
 */
public class AvcEncoder {

    public interface ICallBack {
        void onEncFrame(String did, int sit, int chN, byte[] data, int len, int w, int h, int iFrame);
    }

    private static final int QUEUE_SIZE = 10;
    /**
     * Wait in microseconds, 12 ms, for a codec input buffer and for the first output buffer of
     * each pass.
     */
    private static final long TIMEOUT_USEC = 12000;

    private final int width;
    private final int height;
    private final int frameRate;
    private final BlockingQueue<byte[]> yuvQueue = new ArrayBlockingQueue<>(QUEUE_SIZE);
    private MediaCodec mediaCodec;
    private ICallBack callBack;
    /**
     * Last codec-config output, written and read only on the worker thread.
     */
    private byte[] configBytes;
    private Thread encThread;
    private volatile boolean isRunning = false;
    /**
     * Counts the frames queued to the codec and drives their presentation times.
     */
    private long frameIndex = 0;

    /** If the codec cannot be created the encoder stays idle and frames are dropped. */
    public AvcEncoder(int width, int height, int framerate, int bitrate) {
        this.width = width;
        this.height = height;
        // A rate of zero or less becomes 25, which also keeps the pts division in encodeLoop away
        // from zero.
        this.frameRate = framerate > 0 ? framerate : 25;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        // Asks for a key frame about every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.log("AvcEncoder create failed: " + e);
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            // A null codec makes StartEncoderThread return at once, so no worker ever runs.
            mediaCodec = null;
        }
    }

    public void setCallback(ICallBack cb) {
        callBack = cb;
    }

    /** Queues one NV12 frame of len bytes; the oldest frame is dropped when the queue is full. */
    public void putYuvData(byte[] buffer, int len) {
        if (buffer == null || !isRunning) {
            return;
        }
        // Copies at most len bytes, so later writes into the caller's buffer do not change the
        // queued frame.
        byte[] frame = new byte[Math.min(len, buffer.length)];
        System.arraycopy(buffer, 0, frame, 0, frame.length);
        // When all 10 slots are full, the oldest frame is removed so the newest one gets in.
        if (!yuvQueue.offer(frame)) {
            yuvQueue.poll();
            yuvQueue.offer(frame);
        }
    }

    public void StartEncoderThread() {
        // Returns without change when there is no codec or a worker is still alive.
        if (mediaCodec == null || (encThread != null && encThread.isAlive())) {
            return;
        }
        // Set before the thread starts, so that encodeLoop does not exit on its first check.
        isRunning = true;
        encThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeLoop();
            }
        }, "AvcEncoder");
        encThread.start();
    }

    /** Stops the worker thread and releases the codec. */
    public void StopThread() {
        isRunning = false;
        if (encThread != null) {
            try {
                encThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            encThread = null;
        }
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (RuntimeException e) {
                LogUtils.log("AvcEncoder release: " + e);
            }
            mediaCodec = null;
        }
        // Frames still queued are discarded.
        yuvQueue.clear();
    }

    private void encodeLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (isRunning) {
            byte[] frame;
            try {
                // The 100 ms poll timeout lets the loop see isRunning go false even when no frames
                // arrive.
                frame = yuvQueue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            if (frame == null) {
                continue;
            }
            try {
                int inIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                if (inIndex >= 0) {
                    ByteBuffer in = mediaCodec.getInputBuffer(inIndex);
                    in.clear();
                    // A frame larger than the input buffer is cut to the buffer's remaining space.
                    int n = Math.min(frame.length, in.remaining());
                    in.put(frame, 0, n);
                    // pts is in microseconds. For example, at 25 fps frame 50 gets 50 * 1000000 /
                    // 25 = 2000000, which is 2 s.
                    long pts = frameIndex * 1000000L / frameRate;
                    frameIndex++;
                    mediaCodec.queueInputBuffer(inIndex, 0, n, pts, 0);
                }
                int outIndex = mediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                while (outIndex >= 0) {
                    ByteBuffer out = mediaCodec.getOutputBuffer(outIndex);
                    byte[] data = new byte[info.size];
                    out.position(info.offset);
                    out.get(data, 0, info.size);
                    mediaCodec.releaseOutputBuffer(outIndex, false);
                    onOutput(data, info.flags);
                    // After the first output, which may wait, the rest are drained with no wait,
                    // so one pass can emit several buffers.
                    outIndex = mediaCodec.dequeueOutputBuffer(info, 0);
                }
            } catch (RuntimeException e) {
                LogUtils.log("AvcEncoder encode: " + e);
                break;
            }
        }
    }

    private void onOutput(byte[] data, int flags) {
        // The config buffer is stored, not sent; it is added in front of later key frames.
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            configBytes = data;
            return;
        }
        int iFrame = 0;
        byte[] send = data;
        if ((flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
            iFrame = 1;
            if (configBytes != null) {
                // For example, 30 config bytes and a 5000-byte key frame give 5030 bytes, with the
                // config first.
                send = new byte[configBytes.length + data.length];
                System.arraycopy(configBytes, 0, send, 0, configBytes.length);
                System.arraycopy(data, 0, send, configBytes.length, data.length);
            }
        }
        // The field is read once, so the null check and the call see the same callback.
        ICallBack cb = callBack;
        if (cb != null) {
            cb.onEncFrame(ownP2pId(), -1, 0, send, send.length, width, height, iFrame);
        }
    }

    private static String ownP2pId() {
        // Uses the service's parameters when set and falls back to IlnkApiMgr's. The result is
        // null when neither is set.
        P2pParamBean p = IlnkService.p2pParam != null ? IlnkService.p2pParam : IlnkApiMgr.p2pParam;
        return p == null ? null : p.getP2pID();
    }
}
