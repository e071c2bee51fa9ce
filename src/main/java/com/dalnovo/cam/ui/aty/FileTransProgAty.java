/*
 * Shows the download and upload progress of file transfers with one P2P device, and lets the user
 * pause, resume, cancel or retry those transfers. initPrepareData reads the device, the transfer
 * direction and the directories from the intent into static fields, and merges the direction into
 * the upOrDown bitmask. On each onResume, and on each status message that mHandler receives,
 * refreshTransProgress copies a snapshot from MyApp.gFileTransMgr into local lists and rebuilds
 * both list adapters. Those adapters' menu callbacks send file-control commands to the device. The
 * device callback CB_FileTrans posts status changes to mHandler, which clears the completion-check
 * flags and refreshes again. When a direction has nothing left waiting, a dialog offers to browse
 * the destination in FileTransMgrAty. The static fields outlive any single instance of this
 * screen, so their values carry over when it is opened again.
 */
package com.dalnovo.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.FileUpDownListAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.ui.dlg.MultiButtonDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;

import java.util.ArrayList;

/**
 * Reacts to clicks on the three single-row tables (download, upload, retransmit) through
 * onTableClick; list item clicks are received but ignored.
 */
public class FileTransProgAty extends BaseP2PAty
        implements UITableView.TableClickListener, AdapterView.OnItemClickListener
{
    private final String TAG = "FileUpDownAct";
    /**
     * Filled from the "key_dev_info" extra; every manager call and device command here uses its id
     * and sit, so it must be set before the first refresh or callback.
     */
    protected IlnkDevice mDevice = null;
    protected String name;
    /**
     * Each of these three tables holds the one row built in initViewsAndEvents and identified by
     * ID_DOWN, ID_UP or ID_RETRAN.
     */
    @BindView(R.id.tb_down)
    UITableView tbDown;
    @BindView(R.id.tb_up)
    UITableView tbUp;
    @BindView(R.id.tb_retrans)
    UITableView tbRetrans;
    private CustomTableItem itemDown;
    private CustomTableItem itemUp;
    private CustomTableItem itemRetran;

    //UI img button
    private ImageButton cancel, pause, resume;

    // 保存获取所有下载列表的信息
    private ArrayList<FileTransWithDstBean> fDownWaitList = new ArrayList<>();  // 等待下载文件列表
    /**
     * Backs downProgressAdpt; getTransData clears it and refills it from the manager on every
     * refresh.
     */
    private ArrayList<FileTransExtBean> fTransDownList = new ArrayList<>();     // 正在传送的文件列表
    private FileUpDownListAdapter downProgressAdpt = null;

    // 保存获取所有上传列表的信息
    private ArrayList<FileTransWithDstBean> fUpWaitList = new ArrayList<>();    // 等待上传文件列表
    private ArrayList<FileTransExtBean> fTransUpList = new ArrayList<>();       // 正在传送的文件列表
    private FileUpDownListAdapter upProgressAdpt = null;

    /**
     * The menu listeners declare their own local cmdType, so they leave this field at its initial
     * value.
     */
    private int cmdType = 9;                        // 命令类型
    private boolean cmdUpOrDown = false;
    PopupWindow popWin_cmds;
    View popv_cmds;
    /**
     * Row ids returned by ViewItem.getViewId and dispatched in onTableClick.
     */
    private static final int ID_DOWN = 1001;
    private static final int ID_UP = 1002;
    private static final int ID_RETRAN = 1003;
    /**
     * 0 表示添加
     * 1 表示修改
     * 2 表示删除
     */

    private int updateDataTypeAdd = 0;          //数据添加
    private int updateDataTypeProgress = 1;      //更新进度
    private int updateDataTypeDel = 2;              //删除
    private int updateNodeTypeDown = 0;             //下载
    private int updateNodeTypeUp = 1;              //上传
    private FileTransExtBean fileBean = null;
    private String gFileName = null;

    public static String upDirFrom;
    public static String upDirTo;
    /**
     * Used as a bitmask: bit 1 is upload and bit 2 is download, so 3 means both. initPrepareData
     * only ever adds bits, and the value is static, so it persists for the process.
     */
    public static int upOrDown;                     // 1 上传 2 下载
    public static String downDirFrom;
    public static String downDirTo;

    /**
     * Counters copied from FileTransProgBean in getTransData; the "finished" labels show
     * OK/Rsp/Req, and the restart, prompt and retransmit checks compare them.
     */
    public static int fUpOK;
    public static int fUpRsp;
    public static int fUpReq;
    public static int fUpTotal;
    public static int fDownOK;
    public static int fDownRsp;
    public static int fDownReq;
    public static int fDownTotal;

    /**
     * 0 means the completion dialog for that direction may still be shown. refreshTransProgress
     * sets it to 1 when the dialog is shown, and mHandler resets it to 0 on device status 8
     * (upload) or 3 (download).
     */
    public static int upChkFlag;
    public static int downChkFlag;

    /**
     * Set in initViewsAndEvents; onDestroy clears it only if it still points to the instance being
     * destroyed, so a newer screen's reference survives.
     */
    public static FileTransProgAty instance = null;

    // SendMessage
    private final int msgType_fUpInf   = 1;     // file upload information
    private final int msgType_fUpPrgs  = 2;     // file upload progress
    private final int msgType_fDownInf = 3;     // file download information
    private final int msgType_fDownPrgs= 4;     // file download progress
    private final int msgType_fDownDel = 5;     // file download delete
    private final int msgType_fUpDel   = 6;     // file upload delete
    private final int msgType_toDirRefresh = 8; // subDirSelectAty refresh Command
    private final int msgType_transStatus = 9;     // trans session status change
    private int sessionStatus = 10;

    @BindView(R.id.lv_down)
    ListView downProgressListView;
    @BindView(R.id.lv_up)
    ListView upProgressListView;

    Handler timerHandler = new Handler();
    private long chkTimeout = 5*1000;

    @BindView(R.id.ly_all)
    LinearLayout lyAll;
    @BindView(R.id.rl_app)
    RelativeLayout rlApp;
    @BindView(R.id.rl_dev)
    RelativeLayout rlDev;
    @BindView(R.id.tv_down_wait)
    TextView tvDownWait;
    @BindView(R.id.tv_down_on)
    TextView tvDownOn;
    @BindView(R.id.tv_down_finish)
    TextView tvDownFinish;
    @BindView(R.id.tv_up_wait)
    TextView tvUpWait;
    @BindView(R.id.tv_up_on)
    TextView tvUpOn;
    @BindView(R.id.tv_up_finish)
    TextView tvUpFinish;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.file_updown);
    }

    /**
     * Closes the screen as soon as the base class reports that the device is not online.
     */
    @Override
    protected void onP2PStatusChanged() {
        if (!isOnline){
            finish();
        }
    }

    /**
     * Reloads the data first, then shows a direction's section only if it has waiting or active
     * transfers. This overrides the initial visibility from initView, and the empty-state message
     * appears when both sections end up hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshTransProgress();
        if (fDownWaitList==null || fDownWaitList.isEmpty()){
            if (fTransDownList==null || fTransDownList.isEmpty()){
                rlDev.setVisibility(View.GONE);
            }else{
                rlDev.setVisibility(View.VISIBLE);
            }
        }else {
            rlDev.setVisibility(View.VISIBLE);
        }

        if (fUpWaitList==null || fUpWaitList.isEmpty()){
            if (fTransUpList==null || fTransUpList.isEmpty()){
                rlApp.setVisibility(View.GONE);
            }else{
                rlApp.setVisibility(View.VISIBLE);
            }
        }else{
            rlApp.setVisibility(View.VISIBLE);
        }

        if (rlApp.getVisibility()!=View.VISIBLE && rlDev.getVisibility()!=View.VISIBLE){
            getContextDelegate().showEmpty(getString(R.string.tips_no_filetrans),R.mipmap.st_empty_msg,null);
        }
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_file_transprog;
    }

    /**
     * Reads the launch extras. A missing "key_node_type" defaults to the current upOrDown, and
     * null directories keep the values already held in the static fields.
     */
    @Override
    protected boolean initPrepareData() {
        super.initPrepareData();
        if (fromIntent != null) {
            mDevice = (IlnkDevice) fromIntent.getParcelableExtra("key_dev_info");
            int transType = fromIntent.getIntExtra("key_node_type", upOrDown);
            String dirFrom = fromIntent.getStringExtra("key_dir_from");
            String dirTo = fromIntent.getStringExtra("key_dir_to");
            ArrayList<Parcelable> fList = fromIntent.getParcelableArrayListExtra("key_file_list");

            LogUtils.log("fromType=" + transType + ",fList=" + (fList != null ? fList.size() : 0));

            // 2 selects the download directories and 1 the upload directories; any other value
            // leaves every directory unchanged.
            if (transType == 2) {
                if (dirFrom != null)
                    downDirFrom = dirFrom;
                if (dirTo != null)
                    downDirTo = dirTo;
            } else if (transType == 1) {
                if (dirFrom != null)
                    upDirFrom = dirFrom;
                if (dirTo != null)
                    upDirTo = dirTo;
            } else {
                LogUtils.log("no trans type---\n");
            }
            // Logs an error only when neither direction has both of its directories set.
            if ((downDirFrom == null || downDirTo == null) && (upDirFrom == null || upDirTo == null)) {
                LogUtils.log("error: downDirFrom=" + downDirFrom + ",downDirTo=" + downDirTo + ",downList=" + fDownWaitList.size() +
                        ",upDirFrom=" + upDirFrom + ",upDirTo=" + upDirTo + ",upList=" + fUpWaitList.size());
            } else {
                LogUtils.log("info:downDirFrom=" + downDirFrom + ",downDirTo=" + downDirTo + ",downList=" + fDownWaitList.size() +
                        ",upDirFrom=" + upDirFrom + ",upDirTo=" + upDirTo + ",upList=" + fUpWaitList.size());
            }

            // Adds the direction's bit only when it is missing. Example: upOrDown 1 and transType
            // 2 give (1&2)=0, which is not 2, so upOrDown becomes 3; a second call with 2 gives
            // (3&2)=2, so nothing changes.
            if (transType > 0 && ((upOrDown & transType) != transType)) {
                upOrDown = upOrDown + transType;
                LogUtils.log("trans type = \n" + upOrDown);
            }

        }
        return true;
    }

    /**
     * Only file-transfer status is acted on. Statuses for other devices are dropped, and the rest
     * go through mHandler with the status under "data", so the refresh runs on the main thread.
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack(){
            @Override
            public void CB_FileTrans(String Id, int sts) {
                super.CB_FileTrans(Id, sts);
                // Uses mDevice, so the device must already be set from the intent when a status
                // arrives.
                if (!IlnkUtils.isSameId(Id,mDevice.getDevId()))
                    return;
                LogUtils.log("get FileTrans: " + sts);
                Message msg = new Message();
                msg.what = 9;

                Bundle b = new Bundle();
                b.putInt("data", sts);
                msg.setData(b);

                mHandler.sendMessage(msg);
            }
        };
    }

    @Override
    protected void onDevPush(IlnkDevice device){

    }

    @Override
    protected void onP2PStatusChangeEx(String tk, int status){

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PFileTrans(Object tkObjet, int sts){

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Locks the screen to portrait, builds the three one-row tables with this activity as their
     * click listener, and keeps the retransmit row hidden until refreshTransProgress decides to
     * show it.
     */
    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);         // 该页面只支持竖屏

        itemDown= new CustomTableItem(this, 0);
        itemUp= new CustomTableItem(this, 0);
        itemRetran= new CustomTableItem(this, 0);

        itemDown.setName(getString(R.string.str_download));
        itemDown.setValue(getString(R.string.file_download_result));
        itemUp.setName(getString(R.string.str_upload));
        itemUp.setValue(getString(R.string.file_upload_result));
        itemRetran.setName(getString(R.string.tips_trans_notfinish));
        itemRetran.setValue(getString(R.string.tips_retrans));

        tbDown.clear();
        ViewItem item = new ViewItem(itemDown, ID_DOWN);
        tbDown.addViewItem(item);
        tbDown.commit();

        tbUp.clear();
        ViewItem itemUpload = new ViewItem(itemUp, ID_UP);
        tbUp.addViewItem(itemUpload);
        tbUp.commit();

        tbRetrans.clear();
        ViewItem itemRTrans = new ViewItem(itemRetran, ID_RETRAN);
        tbRetrans.addViewItem(itemRTrans);
        tbRetrans.commit();
        tbRetrans.setVisibility(View.GONE);

        tbDown.setTableClickListener(this);
        tbUp.setTableClickListener(this);
        tbRetrans.setTableClickListener(this);

        // Publishes this instance through the static field before the initial layout is applied.
        instance = this;
        initView();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the starting visibility from upOrDown: 1 shows only uploads, 2 shows only downloads,
     * and 0 or 3 shows both. onResume later replaces this with the data-driven result.
     */
    private void initView(){

        rlApp.setVisibility(View.INVISIBLE);
        rlDev.setVisibility(View.INVISIBLE);

        // bindTransData sets these listeners again whenever new adapters are attached.
        downProgressListView.setOnItemClickListener(this);
        upProgressListView.setOnItemClickListener(this);

        if (upOrDown == 1){
            rlDev.setVisibility(View.GONE);
            rlApp.setVisibility(View.VISIBLE);
        }else if (upOrDown==2){
            rlDev.setVisibility(View.VISIBLE);
            rlApp.setVisibility(View.GONE);
        }else{
            rlDev.setVisibility(View.VISIBLE);
            rlApp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns -1 when offline, leaving the lists and labels untouched. Otherwise it empties all
     * four lists, refills them from the manager's snapshot and updates the labels. It returns 0
     * only when the manager has an entry for this device; with no entry the lists stay empty, the
     * adapters are not rebuilt, and the counters keep their earlier static values.
     */
    private int getTransData(){

        if (!isOnline){
            LogUtils.log("CCCCCCCCCCCCC:CCCCCCCCCCCCCCCCCCCCCCCCCCCCCC");
            return -1;
        }
        int ret = -1;
        fDownWaitList.clear();
        fTransDownList.clear();
        fUpWaitList.clear();
        fTransUpList.clear();

        FileTransProgBean bean =
                MyApp.gFileTransMgr.getFileTrans(mDevice.getDevId());
        if(bean != null) {
            if (bean.getfDownWaitList() != null)
                fDownWaitList.addAll(bean.getfDownWaitList());
            if (bean.getfTransDownList() != null)
                fTransDownList.addAll(bean.getfTransDownList());
            if (bean.getfUpWaitList()!=null){
                fUpWaitList.addAll(bean.getfUpWaitList());
            }
            if (bean.getfTransUpList()!=null){
                fTransUpList.addAll(bean.getfTransUpList());
            }
            fDownOK = bean.getfDownOK();
            fDownRsp = bean.getfDownRsp();
            fDownReq = bean.getfDownReq();
            fDownTotal = bean.getfDownTotal();
            fUpOK = bean.getfUpOK();
            fUpRsp = bean.getfUpRsp();
            fUpReq = bean.getfUpReq();
            fUpTotal = bean.getfUpTotal();
            // Both adapters are recreated on every successful load, and bindTransData must attach
            // them to the list views before they show anything.
            downProgressAdpt = new FileUpDownListAdapter(this, fTransDownList);
            downProgressAdpt.setOnMenuClickListener(new FileUpDownListAdapter.OnMenuClickListener() {
                @Override
                public void onCancelClick(FileTransExtBean bean) {
                    // Sends the download-cancel command, removes the file from the manager, then
                    // posts a status message without "data". That message makes mHandler refresh
                    // the lists without resetting either check flag.
                    LogUtils.log("FILE_DOWNLOAD_CANCEL--------------------------------");
                    // 9: 取消下载, 4: 文件控制命令类
                    FileCtrlBean info = new FileCtrlBean(
                            9, bean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),  4,  9, info);
                    MyApp.gFileTransMgr.cancelFileTrans(mDevice.getDevId(),bean.getFilename());
                    mHandler.sendEmptyMessage(msgType_transStatus);
                }

                @Override
                public void onStatusClick(FileTransExtBean bean) {
                    int cmdType;
                    if (bean.getStatus() == 0){
                        bean.setStatus(1);
                        MyApp.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(),bean.getFilename(),1);
                        cmdType = 7;        // 暂停下载
                    }else{
                        bean.setStatus(0);
                        MyApp.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(),bean.getFilename(),0);
                        cmdType = 8;        // 继续下载
                    }
                    FileCtrlBean info = new FileCtrlBean(
                            cmdType, bean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),  4,  cmdType, info);
                }
            });
            upProgressAdpt = new FileUpDownListAdapter(this,fTransUpList);
            upProgressAdpt.setOnMenuClickListener(new FileUpDownListAdapter.OnMenuClickListener() {
                @Override
                public void onCancelClick(FileTransExtBean bean) {
                    // Sends upload-cancel command 12 and removes the file from the manager; no
                    // refresh message is posted here.
                    LogUtils.log("upload cancel--------------------------------");
                    // 12: 取消上传, 4: 文件控制命令类
                    FileCtrlBean info = new FileCtrlBean(
                            12, bean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 4, 12, info);
                    MyApp.gFileTransMgr.cancelFileTrans(mDevice.getDevId(),bean.getFilename());

                }

                @Override
                public void onStatusClick(FileTransExtBean bean) {
                    int cmdType;
                    if (bean.getStatus() == 0){
                        bean.setStatus(1);
                        MyApp.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(),bean.getFilename(),1);
                        cmdType = 10;       // 暂停上传
                    }else{
                        bean.setStatus(0);
                        MyApp.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(),bean.getFilename(),0);
                        cmdType = 11;       // 继续上传
                    }
                    FileCtrlBean info = new FileCtrlBean(
                            cmdType, bean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),  4,  cmdType, info);
                }
            });
            ret = 0;
        }

        // The lists are never null here, so these counts are simply the sizes after the copy
        // above.
        int nDWait = fDownWaitList!=null?fDownWaitList.size():0;
        int nDOn = fTransDownList!=null?fTransDownList.size():0;
        int nUWait = fUpWaitList!=null?fUpWaitList.size():0;
        int nUOn = fTransUpList!=null?fTransUpList.size():0;

        tvDownWait.setText(getString(R.string.file_download_wait)+"[ "+nDWait+" ]");
        tvDownOn.setText(getString(R.string.tips_downloading)+"[ "+nDOn+" ]");
        // Shows OK/Rsp/Req; for example, 3 OK out of 4 responses to 5 requests reads "[ 3/4/5 ]".
        tvDownFinish.setText(getString(R.string.file_download_finish)+"[ "+fDownOK+"/"+fDownRsp+"/"+fDownReq+" ]");

        tvUpWait.setText(getString(R.string.file_upload_wait)+"[ "+nUWait+" ]");
        tvUpOn.setText(getString(R.string.file_upload_on)+"[ "+nUOn+" ]");
        tvUpFinish.setText(getString(R.string.file_upload_finish)+"[ "+fUpOK+"/"+fUpRsp+"/"+fUpReq+" ]");

        return ret;
    }

    /**
     * Attaches the adapters built in getTransData; it is called only after a successful load, so
     * it never receives adapters from a failed one.
     */
    private void bindTransData(){
        downProgressListView.setAdapter(downProgressAdpt);
        downProgressListView.setOnItemClickListener(this);

        upProgressListView.setAdapter(upProgressAdpt);
        upProgressListView.setOnItemClickListener(this);
    }

    /**
     * Loads and binds the data, then, if adapters exist, updates the labels of the active
     * directions, restarts stalled transfers, may prompt about completion, and shows or hides the
     * retransmit row.
     */
    private void refreshTransProgress(){
        if (getTransData()==0){
            LogUtils.log("CCCCCCCCCCCCC:AAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
            bindTransData();
        }else {
            LogUtils.log("CCCCCCCCCCCCC:BBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
        }

        // The adapters are null until the first successful load; both are created together, so
        // checking one covers both.
        if(downProgressAdpt != null){
            downProgressAdpt.notifyDataSetChanged();
            upProgressAdpt.notifyDataSetChanged();
            // Only the directions whose bit is set in upOrDown get their labels rewritten here.
            if ((upOrDown&2)==2){
                tvDownWait.setText(getString(R.string.file_download_wait)+"[ "+fDownWaitList.size()+" ]");
                tvDownOn.setText(getString(R.string.tips_downloading)+"[ "+fTransDownList.size()+" ]");
                tvDownFinish.setText(getString(R.string.file_download_finish)+"[ "+fDownOK+"/"+fDownRsp+"/"+fDownReq+" ]");
            }
            if ((upOrDown&1)==1){
                tvUpWait.setText(getString(R.string.file_upload_wait)+"[ "+fUpWaitList.size()+" ]");
                tvUpOn.setText(getString(R.string.file_upload_on)+"[ "+fTransUpList.size()+" ]");
                tvUpFinish.setText(getString(R.string.file_upload_finish)+"[ "+fUpOK+"/"+fUpRsp+"/"+fUpReq+" ]");
            }

            // Restarts when files are still waiting, at least one finished OK, and every request
            // has had a response. Example: 2 waiting, OK 3, Rsp 5, Req 5 triggers a restart. The
            // download check runs first, and the upload check only runs when the download one
            // fails.
            if ((fDownWaitList!=null && !fDownWaitList.isEmpty() && fDownOK!=0) && fDownRsp==fDownReq){
                //当下载暂停后 开启传送
                MyApp.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
            }else if ((fUpWaitList!=null && !fUpWaitList.isEmpty() && fUpOK!=0) && fUpReq==fUpRsp){
                //当上传暂停后 开启传送
                MyApp.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
            }

            //用于显示检查是否完成
            if (upChkFlag==0 && fUpWaitList.isEmpty()){
                // Prompts once per upload round, when nothing is waiting and every response so far
                // was OK (for example OK 4, Rsp 4). The flag is set first, so repeated refreshes
                // do not stack dialogs until mHandler clears it on status 8.
                if (fUpOK!=0 && fUpOK==fUpRsp){
                    upChkFlag = 1;
                    askChkTrans(1);
                }
            }
            if (downChkFlag==0 && fDownWaitList.isEmpty()){
                // Same check for downloads; mHandler clears this flag on status 3.
                if (fDownOK!=0 && fDownOK==fDownRsp){
                    askChkTrans(2);
                    downChkFlag = 1;
                }
            }

            // The retransmit row is shown when either direction still has waiting files while its
            // OK count is nonzero and equals its responses. Example: 1 upload waiting with OK 2
            // and Rsp 2 makes the outer test false, so the row is shown.
            if (fUpWaitList.isEmpty() || fUpOK==0 || fUpOK!=fUpRsp){
                if (fDownWaitList.isEmpty() || fDownOK==0 || fDownOK!=fDownRsp){
                    tbRetrans.setVisibility(View.GONE);
                }else {
                    tbRetrans.setVisibility(View.VISIBLE);
                }
            }else {
                tbRetrans.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type 1 (upload) uses the upload directories and opens the browser with node type 2. Type 2
     * (download) uses the download source, builds a local target of the form "/" + libWkFolder +
     * "/" + device id without dashes + "/" + downDirTo, and opens the browser with node type 1.
     */
    private void askChkTrans(final int type){
        String title = getString(R.string.tips_chk_up);
        String fromDir = upDirFrom;
        String toDir = upDirTo;
        int transUp = 2;
        if (type == 2){
            title = getString(R.string.tips_chk_down);
            fromDir = downDirFrom;
            toDir = "/"+MyApp.libWkFolder+"/"+mDevice.getDevId().replace("-","")+"/"+downDirTo;
            transUp = 1;
        }

        final String finalFromDir = fromDir;
        final String finalToDir = toDir;
        final int finalTransUp = transUp;
        // Both listeners run the same switch: the OK button opens the destination browser and the
        // cancel button closes this screen.
        new TwoButtonDialog()
                .setTitle(title)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnCancelClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.btn_ok:
                                // The arguments are passed as (toDir, fromDir), so the destination
                                // path is stored under "key_dir_from" and the source under
                                // "key_dir_to".
                                toDstExplore(finalTransUp, finalToDir, finalFromDir);
                                break;
                            case R.id.btn_cancel:
                                LogUtils.log("actively finish-----");
                                finish();
                                break;
                        }
                    }
                })
                .setOnOkClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.btn_ok:
                                toDstExplore(finalTransUp, finalToDir, finalFromDir);
                                break;
                            case R.id.btn_cancel:
                                LogUtils.log("actively finish-----");
                                finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Packs the device, its online flag, both directories and the node type into the extras that
     * initPrepareData of the target screen reads, then opens FileTransMgrAty.
     */
    private void toDstExplore(int nodeType,String fromDir,String toDir){
        LogUtils.log("fromDir="+fromDir+",toDir="+toDir);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info",mDevice);
        bundle.putBoolean("key_dev_online",isOnline);
        bundle.putString("key_dir_to",toDir);
        bundle.putString("key_dir_from",fromDir);
        bundle.putInt("key_node_type",nodeType);
        getContextDelegate().gotoActivity(FileTransMgrAty.class,bundle);
    }

    //Main Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Acts only on the transfer-status code (9); every other message is ignored.
            if (msg.what != msgType_transStatus)
                return;
            Bundle b1 = msg.getData();
            // Messages sent with sendEmptyMessage carry no "data", so they reset neither flag and
            // only refresh the progress.
            int sts = b1.getInt("data", -1);
            // 3: 下载状态变化, 8: 上传状态变化
            if (sts == 3)
                downChkFlag = 0;
            else if (sts == 8)
                upChkFlag = 0;
            // Runs for every status, including those that reset no flag, so the lists, labels and
            // prompts always reflect the manager's current state.
            refreshTransProgress();
        }
    };// end mHandler

    /**
     * Lists the source names of the waiting downloads and then the waiting uploads in the dialog
     * text, and offers retransmit, stop and cancel choices.
     */
    private void askReTrans(){
        String msg = "";
        if (fDownWaitList != null && !fDownWaitList.isEmpty()) {
            msg = getString(R.string.tips_download_rest)+":\n";
            for (FileTransWithDstBean f : fDownWaitList){
                msg+=f.getSrcName()+"\n";
            }
        }
        if (fUpWaitList != null && !fUpWaitList.isEmpty()) {
            msg += getString(R.string.tips_upload_rest)+":\n";
            for (FileTransWithDstBean f : fUpWaitList){
                msg+=f.getSrcName()+"\n";
            }
        }
        new MultiButtonDialog()
                .setTitle(getString(R.string.tips_updown_rest))
                .setDetail(msg)
                .setOkStr(getString(R.string.tips_retrans)).setOk1Str(getString(R.string.str_stop))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOk1ClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.btn_ok1:
                                // Stop cancels only the waiting downloads. It then blocks the UI
                                // thread for 100 ms, restarts the device session through
                                // gFriendsMgr, and posts a refresh.
                                LogUtils.log("Retrans---delete");
                                for (FileTransWithDstBean f:fDownWaitList){
                                    MyApp.gFileTransMgr.cancelFileTrans(mDevice.getDevId(),f.getSrcName());
                                }
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                MyApp.gFriendsMgr.thSessionReStartEx(0,true,mDevice);


                                mHandler.sendEmptyMessage(msgType_transStatus);
                                break;
                        }
                    }
                })
                .setOnOkClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.btn_ok:
                                LogUtils.log("Retrans---btnOK");
                                // Restarts the manager's transfers for this device and posts a
                                // refresh so the counts update.
                                MyApp.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
                                mHandler.sendEmptyMessage(msgType_transStatus);
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    private void chkReTrans(){
        if (fDownWaitList != null && !fDownWaitList.isEmpty() && fTransDownList != null){
            if (fTransDownList.isEmpty()){
            }
        }
    }

    /**
     * The download row opens the local copy of the downloaded files (node type 1) and the upload
     * row opens the upload directories (node type 2). Both pass their directories in the same (to,
     * from) order as askChkTrans. The retransmit row opens askReTrans.
     */
    @Override
    public void onTableClick(ViewItem item){
        switch (item.getViewId()){
            case ID_DOWN:
                toDstExplore(1,("/"+MyApp.libWkFolder+"/"+mDevice.getDevId().replace("-","")+"/"+downDirTo),downDirFrom);
                break;
            case ID_UP:
                toDstExplore(2,upDirTo,upDirFrom);
                break;
            case ID_RETRAN:
                askReTrans();
                break;
            default:
        }
    }

    /**
     * Builds the cancel, pause and resume popup once, with this activity as the click listener for
     * all three buttons. It must run before showUpDownCmds, which uses popWin_cmds and popv_cmds.
     */
    public void initPopWin_Cmds() {
        popv_cmds = LayoutInflater.from(this).inflate(R.layout.file_updown_opr, null);
        cancel = (ImageButton) popv_cmds.findViewById(R.id.updown_cancel);
        pause = (ImageButton) popv_cmds.findViewById(R.id.updown_pause);
        resume = (ImageButton) popv_cmds.findViewById(R.id.updown_resume);

        cancel.setOnClickListener(this);
        pause.setOnClickListener(this);
        resume.setOnClickListener(this);

        //创建一个PopuWidow对象
        popWin_cmds = new PopupWindow(popv_cmds, LinearLayout.LayoutParams
                .WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        popWin_cmds.setFocusable(true);
        // Focusable plus outside-touchable lets touches outside the popup close it; a background
        // drawable is set as well, here fully transparent.
        popWin_cmds.setOutsideTouchable(true);
        //设置弹出窗体的背景
        popWin_cmds.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWin_cmds.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWin_cmds.dismiss();
            }
        });
        //点击窗体外部时隐藏pop window
        popWin_cmds.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_OUTSIDE:
                        popWin_cmds.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Measures the popup's content with no size limits to get its size before it is shown, then
     * places it just above the target, centred horizontally. Example: a target at x=100 with width
     * 200 and a popup width of 120 gives x = 100 + 100 - 60 = 140, and y is the target's top minus
     * the popup height.
     */
    void showUpDownCmds(View target) {
        int[] location = new int[2];
        // 隐藏Popup菜单
        if (popWin_cmds.isShowing()) {
            popWin_cmds.dismiss();
        }
        // 产生此控件在屏幕上的X和Y坐标
        target.getLocationOnScreen(location);
        popv_cmds.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int mHeight = popv_cmds.getMeasuredHeight();
        final int mWidth = popv_cmds.getMeasuredWidth();
        //显示在控件上方并水平居中，location[0]是x坐标，location[1]是y坐标
        popWin_cmds.showAtLocation(target, Gravity.NO_GRAVITY, location[0] + target.getWidth() / 2 - mWidth / 2, location[1] - mHeight);
    }

}
