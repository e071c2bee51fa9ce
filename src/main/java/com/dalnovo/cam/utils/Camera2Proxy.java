/*
 * Opens a Camera2 device and streams its preview both to a caller-supplied SurfaceTexture and to a
 * YUV ImageReader, whose listener gets each frame. Camera callbacks and teardown run on a
 * background HandlerThread. openCamera starts that thread, picks a supported output size, creates
 * the reader and asks the CameraManager to open the device; the state callback then builds a
 * session over both surfaces with a repeating preview request. setPreviewSurface and
 * setImageAvailableListener must be called before openCamera, because the reader takes the
 * listener when it is created and the session needs the surface. releaseCamera, switchCamera and
 * setPreviewSize share the bOpened flag and the delayed release runnable.
 */
package com.dalnovo.cam.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.lanviren.utils.LogUtils;

import java.util.Arrays;

public class Camera2Proxy {
    private static final String TAG = "Camera2Proxy";

    private Activity mActivity;
    /**
     * Passed to the CameraManager as a string id; switchCamera alternates it between 1 and 0.
     */
    private int mCameraId = 1;
    private CameraManager mCameraManager;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    /**
     * Holds the last close task posted by stopCaptureSession, so openCamera can cancel it and run
     * it at once instead.
     */
    private Runnable mReleaseRunnable;

    private Handler  mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    /**
     * This is the requested size; openCamera replaces it with the closest supported size, so after
     * opening getPreviewSize returns the matched size.
     */
    private Size mPreviewSize = new Size(1920, 1080);

    private ImageReader mImageReader;
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener;
    private Surface mPreviewSurface;

    public Camera2Proxy(Activity activity) {
        mActivity = activity;
    }

    public void setPreviewSurface(SurfaceTexture surfaceTexture) {
        // Reads mPreviewSize when called, so the buffer gets the matched size only if this runs
        // after openCamera.
        surfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight()); // 设置默认的预览大小
        mPreviewSurface = new Surface(surfaceTexture);
    }
    /**
     * Cleared only by releaseCamera, which the failure, disconnect and error paths all call, so a
     * later openCamera can retry.
     */
    private boolean bOpened = false;
    public void openCamera() {
        if(bOpened){
            return;
        }
        bOpened = true;
        Log.v(TAG, "openCamera");
        // A release still queued from an earlier stop is removed and run here on the calling
        // thread, which closes the old session, device and reader and joins the old thread;
        // startBackgroundThread then builds a new one.
        if (mBackgroundHandler != null && mReleaseRunnable != null) {
            mBackgroundHandler.removeCallbacks(mReleaseRunnable);
            mReleaseRunnable.run();
        }
        startBackgroundThread();
        try {
            mCameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);

            // For the default 1920x1080 this searches for a height near 1080 and, among those, the
            // width nearest 1920.
            mPreviewSize= getMatchingSize(mPreviewSize.getHeight(),mPreviewSize.getWidth());
            LogUtils.log("preview size: "+mPreviewSize.getWidth()+"*"+mPreviewSize.getHeight());

            // The reader holds at most two images, so the listener must close each image it
            // acquires or later frames cannot be delivered.
            mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            // With a null handler the listener runs on the looper of the thread that calls
            // openCamera.
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, null);
            // Opening is asynchronous; the result arrives at mStateCallback on the background
            // thread.
            mCameraManager.openCamera(Integer.toString(mCameraId), mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }
    /**
     * bOpened is cleared at once while the close is still pending, so an immediate openCamera, as
     * in switchCamera and setPreviewSize, runs that pending close first.
     */
    public void releaseCamera(){
        stopCaptureSession();
        LogUtils.log("tracer---->");
        bOpened = false;
    }

    /**
     * If the background thread is not running, this returns at once. Otherwise repeating stops
     * now if a session exists, and the closing runs 100 ms later on the background thread.
     */
    public void stopCaptureSession() {
        try {
            if (null == mBackgroundHandler) {
                return;
            }
            if (null != mCaptureSession) {
                mCaptureSession.stopRepeating();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Runs on the background thread, so stopBackgroundThread skips its join and only quits the
        // looper.
        mReleaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (mCaptureSession != null) {
                    mCaptureSession.close();
                    mCaptureSession = null;
                }
                if (mCameraDevice != null) {
                    mCameraDevice.close();
                }
                mCameraDevice = null;
                if (mImageReader != null) {
                    mImageReader.close();
                }
                mImageReader = null;
                stopBackgroundThread();
            }
        };
        // Posting means the close happens on the background thread after callbacks already queued
        // there, and openCamera can still cancel it and run it early.
        mBackgroundHandler.postDelayed(mReleaseRunnable, 100);

    }

    public void setImageAvailableListener(ImageReader.OnImageAvailableListener onImageAvailableListener) {
        mOnImageAvailableListener = onImageAvailableListener;
    }

    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            Log.d(TAG, "onOpened");
            mCameraDevice = cameraDevice;
            // Needs mCameraDevice set first, because initPreviewRequest builds the request from
            // it.
            initPreviewRequest();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            Log.d(TAG, "onDisconnected");
            releaseCamera();
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            Log.e(TAG, "Camera Open failed, error: " + error);
            releaseCamera();
        }
    };

    /**
     * Widens a tolerance window on height in rounds: round i accepts sizes whose height is
     * strictly within 5*i of the target, and keeps the one whose width is nearest the target, the
     * first one winning ties. For target 1080 high and 1920 wide with 1920x1080, 1440x1080 and
     * 1280x720 offered, round 1 accepts both 1080 heights, with width errors 0 and 480, and
     * returns 1920x1080.
     */
    private Size getMatchingSize(int height, int width){
        Size bestSize = null;
        try {
            // 获取相机支持的分辨率列表
            StreamConfigurationMap map = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId))
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            Log.e(TAG, "getMatchingSize2: 屏幕密度宽度="+height);
            Log.e(TAG, "getMatchingSize2: 屏幕密度高度="+width);
            // Round 40 gives the widest window, 200 pixels either side.
            for (int i = 1; i < 41; i++) {
                for (Size item : sizes) {
                    Log.e(TAG, "当前itemSize 宽=" + item.getWidth()+"高="+item.getHeight());
                    if (item.getHeight() < height + (i * 5) && item.getHeight() > height - (i * 5)) {
                        if (bestSize == null) {
                            bestSize = item;
                            continue;
                        }
                        int lastRatioError = Math.abs(width - bestSize.getWidth()); // 上次匹配的大小
                        int newRatioError = Math.abs(width - item.getWidth()); // 当前匹配的大小
                        if (newRatioError < lastRatioError) {// 误差更小
                            bestSize = item;
                        }
                    }
                }
                // The first round with any match returns, so a closer height always wins over a
                // better width match from a wider window.
                if (bestSize != null) {
                    LogUtils.log("getMatchingSize2: 选择的分辨率宽度=" + bestSize.getWidth());
                    LogUtils.log("getMatchingSize2: 选择的分辨率高度=" + bestSize.getHeight());
                    return bestSize;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // With no match, or when the characteristics cannot be read, the requested width and
        // height come back unchanged.
        if (bestSize == null) {
            return new Size(width, height);
        }
        LogUtils.log("getMatchingSize2: 选择的分辨率宽度=" + bestSize.getWidth());
        LogUtils.log("getMatchingSize2: 选择的分辨率高度=" + bestSize.getHeight());
        return bestSize;
    }

    public void setPreviewSize(Size size) {
        mPreviewSize = size;
        // Reopening sends the new size through getMatchingSize and creates a new ImageReader for
        // it.
        releaseCamera();
        openCamera();
    }

    public int getCamId(){
        return mCameraId;
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public void switchCamera() {
        // XOR with 1 flips the id: 1 becomes 0, 0 becomes 1.
        mCameraId ^= 1;
        Log.d(TAG, "switchCamera: mCameraId: " + mCameraId);
        releaseCamera();
        openCamera();
    }

    private void initPreviewRequest() {
        try {
            final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Without a preview surface no session is made; the device stays open with nothing
            // streaming until released.
            if (null == mPreviewSurface||null == mPreviewSurface) {
                LogUtils.log("null==mPreviewSurface || null==mPreviewSurface");
                return;
            }
            builder.addTarget(mPreviewSurface);
            // The reader surface is a target of the same request, so the listener sees every
            // preview frame.
            builder.addTarget(mImageReader.getSurface());
            //创建会话
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // Stored only once configured, so a stop before this point has no session to
                    // stop repeating.
                    mCaptureSession = session;
                    //连续对焦
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    //自动曝光，自动闪光
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    CaptureRequest previewRequest = builder.build();
                    try {//发送会话请求
                        // The null capture callback means results are not reported; frames reach
                        // only the two surfaces.
                        mCaptureSession.setRepeatingRequest(previewRequest, null, mBackgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // No session is stored and nothing is released here; the device stays open
                    // until releaseCamera.
                    Log.e(TAG, "ConfigureFailed. session: mCaptureSession");
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startBackgroundThread() {
        // stopBackgroundThread clears both fields, so a stopped thread is always replaced rather
        // than reused.
        if (mBackgroundThread != null && mBackgroundHandler != null) {
            return;
        }
        Log.v(TAG, "startBackgroundThread");
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }
    /**
     * quitSafely lets messages already due run first. The fields are cleared after join returns,
     * or at once when called on the background thread itself; an interrupt leaves them set.
     */
    private void stopBackgroundThread() {
        LogUtils.log("tracer---->");
        if (mBackgroundThread != null && mBackgroundThread.isAlive()) {
            mBackgroundThread.quitSafely();
            try {
                // Joining from the background thread itself would wait on its own end and never
                // return.
                if (Thread.currentThread() != mBackgroundThread) {
                    mBackgroundThread.join();
                }
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                LogUtils.log("tracer---->");
                e.printStackTrace();
            }

        }
        LogUtils.log("tracer---->");
    }
}
