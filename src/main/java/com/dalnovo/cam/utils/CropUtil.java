/*
 * Launches the uCrop screen for an image and writes the result into the cropped-photos directory
 * under the name from CropParam. The three startCropActivity overloads build the same request: a
 * destination file, then aspect ratio and an optional size cap from basisConfig, then fixed colors
 * and JPEG output from advancedConfig. They differ only in whether an Activity, a platform
 * Fragment or an AndroidX Fragment starts the crop screen.
 */
package com.dalnovo.cam.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.dalnovo.cam.R;
import com.dalnovo.cam.image.CropParam;
import com.nicky.framework.base.BaseApp;
import com.yalantis.ucrop.UCrop;

public class CropUtil {
    private CropUtil() {
    }


    public static void startCropActivity(Activity activity, Uri sourceUri, CropParam cropParam) {
        // The destination resolves to the IlnkUtils root plus the cropped-photos directory plus
        // getCroppedName().
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(EdwinFileUtil.getPhotoFile(activity.getApplicationContext(), cropParam.getCroppedName(), true)));
        uCrop = basisConfig(uCrop, cropParam);
        uCrop = advancedConfig(uCrop);
        uCrop.start(activity);
    }

    public static void startCropActivity(Context context, Fragment fragment, Uri sourceUri, CropParam cropParam) {
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(EdwinFileUtil.getPhotoFile(context, cropParam.getCroppedName(), true)));
        uCrop = basisConfig(uCrop, cropParam);
        uCrop = advancedConfig(uCrop);
        uCrop.start(context, fragment);
    }

    public static void startCropActivity(Context context, androidx.fragment.app.Fragment fragment, Uri sourceUri, CropParam cropParam) {
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(EdwinFileUtil.getPhotoFile(context, cropParam.getCroppedName(), true)));
        uCrop = basisConfig(uCrop, cropParam);
        uCrop = advancedConfig(uCrop);
        uCrop.start(context, fragment);
    }

    public static UCrop basisConfig(UCrop uCrop, CropParam cropParam) {
        // The ratio values are passed through unchanged.
        uCrop = uCrop.withAspectRatio(cropParam.getRatioX(), cropParam.getRatioY());
        int maxWidthAndMaxHeight = 100;
        // The cap applies only when both limits are at least 100; for example 80x600 is ignored
        // entirely, while 600x600 limits the output.
        if (cropParam.getMaxWidth() >= maxWidthAndMaxHeight && cropParam.getMaxHeight() >= maxWidthAndMaxHeight) {
            uCrop = uCrop.withMaxResultSize(cropParam.getMaxWidth(), cropParam.getMaxHeight());
        }
        return uCrop;
    }

    public static UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Colors are resolved through BaseApp.context(), not the caller's context.
        options.setStatusBarColor(ContextCompat.getColor(BaseApp.context(), R.color.colorPrimaryDark));
        options.setToolbarColor(ContextCompat.getColor(BaseApp.context(), R.color.colorPrimary));
        options.setToolbarWidgetColor(ContextCompat.getColor(BaseApp.context(), R.color.white));
        options.setLogoColor(ContextCompat.getColor(BaseApp.context(), R.color.white));
        options.setCompressionQuality(80);
        options.setHideBottomControls(true);
        // With free-style cropping off, the crop frame keeps the aspect ratio set in basisConfig.
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(false);
        uCrop = uCrop.withOptions(options);
        return uCrop;
    }
}
