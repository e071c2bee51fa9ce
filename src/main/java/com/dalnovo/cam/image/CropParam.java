package com.dalnovo.cam.image;

/**
 * What CropUtil asks uCrop for: the output file name, the aspect ratio and the largest result
 * size (applied only when both sides are at least 100).
 */
public class CropParam {
    private final String croppedName;
    private final float ratioX;
    private final float ratioY;
    private final int maxWidth;
    private final int maxHeight;

    public CropParam(String croppedName, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        this.croppedName = croppedName;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public String getCroppedName() {
        return croppedName;
    }

    public float getRatioX() {
        return ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
