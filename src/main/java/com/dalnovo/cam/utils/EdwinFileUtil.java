/*
 * Builds file names and directory locations for photos, cropped photos, videos and downloads under
 * roots supplied by IlnkUtils. Each kind comes in two forms: a File built on
 * IlnkUtils.getIlnkFile, and a String built on IlnkUtils.getIlnkRoot. Photo files are made from
 * the String form, with a name that is either given or made from the current time.
 */
package com.dalnovo.cam.utils;

import android.content.Context;

import com.lanviren.utils.IlnkUtils;

import java.io.File;

public class EdwinFileUtil {
    private EdwinFileUtil(){
    }

    public static String getRandomFileName() {
        // The name is Img_ followed by whole seconds since the epoch, so two names made within the
        // same second are equal.
        return String.format("%1$s_%2$d.jpg", "Img", System.currentTimeMillis() / 1000);
    }

    public static String getRandomPhotoName(boolean isCropped) {
        // Only the prefix differs, Cropped or Img, so names in the same second collide in the same
        // way.
        return String.format("%1$s_%2$d.jpg", isCropped ? "Cropped" : "Img", System.currentTimeMillis() / 1000);
    }

    public static File getPhotoFile(Context context, String name, boolean isCropped) {
        String path = getPhotoDirPath(context, isCropped);
        return new File(path, name);
    }

    public static File getPhotoFile(Context context, boolean isCropped) {
        String name = getRandomPhotoName(isCropped);
        return getPhotoFile(context, name, isCropped);
    }

    public static File getPhotoDir(Context context, boolean isCropped) {
        if (isCropped) {
            // The child starts with a slash, which File joins onto the parent path.
            return new File(IlnkUtils.getIlnkFile(context), "/iLnk/CroppedPhotos/");
        } else {
            return new File(IlnkUtils.getIlnkFile(context),"/iLnk/Photos/");
        }
    }

    public static String getPhotoDirPath(Context context, boolean isCropped) {
        // The root gets a trailing slash and getPhotoDirPath2 starts with one, so the string holds
        // a double slash; java.io.File collapses repeated separators when it is built.
        String fp = IlnkUtils.getIlnkRoot(context) + "/";
        fp += getPhotoDirPath2(isCropped);
        return fp;
    }

    public static String getPhotoDirPath2(boolean isCropped) {
        if (isCropped) {
            return "/iLnk/CroppedPhotos/";
        } else {
            return "/iLnk/Photos/";
        }
    }

    public static File getVideoDir(Context context) {
        return new File(IlnkUtils.getIlnkFile(context), "EdwinTech/iLinkView/Videos/");
    }

    public static String getVideoDirPath(Context context) {
        return IlnkUtils.getIlnkRoot(context) + "/EdwinTech/iLinkView/Videos/";
    }

    public static File getDownloadDir(Context context) {
        return new File(IlnkUtils.getIlnkFile(context), "EdwinTech/iLinkView/Downloads/");
    }

    public static String getDownloadDirPath(Context context) {
        return IlnkUtils.getIlnkRoot(context) + "/EdwinTech/iLinkView/Downloads/";
    }

    public static String getFileAbsolutePath(String dirpath, String fileName) {
        String dp;
        // A separator is added only when missing: "a/b" and "x.jpg" give "a/b/x.jpg", as do "a/b/"
        // and "x.jpg".
        if (dirpath.endsWith("/")) {
            dp = dirpath;
        } else {
            dp = dirpath + "/";
        }
        return dp + fileName;
    }
}
