/*
 * Decodes a stream of H.264 frames into raw YUV pictures with an Android MediaCodec and delivers
 * each picture either to a registered callback or straight to IlnkApiMgr.VideoDataWrite. Producers
 * call putData, which queues compressed frames in AvSrcQueue. A decode thread feeds those frames
 * to the codec one per pass and drains every ready output buffer. Pictures then go either to
 * yuvRetQueue or, when m_bWrite2Lib is set, are written directly. A second thread takes pictures
 * from yuvRetQueue, rotates them if m_rotate is set, and calls the callback. m_width and m_height
 * are written by the decode thread on a format change and read by both output paths. Both
 * constructors start the codec and the two threads, and StopDecoder stops the threads before it
 * releases the codec.
 */
package com.lanviren.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;

import com.lanviren.IlnkApiMgr;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AvcDecoder {
    private static int mAvQueueSize = 10;
    private String TAG = "MeidaDecodec";
    /**
     * Timeout in microseconds (12 ms) for dequeuing each further output buffer after the first one
     * in a drain loop.
     */
    private int TIMEOUT_USEC = 12000;
    /**
     * Set only from getOutputFormat on a format change; both constructors declare a local of the
     * same name, so their format never lands here.
     */
    private MediaFormat mediaFormat;
    /**
     * Stays 0 until handleH26xInput reads the picture size from the first output image, then stays
     * 1.
     */
    int m_sync = 0;
    /**
     * Start values only; replaced by the decoder's reported width and height on
     * INFO_OUTPUT_FORMAT_CHANGED, and read by both output paths to size buffers and rotation.
     */
    int m_width = 1920;
    int m_height = 1080;
    /**
     * Used only by computePresentationTime as the divisor for timestamp spacing.
     */
    int m_framerate = 30;
    /**
     * Rotation in degrees; any positive value runs Yuv420pRotate, but only 90 and 270 swap the
     * output width and height.
     */
    int m_rotate = 0;
    /**
     * Pts and size of the most recently queued input frame; used as a fallback when an output
     * picture has no srcInfoMap entry.
     */
    int m_srcPts = 0;
    int m_srcSize = 0;
    /**
     * Maps the codec timestamp given to an input frame (the timeCounter value) to {source pts,
     * source size}; both the put and the remove run on the decode thread, and each entry is
     * removed when a matching output appears.
     */
    private final Map<Long, int[]> srcInfoMap = new HashMap<>();
    /**
     * Decoded pictures waiting for the callback thread; the decode thread clears it once 5 or more
     * are pending.
     */
    private BlockingQueue<YuvFrame> yuvRetQueue = new LinkedBlockingQueue<>();
    /**
     * Compressed frames from putData awaiting the decoder; putData clears it once 15 are pending.
     */
    private BlockingQueue<H264Frame> AvSrcQueue = new LinkedBlockingQueue<>();
    private MediaCodec mediaCodec;
    private ICallBack icallBack = null;
    /**
     * One BufferInfo reused by the decode thread for every output dequeue;
     * codecOuputBufferAvailable reads and refills the same object.
     */
    MediaCodec.BufferInfo bufferInfo = null;
    private boolean debugme = true;
    /**
     * Buffer handed to the callback, sized w*3*h/2; for 1920x1080 that is 3,110,400 bytes; the
     * same array is reused for each frame, so its contents change on the next callback.
     */
    protected byte[] mMergeDataSndBuf = null;
    /**
     * Scratch destination for rotation, sized w*2*h (4,147,200 bytes for 1920x1080); both the
     * queue path and the direct-write path use it, and the unrotated callback path points it at
     * the frame's own data.
     */
    private byte[] rotateYuv = null;
    /**
     * When true, decoded pictures are written with VideoDataWrite on the decode thread and never
     * reach yuvRetQueue, so the callback is not called.
     */
    private boolean m_bWrite2Lib = false;

    public boolean isM_bWrite2Lib() {
        return m_bWrite2Lib;
    }

    public void setM_bWrite2Lib(boolean m_bWrite2Lib) {
        this.m_bWrite2Lib = m_bWrite2Lib;
    }

    /**
     * Creates an AVC decoder, asks for planar YUV420 output at a starting size of 1920x1080, then
     * starts the codec and both worker threads. If createDecoderByType throws, mediaCodec stays
     * null, and neither thread is started.
     */
    public AvcDecoder(String p2p_id, int sit, int streamId, int rotate){
        this.m_streamid = streamId;
        this.m_p2pid = p2p_id;
        this.m_sit = sit;
        this.m_rotate = rotate;
        try {
            mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The size given here is only the starting size; the real size comes from the output
        // format-change event.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        bufferInfo = new MediaCodec.BufferInfo();
        // Requests planar 4:2:0 output, which matches the w*3*h/2 byte count the callback thread
        // copies per picture.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        if (null != mediaCodec) {
            // A null surface makes the codec return pictures in byte buffers, which is what both
            // output paths read; flags 0 selects decoding.
            mediaCodec.configure(mediaFormat, null, null, 0);
            mediaCodec.start();
            // The codec must be started before the threads begin dequeuing buffers from it.
            StartDecThread();
            startYuvPrcTh();
        }
    }

    /**
     * Same setup without a rotation, so m_rotate stays 0 and no color format is requested, leaving
     * the output layout to the codec's default.
     */
    public AvcDecoder(String p2p_id, int sit, int streamId) {
        this.m_streamid = streamId;
        this.m_p2pid = p2p_id;
        this.m_sit = sit;
        try {
            mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        bufferInfo = new MediaCodec.BufferInfo();
        if (null != mediaCodec) {
            mediaCodec.configure(mediaFormat, null, null, 0);
            mediaCodec.start();
            StartDecThread();
            startYuvPrcTh();
        }
    }

    /**
     * Receives decoded pictures on the callback thread; the eight-argument form is the one
     * invoked, and m_sit is passed in its type parameter.
     */
    public interface ICallBack {
        void onDecFrame(String p2p_id, int type, int streamId, byte[] yuv,int w,int h,int srcSize,int srcPts);
        void onDecFrame(String p2p_id, int type, int streamId, byte[] yuv,int w,int h);
    }

    private Thread avcDecThread = null;
    /**
     * Holds the data of the last output buffer whose flags were exactly BUFFER_FLAG_CODEC_CONFIG.
     */
    public byte[] configbyte;

    /**
     * Can be set at any time; the callback thread checks it per picture, and pictures taken while
     * it is null are dropped.
     */
    public void setCallback(ICallBack cb) {
        icallBack = cb;
    }

    /**
     * Stops both threads first so neither touches the codec while stop and release run; each join
     * waits at most 500 ms. Errors from stop or release are logged, and both queues are then
     * emptied.
     */
    public void StopDecoder() {
        StopDecThread();
        stopYuvPrcTh();
        try {
            mediaCodec.stop();
            mediaCodec.release();
            LogUtils.log("finish release Res------->mediaCodec");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AvSrcQueue.clear();
        yuvRetQueue.clear();
        System.gc();
        LogUtils.log("finish release Res------->over");
    }

    /**
     * Volatile so the decode loop sees the cleared flag written by StopDecThread on another
     * thread.
     */
    private volatile boolean avcDecThreadIsRunning = true;

    /**
     * Returns the current thread if there is one, or else a new, unstarted thread. Each pass holds
     * the codec's monitor, feeds at most one queued frame, and then polls output for 50 µs.
     */
    protected Thread getAvcDecThread() {
        if (avcDecThread != null) return avcDecThread;
        else return new Thread() {
            public void run() {
                long startMs = SystemClock.elapsedRealtime();
                while (avcDecThreadIsRunning) {
                    synchronized (mediaCodec) {
                        // Checked again inside the lock because a stop may have been requested
                        // while this thread waited for the monitor.
                        if (!avcDecThreadIsRunning || null == mediaCodec) {
                            break;
                        }
                        H264Frame item = null;
                        if (AvSrcQueue.size() > 0) {
                            // The timeout is in microseconds. When no input buffer is free, the
                            // output is still drained below, and the frame stays queued for the
                            // next pass.
                            int inputBufferIndex = mediaCodec.dequeueInputBuffer(50);
                            if (inputBufferIndex >= 0) {
                                item = AvSrcQueue.poll();
                                if (item != null) {
                                    if (debugme)
                                        LogUtils.log("get input----->inputBufferIndex=" + inputBufferIndex);
                                    codecInputBufferAvailable(item, mediaCodec, inputBufferIndex);
                                } else {
                                    // The backlog was emptied meanwhile; the buffer goes back empty.
                                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
                                }
                            }
                        }
                        // Negative results other than a format change, such as try-again-later,
                        // are ignored, and the loop simply makes another pass.
                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 50);
                        if (outputBufferIndex >= 0) {
                            // Drains this buffer and any others that become ready before returning
                            // to the input side.
                            codecOuputBufferAvailable(mediaCodec, outputBufferIndex, bufferInfo);
                        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            LogUtils.log("1--outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED-->m_width*m_height=" + m_width + "*" + m_height);
                            // The new width and height take effect for every picture handled after
                            // this point, in both output paths.
                            mediaFormat = mediaCodec.getOutputFormat();
                            m_width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                            m_height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            LogUtils.log("2--outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED-->m_width*m_height="
                                    + m_width + "*" + m_height);
                        }
                    }
                }
            }
        };
    }

    private long fpsStartTime = 0;
    private long lastFrameTime = 0;
    private int frameNmb = 0;

    /**
     * Starting from an index already dequeued, copies each output buffer, routes it, releases it,
     * and dequeues the next with a 12 ms timeout. The loop ends when the dequeue returns a
     * negative code. A format change met during the loop updates the size and dequeues once more.
     */
    private void codecOuputBufferAvailable(MediaCodec mediaCodec, int outputIndex, MediaCodec.BufferInfo bufferInfo) {
        int outputBufferIndex = outputIndex;
        MediaCodec.BufferInfo info = bufferInfo;
        while (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);
            if (outputBuffer != null) {
                // Only info.size bytes are copied; ByteBuffer.get(byte[]) throws if fewer bytes
                // remain, which ends the drain loop through the break.
                byte[] frameData = new byte[info.size];
                try {

                    outputBuffer.get(frameData);
                } catch (Exception e) {
                    if (debugme)
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! bufferInfo.flag = " +
                                info.flags + ",bufferInfo.size = " + info.size
                                + ",outputBuffer.capacity()=" + outputBuffer.capacity() + ",outData.length=" + frameData.length);
                    break;
                }
                int datasize = frameData.length;
                // Removing, not just reading, keeps the map from growing for frames that are
                // decoded; the long key matches the timeCounter value the input was queued with.
                int[] srcInfo = srcInfoMap.remove(info.presentationTimeUs);
                // Flags are compared for equality. A buffer whose flags are exactly
                // CODEC_CONFIG is kept as config; any other value, including 0 and
                // KEY_FRAME, is handled as a picture.
                if (info.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) // sps
                {
                    byte[] outData1 = new byte[info.size];
                    configbyte = frameData;
                } else if (info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME && configbyte != null)   // key frame
                {
                    byte[] keyframe = new byte[info.size + configbyte.length];
                    System.arraycopy(configbyte, 0, keyframe, 0, configbyte.length);
                    System.arraycopy(frameData, 0, keyframe, configbyte.length, frameData.length);
                }
                // Codec-config buffers are kept only in configbyte; every other buffer is
                // delivered as a picture.
                if (info.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {

                    if (!m_bWrite2Lib) {
                        byte[] imgData = new byte[datasize];
                        System.arraycopy(frameData, 0, imgData, 0, imgData.length);
                        // Drops the whole backlog rather than one picture; for example, with 5
                        // pending they are all removed and this picture becomes the only entry.
                        if (yuvRetQueue.size() >= 5) {
                            if (debugme)
                                LogUtils.log("need clear queue,yuvPrcQueue.size()=" + yuvRetQueue.size());
                            yuvRetQueue.clear();
                        }
                        // The source pts and size are looked up by the picture's presentation
                        // time; m_srcPts and m_srcSize are used only if no entry was found.
                        YuvFrame yuvFrame = srcInfo != null ? new YuvFrame(srcInfo[1], srcInfo[0], imgData)
                                : new YuvFrame(m_srcSize, m_srcPts, imgData);
                        yuvRetQueue.add(yuvFrame);
                    } else {
                        // With 1920x1080 output and m_rotate 90, w becomes 1080 and h becomes
                        // 1920, and rotateYuv is sized 1080*2*1920 = 4,147,200 bytes.
                        int w = m_width, h = m_height;
                        if (m_rotate > 0) {
                            if (m_rotate == 90 || m_rotate == 270) {
                                w = m_height;
                                h = m_width;
                            }
                            if (rotateYuv == null || rotateYuv.length != (w * 2 * h)) {
                                rotateYuv = new byte[w * 2 * h];
                            }
                            // The source is described with its unrotated size; the swapped w and h
                            // describe the rotated result passed to VideoDataWrite.
                            IlnkApiMgr.Yuv420pRotate(frameData, rotateYuv, m_width,
                                    m_height, m_rotate);
                            IlnkApiMgr.VideoDataWrite(m_p2pid, m_sit, 0, rotateYuv, 0, w, h, 0);
                        } else {
                            IlnkApiMgr.VideoDataWrite(m_p2pid, m_sit, 0, frameData, 0, w, h, 0);
                        }
                    }
                    if (debugme)
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! frameNmb = " + frameNmb + ",size = " + info.size + ",outputBuffer=" + outputBuffer.capacity());

                }
                // Counts every output buffer, including codec-config ones. fpsStartTime starts at
                // 0, so the first buffer after boot uptime passes 1 s logs a count of 1 and starts
                // the window.
                frameNmb++;
                long curTime = SystemClock.elapsedRealtime();
                lastFrameTime = curTime;
                if ((curTime - fpsStartTime) > 1000) {
                    fpsStartTime = curTime;
                    //获取解码FPS
                    if (debugme)
                        LogUtils.log("AvcDecoder" + m_streamid + "-->Fps=" + frameNmb);
                    frameNmb = 0;
                }
                // Render is false because there is no surface; the buffer has to be released
                // before the codec can fill it again.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                // After the size update, a second dequeue is made; if that also returns a negative
                // code, the loop ends.
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mediaFormat = mediaCodec.getOutputFormat();
                    m_width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                    m_height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                }
            } else {
                if (debugme)
                    LogUtils.log("AvcDecoder,null==outputBuffer,outputBufferIndex=" + outputBufferIndex);
            }
        }
    }

    private int timeCounter = 0;

    /**
     * Copies one frame into the given input buffer and queues it, using a running counter as the
     * timestamp, so the codec sees times 0, 1, 2 and so on. The source pts and size are recorded
     * under that counter for the output side. On any failure, such as a frame larger than the
     * buffer, the buffer is returned empty, and neither the counter nor the map changes.
     */
    private void codecInputBufferAvailable(H264Frame item, MediaCodec mediaCodec, int inputBufferIndex) {
        // Frame type 0 is marked as a key frame; any other type is queued with flags 0.
        int type = item.getFrameType() == 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
        try {
            inputBuffer.put(item.getFrameData());
            // The size comes from getFrameSize, which is the data array length, not the size given
            // to putData.
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, item.getFrameSize(), timeCounter, type);
            srcInfoMap.put((long) timeCounter, new int[]{item.getPts(), item.getFrameSize()});
            timeCounter++;
            // Kept as the fallback for pictures whose timestamp has no srcInfoMap entry.
            m_srcPts = item.getPts();
            m_srcSize = item.getFrameSize();
        } catch (Exception e) {
            if (debugme)
                LogUtils.log("Failed to push buffer to decoder");
            try {
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * These three identifiers are passed unchanged to the callback and to VideoDataWrite.
     */
    private int m_streamid;
    private String m_p2pid;
    private int m_sit;

    /**
     * Feeds one raw frame and drains output in the same call. A null frame only sleeps 1 ms. The
     * frame is dropped without draining if no input buffer frees up within 50 µs. fpsFrom and
     * fpsCount are parameters, so their updates stay local to one call.
     */
    private void handleH26xInput(byte[] frame, long startMs, long fpsFrom, int fpsCount) {
        if (frame == null) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils.log("broken----------------------------------->");
            }
            return;
        }
        try {
            long inputLocked = System.currentTimeMillis();
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(50);
            if (inputBufferIndex >= 0) {
                // With frameIndex 0, computePresentationTime returns 132 for every frame queued
                // here.
                long presentationTimeUs = computePresentationTime(0);
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                if (inputBuffer != null) {
                    if (debugme)
                        LogUtils.log("put H264Data[" + frame.length + "] to queueInputBuffer=" + inputBufferIndex + "," + inputBuffer.capacity());
                    // Resets position and limit so the frame is written from the start of the
                    // buffer.
                    inputBuffer.clear();
                    inputBuffer.put(frame);
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, frame.length, presentationTimeUs, 0);
                }
            } else {
                if (debugme)
                    LogUtils.log("inputBufferIndex[" + inputBufferIndex);
                return;
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 50);
            while (outputBufferIndex >= 0) {
                // Reads the picture size only once, on the first output buffer after construction.
                if (m_sync == 0) {
                    m_sync = 1;
                    m_width = mediaCodec.getOutputImage(0).getWidth();
                    m_height = mediaCodec.getOutputImage(0).getHeight();
                    LogUtils.log(m_streamid + ",get new w*h= " + m_width + " * " + m_height);
                }
                ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);
                if (outputBuffer != null) {
                    // Copies the buffer's whole capacity, not just bufferInfo.size bytes.
                    byte[] videoDate = new byte[outputBuffer.capacity()];
                    if (debugme)
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                    outputBuffer.get(videoDate);
                    if (debugme)
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                    // Unlike the decode thread's path, buffers flagged exactly KEY_FRAME are not
                    // queued here; only buffers with other flag values reach yuvRetQueue.
                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) // sps
                    {
                        byte[] outData1 = new byte[bufferInfo.size];
                        configbyte = videoDate;
                    } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                      byte[] keyframe = new byte[bufferInfo.size + configbyte.length];
                        System.arraycopy(configbyte, 0, keyframe, 0, configbyte.length);
                        System.arraycopy(videoDate, 0, keyframe, configbyte.length, videoDate.length);
                    } else {
                        if (debugme)
                            LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                        byte[] outData = new byte[bufferInfo.size];
                        System.arraycopy(videoDate, 0, outData, 0, videoDate.length);
                        // Same limit of 5 pending pictures as the decode thread's queue path.
                        if (yuvRetQueue.size() >= 5) {
                            yuvRetQueue.clear();
                        }
                        YuvFrame yuvFrame = new YuvFrame(m_srcSize, m_srcPts, outData);
                        yuvRetQueue.add(yuvFrame);
                        if (debugme)
                            LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                    }
                    fpsCount++;
                    long curTime = SystemClock.elapsedRealtime();
                    if ((curTime - fpsFrom) > 1000) {
                        //获取解码FPS
                        if (debugme)
                            LogUtils.log("AvcDecoder" + m_streamid + "-->Fps=" + fpsCount);
                        fpsFrom = curTime;
                        fpsCount = 0;
                    }
                    if (debugme)
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBufferIndex=" + outputBufferIndex);
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                    if (debugme)
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                } else {
                    if (debugme)
                        LogUtils.log("AvcDecoder,null==outputBuffer,outputBufferIndex=" + outputBufferIndex);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (debugme)
                LogUtils.log("broken----------------------------------->");
        }
    }

    /**
     * Sets the run flag before getting the thread, so a new thread's loop runs; an existing live
     * thread is kept and not started twice.
     */
    public void StartDecThread() {
        avcDecThreadIsRunning = true;
        avcDecThread = getAvcDecThread();
        if (!avcDecThread.isAlive()) avcDecThread.start();
    }

    /**
     * Clears the run flag, waits up to 500 ms for the loop to exit, then drops the reference so
     * the next StartDecThread builds a fresh thread.
     */
    public void StopDecThread() {
        if (debugme)
            LogUtils.log("StopThread--BBBBBBBB");
        if (null == avcDecThread) return;
        if (avcDecThread.isAlive()) {
            try {
                avcDecThreadIsRunning = false;
                avcDecThread.join(500);
                LogUtils.log("finish release Res------->avcDecThread");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        avcDecThread = null;
    }

    /**
     * Holds one compressed frame for AvSrcQueue; the two-argument constructor leaves size and pts
     * at 0.
     */
    public class H264Frame {
        public H264Frame(int type, byte[] data) {
            frameType = type;
            frameData = data;
        }

        public H264Frame(byte[] data, int type, int size, int pts) {
            frameData = data;
            frameType = type;
            frameSize = size;
            this.pts = pts;
        }

        public void setFrameSize(int frameSize) {
            this.frameSize = frameSize;
        }

        public int getPts() {
            return pts;
        }

        public void setPts(int pts) {
            this.pts = pts;
        }

        /**
         * Returns the data length and ignores the frameSize field.
         */
        public int getFrameSize() {
            return frameData.length;
        }

        byte[] frameData;
        int frameType;

        public byte[] getFrameData() {
            return frameData;
        }

        public void setFrameData(byte[] frameData) {
            this.frameData = frameData;
        }

        public int getFrameType() {
            return frameType;
        }

        public void setFrameType(int frameType) {
            this.frameType = frameType;
        }

        int frameSize;
        int pts;
    }

    /**
     * Holds one decoded picture with the source size and pts it came from.
     */
    public class YuvFrame {
        int srcSize;
        int srcPts;

        /**
         * Size comes before pts here; the decode path passes srcInfo[1] (size) and srcInfo[0]
         * (pts), which matches the {pts, size} order stored in srcInfoMap.
         */
        public YuvFrame(int srcSize, int srcPts, byte[] yuvData) {
            this.srcSize = srcSize;
            this.srcPts = srcPts;
            this.yuvData = yuvData;
        }

        public int getSrcSize() {
            return srcSize;
        }

        public void setSrcSize(int srcSize) {
            this.srcSize = srcSize;
        }

        public int getSrcPts() {
            return srcPts;
        }

        public void setSrcPts(int srcPts) {
            this.srcPts = srcPts;
        }

        public byte[] getYuvData() {
            return yuvData;
        }

        public void setYuvData(byte[] yuvData) {
            this.yuvData = yuvData;
        }

        byte[] yuvData;
    }

    private Thread yuvPrcTh = null;
    private volatile boolean yuvPrcThRunning = true;

    /**
     * Returns the current thread or a new, unstarted one. Its loop calls take() only after seeing
     * a non-empty queue. It therefore does not stay blocked on an empty queue and rechecks
     * yuvPrcThRunning on each pass. When the queue is empty, it loops again at once.
     */
    protected Thread getYuvPrcTh() {
        if (yuvPrcTh != null) return yuvPrcTh;
        return new Thread() {
            public void run() {
                long startMs = SystemClock.elapsedRealtime();
                while (yuvPrcThRunning) {
                    YuvFrame yuvFrame = null;
                    if (yuvRetQueue.size() > 0) {
                        if (debugme)
                            LogUtils.log("input----------------------------------->yuvRetQueue=" + yuvRetQueue.size());
                        try {
                            yuvFrame = yuvRetQueue.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (yuvFrame != null) {
                        if (null != icallBack) {
                            // Uses the size current when the picture is taken, as last set by a
                            // format change on the decode thread.
                            int w = m_width;
                            int h = m_height;
                            // Sized from the unrotated dimensions, before any swap for 90 or 270
                            // degrees.
                            if(rotateYuv == null || rotateYuv.length != (w * 2 * h))
                                rotateYuv = new byte[w * 2 * h];
                            int ret ;
                            if (m_rotate > 0) {
                                // A negative result from the rotation skips the callback for this
                                // picture.
                                ret = IlnkApiMgr.Yuv420pRotate(yuvFrame.getYuvData(), rotateYuv, m_width,
                                        m_height, m_rotate);
                                if (m_rotate == 90 || m_rotate == 270) {
                                    w = m_height;
                                    h = m_width;
                                }
                            }else{
                                // Without rotation, no copy is made here; rotateYuv refers to the
                                // picture's own array, and the next sizing check may replace it.
                                rotateYuv = yuvFrame.getYuvData();
                                ret= 0;
                            }
                            if (ret >= 0) {
                                // For 1280x720 this is 1280*3*720/2 = 1,382,400 bytes;
                                // System.arraycopy throws if the source array is shorter than
                                // that.
                                if(mMergeDataSndBuf==null || mMergeDataSndBuf.length!=(w*3*h/2)) {
                                    mMergeDataSndBuf = new byte[w*3*h/2];
                                }
                                System.arraycopy(rotateYuv,0,mMergeDataSndBuf,0,mMergeDataSndBuf.length);
                                if (debugme)
                                    LogUtils.log("----->" + rotateYuv.length+",yuvRetQueue.size="+yuvRetQueue.size());
                                // Runs on this thread, so a slow callback lets yuvRetQueue fill up
                                // and be cleared by the decode thread.
                                icallBack.onDecFrame(m_p2pid, m_sit, m_streamid, mMergeDataSndBuf, w, h,yuvFrame.getSrcSize(),yuvFrame.getSrcPts());
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Mirrors StartDecThread: sets the flag first, and only starts the thread if it is not already
     * running.
     */
    public void startYuvPrcTh() {
        yuvPrcThRunning = true;
        yuvPrcTh = getYuvPrcTh();
        if (!yuvPrcTh.isAlive()) yuvPrcTh.start();
    }

    /**
     * Clears the flag, waits up to 500 ms, then drops the reference whether or not the thread has
     * finished.
     */
    public void stopYuvPrcTh() {
        if (null == yuvPrcTh) return;
        if (yuvPrcTh.isAlive()) {
            try {
                yuvPrcThRunning = false;
                yuvPrcTh.join(500);
                LogUtils.log("finish release Res------->yuvPrcTh");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        yuvPrcTh = null;
    }

    // after the input queue is flushed, frames are dropped until the next key frame
    private boolean bNeedI = true;

    /**
     * Returns at once if either array is null; otherwise copies the width*height luma bytes, then
     * moves the following bytes into nv12 in steps of two.
     */
    private void NV21ToNV12(byte[] nv21, byte[] nv12, int width, int height) {
        if (nv21 == null || nv12 == null) return;
        int frameSize = width * height;
        int i = 0;
        System.arraycopy(nv21, 0, nv12, 0, frameSize);
        for (i = 0; i < frameSize; i++) {
            nv12[i] = nv21[i];
        }
        for (i = 0; i < frameSize / 2; i += 2) {
            nv12[frameSize + i - 1] = nv21[i + frameSize];
        }
        for (i = 0; i < frameSize / 2; i += 2) {
            nv12[frameSize + i] = nv21[i + frameSize - 1];
        }
    }

    /**
     * Timestamp in microseconds, frameIndex/m_framerate seconds after a base of 132; at 30 fps,
     * frame 3 gives 132 + 3,000,000/30 = 100,132.
     */
    private long computePresentationTime(long frameIndex) {
        return 132 + frameIndex * 1000000 / m_framerate;
    }

    /**
     * Queues a frame with pts 0. At 15 pending, the backlog is cleared, and frames of any type
     * other than 0 are then dropped until a type 0 frame arrives. For example, a P-frame arriving
     * at 15 pending empties the queue and is itself dropped. put never waits here because the
     * queue has no capacity limit.
     */
    public void putData(byte[] data, int type) {
        try {
            if (AvSrcQueue.size() >= 15) {
                if (debugme)
                    LogUtils.log("CB_PeerPlayH264 need clear queue,data=" + data.length + ",streamId=" + m_streamid + ",frameType=" + type + ",AvSrcQueueSize=" + AvSrcQueue.size());
                AvSrcQueue.clear();
                bNeedI = true;
            }
            if (!bNeedI || type == 0) {
                if (type == 0) bNeedI = false;
                H264Frame h2 = new H264Frame(type, data);
                AvSrcQueue.put(h2);
            } else {
                if (debugme)
                    LogUtils.log("CB_PeerPlayH264 giveup,data=" + data.length + ",streamId=" + m_streamid + ",frameType=" + type + ",AvSrcQueueSize=" + AvSrcQueue.size());
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same backlog rule as the two-argument form, but the frame carries its pts through srcInfoMap
     * to the callback; the frameSize value is stored but not used for the codec's input size.
     */
    public void putData(byte[] data, int frameType, int frameSize, int pts) {
        try {
            if (AvSrcQueue.size() >= 15) {
                if (debugme)
                    LogUtils.log("CB_PeerPlayH264 need clear queue,data=" + data.length + ",streamId=" + m_streamid + ",frameType=" + frameType + ",AvSrcQueueSize=" + AvSrcQueue.size());
                AvSrcQueue.clear();
                bNeedI = true;
            }
            if (!bNeedI || frameType == 0) {
                if (frameType == 0) bNeedI = false;
                if (debugme)
                    LogUtils.log("CB_PeerPlayH264 data=" + data.length + ",streamId=" + m_streamid + ",frameType=" + frameType + ",frameSize=" + frameSize);
                H264Frame h2 = new H264Frame(data, frameType, frameSize, pts);
                AvSrcQueue.put(h2);
            } else {
                if (debugme)
                    LogUtils.log("CB_PeerPlayH264 giveup,data=" + data.length + ",streamId=" + m_streamid + ",frameType=" + frameType + ",AvSrcQueueSize=" + AvSrcQueue.size());
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
