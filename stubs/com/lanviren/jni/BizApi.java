// Stand-in for the native business-server client (login, new-version check): answers in-process from stubs/cameras.properties.
package com.lanviren.jni;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanviren.bean.AppInfBean;
import com.lanviren.constants.IlnkConstant;

/**
 * BizInit registers the app (its AppInfBean) with the "server"; once the callback is set the
 * login answer arrives as the service notification 9999 carrying an AppInfBean whose app version
 * is the latest one the settings name (biz.appVer).
 */
public class BizApi {

    private static AppInfBean app;
    private static Context context;

    public static int BizInit(String baseUrl, AppInfBean appInf) {
        if (appInf == null) {
            return -1;
        }
        app = appInf;
        return 0;
    }

    public static void BizDeInit() {
        app = null;
        context = null;
    }

    /** Sets the object that gets the server's answers (a Context); the login answer follows. */
    public static int BizCbSet(Object cb) {
        if (!(cb instanceof Context)) {
            return -1;
        }
        context = (Context) cb;
        final AppInfBean me = app;
        if (me != null) {
            // the server answers after a round trip, about a second on the phone's clock
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Context ctx = context;
                if (ctx == null) {
                    return;
                }
                AppInfBean answer = new AppInfBean(me.getType(), me.getComment(),
                        CameraSettings.load().appVersion, me.getP2pId(), me.getToken());
                Intent intent = new Intent(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
                intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, 9999);
                intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, answer);
                ctx.sendBroadcast(intent);
            }, 1000);
        }
        return 0;
    }
}
