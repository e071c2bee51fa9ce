/*
 * Hosts the main screen, where three bottom tab views pick pages of a ViewPager whose swiping is
 * turned off. Setup fixes the screen orientation from a global mode value, takes a wake lock,
 * disables the keyguard, saves a device token and creates the photo, background photo, video and
 * download folders. After that it fills the tab list and the pager and wires the tab clicks. A
 * static instance is set in onResume and cleared in onDestroy, where the wake lock and keyguard
 * are also restored. An AsyncTask-based sync loads the photo and video records from two tables,
 * walks the media folders, deletes media files that match no record and then rescans the folders.
 */
package com.dalnovo.cam.ui.aty;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.HomePageAdapter;
import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.db.TbBgPhoto;
import com.dalnovo.cam.db.TbPicVideo;
import com.dalnovo.cam.logic.DataLogic;
import com.dalnovo.cam.utils.AndroidMark;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.lanviren.utils.ThreadPoolMgr;
import com.nicky.framework.log.XLog;
import com.nicky.framework.widget.XViewPager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class TabMainActivity extends BaseMyAty {

    /**
     * Page indices of the pager, and also the positions of the matching views in mTabs.
     */
    private static final int TAB_CAMERA = 0;
    private static final int TAB_ALBUM = 1;
    private static final int TAB_ALARM = 2;

    /**
     * Set in onResume and cleared in onDestroy, but not cleared in onPause, so a paused activity
     * still counts as ready.
     */
    private static TabMainActivity instance;


    @BindView(R.id.main_bottom)
    View mainBottom;

    @BindView(R.id.vp_main)
    XViewPager vpMain;
    @BindView(R.id.tab_camera)
    View tabCamera;

    @BindView(R.id.tab_album)
    View tabAlbum;

    @BindView(R.id.tab_alarm)
    View tabAlarm;

    private HomePageAdapter mAdapter;

    /**
     * Order matters: the index of each view must equal its pager page index for selectTab to
     * highlight the right tab.
     */
    private List<View> mTabs = new ArrayList<View>();
    private List<PhotoVideo> mPhotoVideoList = new ArrayList<>();
    /**
     * Both lists are replaced with full table contents in the background task, and then entries
     * are removed as matching files are found on disk.
     */
    private List<PhotoVideo> mPVList = new ArrayList<>();
    private List<PhotoVideo> mBGList = new ArrayList<>();

    /**
     * Holds at most one running sync, which cancelSync stops before a new sync starts.
     */
    private AsyncTask<Void, Void, Void> syncTask;

    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    private int mCrntTab = 0;
    private float flingXS = 0;
    private float flingXE = 0;


    /**
     * True only between onResume and onDestroy of the latest instance.
     */
    public static boolean isReady() {
        return instance != null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initViewsAndEvents() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Clears fullscreen and no-limits layout so the window respects the status bar.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        long nowTime = SystemClock.elapsedRealtime();
        LogUtils.log("stage 2--->" + (nowTime - SystemValue.startupTime) + ",nowTime=" + nowTime);
        // A mode of 2 gives landscape; any other value gives portrait.
        if (SystemValue.appIlnkMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        wakeupMain();
        initDeviceToken();
        initPhotoVideoDir();
        // Cleared first so that a repeated setup does not append duplicates and shift the tab
        // indices.
        mTabs.clear();
        mTabs.add(tabCamera);
        mTabs.add(tabAlbum);
        mTabs.add(tabAlarm);

        mAdapter = new HomePageAdapter(getSupportFragmentManager());
        vpMain.setAdapter(mAdapter);
        // A limit of 3 pages is more than enough to keep all three pages alive, so switching tabs
        // does not rebuild fragments.
        vpMain.setOffscreenPageLimit(mTabs.size());
        vpMain.setCurrentItem(mCrntTab);

        // With swiping off, pages change only through setCurrentItem from tab clicks or setDftTab.
        vpMain.setEnableScroll(false);

        // Called directly because the listener below is not yet attached when the first page is
        // set.
        selectTab(mCrntTab);


        // Keeps the tab highlight in step with the pager, whatever caused the page change.
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int state) {
                selectTab(state);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tabCamera.setOnClickListener(this);
        tabAlbum.setOnClickListener(this);
        tabAlarm.setOnClickListener(this);
        long nowTime3 = SystemClock.elapsedRealtime();
        LogUtils.log("stage 3--->" + (nowTime3 - SystemValue.startupTime) + ",nowTime=" + nowTime3);
    }

    @Override
    protected void onClickView(View v) {
        // Any tab click resets the global back-press counter.
        SystemValue.backNmb = 0;
        switch (v.getId()) {

            case R.id.tab_camera:
                vpMain.setCurrentItem(TAB_CAMERA);
                break;
            case R.id.tab_album:
                vpMain.setCurrentItem(TAB_ALBUM);
                break;
            case R.id.tab_alarm:
                vpMain.setCurrentItem(TAB_ALARM);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XLog.e(TAG, "onDestroy");
        instance = null;
        // Released only if still held, since releasing an unheld wake lock throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (keyguardLock != null) {
            // Undoes the disableKeyguard from wakeupMain.
            keyguardLock.reenableKeyguard();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks startup finished once the main screen is visible.
        SystemValue.appIsStarting = false;
        instance = this;
    }

    public static TabMainActivity getInstance() {
        return instance;
    }

    public void setMainBottomShow(boolean show) {
    }


    /**
     * Values other than 0, 1 and 2 are ignored; the page listener then updates the tab highlight.
     */
    public void setDftTab(int mode) {
        switch (mode) {
            case TAB_CAMERA:
                vpMain.setCurrentItem(TAB_CAMERA);
                break;
            case TAB_ALBUM:
                vpMain.setCurrentItem(TAB_ALBUM);
                break;
            case TAB_ALARM:
                vpMain.setCurrentItem(TAB_ALARM);
                break;

            default:
                break;
        }
    }

    private void selectTab(int tabIndex) {
        // An index at or past the list size is ignored. Otherwise all tabs are cleared first, so
        // exactly one tab ends up selected.
        if (null != mTabs && mTabs.size() > tabIndex) {
            for (View v : mTabs) {
                v.setSelected(false);
            }
            mTabs.get(tabIndex).setSelected(true);
        }
    }


    @Override
    public View getVaryTargetView() {
        return null;
    }

    /**
     * Saves the device UUID as the push token when no token is available.
     */
    private void initDeviceToken() {
        String devToken = "";
        if (StringUtils.isEmpty(devToken)) {
            LogUtils.log("get --uuid");
            DataLogic.saveJpushDeviceToken(AndroidMark.getDevUuid(this));
        }
    }


    /**
     * Creates each of the four folders when it is missing; mkdirs also creates the parent folders.
     * Its result is not checked.
     */
    private void initPhotoVideoDir() {
        File dir = EdwinFileUtil.getPhotoDir(getApplicationContext(), false);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dirBg = EdwinFileUtil.getPhotoDir(getApplicationContext(), true);
        if (!dirBg.exists()) {
            dirBg.mkdirs();
        }
        File dirVideo = EdwinFileUtil.getVideoDir(getApplicationContext());
        if (!dirVideo.exists()) {
            dirVideo.mkdirs();
        }
        File dirDownload = EdwinFileUtil.getDownloadDir(getApplicationContext());
        if (!dirDownload.exists()) {
            dirDownload.mkdirs();
        }
    }

    /**
     * Interrupts the running task and drops the reference so that a new one can take its place.
     */
    private void cancelSync() {
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
    }

    /**
     * Synchronized on the activity, so two callers cannot both cancel and start tasks at once;
     * each call replaces any earlier sync.
     */
    private synchronized void syncPhotoVideo() {
        cancelSync();
        syncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work starts, so the loading dialog
                // covers the whole sync.
                getContextDelegate().showLoadDialog(R.string.tips_synchronizing_data, null, null);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The combined list is rebuilt from both tables, while mPVList and mBGList are
                // replaced with the fresh table lists that syncFile consumes.
                mPhotoVideoList.clear();
                mPVList = TbPicVideo.getInstance().getAllPhotoVideos();
                mBGList = TbBgPhoto.getInstance().getAllBgs();
                mPhotoVideoList.addAll(mPVList);
                mPhotoVideoList.addAll(mBGList);
                // Photos are synced before videos. Each method returns early, after creating the
                // folder, when its folder does not exist.
                syncAllPhotos();
                syncAllVideos();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread after the sync, so the media scan sees the deletions
                // before the dialog closes.
                ImageUtil.scanFile(EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false), getActivity());
                ImageUtil.scanFile(EdwinFileUtil.getVideoDirPath(getApplicationContext()), getActivity());
                getContextDelegate().hideLoadDialog();
            }
        };
        // Runs on the custom pool rather than the default serial executor.
        syncTask.executeOnExecutor(ThreadPoolMgr.getCustomThreadPool());
    }

    private void syncAllPhotos() {
        File dir = EdwinFileUtil.getPhotoDir(getApplicationContext(), false);
        // A missing folder is created and then skipped, since it cannot hold files to check.
        if (!dir.exists()) {
            dir.mkdirs();
            return;
        }
        syncFile(dir, true);
    }

    private void syncAllVideos() {
        File dir = EdwinFileUtil.getVideoDir(getApplicationContext());
        if (!dir.exists()) {
            dir.mkdirs();
            return;
        }
        syncFile(dir, false);
    }

    /**
     * Uses listFiles only for the filter's side effects; the returned array is discarded. The
     * method recurses into subfolders with the same flag. A file counts only if the text from its
     * last dot matches case-insensitively, for example photo.JPG gives .JPG and matches a photo. A
     * counted file equal to an entry in mPVList or mBGList removes that entry. A counted file with
     * no match is deleted. Files with other suffixes, or with no dot, are left alone.
     */
    private void syncFile(File dir, final boolean isPhoto) {
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    syncFile(pathname, isPhoto);
                } else {
                    boolean valid = false;
                    String name = pathname.getName();
                    String path = pathname.getAbsolutePath();
                    // Takes the last dot, so a.b.jpg gives .jpg, and the suffix includes the dot.
                    int pointIndex = name.lastIndexOf(".");
                    if (pointIndex != -1) {
                        String suffix = name.substring(pointIndex);
                        if (isPhoto) {
                            if (suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".jpeg")) {
                                valid = true;
                            }
                        } else {
                            if (suffix.equalsIgnoreCase(".mp4") || suffix.equalsIgnoreCase(".avi")) {
                                valid = true;
                            }
                        }
                    }
                    if (valid) {
                        PhotoVideo tmpPV = new PhotoVideo(path);
                        // The lookup depends on PhotoVideo equality for objects built from the
                        // absolute path.
                        if (mPVList.contains(tmpPV)) {
                            mPVList.remove(tmpPV);
                        } else if (mBGList.contains(tmpPV)) {
                            mBGList.remove(tmpPV);
                        } else {
                            // A media file that no table row accounts for is removed from disk.
                            pathname.delete();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /*
     * Acquires a wake lock and disables the keyguard.
     */
    private void wakeupMain() {
        LogUtils.log("wakeup---------------1");
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Partial lock, plus flags that wake the device on acquire and keep the screen on a while
        // after release.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "fairy:CALL");
        if (wakeLock != null) {
            LogUtils.log("wakeup---------------2");
            // Acquired with no timeout, so it stays held until onDestroy releases it.
            wakeLock.acquire();
        }
        KeyguardManager km = (KeyguardManager) getSystemService(
                Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("fairy:CALL");
        // Stored so that onDestroy can reenable the keyguard.
        keyguardLock = kl;
        kl.disableKeyguard();
    }
}
