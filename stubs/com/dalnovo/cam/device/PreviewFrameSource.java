// Stand-in for the phone's camera: it serves preview frames decoded from a picture file (named by the system property below) instead of opening the camera.
package com.dalnovo.cam.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Preview frames for the QR-scan screens. Each call reads the picture again, so changing the
 * property or the file changes what the "camera" sees from the next frame on.
 */
public class PreviewFrameSource {

    /** System property holding the path of the picture that plays the camera's view. */
    public static final String FRAME_FILE_PROPERTY = "dalnovo.camera.frame";

    /**
     * Returns the current preview frame, or null when no picture is named, the file is missing or
     * it is not a picture.
     */
    public Bitmap nextFrame() {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        // Read through a stream: decodeFile needs java.io opened to Robolectric's native graphics.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
