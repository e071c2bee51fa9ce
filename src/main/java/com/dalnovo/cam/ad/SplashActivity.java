/*
 * Runs the launch screen: it loads a splash ad and, alongside it, gates entry on a user-agreement
 * checkbox, on runtime permissions and on the P2P library being ready, then opens TabMainActivity
 * or just finishes. The ad listener sets bAdDis or bAdErr, while the agreement, permission and
 * service path sets canJump. next() leaves only when canJump is true, so whichever side finishes
 * last triggers the jump. Polling threads watch the checkbox and the service flag, then post their
 * follow-up through mHandler. Each onResume restarts the agreement and permission chain, and
 * onPause clears canJump.
 */
package com.dalnovo.cam.ad;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.AppManager;
import com.nicky.framework.utils.AppDevice;
import com.unad.sdk.UNAD;
import com.unad.sdk.UNADSplash;
import com.unad.sdk.dto.AdError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 启动页
 */
public class SplashActivity extends BaseMyAty
{
	private static final int REQUESTCODE = 10101;
	/**
	 * Set when the ad fails, or when next() runs before canJump is true; onServiceReady and toGo
	 * then call next() themselves.
	 */
	private boolean bAdErr = false;
	boolean isShow = false;
	/**
	 * Set once the ad has loaded; onServiceReady and toGo treat a loaded ad as an ad outcome and
	 * call next() even if the ad has not yet closed.
	 */
	boolean bAdDis = false;
	/**
	 * True once permissions are granted and the P2P library is ready; onPause resets it, so next()
	 * will not leave while the screen is paused.
	 */
	public boolean canJump = false;
	private wifiWaitThread mWifiThread;
	/**
	 * Non-null while the matching wait thread runs; each thread clears its own field as it ends,
	 * so a later call can start a new one.
	 */
	private ServiceWaitThread mSvcThread;
	private AgreementWaitThread mAgreeThread;
	/**
	 * Each wait thread posts its callback through this handler, so it must exist before any of
	 * them finishes.
	 */
	private Handler mHandler;

	ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
	private final String splashADId = "YOUR_SPLASH_AD_UNIT_ID";
	private final String TAG = "unadsdk";
	public Context context;
	@BindView(R.id.iv_logo) ImageView ivLogo;
	@BindView(R.id.tv_xieyi) TextView tvAgreement;
	@BindView(R.id.tv_yinsi) TextView tvPrivacy;
	@BindView(R.id.lauch_checkBox) CheckBox chkAgreement;
	@BindView(R.id.tv_version) TextView tvVersion;
	@BindView(R.id.ly_root) View lyRoot;
	/**
	 * When false, next() only finishes this screen, without opening TabMainActivity and without a
	 * transition.
	 */
	boolean isStartActivity = true;


	@BindView(R.id.splashbg) RelativeLayout splashbg;
	@BindView(R.id.splashLayout) ViewGroup container;

	/**
	 * In a China locale or on a Chinese-language device, the box is ticked only if the agreement
	 * was saved earlier, and otherwise the dialog opens; elsewhere it is ticked at once. The
	 * dialog's OK button ticks the box, which releases AgreementWaitThread.
	 */
	private void chkAgreement()
	{
		if(getResources().getConfiguration().locale.getCountry().equals("CN") || IlnkUtils.isZh(getActivity().getApplicationContext()))
		{
			if(SharedPreferencesUtil.getIntData(SplashActivity.this, "key_usr_agreement",0)==1)
			{
				chkAgreement.setChecked(true);
			}
			else
			{
				chkAgreement.setChecked(false);
				UserAgreementDialogShow();
			}
		}
		else
		{
			chkAgreement.setChecked(true);
		}

		// The first call starts a thread that waits for the box to be ticked; a later call while
		// that thread still waits goes straight on to onAgreementChked only if the box is ticked.
		if (mAgreeThread == null)
		{
			mAgreeThread = new AgreementWaitThread();
			mAgreeThread.start();
		}
		else if (chkAgreement.isChecked())
		{
			onAgreementChked();
		}
	}

	/**
	 * Shows the text of asset yszc.txt in a dialog sized to 4/5 of the screen width and 3/5 of its
	 * height, e.g. 864 by 1152 pixels on a 1080 by 1920 screen. OK ticks the checkbox; Cancel
	 * unticks it and exits the app through endApp.
	 */
	private void UserAgreementDialogShow()
	{
		String yszcStr = initAssets("yszc.txt");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi, null);
		TextView tvTitle = view.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.app_usr_agreement));
		TextView tvContent = view.findViewById(R.id.tv_content);
		Button btnOK = view.findViewById(R.id.btn_ok);
		Button btnCancel = view.findViewById(R.id.btn_cancel);

		tvContent.setText(yszcStr);
		btnOK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				chkAgreement.setChecked(true);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				chkAgreement.setChecked(false);
				endApp();
			}
		});

		// Assigned before any button can be clicked, which the listeners above rely on when they
		// dismiss it.
		dialog = new AlertDialog.Builder(this).setView(view).show();
		WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		attrs.width = screenWidth * 4 / 5;
		attrs.height = screenHeight * 3 / 5;
		dialog.getWindow().setAttributes(attrs);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	/**
	 * Returns the whole asset as text, or null if it cannot be opened.
	 */
	public String initAssets(String assetsFileName)
	{
		try
		{
			return getString(getAssets().open(assetsFileName));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Reads UTF-8 text line by line and appends a newline after each line, so "a\r\nb" gives
	 * "a\nb\n". A read error ends the loop and returns what was read so far.
	 */
	public static String getString(InputStream inputStream)
	{
		InputStreamReader inputStreamReader = null;
		try
		{
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
				sb.append("\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}

	Dialog dialog;

	@Override
	protected int getLayoutId() {
		return R.layout.splash;
	}

	/**
	 * Marks the app as starting, reads the isStartActivity extra, starts the ad SDK and the splash
	 * ad, then routes the two agreement links to onClick.
	 */
	@Override protected void initViewsAndEvents() 	{
		context = getApplicationContext();
		SystemValue.appIsStarting = true;
		if(getIntent().getExtras() != null) {
			if (getIntent().getExtras().get("isStartActivity") != null) {
				// The extra may be of any type; its string form is parsed, so only "true", in any
				// letter case, gives true.
				isStartActivity = Boolean.parseBoolean(String.valueOf(getIntent().getExtras().get("isStartActivity")));
			}
		}
		initAd();
		loadAd();
		tvAgreement.setOnClickListener(this);
		tvPrivacy.setOnClickListener(this);
		String str = getString(R.string.str_version) + AppDevice.getVersionName();
		tvVersion.setText(str);
		mHandler = new Handler();
	}
	/**
	 * On Android 9 and later, a process other than the main one gets its own WebView data
	 * directory suffix. The ad SDK is initialized only in the process whose name equals the
	 * package name.
	 */
	private void initAd()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			String processName = getProcessName(this);
			if (!getPackageName().equals(processName))
			{
				WebView.setDataDirectorySuffix(processName);
			}
		}
		String processName = getProcessName(this);

		if (processName != null)
		{
			if (processName.equalsIgnoreCase(getPackageName()))
			{
				UNAD.initialize("YOUR_AD_APP_ID", getApplicationContext(),new UNAD.InitCallback() {
					@Override
					public void onSuccess() {
						LogUtils.log("unadsdk ADGO初始化成功");
					}

					@Override
					public void onError(AdError error) {
						LogUtils.log("unadsdk  初始化ADGO广告==error:" + error.getMessage());
					}
				}, R.mipmap.app_logo);
			}
		}
	}

	/**
	 * Finds the current process name by matching its pid in the running-process list; returns null
	 * when no entry matches.
	 */
	private String getProcessName(Context context)
	{
		if (context == null) return null;
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses())
		{
			if (processInfo.pid == android.os.Process.myPid())
			{
				return processInfo.processName;
			}
		}
		return null;
	}
	/**
	 * A successful load only sets bAdDis, while failure and close both go through next().
	 */
	public void loadAd() {
		UNADSplash adSplash;
		adSplash = new UNADSplash(getApplication());
		adSplash.setSkipButtonType(UNADSplash.SKIPTYPE.CLICK);
		adSplash.setAdUnitId("YOUR_AD_UNIT_ID");

		adSplash.setAdViewListener(new UNADSplash.AdViewListener() {
			@Override
			public void onAdLoaded() {
				bAdDis = true;
				LogUtils.log("unadsdk UI  :onAdViewLoaded");
			}

			@Override
			public void onAdFailed(AdError error) {
				LogUtils.log("unadsdk UI  :onAdViewFailed" + error.getMessage());
				bAdErr = true;
				// If canJump is already true this leaves now; otherwise the bAdErr flag lets the
				// service path leave later.
				next();
			}

			@Override
			public void onAdClose() {
				LogUtils.log("unadsdk UI  :onAdViewClose");
				// A close while canJump is false sets bAdErr in next(), and toGo or onServiceReady
				// then makes the jump.
				next();
			}

			@Override
			public void onAdOpen() {
				LogUtils.log("unadsdk UI  :onAdOpen");
			}

			@Override
			public void onAdClicked() {
				LogUtils.log("unadsdk UI  :onAdClicked");
			}
		});
		adSplash.setLogoPicture(R.mipmap.app_logo);
		adSplash.setDurationTime(3);//设置启动页最低时长，s
		adSplash.setAppName(getString(R.string.app_name));
		adSplash.setIntervals(1800);//设置1800s后重复拉取广告素材
		adSplash.setTimeoutTime(3);//设置广告加载时延
		adSplash.loadAd(this);
	}

	/**
	 * Leaving needs two things: canJump (the service is ready and permissions are granted) and an
	 * ad outcome. Whichever side finishes second calls next(). If canJump is still false, bAdErr
	 * is set so that onServiceReady or toGo makes the jump later. Once the screen is finishing,
	 * a later call starts nothing.
	 */
	private void next() {
		LogUtils.log("unadsdk canJump=" + canJump +",bAdErr="+bAdErr+",bAdErr="+bAdDis );
		if(canJump && !isFinishing()){
			if (isStartActivity)
				startActivity(new Intent(this, TabMainActivity.class));
			finish();
			if (!isStartActivity) {
				//返回首页页面的时候，不要做页面过渡；
				overridePendingTransition(0, 0);//不设置过渡动画
			}
		}else{
			bAdErr = true;
		}
	}

	@Override protected void onPause() 	{
		super.onPause();
		// An ad closing while the screen is paused therefore cannot leave. The chain started again
		// by onResume can set canJump and call next() once more.
		canJump = false;
		LogUtils.log("unadsdk canJump=" + canJump +",bAdErr="+bAdErr+",bAdErr="+bAdDis );
	}

	@Override protected void onResume() 	{
		super.onResume();
		LogUtils.log("unadsdk canJump=" + canJump +",bAdErr="+bAdErr+",bAdErr="+bAdDis );
		// Each resume runs the agreement check, and then the permission flow, again.
		chkAgreement();
	}

	@Override protected void initToolBar() 	{
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Back is handled as usual, the Home key code is consumed here, and any other key gets the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 	{
		if (keyCode == KeyEvent.KEYCODE_BACK||keyCode ==KeyEvent.KEYCODE_HOME) {
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				return super.onKeyDown(keyCode, event);
			}
			else
			{
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public View getVaryTargetView() 	{
		return null;
	}

	/**
	 * The agreement link and the privacy link both open the same dialog.
	 */
	@Override public void onClick(View v) 	{
		switch (v.getId()) {
			case R.id.tv_xieyi:
			case R.id.tv_yinsi:
				UserAgreementDialogShow();
				break;
			default:
				break;
		}
	}

	@Override protected void onClickView(View v) 	{
	}

	/**
	 * Runs through mHandler after ServiceWaitThread sees the P2P flag. It allows the jump and
	 * leaves at once if the ad has already loaded or ended.
	 */
	protected void onServiceReady()
	{
		LogUtils.log("unadsdk canJump=" + canJump +",bAdErr="+bAdErr+",bAdErr="+bAdDis );
		canJump = true;
		if (bAdErr || bAdDis){
			 next();
		}
	}

	/**
	 * Delegates to the application object; toGo calls this every time the P2P library is not yet
	 * ready.
	 */
	public static void startIlnkService(Context context) {
		MyApp.getInstance().startIlnkService(context);
	}

	/**
	 * If the P2P library is not ready, the service is started and a new thread polls for it,
	 * unless one already does. Otherwise the jump is allowed at once.
	 */
	private void toGo()
	{
		if(!IlnkConstant.isIlnkLibP2pOK)
		{
			LogUtils.log("unadsdk ilnkService notready canJump=" + canJump +",bAdErr="+bAdErr+",bAdErr="+bAdDis );
			startIlnkService(context);
			if (mSvcThread == null)
			{
				mSvcThread = new ServiceWaitThread();
				mSvcThread.start();
			}
		}
		else
		{
			LogUtils.log("unadsdk canJump=" + canJump +",bAdErr="+bAdErr+",bAdErr="+bAdDis );
			canJump = true;
			if (bAdDis || bAdErr){
				next();
			}
		}
	}

    /**
     * Stores 1 under key_usr_agreement so that later launches skip the dialog, then starts the
     * permission check.
     */
    private void onAgreementChked(){
		LogUtils.log("unadsdk UI:onAgreementChked");
		SharedPreferencesUtil.saveIntData(SplashActivity.this, "key_usr_agreement", 1);
		permissionBaseChk();
    }

	/**
	 * Polls every 100 ms until IlnkConstant.crntSSID is set, then posts onAgreementChked through
	 * mHandler.
	 */
	private class wifiWaitThread extends Thread {
		@Override
		public void run()
		{
			while (IlnkConstant.crntSSID == null)
			{
				try
				{
					sleep(100);
				} catch (InterruptedException e)
				{
					// An interrupt ends the thread with this exception, so the callback is never
					// posted.
					throw new RuntimeException("waiting thread sleep() has been interrupted");
				}
			}
			long CurrentTime = SystemClock.elapsedRealtime();
			LogUtils.log("stage 11--->" + (CurrentTime - SystemValue.startupTime) + ",nowTime="+CurrentTime+ "Service Start OK");
			mHandler.post(new Runnable() {
				@Override
				public void run()
				{
					onAgreementChked();
				}
			});
			mWifiThread = null;
		}

	}

	/**
	 * Polls the P2P flag every 30 ms, posts onServiceReady, then clears mSvcThread so that toGo
	 * can start another thread.
	 */
	private class ServiceWaitThread extends Thread {
		@Override
		public void run()
		{
			while (!IlnkConstant.isIlnkLibP2pOK)
			{
				try
				{
					sleep(30);
				} catch (InterruptedException e)
				{
					throw new RuntimeException("waiting thread sleep() has been interrupted");
				}
			}
			long CurrentTime = SystemClock.elapsedRealtime();
			LogUtils.log("stage 11--->" + (CurrentTime - SystemValue.startupTime) + ",nowTime="+CurrentTime+ "Service Start OK");
			mHandler.post(new Runnable() {
				@Override
				public void run()
				{
					onServiceReady(); //这里回调onServiceReady
				}
			});

			mSvcThread = null;
		}
	}

	/**
	 * Polls the checkbox every 30 ms from a background thread; once the box is ticked, it posts
	 * onAgreementChked and clears mAgreeThread.
	 */
	private class AgreementWaitThread extends Thread {
		@Override
		public void run()
		{
			while (!chkAgreement.isChecked())
			{
				try
				{
					sleep(30);
				} catch (InterruptedException e)
				{
					throw new RuntimeException("waiting thread sleep() has been interrupted");
				}
			}
			long CurrentTime = SystemClock.elapsedRealtime();
			LogUtils.log("stage 11--->" + (CurrentTime - SystemValue.startupTime) + ",nowTime="+CurrentTime+ "Service Start OK");
			mHandler.post(new Runnable() {
				@Override
				public void run()
				{
					onAgreementChked();
				}
			});
			mAgreeThread = null;
		}
	}

	/**
	 * Exits the app through AppManager after a 200 ms delay on a separate thread; an interrupt
	 * only shortens the delay.
	 */
	private void endApp()
	{
		new Thread() {
			public void run() {
				super.run();
				try
				{
					sleep(200);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				AppManager.getInstance().AppExit();
			}
		}.start();
	}

	/**
	 * Opens the system location-source settings screen for a result under request code 1315.
	 */
	private void toSetLclSvc() {
		Intent intent = new Intent();
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		startActivityForResult(intent, 1315);
	}
	
	private void diagSetLclSvc() {
	}

	/**
	 * Lists the denied permissions; the dialog's only button finishes the activity, so refusing
	 * ends the splash screen.
	 */
	private void permissionBaseDiag(String permString) {
		LogUtils.log("Permissions BBBBBBBBBBBBBBBBBBBBBBB-->");
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SplashActivity.this);
		builder.setTitle(getString(R.string.tips_permission));
		builder.setMessage(permString);// 设置内容
		builder.setNegativeButton(getString(R.string.str_exit), (dialog, which) -> finish());	//设置拒绝按钮
		android.app.AlertDialog dialog = builder.create();// 创建对话框
		dialog.show();// 显示对话框
	}

	private boolean bPermitRet = false;
	private boolean bPermitted = false;
	List<String> basePermissionReqList;
	/**
	 * Collects the needed permissions that are not yet granted. It then either requests them
	 * through permissionBaseLauncher or, when none are missing, goes on to toGo. It returns the
	 * number requested; below Android 6 it returns 0 and takes no further step.
	 */
	public int permissionBaseChk() {
		// 版本判断。当手机系统大于等于 23 时，才有必要去判断权限是否获取
		LogUtils.log("unadsdk Permissions SDK_INT="+Build.VERSION.SDK_INT);
		basePermissionReqList = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			bPermitRet = false;
			bPermitted =false;
			// 检查该权限是否已经获取
			if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33)
			{
				// Below API 31 the last two slots stay 0, which equals PERMISSION_GRANTED, and
				// they are not checked then anyway.
				int[] ret = {checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES),
						checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION), 0, 0};
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					ret[2] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
					ret[3] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
				}
				LogUtils.log("unadsdk Permissions READ_MEDIA_IMAGES = "+ Arrays.toString(ret));
				//收集暂未授权的权限
				if (ret[0] != PackageManager.PERMISSION_GRANTED)
				{
					basePermissionReqList.add(Manifest.permission.READ_MEDIA_IMAGES);
				}
				if (ret[1] != PackageManager.PERMISSION_GRANTED)
				{
					basePermissionReqList.add(Manifest.permission.ACCESS_FINE_LOCATION);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					if (ret[2] != PackageManager.PERMISSION_GRANTED)
					{
						basePermissionReqList.add(Manifest.permission.BLUETOOTH_CONNECT);
					}
					if (ret[3] != PackageManager.PERMISSION_GRANTED)
					{
						basePermissionReqList.add(Manifest.permission.BLUETOOTH_SCAN);
					}
				}
			}
			else
			{
				int[] ret = {checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE),
						checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE),
						checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION), 0, 0};
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					ret[3] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
					ret[4] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
				}
				LogUtils.log("unadsdk Permissions EXTERNAL_STORAGE = "+ Arrays.toString(ret));
				//收集暂未授权的权限
				if (ret[0] != PackageManager.PERMISSION_GRANTED)
				{
					basePermissionReqList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				}
				if (ret[1] != PackageManager.PERMISSION_GRANTED)
				{
					basePermissionReqList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				if (ret[2] != PackageManager.PERMISSION_GRANTED)
				{
					basePermissionReqList.add(Manifest.permission.ACCESS_FINE_LOCATION);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					if (ret[3] != PackageManager.PERMISSION_GRANTED)
					{
						basePermissionReqList.add(Manifest.permission.BLUETOOTH_CONNECT);
					}
					if (ret[4] != PackageManager.PERMISSION_GRANTED)
					{
						basePermissionReqList.add(Manifest.permission.BLUETOOTH_SCAN);
					}
				}
			}
			if (basePermissionReqList.size() != 0)
			{
				LogUtils.log("unadsdk Permissions request= " + Arrays.toString(basePermissionReqList.toArray()));
				// The launcher callback reads basePermissionReqList again, so the list must stay
				// unchanged until the result arrives.
				permissionBaseLauncher.launch(basePermissionReqList.toArray(new String[basePermissionReqList.size()]));
			}
			else
			{
				LogUtils.log("unadsdk Permissions request= " + Arrays.toString(basePermissionReqList.toArray()));
				toGo();
			}
		}
		else{
			return 0;
		}
		return basePermissionReqList.size();
	}

	// 调用权限
	ActivityResultLauncher<String[]> permissionBaseLauncher =
			registerForActivityResult(
					new ActivityResultContracts.RequestMultiplePermissions(),
					result -> {
						LogUtils.log("Permissions AAAAAAAAAAAAAAAAAAAAAAAAAAAAAA-->");
						// A permission counts as denied when it is missing from the result or not
						// true. For example, denied location and Bluetooth scan give tips
						// "\n1.<location hint>\n2.<Bluetooth hint>".
						int valueRet = 1;
						int number = 0;
						String tips = "";
						for (String value : basePermissionReqList)
						{
							if (result.get(value) == null || !Objects.requireNonNull(result.get(value)).equals(true)) {
								valueRet = 0;
								++number;
								tips += "\n"+number + "."+getPermissionTips(value);
							}
						}

						if (valueRet != 0) { //授权成功
							toGo();
						}
						else {
							permissionBaseDiag(tips+"\n" + getString(R.string.permission_need)); //授权失败
						}
					}
			);

	/**
	 * Maps a permission name, ignoring case, to its hint text. The three storage permissions share
	 * one hint and the two Bluetooth ones share another; an unknown name gives an empty string.
	 */
	public String getPermissionTips(String perm)
	{
		String tip = "";
		if (perm.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES))
		{
			tip = getString(R.string.tips_rwstorage_permission);
		}

		if (perm.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE))
		{
			tip = getString(R.string.tips_phonestatus_permission);
		}
		if (perm.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
		{
			tip = getString(R.string.tips_finelocation_permission);
		}
		if (perm.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			tip = getString(R.string.tips_rwstorage_permission);
		}
		if (perm.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE))
		{
			tip = getString(R.string.tips_rwstorage_permission);
		}
		if (perm.equalsIgnoreCase(Manifest.permission.BLUETOOTH_CONNECT) || perm.equalsIgnoreCase(Manifest.permission.BLUETOOTH_SCAN))
		{
			tip = getString(R.string.tips_ble_permission);
		}
		return tip;
	}
}
