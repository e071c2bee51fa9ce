/*
 * Runs the startup screen: it shows the app version, keeps the screen on over the lock screen,
 * records the user's agreement, asks for runtime permissions, starts the P2P service and then
 * opens TabMainActivity. Control moves from initViewsAndEvents to onAgreementChked, then to
 * chkPermission on Android 6.0 and later, or straight to toGo before that. Background threads poll
 * shared state (bPermitRet or IlnkService.isReady) and post the next step back through mHandler,
 * so each UI step runs on the main thread. A denied permission leads to a dialog that either
 * checks again or closes the screen.
 */
package com.dalnovo.cam;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.IlnkService;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.utils.AppDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 启动页
 */
public class LauncherAty extends BaseMyAty {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int REQUESTCODE = 10101;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_xieyi)
    TextView tvAgreement;
    @BindView(R.id.tv_yinsi)
    TextView tvPrivacy;
    @BindView(R.id.lauch_checkBox)
    CheckBox chkAgreement;

    @BindView(R.id.ly_root)
    View lyRoot;
    /**
     * Application context, stored in initViewsAndEvents and handed to startIlnkService by toGo.
     */
    public Context context;
    /**
     * Set while a thread waits for the service; ServiceWaitThread clears it after posting
     * onServiceReady.
     */
    private ServiceWaitThread mThread;
    private AgreementWaitThread mAgreeThread;
    private PermissionWaitThread mThreadPermission;
    /**
     * Main-thread handler created in initViewsAndEvents; every waiting thread posts its follow-up
     * step through it, so it must exist before chkPermission or toGo runs.
     */
    private Handler mHandler;
    /**
     * Set to false by chkPermission before each request and to true by onRequestPermissionsResult;
     * PermissionWaitThread loops until it is true.
     */
    private boolean bPermitRet = false;//获取权限结果的获取
    /**
     * True only when every permission in the last request came back granted; onPermissionReady
     * reads it to choose between toGo and the retry dialog.
     */
    private boolean bPermitted = false;//是否所有的权限都获取结果
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void initViewsAndEvents() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Clearing full-screen here and no-limits layout below lets the status bar show on this
        // screen.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.context = this.getApplicationContext();
        SystemValue.appIsStarting = true;
        // The first argument holds the flag values and the second the mask, so only these four
        // bits change: the screen stays on and wakes, and the window can show over the lock screen
        // and dismiss it.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // A stored value of 1 marks the agreement as accepted; the default 0 leaves the box
        // unchecked.
        int agree = SharedPreferencesUtil.getIntData(this, "key_usr_agreement", 0);
        if (agree == 1) {
            chkAgreement.setChecked(true);
        } else {
            chkAgreement.setChecked(false);
        }
        String version = getString(R.string.str_version) + AppDevice.getVersionName();
        tvVersion.setText(version);
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        mHandler = new Handler();
        // Startup continues at once; onAgreementChked runs without waiting for the box to be
        // checked.
        onAgreementChked();
    }

    @Override
    protected void onClickView(View v) {
        // Both the agreement link and the privacy link open the same dialog with the same asset
        // text.
        switch (v.getId()) {
            case R.id.tv_xieyi:
            case R.id.tv_yinsi:
                UserAgreementDialogShow();
                break;
        }
    }

    //检查权限
    public int chkPermission() {
        // Returns how many permissions are still missing. Below SDK 23 nothing is checked, so the
        // list stays empty, 0 comes back and toGo is not called from here.
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            // Both flags are reset so that a retry from permissionDialog waits for the new result
            // rather than reusing the previous one.
            bPermitRet = false;
            bPermitted = false;
            // Each slot follows the order of the checks below, and each index maps to the
            // permission that is added to the list when that slot is not granted.
            int[] permission = new int[12];
            permission[0] = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            permission[1] = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permission[2] = checkSelfPermission(Manifest.permission.INTERNET);
            permission[3] = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            permission[4] = checkSelfPermission(Manifest.permission.CAMERA);
            permission[5] = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            permission[6] = checkSelfPermission(Manifest.permission.BLUETOOTH);
            permission[7] = checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
            permission[8] = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            permission[9] = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            permission[10] = checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE);
            permission[11] = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
            LogUtils.log("permission of write_external = " + Arrays.toString(permission));
            if (permission[0] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permission[1] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permission[2] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.INTERNET);
            }
            if (permission[3] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permission[4] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (permission[5] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permission[6] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH);
            }
            if (permission[7] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
            }
            if (permission[8] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permission[9] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permission[10] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CHANGE_WIFI_STATE);
            }
            if (permission[11] != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CHANGE_NETWORK_STATE);
            }
            // 如果没有权限，请求接口准备获取权限
            if (permissionList.size() != 0) {//有权限存在没有得到
                // Only the missing permissions are requested. The system answers in
                // onRequestPermissionsResult, and PermissionWaitThread watches bPermitRet to
                // resume the flow. For example, with only CAMERA and RECORD_AUDIO missing, two
                // entries are requested and the method returns 2.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), REQUESTCODE);

                mThreadPermission = new PermissionWaitThread();
                mThreadPermission.start();
            } else {//已经全部获取得权限
                toGo();
            }
        }
        return permissionList.size();
    }

    protected void onServiceReady() {
        LogUtils.log("------------------------onServiceReady----------------------------------");
        // The switch to TabMainActivity is delayed by 1000 ms, so the stage log below prints
        // first. finish then removes the launcher from the back stack.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                LauncherAty.this.startActivity(new Intent().setClass(
                        LauncherAty.this, TabMainActivity.class));
                LauncherAty.this.finish();
            }
        }, 1000);
        long nowTime = SystemClock.elapsedRealtime();
        // Logs the difference between elapsedRealtime and SystemValue.startupTime.
        LogUtils.log("stage 01--->" + (nowTime - SystemValue.startupTime) + ",nowTime=" + nowTime + ",Service Start OK");
    }

    private void onAgreementChked() {
        // Writes 1 unconditionally, so the next launch starts with the box checked.
        SharedPreferencesUtil.saveIntData(this, "key_usr_agreement", 1);
        int ver = Build.VERSION.SDK_INT;
        LogUtils.log("android version=" + ver);
        // Runtime permissions exist only from API 23 (Android 6.0); below it, manifest permissions
        // are granted at install, so the flow goes straight to toGo.
        if (ver < Build.VERSION_CODES.M) {//6.0，检查运行时权限的目标版本
            toGo();
        } else {
            chkPermission();
        }
    }

    /**
     * Returns the asset's text through getString, or null when the asset cannot be opened.
     */
    public String initAssets(String assetsName) {
        String Result = null;
        try {
            InputStream bis = getAssets().open(assetsName);
            Result = getString(bis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * Decodes the stream as UTF-8 line by line and appends a newline after every line, including
     * the last. CR LF endings therefore become a single LF, and an empty stream gives an empty
     * string. A read error is printed, and the text read so far is returned.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Holds the most recently shown agreement dialog; the close button dismisses whichever dialog
     * this field holds when it is clicked.
     */
    Dialog dialog;

    private void UserAgreementDialogShow() {
        // Both links show the same asset text under the agreement title string.
        String content = initAssets("yszc.txt");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi, null);
        //对应的id获取
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.app_usr_agreement));
        TextView tvContent = view.findViewById(R.id.tv_content);
        Button btn = view.findViewById(R.id.btn_cancel);
        tvContent.setText(content);
        //初始化window
        dialog = new AlertDialog.Builder(LauncherAty.this).setView(view).show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = 800;
        params.height = 1200;
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Permissions that were denied in the last result; written by onRequestPermissionsResult and
     * only logged.
     */
    String[] needReqPermission;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This callback runs on the main thread, so bPermitted is already set by the time the
        // Runnable posted from onPermissionReady executes, even though bPermitRet is set first.
        if (requestCode == REQUESTCODE) {
            LogUtils.log("permissions=" + Arrays.toString(permissions) + ",grantResults=" + Arrays.toString(grantResults));
            bPermitRet = true;
            List<String> noPermission = new ArrayList<>();
            boolean allow = true;
            int idx = 0;
            // grantResults is read in step with permissions by index. Example: CAMERA granted and
            // RECORD_AUDIO denied gives allow false and needReqPermission holding only
            // RECORD_AUDIO, which leads to the retry dialog later.
            for (String item : permissions) {
                if (grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                    noPermission.add(item);
                }
                idx++;
            }
            if (allow) {
                bPermitted = true;
            } else {
                needReqPermission = noPermission.toArray(new String[noPermission.size()]);
                LogUtils.log("no permissions=" + Arrays.toString(needReqPermission));
                bPermitted = false;
            }
        }
    }

    @Override
    protected void initToolBar() {

    }

    private void toGo() {
        // Sets the version text again, matching initViewsAndEvents.
        String versionStr = getString(R.string.str_version) + AppDevice.getVersionName();
        tvVersion.setText(versionStr);
        // If the service is already running, onServiceReady runs at once. Otherwise the service is
        // started and ServiceWaitThread polls until it reports ready.
        if (IlnkService.isReady()) {
            LogUtils.log("IlnkService.isReady-----------");
            onServiceReady();
        } else {
            LogUtils.log("IlnkService.notReady-----------");
            LauncherAty.this.startIlnkService(context);
            mThread = new ServiceWaitThread();
            mThread.start();
        }
    }


    @Override
    public View getVaryTargetView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_launcher;
    }

    /**
     * Static so that the push-message service can start the P2P service the same way. Stored P2P
     * parameters are reused, and their host mode is copied to SystemValue.appIlnkMode. When none
     * are stored, default parameters are created and saved first, so later starts find them. In
     * both cases the session number is set to 4 on the object put in the Intent, and the
     * work-directory extra is the app name string.
     */
    public static void startIlnkService(Context ctx) {
        LogUtils.log("IlnkService.notReady-----------");
        P2pParamBean p2pParam = TbIlnkDev.shareInstance(ctx).getP2pParam();
        Intent it = new Intent(Intent.ACTION_MAIN).setClass(ctx, IlnkService.class);
        if ( p2pParam != null ) {
            //已有p2p参数，启动服务
            LogUtils.log("p2pParam is: " + p2pParam.toString());
            SystemValue.appIlnkMode = p2pParam.getHostMode();
        } else {
            //无p2p参数，创建新的p2p参数，并保存入库，与服务一起启动
            p2pParam = IlnkUtils.P2pParamDefaultCreate();
            LogUtils.log("p2pParam is null,create new: " + p2pParam.toString());
            TbIlnkDev.shareInstance(ctx).addP2pParam(p2pParam);
        }
        p2pParam.setSessionNmb(4);
        it.putExtra(IlnkConstant.P2P_PARAM, p2pParam );
        it.putExtra(IlnkConstant.P2P_WORKDIR_STR, ctx.getString(R.string.app_name));
        ctx.startService(it);
    }

    /**
     * Polls IlnkService.isReady every 30 ms off the main thread, then hands onServiceReady to
     * mHandler so the activity is started on the main thread. An interrupt while sleeping ends the
     * thread with a RuntimeException.
     */
    private class ServiceWaitThread extends Thread {
        @Override
        public void run() {
            long stageTime;
            while (!IlnkService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            stageTime = SystemClock.elapsedRealtime();
            LogUtils.log("stage 11--->" + (stageTime - SystemValue.startupTime)
                    + ",nowTime=" +stageTime+ "Service Start OK");
            // 准备执行主界面运行
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onServiceReady();
                }
            });
            mThread = null;
        }
    }
    /**
     * Waits in 30 ms steps until the agreement box is checked, then posts onAgreementChked to the
     * main thread.
     */
    private class AgreementWaitThread extends Thread {
        @Override
        public void run() {
            long stageTime;
            while (!chkAgreement.isChecked()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            stageTime = SystemClock.elapsedRealtime();
            LogUtils.log("stage 11--->" + (stageTime - SystemValue.startupTime)
                    + ",nowTime=" +stageTime+ "Service Start OK");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAgreementChked();
                }
            });
            mThread = null;
        }
    }

    /**
     * Shown after a permission is denied. The negative button closes the launcher; the positive
     * button runs chkPermission again, which requests only the permissions still missing.
     */
    private void permissionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_tips));
        builder.setMessage(getString(R.string.tips_permission));
        builder.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LauncherAty.this.finish();
            }
        });
        builder.setPositiveButton(getString(R.string.str_apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LauncherAty.this.chkPermission();
            }
        });
        builder.create().show();
    }
    /**
     * Called on the main thread once a result has arrived. The choice is delayed by 1000 ms, so
     * the dialog or toGo follows a second after the result.
     */
    protected void onPermissionReady() {
        LogUtils.log("------------------------mThreadPermission----------------------------------");
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (!bPermitted) {
                    permissionDialog();
                } else {
                    toGo();
                }
            }
        }, 1000);
        long nowTime = SystemClock.elapsedRealtime();
        LogUtils.log("stage nowTime=" + nowTime + "mThreadPermission Start OK");
    }
    /**
     * Checks bPermitRet once per second, so resuming can lag the permission answer by up to about
     * a second, on top of the 1000 ms delay in onPermissionReady.
     */
    private class PermissionWaitThread extends Thread {
        @Override
        public void run() {
            long stageTime;
            while (!bPermitRet) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
                LogUtils.log("stage nowTime=" + SystemClock.elapsedRealtime() + " -->Wait permission\n");
            }
            stageTime = SystemClock.elapsedRealtime();
            LogUtils.log("stage nowTime=" + stageTime + " -->permission get ret OK");

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPermissionReady();
                }
            });
            mThreadPermission = null;
        }
    }
}
