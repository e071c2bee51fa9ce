/*
 * Plays a list of recorded files passed in the launching intent, either as several video windows
 * at once or as a slide show of still pictures. In video mode onResume builds one window per file
 * (a GLSurfaceView, an ImageView and three labels), wraps each in a BaseH26xPlay, lays them out
 * for a landscape screen and starts them. The P2P callback then hands every frame and status event
 * to the players in list order until one accepts it. In picture mode a background thread advances
 * crntPicIdx every playPicsInterval ms, decoding local files from disk or requesting remote ones,
 * whose bytes come back through CB_Snapshot and are drawn on the main thread. The isPicShow flag
 * is set when a picture is requested and cleared once it is drawn or fails, and neither the thread
 * nor a fling moves on while it is set. onPause stops the players and the thread and removes the
 * windows, so every onResume rebuilds them from mVidLst.
 */
package com.dalnovo.cam.ui.aty.playback;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseH26xPlay;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are declared throughout the class body next to the methods that use them, so several,
 * such as bVidOrPic and crntPicIdx, are read by methods that appear above their declaration.
 */
public class PlayBackMultiAty extends BaseP2PAty {
    /**
     * Fetched in initViewsAndEvents and again in onResume if null; onPause cancels it and drops
     * the reference, which is why onResume has to fetch it again.
     */
    private Vibrator mVibrator = null;
    /**
     * One player per entry of mVidLst, built in the same order, so index i in both lists refers to
     * the same file. playWinSubAdd fills it and playWinSubDel empties it; the order also decides
     * which player is offered data first in pushVidData.
     */
    private ArrayList<BaseH26xPlay> mVidPlays = new ArrayList<>();      //=视频播放器

    /**
     * Read from the intent in initPrepareData; when it is missing, initPrepareData returns false
     * and nothing else here runs against a null list.
     */
    private ArrayList<PlayBackFileBean> mVidLst = null;            //=录像文件列表
    /**
     * Gates the per-frame and per-event logging; it is set to true here and never changed.
     */
    private boolean debugme = true;
    /**
     * Set by requestCrntItemData in picture mode and by notifyCrnt in video mode; the snapshot
     * handler reads it to get the rotation and date of the picture it draws.
     */
    private PlayBackFileBean crntPlayFile = null;           //=当前播放文件
    /**
     * Index into mVidPlays of the player that last called notifyCrnt; updateCrntPlay paints that
     * window's label red. The value -1 matches no window, so no label is red until the first
     * notification.
     */
    private int crntIdx = -1;                       //=当前播放设备的idx
    private int crntPlayStartTime = -1;             //=当前播放的start time
    private int crntTimeLast = -1;                  //=当前播放的总时间
    private int crntPlayCrntTime = -1;              //=当前播放时间
    private int crntLapsedInt = -1;                 //=延时摄影的间隔时间（延时摄影文件）
    /**
     * Screen size in pixels, taken in initViewsAndEvents and refreshed in onConfigurationChanged;
     * every window layout and both picture scalings start from these two values.
     */
    int parentW = 0;
    int parentH = 0;

    /**
     * arg1 carries the player index; the message lets a player's onRendor callback, which may
     * arrive off the main thread, have rendor() run on the main looper.
     */
    private static final int MSG_RENDOR_IDX = 10001;   //让渲染器render一次，为了显示第一帧
    /**
     * Posted by CB_Snapshot once the picture bytes are copied into snapshotBuf; the handler then
     * draws them with showRmtPic.
     */
    private static final int MSG_RMT_SNAPSHOT = 10005;   //远程抓拍
    /**
     * Created in initHandler on the main looper, so all message handling here runs on the UI
     * thread.
     */
    private Handler mHandler = null;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Returned by getVaryTargetView for the base class.
     */
    @BindView(R.id.playbackm_rl_all)
    RelativeLayout rlAll;

    /**
     * Container that receives every player window; playWinSubUiInit and playWinSubUiReset replace
     * its layout params to size the whole grid.
     */
    @BindView(R.id.lapsedentry_rl_playwin)
    RelativeLayout rlPlayWin;
    @Override
    public View getVaryTargetView() {
        return rlAll;
    }


    /**
     * Reads the mode flag (true, video, when the extra is absent) and the file list. Because of
     * the short-circuit, super.initPrepareData is only called once a list is present, and a
     * missing list makes the method return false.
     */
    @Override
    protected boolean initPrepareData() {
        if (null != fromIntent) {
            bVidOrPic = fromIntent.getBooleanExtra("key_multiplay_type", true);
            mVidLst = fromIntent.getParcelableArrayListExtra("key_playback_list");
            printVidLst();
        }
        return null != mVidLst && super.initPrepareData();
    }

    private void printVidLst() {
        if (null != mVidLst) {
            for (int idx = 0; idx < mVidLst.size(); idx++) {
                LogUtils.log("PlayBack--->" + mVidLst.get(idx));
            }
        }
    }

    /**
     * Toggled by onFullScreen each time any player asks; playWinSubUiReset reads the new value to
     * enter or leave the single-window view.
     */
    private boolean bFullScreen = false;
    /**
     * true shows the files as video players, false as a slide show of pictures; it decides which
     * branch onResume takes and whether the interval menu button is shown.
     */
    private boolean bVidOrPic = true;
    /**
     * Starts at -1 so the first forward step, from the thread or a fling, lands on index 0.
     */
    private int crntPicIdx = -1;
    /**
     * While true the slide-show thread keeps looping but skips advancing; playPicsPause and the
     * interval dialog change it.
     */
    private boolean bPause = false;
    /**
     * Sleep time of the slide-show thread in milliseconds. It is loaded from preferences with a
     * default of 3000 and drops to 100 while paused.
     */
    private int playPicsInterval = 3000;
    /**
     * Holds the interval that was in use before a pause, so resuming can restore it.
     */
    private int playPicsIntervalPres = 3000;
    private List<EdwinItem> flashplayIntervalChoiceList = new ArrayList<>();
    @BindView(R.id.iv_more)
    ImageView ivMore;
    /**
     * Fills the dialog choices, where the value is in seconds and 0 stands for pause, then loads
     * the saved interval, which is kept in milliseconds. Example: a saved 2000 gives a 2 s step,
     * and the dialog preselects item 2 from 2000/1000.
     */
    private void initPlayPicsIntervalChoice(){
        flashplayIntervalChoiceList.clear();
        flashplayIntervalChoiceList.add(new EdwinItem(getString(R.string.str_pause),0));
        flashplayIntervalChoiceList.add(new EdwinItem("1",1));
        flashplayIntervalChoiceList.add(new EdwinItem("2",2));
        flashplayIntervalChoiceList.add(new EdwinItem("3",3));
        flashplayIntervalChoiceList.add(new EdwinItem("4",4));
        flashplayIntervalChoiceList.add(new EdwinItem("5",5));
        playPicsInterval = SharedPreferencesUtil.getIntData(this,"key_flashplay_interval",3000);

    }
    /**
     * Takes the screen size, prepares the interval choices and the handler, shows the interval
     * button only in picture mode, and routes all touches on the picture view through the gesture
     * detector.
     */
    @Override
    protected void initViewsAndEvents() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        parentW = dm.widthPixels;
        parentH = dm.heightPixels;

        initPlayPicsIntervalChoice();
        initHandler();
        ivBack.setOnClickListener(this);
        if (!bVidOrPic) {
            ivMore.setVisibility(View.VISIBLE);
            ivMore.setOnClickListener(this);
        } else {
            ivMore.setVisibility(View.GONE);
        }
        mGestureDetector = new GestureDetector(this, new MySimpleGesture());
        ivPlayPic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        // The detector's onDown returns false, so the listener returns false for ACTION_DOWN;
        // being clickable makes the view itself consume the down event, which keeps the rest of
        // the gesture coming to this listener so scrolls, flings and taps are seen.
        ivPlayPic.setFocusable(true);
        ivPlayPic.setClickable(true);
        ivPlayPic.setLongClickable(true);
        
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * The handler's switch has two cases and ignores any other message code.
     */
    private void initHandler(){
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RENDOR_IDX:
                        int idx = msg.arg1;
                        playRender(idx);
                        break;

                    case MSG_RMT_SNAPSHOT:
                        showRmtPic(snapshotBuf,crntPlayFile);
                        break;
                }
            }
        };
    }

    /**
     * The range check drops a render request for an index that no longer exists, for example one
     * that arrives after playWinSubDel has cleared mVidPlays.
     */
    private void playRender(int idx) {
        if (0 <= idx && idx < mVidPlays.size()) {
            mVidPlays.get(idx).rendor();
        }
    }

    
    /**
     * Forces landscape when the screen is in portrait, hides the system bars, and then either
     * rebuilds and starts the video windows or starts the slide show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { //如果当前是竖屏的话，设置成横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        IlnkUtils.systemUiOnOff(this, false);
        if (null != mVidLst) {
            if (bVidOrPic){
                LogUtils.log("播放视频");
                ivPlayPic.setVisibility(View.GONE);
                // The order is needed: the windows must exist in mVidPlays before playWinSubUiInit
                // can size them and before playsStart can start them. playWinSubUiInit only lays
                // out in landscape; onConfigurationChanged runs it again with the new screen size.
                playWinSubAdd();
                playWinSubUiInit();
                playsStart();
            }else {
                playPics();
            }
        }
        // The windows are added to the container after the toolbar, so this keeps the toolbar
        // drawn on top of them.
        toolbar.bringToFront();
    }

    /**
     * Shows the picture view and its two labels above it, then starts a fresh slide-show thread.
     */
    private void playPics(){
        LogUtils.log("动态播放图片");
        ivPlayPic.setVisibility(View.VISIBLE);
        tvPlayPic.setVisibility(View.VISIBLE);
        tvPlayPic.bringToFront();
        tvPlayTips.bringToFront();
        playPicsThStart();
    }
    /**
     * Stops the video players (which also requests portrait), stops the slide-show thread, and
     * removes the windows so the next onResume can rebuild them from scratch.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (null != mVibrator) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        playsStop();
        playPicsThStop();
        playWinSubDel();
        System.gc();
    }

    /**
     * Only one slide-show thread is kept; playPicsThStop sets this back to null.
     */
    private Thread playPicstTh = null;
    /**
     * Returns a new, unstarted thread while the field is null, otherwise the existing one.
     * playPicsThStart calls playPicsThStop first, which nulls the field, so each start gets a new
     * thread whose body runs playPicsAction and then logs how long it ran.
     */
    protected Thread getPlayPicsTh(){
        if (null == playPicstTh){
            return new Thread(){
                @Override
                public void run() {
                    long nStart = SystemClock.elapsedRealtime();
                    playPicsAction();
                    long nEnd = SystemClock.elapsedRealtime();
                    LogUtils.log("need time " + (nEnd - nStart) + "ms  " + nStart);
                }
            };
        }
        return playPicstTh;
    }
    /**
     * Pausing sets the interval to 100 ms, so after a resume the thread's current sleep ends
     * within 100 ms and the next sleep uses the restored interval. The saved value is only
     * overwritten when the interval is at least 1000, so a second pause keeps it. Example: 3000 is
     * saved and the interval becomes 100; pausing again sees 100 and keeps 3000. Pausing also
     * clears isPicShow, so the next step is not held back by a pending load.
     */
    private void playPicsPause(boolean bPause){
        if (bPause){
            if (playPicsInterval >= 1000) playPicsIntervalPres = playPicsInterval;
            playPicsInterval = 100;
            this.bPause = true;
            isPicShow = false;
            // Runs on the UI thread; when already there, for example from a tap, runOnUiThread
            // runs it at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvPlayPic.setText(getString(R.string.tips_play_flash)
                            +"  "+ (crntPicIdx+1)+"/"+mVidLst.size()+" "+getString(R.string.str_pause));
                }
            });
        }else {
            // The interval goes back to the saved value; if the thread is asleep, it picks this up
            // after its current 100 ms sleep.
            this.bPause = false;
            playPicsInterval = playPicsIntervalPres;
        }
    }


    /**
     * Moves one picture forward or back with wraparound, skipping the move while a picture is
     * still loading, and then always pauses the slide show, so manual browsing stops automatic
     * play. Example with 5 files: index 4 forward gives 0, index 0 back gives 4, and the starting
     * -1 back also gives 4.
     */
    private void playPicsStep(boolean bNext){
        if (!isPicShow){
            if (bNext){
                if (crntPicIdx<mVidLst.size()-1){
                    crntPicIdx++;
                }else {
                    crntPicIdx=0;
                }
            }else {
                if (crntPicIdx>0){
                    crntPicIdx--;
                }else {
                    crntPicIdx = mVidLst.size()-1;
                }
            }
            requestCrntItemData();
        }
        playPicsPause(true);
    }
    private GestureDetector mGestureDetector;
    /**
     * Volatile because the main thread clears it while the slide-show thread reads it in its loop.
     */
    private volatile boolean playPicsThRunFlag = true;
    /**
     * Runs on the slide-show thread. Each pass advances with wraparound and requests the picture
     * unless paused or a load is pending, then sleeps; with 3 files the indices go 0, 1, 2, 0. An
     * interrupt during the sleep ends the loop at once. requestCrntItemData runs on this thread,
     * so local pictures are decoded here.
     */
    private void playPicsAction(){
        while (playPicsThRunFlag){
            if (!bPause){
                if (!isPicShow){
                    if (crntPicIdx<mVidLst.size()-1){
                        crntPicIdx++;
                    }else {
                        crntPicIdx=0;
                    }
                    requestCrntItemData();
                }
            }
            try {
                Thread.sleep(playPicsInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Stops any previous thread first, then sets the flag back to true, because the stop leaves it
     * false.
     */
    protected void playPicsThStart(){
        playPicsThStop();
        playPicsThRunFlag = true;

        playPicstTh = getPlayPicsTh();
        if (null != playPicstTh){
            if (!playPicstTh.isAlive()){
                playPicstTh.start();
            }
        }
    }
    /**
     * Called from onPause and from playPicsThStart; it does nothing when no thread has been
     * started.
     */
    protected void playPicsThStop(){
        if (null == playPicstTh){
            return;
        }

        // The flag is cleared and the join waits at most 150 ms. A sleeping thread is
        // interrupted and exits at once. The reference is dropped either way.
        if (playPicstTh.isAlive()){
            try {
                playPicsThRunFlag = false;
                playPicstTh.interrupt();
                playPicstTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        playPicstTh = null;
    }

    /**
     * Re-encodes the bitmap as JPEG at falling quality (100, then 90, 80 and so on) until the
     * encoded size divided by 1024 is 100 or less, then decodes the result. Because the division
     * is integer, 103,000 bytes gives 100 and stops the loop.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Decodes a reduced copy of the bitmap for a 177 by 144 box and then passes it through
     * compressImage. Example 1280x720: the width is larger and over 177, so be = (int)(1280 / 177)
     * = 7. A square image matches neither branch and keeps be = 1.
     */
    public static Bitmap compressScale(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 这里压缩到80%质量，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设为true，只读取尺寸
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, so its return
        // value is not used.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 144f;// 这里设置高度为144f
        float ww = 177;// 这里设置宽度为177f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        // 压缩好比例大小后再进行质量压缩
        return compressImage(bitmap);
    }




    /**
     * Re-reads the screen size and lays the windows out again, so a rotation to landscape after
     * onResume still gets its grid.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        parentW = dm.widthPixels;
        parentH = dm.heightPixels;

        playWinSubUiInit();
    }

    /**
     * Stops and releases the players before the base class handles back.
     */
    @Override
    public void onBackPressed() {
        LogUtils.log("<<<<--------------------->");
        playsStop();
        super.onBackPressed();
    }

    /**
     * Only the first event of a back press (repeat count 0) stops the players and finishes;
     * repeated events and every other key go straight to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            LogUtils.log("--------------------->");
            playsStop();
            if (!isFinishing())
                finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_more:
                diagItemChoose();
                break;
        }
    }

    /**
     * Shows the interval choices with the current value preselected. Example: 3000 ms preselects
     * item 3, while a paused 100 ms gives 100/1000 = 0, the pause entry. A positive choice
     * unpauses and sets the interval to value*1000; 0 pauses. The preference stores the saved
     * pre-pause interval while paused, so 100 is never written.
     */
    private void diagItemChoose(){

        new ChooseDialog<EdwinItem>().setTitle(getString(R.string.str_flash_interval))
                .setListDatas(flashplayIntervalChoiceList)
                .setChoosedItem(new EdwinItem(String.valueOf(playPicsInterval/1000),playPicsInterval/1000))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int postion, EdwinItem data) {
                        if (data.getVal()>0) {
                            bPause = false;
                            playPicsInterval = data.getVal()*1000;
                        }else {
                            playPicsPause(true);
                        }
                        SharedPreferencesUtil.saveIntData(PlayBackMultiAty.this, "key_flashplay_interval",bPause ? playPicsIntervalPres : playPicsInterval);
                    }
                })
        .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_playback_multi;
    }

    @Override
    protected void initToolBar() {

    }

    /**
     * These status hooks are left empty; playback data and status reach the players through the
     * object returned by getP2PCallBack.
     */
    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PStatusChanged() {

    }

    @Override
    protected void onP2PStatusChangeEx(String id, int p2pStatus) {

    }

    @Override
    protected void onDevPush(IlnkDevice device) {

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PFileTrans(Object o, int type) {

    }




    /**
     * Logs every event code; code 9977 shows the network-problem toast and every other code is
     * only logged.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        if (debugme) XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        switch (event.getEventCode()) {


            case 9977 :
            {
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
            }
            break;

        }
    }

    /**
     * Created by playCameraSound and released by stopPlayer.
     */
    private MediaPlayer mPlayer;
    private void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Plays the system camera-click sound when that file exists. The ring stream is used only when
     * ring volume is not zero; otherwise the player keeps its default stream. Any earlier player
     * is released first, so at most one exists at a time.
     */
    private void playCameraSound() {
        stopPlayer();
        String file = "/system/media/audio/ui/camera_click.ogg";
        File fileSound = new File(file);
        if (fileSound.exists()) {
            try {
                Uri url = Uri.parse(file);
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(this, url);
                AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                }
                mPlayer.setLooping(false);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * P2P库的回调，把收到的数据和状态分发给各个播放器
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {

            // Only logs the acknowledgement.
            @Override
            public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, sit, cmdType, cmdRet);
                LogUtils.log(did+"-->CmdType="+cmdType+",cmdRet="+cmdRet);
            }

            /*****************************************回放*****************************************/
            @Override
            public void CB_LocalPlayH264(String did, int sit,
                                         int aviHandle, byte[] vData,
                                         int frameLen, int time, int frameType, int frmNo) {
                super.CB_LocalPlayH264(did, sit, aviHandle, vData, frameLen, time, frameType, frmNo);
                if (debugme) LogUtils.log("did=" + did
                        + ", sit=" + sit
                        + ", aviHandle=" + aviHandle
                        + ", vData=" + vData
                        + ", frameLen=" + frameLen
                        + ",  time=" + time
                        + ", frameNo=" + frmNo
                        + ", frameType=" + frameType);

                pushVidData(did,sit,aviHandle,vData,frameLen,time,frameType,frmNo,0,0);
            }

            /*****************************************对端回放*****************************************/
            @Override
            public void CB_PeerPlayH264(String did, int sit, int aviHandle, byte[] vData, int frameLen, int time, int frameType, int frmNo) {
                super.CB_PeerPlayH264(did, sit, aviHandle, vData, frameLen, time, frameType, frmNo);
                if (debugme) LogUtils.log("did=" + did
                        + ", sit=" + sit
                        + ", aviHandle=" + aviHandle
                        + ", vData=" + vData
                        + ", frameLen=" + frameLen
                        + ",  time=" + time
                        + ", frameNo=" + frmNo
                        + ", frameType=" + frameType);
                pushVidData(did,sit,aviHandle,vData,frameLen,time,frameType,frmNo,0,0);
            }

            // All four MJPEG callbacks forward with data type 3 in place of a frame type, and
            // width and height 0.
            @Override
            public void CB_LocalPlayMjpg(String did, int sit, int aviHandle, byte[] vData, int frameLen, int time, int frmNo) {
                super.CB_LocalPlayMjpg(did, sit, aviHandle, vData, frameLen, time, frmNo);
                pushVidData(did,sit,aviHandle,vData,frameLen,time,3,frmNo,0,0);
            }

            /*****************************************对端回放*****************************************/
            @Override
            public void CB_PeerPlayMjpg(String did, int sit, int aviHandle, byte[] vData, int frameLen, int time,
                                        int frmNo) {
                super.CB_PeerPlayMjpg(did, sit, aviHandle, vData, frameLen, time, frmNo);
                LogUtils.log("PeerMjpg: did=" + did
                        + ", sit=" + sit
                        + ", aviHandle=" + aviHandle
                        +",dateLen="+frameLen
                        + ", time="+time
                );

                pushVidData(did,sit,aviHandle,vData,frameLen,time,3,frmNo,0,0);
            }


            @Override
            public void CB_LiveMjpg(String did, int sit, int aviHandle, byte[] vData, int frameLen, int time, int frmNo) {
                super.CB_LiveMjpg(did, sit, aviHandle, vData, frameLen, time, frmNo);
                LogUtils.log("did=" + did
                        + ", sit=" + sit
                        + ", streamId=" + aviHandle
                        +",frameLen="+ frameLen
                        + ", time="+time                        
                        + ", frameNo=" + frmNo
                );
                pushVidData(did,sit,aviHandle,vData,frameLen,time,3,frmNo,0,0);
            }


            @Override
            public void CB_LiveH264(String did, int sit, int aviHandle,
                                    byte[] vData, int frameLen, int time, int frameType, int frmNo) {
                super.CB_LiveH264(did, sit, aviHandle, vData, frameLen, time, frameType, frmNo);
                if (debugme) LogUtils.log("did=" + did
                        + ", sit=" + sit
                        + ", aviHandle=" + aviHandle
                        + ", vData=" + vData
                        + ", frameLen=" + frameLen
                        + ",  time=" + time
                        + ", frameNo=" + frmNo
                        + ", frameType=" + frameType);

                pushVidData(did,sit,aviHandle,vData,frameLen,time,frameType,frmNo,0,0);
            }


            /** 本地回放状态回调
             * @param localPlyInf 回放状态
             * @param ft 文件传输信息
             */
            @Override
            public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean ft) {
                super.CB_EvntLocalPlayBack(did, sit, localPlyInf, ft);
                LogUtils.log("CB-->did=" + did + ",localPlyInf=[" + localPlyInf + "],ft=" + ft.toString());
                playsStatusSet(did,localPlyInf,ft);

            }

            /**
             * @param yuvData 解码后的yuv数据
             * @param yuvSize   yuv数据长度
             * @param w 解后的图像宽
             * @param h 解后的图像高
             */
            @Override
            public void CB_LiveYuv(String dataID, int playerType, int streamType, byte[] yuvData, int yuvSize,
                                                   int time, int chn,
                                                   int w, int h) {
                super.CB_LiveYuv(dataID, playerType, streamType, yuvData, yuvSize, time, chn, w, h);
                if (debugme) LogUtils.log("get liveYuv["+dataID + "," + playerType + "," + streamType+"]-->yuvSize=" + yuvSize+",w*h="+w+"*"+h);
                if (isFinishing()){
                    if (debugme) LogUtils.log("isFinishing,dataID="+dataID);
                    return;
                }
                pushVidData(dataID,playerType,streamType,yuvData,yuvSize,time ,4,chn,w, h);

            }

            /*****************************************播放开始应答*****************************************/
            @Override
            public void CB_PlaybackStartAck(String did, int sit,
                                            int cmdRet, FileTransferBean ft) {
                super.CB_PlaybackStartAck(did, sit, cmdRet, ft);
                ft.setOffset(cmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[2],cmdRet(aviHandle)=" + cmdRet + ",ft=" + ft.toString());
                playsStatusSet(did,2,ft);
            }

            /*****************************************停止播放返回*****************************************/
            @Override
            public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean ft) {
                super.CB_PlaybackEndAck(did, sit, cmdRet, ft);
                ft.setOffset(cmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[1],cmdRet=" + cmdRet + ",ft=" + ft.toString());
                playsStatusSet(did,1,ft);
            }

            /** 收到抓拍图片
             * @param snapshot 图片数据
             * @param imgSize 图片长度
             */
            @Override
            public void CB_Snapshot(String did, int sit,
                                                    byte[] snapshot, int imgSize) {
                super.CB_Snapshot(did, sit, snapshot, imgSize);
                LogUtils.log("get Pic len=" + imgSize);

                snapshotBuf = new byte[imgSize];
                System.arraycopy(snapshot, 0, snapshotBuf, 0, imgSize);
                mHandler.sendEmptyMessage(MSG_RMT_SNAPSHOT);
            }


        };

    }

    /**
     * Set from the picture's width and height, swapped for 90 and 270 degree rotations; example
     * 1920x1080 at rotation 0 gives about 1.78.
     */
    private float playRatio =  0;

    /**
     * Distance in pixels and speed in pixels per second that a fling must both exceed to step
     * pictures.
     */
    private int FLING_MIN_DISTANCE = 50;   //---最小滑动距离-----
    private int FLING_MIN_VELOCITY = 150;  //---最小滑动速度-----



    /**
     * Written on the callback thread in CB_Snapshot and read on the main thread by the snapshot
     * handler.
     */
    protected  byte[] snapshotBuf = null;
    /**
     * Widths reported through onSubUiChange for windows 0 and 1.
     */
    private  int subWinW0 = 0;
    private int subWinW1 = 0;

    /**
     * Builds one black window per file, adds it to rlPlayWin, and wraps it in a BaseH26xPlay with
     * its views and callbacks. Each window fills the container until playWinSubUiInit gives it a
     * real size.
     */
    private void playWinSubAdd() {
        LogUtils.log("mVidLst.size()=" + mVidLst.size());

        RelativeLayout.LayoutParams winCtrlLyttParams = null;
        RelativeLayout.LayoutParams winTvIdLyttParams = null;
        RelativeLayout.LayoutParams winTvResLyttParams = null;

        int i = 0;
        for (PlayBackFileBean f : mVidLst) {
            RelativeLayout mWin = new RelativeLayout(PlayBackMultiAty.this);
            String idStr = "playback_win" + i;
            // getIdentifier looks up an id resource named playback_win0, playback_win1 and so on;
            // the RIGHT_OF and BELOW rules in playWinSubUiInit refer to windows by these ids.
            mWin.setId(getResources()
                    .getIdentifier(idStr, "id", getPackageName()));
            winCtrlLyttParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            winCtrlLyttParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mWin.setLayoutParams(winCtrlLyttParams);
            mWin.setBackgroundColor(getResources().getColor(R.color.black));

            GLSurfaceView mGLSurfaceView = new GLSurfaceView(PlayBackMultiAty.this);
            mWin.addView(mGLSurfaceView);
            RelativeLayout.LayoutParams glParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Odd-indexed windows align their GL view to the left edge, even ones to the right.
            if (i%2==1)glParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            else glParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mGLSurfaceView.setLayoutParams(glParams);
            mGLSurfaceView.setBackgroundColor(getResources().getColor(R.color.transparent));

            // Bottom-right label handed to the player.
            TextView mTvTime = new TextView(this);
            mTvTime.setTextColor(getColor(R.color.white));
            mTvTime.setTextSize(10);
            mWin.addView(mTvTime);
            winTvIdLyttParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            winTvIdLyttParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            winTvIdLyttParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            winTvIdLyttParams.setMargins(5, 5, 0, 0);
            mTvTime.setLayoutParams(winTvIdLyttParams);

            // Top-right label showing the file's source name.
            TextView mTvName = new TextView(this);
            mTvName.setTextColor(getColor(R.color.text_blue));
            mTvName.setText(f.getFiletrans().getSrcName());
            mTvName.setTextSize(10);
            mWin.addView(mTvName);
            winTvResLyttParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            winTvResLyttParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            winTvResLyttParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            winTvResLyttParams.setMargins(0, 5, 5, 0);
            mTvName.setLayoutParams(winTvResLyttParams);

            // Bottom-left label marking the file as remote or local.
            TextView mTvSide = new TextView(this);
            mTvSide.setTextColor(getColor(R.color.text_blue));
            mTvSide.setText(f.isOnPeer()?R.string.str_remote:R.string.str_local);
            mTvSide.setTextSize(10);
            mTvSide.bringToFront();
            mWin.addView(mTvSide);
            winTvResLyttParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            winTvResLyttParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            winTvResLyttParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            winTvResLyttParams.setMargins(5, 0, 0,5);
            mTvSide.setLayoutParams(winTvResLyttParams);

            // Image layer over the whole window, stretched with FIT_XY, handed to the player with
            // the GL view.
            ImageView mIvPlayback = new ImageView(this);
            mIvPlayback.setScaleType(ImageView.ScaleType.FIT_XY);
            mWin.addView(mIvPlayback);
            RelativeLayout.LayoutParams winIvLyttParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            winIvLyttParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mIvPlayback.setLayoutParams(winIvLyttParams);

            rlPlayWin.addView(mWin);

            // The player gets the window count, its own index, its file, the screen size, the
            // container and every view it draws into.
            BaseH26xPlay mPlay = new BaseH26xPlay(getRunningActivity(),mVidLst.size(),
                    i,f,parentW,parentH,rlPlayWin,
                    mWin,mTvTime,mTvName,mTvSide,mIvPlayback,mGLSurfaceView);
            mPlay.setIcallBack(new BaseH26xPlay.ICallBack() {
                @Override
                public void onVideoFirt() {

                }

                @Override
                public void onVideoLost() {

                }

                @Override
                public void onVideoChange(int w, int width, int height) {

                }

                // Routes the render request through the handler so rendor() runs on the main
                // looper.
                @Override
                public void onRendor(int idx) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_RENDOR_IDX;
                    msg.arg1 = idx;
                    mHandler.sendMessage(msg);
                }

                // Records which player and file are current along with its times, then repaints
                // the labels so that window is marked.
                @Override
                public void notifyCrnt(int i, PlayBackFileBean file,int startTime,int timeLast, int  crntTime,int lapseInt) {
                    LogUtils.log("crnt idx="+i+",playStartTime="+startTime+",mTimeLast="+timeLast+",playCrntTime="+crntTime+",mLapsedInt="+lapseInt
                            +",mPlayFile="+file.toString());
                    crntPlayFile = file;

                    crntIdx = i;
                    crntPlayStartTime = startTime;
                    crntTimeLast = timeLast;
                    crntPlayCrntTime = crntTime;
                    crntLapsedInt = lapseInt;
                    updateCrntPlay();
                }
                // Stores the reported width when idx is 0 or 1; other indices change nothing.
                @Override
                public void onSubUiChange(int idx, int w, int h) {
                    if (idx==0){
                        subWinW0 = w;
                    }
                    if (idx==1){
                        subWinW1 = w;
                    }
                    if (subWinW0>0){
                        int rlW = (subWinW0+subWinW1)*parentH/subWinW0;
                    }

                }

                // Each call flips the shared flag: the first enters full screen for idx, the next
                // returns to the grid.
                @Override
                public void onFullScreen(int idx) {
                    bFullScreen = !bFullScreen;
                    playWinSubUiReset(idx,bFullScreen);
                }
            });

            // Appended in file order, so the player's index matches i.
            mVidPlays.add(mPlay);
            i++;
        }
    }

    /**
     * Detaches every window and empties the list. It runs in onPause after playsStop has already
     * stopped and released the players.
     */
    private void playWinSubDel() {
        if (null != mVidPlays && mVidPlays.size() > 0) {
            for (int i = 0; i < mVidPlays.size(); i++) {
                rlPlayWin.removeView(mVidPlays.get(i).getmWin());
            }
            mVidPlays.clear();
        }
    }

    /**
     * Colours the label returned by getmTvRes red for the window at crntIdx and blue for every
     * other window.
     */
    private void updateCrntPlay() {
        if (null == mVidPlays || mVidPlays.size() == 0) {
            LogUtils.log("null==mVidPlay || mVidPlay.size()==0\n");
            return;
        }

        getResources().getDrawable(R.drawable.boderblue);
        for (int i = 0; i < mVidPlays.size(); i++) {
            BaseH26xPlay mPlay = mVidPlays.get(i);
            if (i == this.crntIdx) {
                int color = getResources().getColor(R.color.red);
                mPlay.getmTvRes().setTextColor(color);
            } else {
                int color = getResources().getColor(R.color.text_blue);
                mPlay.getmTvRes().setTextColor(color);
            }
        }
        toolbar.bringToFront();
    }

    /** 横向分屏界面刷新
     */
    private void playWinSubUiReset(int idx,boolean bFullScreen) {
        if (null == mVidPlays || mVidPlays.size() == 0) {
            LogUtils.log("null==mVidPlay || mVidPlay.size()==0\n");
            return;
        }
        LogUtils.log("mVidLst.size()=" + mVidLst.size());
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏时才调整布局
            IlnkUtils.systemUiOnOff(this, false);
            if (!bFullScreen){
                playWinSubUiInit();
                playsStart();
            }else {
                RelativeLayout.LayoutParams winCtrlLyttParams = null;
                if (true) {                     //单窗口
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(parentW, parentH);

                    winCtrlLyttParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlPlayWin.setLayoutParams(winCtrlLyttParams);

                    winCtrlLyttParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    LogUtils.log("parentW="+parentW+", parentH="+parentH);
                    BaseH26xPlay mPlay0 = mVidPlays.get(idx);

                    mPlay0.getmWin().setLayoutParams(winCtrlLyttParams);

                    RelativeLayout.LayoutParams glParams = new RelativeLayout.LayoutParams(
                            parentW,parentH);
                    // The same params object is given to the GL view and the image view, so both
                    // cover the full parentW by parentH.
                    mPlay0.getmGLSurfaceView().setLayoutParams(glParams);
                    mPlay0.getmImageView().setLayoutParams(glParams);
                    mPlay0.startPlay();

                    for (int i = 0; i < mVidPlays.size(); i++) {
                        if (i!=idx){
                            BaseH26xPlay play = mVidPlays.get(i);
                            RelativeLayout win = play.getmWin();
                            winCtrlLyttParams = new RelativeLayout.LayoutParams(0,0);
                            play.stopPlay();
                            win.setLayoutParams(winCtrlLyttParams);
                            // The hidden GL views are made visible again by playWinSubUiInit when
                            // the grid comes back.
                            play.getmGLSurfaceView().setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
        toolbar.bringToFront();
    }


    /** 横向分屏界面初始化
     */
    private void playWinSubUiInit() {
        if (null == mVidPlays || mVidPlays.size() == 0) {
            LogUtils.log("null==mVidPlay || mVidPlay.size()==0\n");
            return;
        }
        LogUtils.log("mVidLst.size()=" + mVidLst.size());
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏时才调整布局
            IlnkUtils.systemUiOnOff(this,false);
            int rlW = parentW;
            int rlH = parentH;
            int h640 = rlW*720/1280;
            if (rlH>h640){
                rlH=h640;
            }else {
                int w640 = rlH*1280/720;
                if (rlW>w640){
                    rlW=w640;
                }
            }
            RelativeLayout.LayoutParams winCtrlLyttParams = null;
            switch (mVidPlays.size()){
                // One window: the container is the 16:9 box centred on screen and the window fills
                // it.
                case 1:                     //单窗口
                    LogUtils.log("mVidLst.size()=" + mVidLst.size());
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(rlW, rlH);
                    winCtrlLyttParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlPlayWin.setLayoutParams(winCtrlLyttParams);

                    BaseH26xPlay mPlay0 = mVidPlays.get(0);
                    winCtrlLyttParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    RelativeLayout win0 = mPlay0.getmWin();
                    win0.setLayoutParams(winCtrlLyttParams);

                    mPlay0.getmGLSurfaceView().setVisibility(View.VISIBLE);
                    break;
                // Two windows side by side, each half the screen width, with height capped at 4:3
                // of that half, starting from the 16:9 height. Example 2340 wide: halves of 1170,
                // cap 1170*480/640 = 877, container 2340x877.
                case 2:                     //双窗口模式
                    LogUtils.log("mVidLst.size()=" + mVidLst.size());


                    rlW = parentW;
                    int w1 = parentW/2;
                    h640 = w1*480/640;
                    if (rlH>h640){
                        rlH=h640;
                    }
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(rlW, rlH);
                    winCtrlLyttParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlPlayWin.setLayoutParams(winCtrlLyttParams);

                    BaseH26xPlay mPlay2_0 = mVidPlays.get(0);
                    winCtrlLyttParams = new RelativeLayout.LayoutParams(w1, rlH);
                    RelativeLayout win2_0 = mPlay2_0.getmWin();
                    win2_0.setLayoutParams(winCtrlLyttParams);
                    mPlay2_0.getmGLSurfaceView().setVisibility(View.VISIBLE);

                    BaseH26xPlay mPlay2_1 = mVidPlays.get(1);
                    RelativeLayout win2_1 = mPlay2_1.getmWin();
                    winCtrlLyttParams = new RelativeLayout.LayoutParams(w1, rlH);
                    winCtrlLyttParams.addRule(RelativeLayout.RIGHT_OF, win2_0.getId());
                    win2_1.setLayoutParams(winCtrlLyttParams);
                    mPlay2_1.getmGLSurfaceView().setVisibility(View.VISIBLE);
                    LogUtils.log("mWin0.getId()=" + win2_0.getId() + ",mWin1.getId()=" + win2_1.getId());
                    break;
                // Three windows: the same 16:9 box, a left window half its width at 4:3 height
                // centred vertically, and two windows stacked on the right at half the box height.
                // Example 1920x1080: left 960x720, right two 960x540.
                case 3:                     //三窗口模式
                    LogUtils.log("mVidLst.size()=" + mVidLst.size());
                    rlW = parentW;
                    rlH = parentH;
                    h640 = rlW*720/1280;
                    if (rlH>h640){
                        rlH=h640;
                    }else {
                        int w640 = rlH*1280/720;
                        if (rlW>w640){
                            rlW=w640;
                        }
                    }
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(rlW, rlH);
                    winCtrlLyttParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlPlayWin.setLayoutParams(winCtrlLyttParams);

                    BaseH26xPlay mPlay3_0 = mVidPlays.get(0);
                    RelativeLayout win3_0 = mPlay3_0.getmWin();
                    w1 = rlW/2;
                    h640 = w1*480/640;
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(w1, h640);
                    winCtrlLyttParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    win3_0.setLayoutParams(winCtrlLyttParams);
                    mPlay3_0.getmGLSurfaceView().setVisibility(View.VISIBLE);


                    BaseH26xPlay mPlay3_1 = mVidPlays.get(1);
                    RelativeLayout win3_1 = mPlay3_1.getmWin();
                    h640 = rlH/2;
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(w1, h640);
                    winCtrlLyttParams.addRule(RelativeLayout.RIGHT_OF, win3_0.getId());
                    win3_1.setLayoutParams(winCtrlLyttParams);
                    mPlay3_1.getmGLSurfaceView().setVisibility(View.VISIBLE);

                    BaseH26xPlay mPlay3_2 = mVidPlays.get(2);
                    RelativeLayout win3_2 = mPlay3_2.getmWin();
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(w1, h640);
                    winCtrlLyttParams.addRule(RelativeLayout.RIGHT_OF, win3_0.getId());
                    winCtrlLyttParams.addRule(RelativeLayout.BELOW, win3_1.getId());
                    win3_2.setLayoutParams(winCtrlLyttParams);
                    mPlay3_2.getmGLSurfaceView().setVisibility(View.VISIBLE);



                    LogUtils.log("mWin0.getId()=" + win3_0.getId() + ",mWin1.getId()=" + win3_1.getId());
                    break;

                // Four windows: a 2 by 2 grid in the 16:9 box computed above. Example 1920x1080
                // gives four 960x540 cells; window 2 sits below 0 and window 3 right of 0 and
                // below 1.
                case 4:                     //四窗口模式
                    LogUtils.log("mVidLst.size()=" + mVidLst.size());

                    winCtrlLyttParams= new RelativeLayout.LayoutParams(rlW, rlH);
                    winCtrlLyttParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlPlayWin.setLayoutParams(winCtrlLyttParams);

                    BaseH26xPlay mPlay4_0 = mVidPlays.get(0);
                    RelativeLayout win4_0 = mPlay4_0.getmWin();
                    w1 = rlW/2;
                    h640 = rlH/2;
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(w1, h640);
                    win4_0.setLayoutParams(winCtrlLyttParams);
                    mPlay4_0.getmGLSurfaceView().setVisibility(View.VISIBLE);


                    BaseH26xPlay mPlay4_1 = mVidPlays.get(1);
                    RelativeLayout win4_1 = mPlay4_1.getmWin();
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(w1, h640);
                    winCtrlLyttParams.addRule(RelativeLayout.RIGHT_OF, win4_0.getId());
                    win4_1.setLayoutParams(winCtrlLyttParams);
                    mPlay4_1.getmGLSurfaceView().setVisibility(View.VISIBLE);

                    BaseH26xPlay mPlay4_2 = mVidPlays.get(2);
                    RelativeLayout win4_2 = mPlay4_2.getmWin();
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(w1, h640);
                    winCtrlLyttParams.addRule(RelativeLayout.BELOW, win4_0.getId());
                    win4_2.setLayoutParams(winCtrlLyttParams);
                    mPlay4_2.getmGLSurfaceView().setVisibility(View.VISIBLE);

                    BaseH26xPlay mPlay4_3 = mVidPlays.get(3);
                    RelativeLayout win4_3 = mPlay4_3.getmWin();
                    winCtrlLyttParams= new RelativeLayout.LayoutParams(w1, h640);
                    winCtrlLyttParams.addRule(RelativeLayout.RIGHT_OF, win4_0.getId());
                    winCtrlLyttParams.addRule(RelativeLayout.BELOW, win4_1.getId());
                    win4_3.setLayoutParams(winCtrlLyttParams);
                    mPlay4_3.getmGLSurfaceView().setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    /**
     * Starts every player in list order.
     */
    private void playsStart() {
        for (int i = 0; i < mVidPlays.size(); i++) {
            mVidPlays.get(i).startPlay();
        }
    }

    /**
     * Requests portrait, then stops and releases every player. The players stay in mVidPlays until
     * playWinSubDel removes them.
     */
    private void playsStop() {
        LogUtils.log("----------------------------->");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        for (int i = 0; i < mVidPlays.size(); i++) {

            BaseH26xPlay mPlay = mVidPlays.get(i);
            mPlay.stopPlay();
            mPlay.releaseRes();
        }
    }

    /**
     * 把数据交给第一个接收它的播放器
     */
    private void pushVidData(String did,int sit,int streamId,byte[] data,int dataSize,int pts,int dataType,int frmNo,int width,int height) {
        for (int k = 0; k < mVidPlays.size(); k++) {
            BaseH26xPlay play = mVidPlays.get(k);
            boolean ok = false;
            ok = play.pushVideoData(did,sit,streamId,data,dataSize,pts,dataType,frmNo,width,height);
            if (ok) {
                break;
            }
        }
    }

    /**
     * 设置对应播放器的播放状态
     */
    private void playsStatusSet(String did, int plyInfType, FileTransferBean ft) {
        int idx = -1;
        for (int i = 0; i < mVidPlays.size(); i++) {
            BaseH26xPlay play = mVidPlays.get(i);
            idx = play.setPlayStatus(did, plyInfType, ft);
            if (0 <= idx) {
                break;
            }
        }
        if (idx < 0) {
            LogUtils.log("failed--->did=" + did + ",plyInfType=" +  plyInfType + ",fileTrans=" + ft.toString());
        } else {
            LogUtils.log("success-->did=" + did + ",plyInfType=" + plyInfType + ",fileTrans=" + ft.toString()+",play="+mVidPlays.get(idx).toString());
        }
    }




    /**
     * 请求图片
     */
    private void requestCrntItemData() {
        LogUtils.log("to requestPhotoData");
        if (0<=crntPicIdx && crntPicIdx<mVidLst.size()){
            crntPlayFile = mVidLst.get(crntPicIdx);
            isPicShow = true;
            if (!crntPlayFile.isOnPeer()){
                showPicData(crntPlayFile);
            }else {
                cmdGetRmtPic(crntPlayFile);
            }
        }
    }


    /**
     * Loads the picture from the device's photo folder, whose key is the P2P id with the dashes
     * removed. The picture is stretched to the screen and then rotated. Example: 1920x1080 on a
     * 2340x1080 screen scales by 1.21875 and 1.0; a 90 degree rotation then gives 2340 by 1080
     * turned to 1080 by 2340. The view update and the clearing of isPicShow happen on the UI
     * thread, so the slide show cannot move on before the picture is set.
     */
    private void showPicData(PlayBackFileBean file){
        String splitFile = MyApp.getInstance()
                .DevPhotoFolderGet(file.getP2pID()
                        .replace("-","")) + "/" + file.getRec_name();
        int width = parentW;
        int height = parentH ;
        Bitmap bmp = BitmapFactory.decodeFile(splitFile, null);
        if (bmp != null) {
            LogUtils.log("dialog pic ok-->");
            int rotateDeg = file.getRotate();
            nVideoWidth = bmp.getWidth();
            nVideoHeight = bmp.getHeight();
            if (rotateDeg==0||rotateDeg==180){
                playRatio =  (float)bmp.getWidth() / (float)bmp.getHeight();
            }else {
                playRatio =  (float)bmp.getHeight() / (float)bmp.getWidth();
            }
            int newWidth = width;
            int newHeight = height;
            float scaleWidth = ((float) newWidth) / nVideoWidth;
            float scaleHeight = ((float) newHeight) / nVideoHeight;
            Matrix matrix = new Matrix();
            LogUtils.log("scaleWidth="+scaleWidth+",scaleHeight="+scaleHeight+",ImgPhoto=" + width + "*" + height+",bmp="+nVideoWidth+"*"+nVideoHeight);
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.postRotate(rotateDeg);

            Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, nVideoWidth, nVideoHeight,matrix, false);
            LogUtils.log("scaleWidth="+scaleWidth+",scaleHeight="+scaleHeight+",ImgPhoto=" + ivPlayPic.getMeasuredWidth() + "*" + ivPlayPic.getMeasuredHeight()+",newBmp="+ newBmp.getWidth()+"*"+newBmp.getHeight());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvPlayTips.setText("");
                    ivPlayPic.setImageBitmap(newBmp);
               tvPlayTips.setText(file.getDate() + " " + file.getTime());
               updatePlayTips();
              tvPlayTips.bringToFront();
              toolbar.bringToFront();
                    isPicShow = false;

                }
            });
        }else {
            /*显示失败*/
            LogUtils.log("dialog pic ok-->failed");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayTips();
                    isPicShow = false;
                }
            });
        }
    }
    /**
     * Set while a picture is being fetched or decoded; the slide-show thread and playPicsStep both
     * skip advancing while it is true.
     */
    private boolean isPicShow = false;

    /**
     * Width and height of the last decoded picture, used for the scale factors.
     */
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;


    /**
     * Runs on the main thread from the snapshot handler. It hides the loading view, then scales
     * the picture to the screen and rotates it by the file's rotation the same way as showPicData,
     * but with filtering on. A decode failure shows the failure tip; both outcomes clear
     * isPicShow.
     */
    private void showRmtPic(byte[] buf,PlayBackFileBean file){
        loadProgrossShow(false);
        Bitmap mBm = BitmapFactory.decodeByteArray(buf,
                0, buf.length);
        if (mBm != null) {
            LogUtils.log("dialog pic ok-->"+buf.length);
            tvPlayTips.setText("");
            int rotateDeg = file.getRotate();
            nVideoWidth = mBm.getWidth();
            nVideoHeight = mBm.getHeight();
            LogUtils.log("rotate="+rotateDeg);
            if (rotateDeg==0||rotateDeg==180){
                playRatio =  (float)mBm.getWidth() / (float)mBm.getHeight();
            }else {
                playRatio =  (float)mBm.getHeight() / (float)mBm.getWidth();
            }
            int newWidth = parentW;
            int newHeight = parentH;
            int width = mBm.getWidth();
            int height = mBm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            matrix.postRotate(rotateDeg);

            Bitmap bitmap = Bitmap.createBitmap(mBm, 0, 0, width, height,matrix, true);
            ivPlayPic.setImageBitmap(bitmap);

            tvPlayTips.setText(file.getDate() + " " + file.getTime());
            updatePlayTips();
            isPicShow = false;
        }else {
            /*显示失败*/
            LogUtils.log("dialog pic failed-->" + buf.length);
            tvPlayTips.setText(getString(R.string.tips_play_failed));
            tvPlayTips.bringToFront();
            updatePlayTips();
            isPicShow = false;
        }
    }

    /**
     * Shows the 1-based position until the last picture, then the finish text. Example with 5
     * files: index 3 shows 4/5, and index 4 fails 5 < 5 and shows finish.
     */
    private void updatePlayTips(){
        if (crntPicIdx+1<mVidLst.size()){
            tvPlayPic.setText(getString(R.string.tips_play_flash)+"  "+ (crntPicIdx+1)+"/"+mVidLst.size());
        }else {
            tvPlayPic.setText(getString(R.string.tips_play_flash)+getString(R.string.hd_str_finish));
        }
    }
    /**
     * Sends the asynchronous command with the constants 2 and 10 and a transfer bean holding 0 and
     * the record name to the file's device and channel, then shows the loading view until the
     * picture arrives.
     */
    private void cmdGetRmtPic(PlayBackFileBean mFile){
            FileTransferBean fileTrans = new FileTransferBean(0, mFile.getRec_name());
        IlnkApiMgr.AsynCmdSend(mFile.getP2pID(), mFile.getSit()
                , 2, 10, fileTrans);
        loadProgrossShow(true);
    }

    /**
     * Posts to the UI thread because it is called both from the slide-show thread and from the
     * main thread. On clears the picture to a background colour, shows the progress view and hides
     * the tips; off does the reverse.
     */
    private void loadProgrossShow(boolean on){                  /*清空显示图片*/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {                                 /*显示正在加载图片*/
                if (on) {
                    llProgress.setVisibility(View.VISIBLE);
                    ivPlayPic.setImageResource(R.color.ucrop_color_crop_background);
                    tvPlayTips.setVisibility(View.GONE);

                } else {
                    llProgress.setVisibility(View.GONE);
                    tvPlayTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Counter label over the slide show, written by updatePlayTips and playPicsPause.
     */
    @BindView(R.id.multiply_tv_play)
    TextView tvPlayPic;
    @BindView(R.id.multiply_iv_play)
    ImageView ivPlayPic;

    /**
     * Shows the date and time of the current picture, or the failure tip.
     */
    @BindView(R.id.multiply_tv_tips)
    TextView tvPlayTips;

    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    /**
     * Handles touches on the picture view: scrolling up shows or hides the toolbar, horizontal
     * flings step pictures, a single tap pauses or resumes, and a double tap switches orientation.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (debugme) LogUtils.log("distanceX=" + distanceX+", distanceY="+distanceY);

            int orientation = getResources().getConfiguration().orientation;
            // distanceY is positive when the finger moves up, so each scroll event that moves up
            // more than 30 pixels toggles the toolbar in landscape; one long upward drag can
            // toggle it several times.
            if (distanceY > 30 && orientation ==  Configuration.ORIENTATION_LANDSCAPE){
                if (toolbar.getVisibility()==View.VISIBLE){
                    toolbar.setVisibility(View.GONE);
                }else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            LogUtils.log("onFling-------speed x: " + velocityX + ", speed y: " + velocityY + " , min speed: " + FLING_MIN_VELOCITY);
            // Horizontal movement wins when it is at least the vertical movement. Example: from x
            // 400 to x 300 at -800 px/s moves 100 > 50 to the left, which steps to the next
            // picture. Vertical flings are only logged.
            if (Math.abs(e1.getX() - e2.getX()) >= Math.abs(e1.getY() - e2.getY())) {
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->"+"Fling left");
                    playPicsStep(true);
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->"+"Fling right");
                    playPicsStep(false);
                }
            } else {
                if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->"+"Fling up");
                } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->"+"Fling down");
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * The confirmed single tap waits out the double-tap window, so a double tap switches
         * orientation without also toggling pause.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            playPicsPause(!bPause);
            return super.onSingleTapConfirmed(e);
        }

        /**
         * Switches between portrait and landscape; onResume forces landscape again whenever the
         * activity resumes in portrait.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return super.onDoubleTap(e);
        }
    };
}
