/*
 * Frames are handed from any thread to the GL thread through one shared buffer. writeSample checks
 * an I420 frame, copies it into frameData under frameLock, marks it dirty and requests a render.
 * On the GL thread, onDrawFrame copies the dirty frame into three plane buffers, uploads them as
 * single-channel textures and draws a full-viewport quad whose shader converts YUV to RGB.
 * onSurfaceCreated has to run before anything is drawn: it builds the program and textures, and it
 * marks any stored frame dirty so a new surface shows it again. The picture is stretched to the
 * viewport whatever its aspect ratio.
 */
package com.dalnovo.cam.utils;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.lanviren.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws YUV420 planar (I420) video frames on a GLSurfaceView with OpenGL ES 2.0. Frames come in
 * through writeSample from any thread; the newest one is kept and drawn on the GL thread, so a
 * frame that arrives before the GL surface exists is shown as soon as it does.
 */
public class MyRender implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";

    // BT.601 video-range YUV to RGB.
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D sTexY;\n"
                    + "uniform sampler2D sTexU;\n"
                    + "uniform sampler2D sTexV;\n"
                    + "void main() {\n"
                    + "  float y = 1.164 * (texture2D(sTexY, vTexCoord).r - 0.0625);\n"
                    + "  float u = texture2D(sTexU, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(sTexV, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
                    + "}\n";

    // Full-view quad as a triangle strip; texture row 0 is the top of the picture.
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Each pair matches the vertex at the same index, so vertex (-1,-1), the bottom-left of the
     * view, samples texture (0,1), which is the last row of the frame.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView mTargetSurface;

    // Newest frame, written by writeSample and read on the GL thread under frameLock.
    private final Object frameLock = new Object();
    /**
     * Always exactly frameSize(frameWidth, frameHeight) bytes long, and reused while that size
     * stays the same. A newer frame overwrites an older one that the GL thread has not drawn yet,
     * so only the newest frame is shown.
     */
    private byte[] frameData;
    private int frameWidth = 0;
    private int frameHeight = 0;
    /**
     * Set by writeSample and onSurfaceCreated, and cleared by onDrawFrame once the planes have
     * been copied out.
     */
    private boolean frameDirty = false;

    // GL-thread state.
    private int program = 0;
    private int positionHandle;
    private int texCoordHandle;
    private final int[] samplerHandles = new int[3];
    private final int[] textures = new int[3];
    /**
     * Size of the storage the textures currently have. 0 means nothing has been uploaded to the
     * current textures, and onDrawFrame then skips drawing.
     */
    private int texWidth = 0;
    private int texHeight = 0;
    /**
     * Direct buffers because GLES20 texture uploads read native memory. They hold a snapshot of
     * frameData, so uploading can happen outside the lock.
     */
    private ByteBuffer yPlane;
    private ByteBuffer uPlane;
    private ByteBuffer vPlane;
    private final FloatBuffer vertexBuffer = asFloatBuffer(VERTICES);
    private final FloatBuffer texCoordBuffer = asFloatBuffer(TEX_COORDS);

    /**
     * Sets the view up for OpenGL ES 2.0; the caller then passes this renderer to
     * GLSurfaceView.setRenderer.
     */
    public MyRender(GLSurfaceView surfaceView) {
        mTargetSurface = surfaceView;
        // GLSurfaceView only accepts this before setRenderer.
        mTargetSurface.setEGLContextClientVersion(2);
    }

    /**
     * Takes one I420 frame of w x h (Y plane, then U, then V, chroma at half size rounded up) and
     * asks the view to draw it. The bytes are copied, so the caller may reuse its buffer. A frame
     * shorter than its size needs is dropped.
     */
    public void writeSample(byte[] yuv, int w, int h) {
        if (yuv == null || w <= 0 || h <= 0) {
            return;
        }
        int total = frameSize(w, h);
        if (yuv.length < total) {
            LogUtils.log("yuv frame too short: " + yuv.length + " < " + total + " for " + w + "*" + h);
            return;
        }
        synchronized (frameLock) {
            if (frameData == null || frameData.length != total) {
                frameData = new byte[total];
            }
            // Only total bytes are copied, so any bytes past the three planes in a longer array
            // are ignored.
            System.arraycopy(yuv, 0, frameData, 0, total);
            frameWidth = w;
            frameHeight = h;
            frameDirty = true;
        }
        mTargetSurface.requestRender();
    }

    /**
     * Example: 5x3 gives chroma 3x2, so 15 + 2*6 = 27 bytes. 640x480 gives 307200 + 2*76800 =
     * 460800 bytes.
     */
    private static int frameSize(int w, int h) {
        int cw = (w + 1) / 2;
        int ch = (h + 1) / 2;
        return w * h + 2 * cw * ch;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // program is 0 when linking fails. Frames are still uploaded, but onDrawFrame draws
        // nothing.
        program = buildProgram();
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        samplerHandles[0] = GLES20.glGetUniformLocation(program, "sTexY");
        samplerHandles[1] = GLES20.glGetUniformLocation(program, "sTexU");
        samplerHandles[2] = GLES20.glGetUniformLocation(program, "sTexV");

        GLES20.glGenTextures(3, textures, 0);
        // ES 2.0 only samples textures whose sides are not powers of two when wrap is
        // CLAMP_TO_EDGE and the filter uses no mipmaps, which is why every texture gets exactly
        // these settings.
        for (int tex : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // A new surface has fresh textures: allocate them again and redraw the last frame.
        texWidth = 0;
        // The reset makes uploadTextures use glTexImage2D on the new, empty textures instead of a
        // sub-image update. It also stops onDrawFrame from drawing until a frame has been
        // uploaded.
        texHeight = 0;
        synchronized (frameLock) {
            if (frameData != null) {
                frameDirty = true;
            }
        }
        // Draw only when writeSample asks for it instead of continuously.
        mTargetSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad always spans the whole viewport, so the frame is scaled to fill it.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        int w;
        int h;
        boolean upload;
        // Only the copy into the plane buffers holds the lock. The GL upload runs after the lock
        // is released, so writeSample is never blocked by it, and a frame written meanwhile cannot
        // change the data being uploaded.
        synchronized (frameLock) {
            w = frameWidth;
            h = frameHeight;
            upload = frameDirty;
            if (upload) {
                copyPlanes(w, h);
                frameDirty = false;
            }
        }
        if (upload) {
            uploadTextures(w, h);
        }
        // With no uploaded frame or no program, the view stays cleared to black.
        if (texWidth == 0 || program == 0) {
            return;
        }

        GLES20.glUseProgram(program);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // Texture unit i holds textures[i] and is bound to sampler i, giving Y, U and V on units
        // 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(samplerHandles[i], i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    // Splits frameData into the three plane buffers; called with frameLock held.
    private void copyPlanes(int w, int h) {
        int ySize = w * h;
        // Example for 5x3: ySize 15 and cSize 6, so U starts at byte 15 and V at byte 21, matching
        // the layout frameSize counts.
        int cSize = ((w + 1) / 2) * ((h + 1) / 2);
        if (yPlane == null || yPlane.capacity() != ySize) {
            yPlane = ByteBuffer.allocateDirect(ySize);
            uPlane = ByteBuffer.allocateDirect(cSize);
            vPlane = ByteBuffer.allocateDirect(cSize);
        }
        // put advances the position, so it is set back to 0 to make GL read each plane from its
        // start.
        yPlane.clear();
        yPlane.put(frameData, 0, ySize).position(0);
        uPlane.clear();
        uPlane.put(frameData, ySize, cSize).position(0);
        vPlane.clear();
        vPlane.put(frameData, ySize + cSize, cSize).position(0);
    }

    private void uploadTextures(int w, int h) {
        int cw = (w + 1) / 2;
        int ch = (h + 1) / 2;
        // A new size needs new texture storage. The same size only replaces the pixels, which
        // avoids reallocating.
        boolean realloc = w != texWidth || h != texHeight;
        // Rows are tightly packed, whatever the width.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        uploadPlane(textures[0], yPlane, w, h, realloc);
        uploadPlane(textures[1], uPlane, cw, ch, realloc);
        uploadPlane(textures[2], vPlane, cw, ch, realloc);
        texWidth = w;
        texHeight = h;
    }

    private static void uploadPlane(int tex, ByteBuffer data, int w, int h, boolean realloc) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        if (realloc) {
            // LUMINANCE stores one byte per texel and repeats it in r, g and b, which is why the
            // shader reads only .r.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, w, h,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        }
    }

    private static int buildProgram() {
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int prog = GLES20.glCreateProgram();
        GLES20.glAttachShader(prog, vs);
        GLES20.glAttachShader(prog, fs);
        GLES20.glLinkProgram(prog);
        int[] status = new int[1];
        GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, status, 0);
        // On failure 0 is returned. The shaders are deleted either way, and a linked program keeps
        // working after its shaders are deleted.
        if (status[0] != GLES20.GL_TRUE) {
            LogUtils.log("yuv program link failed: " + GLES20.glGetProgramInfoLog(prog));
            GLES20.glDeleteProgram(prog);
            prog = 0;
        }
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return prog;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile is only logged. The shader handle is still returned, so the failure
        // shows up as a failed link in buildProgram.
        if (status[0] == 0) {
            LogUtils.log("yuv shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer asFloatBuffer(float[] values) {
        // Four bytes per float in native byte order, because GL reads this memory directly.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
