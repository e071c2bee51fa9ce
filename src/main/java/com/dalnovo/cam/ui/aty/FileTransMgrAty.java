/*
 * Activity that browses one folder, either under the app's local file root (node type 1) or on a
 * remote device over P2P (node type 2), and lists its entries with FileAdapter. Tapping a folder
 * opens another copy of this activity one level deeper, tapping a file shows a picture in a small
 * overlay, and in edit mode selected files can be deleted, renamed, transferred, or a folder
 * created. refreshData clears mDataList and either lists the local folder at once or asks the
 * device. Device entries then arrive through CB_SdExplore while isGetting is true, and
 * MSG_REFRESH_FILE on mHandler (final entry, or load-dialog timeout) runs showFile to sort and
 * redraw. Command acks, snapshot bytes and SD-card notifications also reach the main thread
 * through mHandler.
 */
package com.dalnovo.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.FileAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.dlg.SingleInputDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.MessageUtils;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.utils.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件管理.
 *
 */
public class FileTransMgrAty extends BaseP2PAty implements  AdapterView.OnItemClickListener ,
        View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Message codes for mHandler; the two hex values and 55555 only need to differ from each
     * other, since handleMessage switches on them.
     */
    private static final int MSG_REFRESH_FILE = 0x3e9;
    private static final int MSG_RMT_SNAPSHOT = 55555;
    private static final int MSG_P2P_CUSTNOTIFY = 0x3ec;


    @BindView(R.id.iv_bottom_tips)
    ImageView ivStatusTips;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.chk_all)
    CheckBox chkAll;
    @BindView(R.id.lv_file)
    ListView lvFile;
    @BindView(R.id.ly_file)
    View lyFile;
    @BindView(R.id.data_rl_opr)
    View lyFileOpr;
    @BindView(R.id.data_iv_playstop)
    ImageView ivPlayStop;
    @BindView(R.id.data_rl_playwin)
    RelativeLayout rlPlaybackWin;
    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cp_load)
    CircularProgressBar cpLoading;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    @BindView(R.id.data_play)
    ImageView ivPlay;
    @BindView(R.id.data_del)
    ImageView ivDel;
    @BindView(R.id.data_share)
    ImageView ivShare;

    @BindView(R.id.ly_path)
    LinearLayout lyPath;

    /**
     * Picture being previewed; showRmtPic reads its rotation, date and time when the device's
     * snapshot arrives, so it must be set before cmdGetRmtPic is sent.
     */
    private PlayBackFileBean crntPlayItem;
    private FileAdapter mAdapter;
    private String mPathFrom = null;
    private String mPathTo = null;
    /**
     * Entries of the current folder, given to FileAdapter. It is cleared by refreshData and filled
     * by getLocalFile or by the Runnables posted from CB_SdExplore, both on the main thread.
     */
    private List<FileBean> mDataList = new ArrayList<>();
    /**
     * True from refreshData until showFile; CB_SdExplore entries that come in while it is false
     * are dropped.
     */
    private boolean isGetting = false;
    /**
     * True only when the intent gave no file type but did give key_file_ext; getLocalFile then
     * keeps only files whose extension is in mFileExtNameList.
     */
    private boolean isFileExt = false;
    private boolean isEditMode = false;
    private boolean isAtyTurnBack = false;
    /**
     * 2 makes every file action and the listing go to the remote device; 1 works on the local
     * folder; other values list nothing in refreshData.
     */
    private int nodeType = 0;
    private int fileType = 0;

    /**
     * Semicolon-separated extension filter from the intent, e.g. "jpg;avi" becomes the two entries
     * "jpg" and "avi" in mFileExtNameList.
     */
    String fileExt = null;
    private List<String> mFileExtNameList = new ArrayList<>();

    private Handler mHandler;

    private String crntOprFile = "";

    /**
     * Last notification parsed in CB_DevPassThrough; written on the callback thread and read by
     * p2pNotifyPrc after the handler message.
     */
    NotifyBean mP2pNotify = new NotifyBean();

    @Override
    protected boolean initPrepareData() {

        // Reads the launch options; with no intent the paths stay null and the emptiness check
        // below decides the result.
        if (fromIntent != null) {
            isEditMode = fromIntent.getBooleanExtra("key_edit_mode", false);
            isAtyTurnBack = fromIntent.getBooleanExtra("key_aty_turnback", false);
            LogUtils.log("isEditMode=" + isEditMode + ",isAtyTurnBack=" + isAtyTurnBack);
            nodeType = fromIntent.getIntExtra("key_node_type", 0);
            fileType = fromIntent.getIntExtra("key_file_type", -1);
            // -1 means no type was passed: without an extension list fall back to type 0,
            // otherwise switch to extension filtering.
            if (fileType == -1) {
                fileExt = fromIntent.getStringExtra("key_file_ext");
                if (fileExt == null) {
                    fileType = 0;
                } else {
                    isFileExt = true;
                    String _exts[] = fileExt.split(";");
                    for (int i = 0; i < _exts.length; i++) {
                        mFileExtNameList.add(_exts[i]);
                    }
                }
            }

            mPathFrom = fromIntent.getStringExtra("key_dir_from");
            // Both paths default to "/" so later string joins never see null.
            if (mPathFrom == null) {
                mPathFrom = "/";
            }
            mPathTo = fromIntent.getStringExtra("key_dir_to");
            if (mPathTo == null) {
                mPathTo = "/";
            }

        }

        // The base class's preparation runs only when a source folder is known; a false result is
        // returned for an empty path.
        return !StringUtils.isEmpty(mPathFrom) && super.initPrepareData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_folder_file;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.file_mgr);
    }

    @Override
    protected void initViewsAndEvents() {

        // Locked to portrait; playWinInit sizes the preview from the screen width read in this
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAdapter = new FileAdapter(this, mDataList);
        lvFile.setAdapter(mAdapter);
        lvFile.setOnItemClickListener(this);
        lvFile.setOnItemLongClickListener(this);

        ivPlay.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // On the device side the transfer button means download, so its icon changes; the click
        // still goes to multiFileTrans.
        if (nodeType == 2) {
            ivShare.setImageResource(R.mipmap.op_download_gray);
        }

        tvStatusTips.setOnClickListener(this);
        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AllfileSelect(isChecked);
            }
        });

        // mHandler must exist before refreshData's timeout or any P2P callback posts to it.
        initHandler();
        showPath();

    }
    private void initHandler() {

        // Bound to the main looper so list, bitmap and view changes from P2P callbacks run on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_FILE:
                        showFile();
                        break;
                    case MSG_RMT_SNAPSHOT:
                        // snapshotBuf was filled by CB_Snapshot before this message was sent.
                        showRmtPic(snapshotBuf, crntPlayItem);
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        p2pNotifyPrc();
                        break;
                }
            }
        };
    }
    /**
     * Opens FileTransProgAty with the device, both folders, the direction and the queued files;
     * the status-bar click passes a null list.
     */
    void toUpDownAct(int remote, String fromPath, String toPath, ArrayList<FileTransWithDstBean> selectFileList) {
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("key_dev_info", mDevice);
        mBundle.putBoolean("key_dev_online", mDevice.isOnline());
        mBundle.putString("key_dir_from", fromPath);
        mBundle.putString("key_dir_to", toPath);
        mBundle.putInt("key_node_type", remote);
        mBundle.putSerializable("key_file_list", selectFileList);
        getContextDelegate().gotoActivity(FileTransProgAty.class, mBundle);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    /**
     * Builds a confirm dialog listing each selected file (folders are skipped) with its size, then
     * queues them all with the global transfer manager.
     */
    void multiFileTrans()
    {
        int cnt = 0;
        String details = "";
        String sizeDal = "";
        int sumsize = 0;

        LogUtils.log("trans FileList-->");
        // Nothing happens unless the device reports status 10; there is no message in the other
        // case.
        if (mDevice != null && mDevice.getStatus() == 10) {
            sizeDal = "B";
            String crntDir= "";
            //遍历有没文件被选中
            for (FileBean b : mAdapter.getDatas()) {
                if (!b.isDir() && b.isSelect()) {
                    int bytsize = b.getSize();
                    sizeDal = "B";
                    sumsize += bytsize;
                    // Decimal units with integer division: 2,500,000 bytes shows as 2MB, 1,500 as
                    // 1KB, and exactly 1000 stays 1000B because the tests are strict.
                    if (bytsize > 1000 * 1000) {
                        bytsize /= 1000000;
                        sizeDal = "MB";
                    } else if (bytsize > 1000) {
                        bytsize /= 1000;
                        sizeDal = "KB";
                    }
                    details += b.getFilename() + " [" + bytsize + sizeDal + "]\n";
                    cnt++;
                }
            }
            {
                // The running total sumsize is an int and is scaled the same way for the summary
                // lines.
                if (sumsize > 1000 * 1000) {
                    sumsize /= 1000000;
                    sizeDal = "MB";
                } else if (sumsize > 1000) {
                    sumsize /= 1000;
                    sizeDal = "KB";
                }
                details = details+"\nTotal nmb:"+cnt+"\nTotal size:"+sumsize+sizeDal;
            }

            // Shows a hint instead of an empty dialog when no file is ticked.
            if (cnt == 0) {
                Toast.makeText(FileTransMgrAty.this, "" + getString(R.string.tips_please_choose_file), Toast.LENGTH_LONG).show();
                return;
            }

            String tmiles = null;
            // Download reads paths on the device as they are; upload prefixes the local file root
            // so the source is a full local path.
            if (nodeType == 2) {
                tmiles = getString(R.string.str_download);
            } else {
                tmiles = getString(R.string.str_upload);
                crntDir+=IlnkUtils.getIlnkFile(getApplicationContext());
            }

            final String finalCrntDir = crntDir;
            new TwoButtonDialog().setTitle(tmiles)
                    .setDetail(details)
                    .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<FileTransWithDstBean> _ffsList = new ArrayList<FileTransWithDstBean>();
                            FileTransWithDstBean _ffBean;
                            String rmtFile;
                            int cnt1 = 0;

                            for (FileBean b : mAdapter.getDatas()) {
                                if (!b.isDir() && b.isSelect()) {
                                    // Both branches build finalCrntDir + mPathFrom + name, adding
                                    // a slash only when mPathFrom lacks a trailing one, e.g.
                                    // "/photo" and "a.jpg" give "/photo/a.jpg".
                                    if(mPathFrom.startsWith("/")){
                                        if(mPathFrom.endsWith("/")){
                                            rmtFile = finalCrntDir+mPathFrom+b.getFilename();
                                        }else{
                                            rmtFile = finalCrntDir+mPathFrom+"/"+b.getFilename();
                                        }
                                    }else{
                                        if(mPathFrom.endsWith("/")){
                                            rmtFile = finalCrntDir+mPathFrom+b.getFilename();
                                        }else{
                                            rmtFile = finalCrntDir+mPathFrom+"/"+b.getFilename();
                                        }
                                    }
                                    cnt1++;
                                    LogUtils.log("Trans "+cnt1+" pathFile="+rmtFile);
                                    // Each source is queued with mPathTo as its destination
                                    // folder.
                                    _ffBean = new FileTransWithDstBean(0, rmtFile, mPathTo);
                                    _ffsList.add(_ffBean);
                                }
                            }
                            if (cnt1 > 0) {
                                LogUtils.log("fromDir=" + mPathFrom+",toDir="+mPathTo+",peer="+mDevice.toString()+",AppP2pID="+MyApp.p2pParam.getP2pID());
                                // When getbCorD() is 1 the transfer is keyed by this app's own P2P
                                // ID, otherwise by the device ID.
                                if (mDevice.getbCorD() == 1) {
                                    MyApp.gFileTransMgr.addFileTrans(MyApp.p2pParam.getP2pID(),
                                            mDevice.getSit() ,  nodeType, _ffsList);

                                } else {
                                    MyApp.gFileTransMgr.addFileTrans(mDevice.getDevId(),
                                            mDevice.getSit() ,  nodeType, _ffsList);
                                }
                                // With key_aty_turnback set the screen closes back to its caller
                                // instead of opening the progress screen.
                                if (isAtyTurnBack == false) {
                                    toUpDownAct(nodeType, mPathFrom, mPathTo, _ffsList);
                                } else {
                                    finish();
                                }
                            }
                        }
                    }).show(getSupportFragmentManager(), "__DEL_DLG__");
        }
    }
    /**
     * Deletes every selected entry, folders included, after a confirm dialog; on the device side
     * the link must be online first.
     */
    void multiDelete() {
        if (nodeType == 2) {
            if (mDevice == null || !isOnline) {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                return;
            }
        }

        int cnt = 0;
        String details = "";
        //遍历有没文件被选中
        for (FileBean b : mAdapter.getDatas()) {
            // Unlike transfer and rename, selected folders count here too.
            if (b.isSelect()) {
                details += b.getFilename() + "\n";
                cnt++;
            }
        }
        if (cnt == 0) {
            Toast.makeText(FileTransMgrAty.this, "" + getString(R.string.tips_please_choose_file), Toast.LENGTH_LONG).show();
            return;
        }
        new TwoButtonDialog().setMessage(getString(R.string.hd_tips_del_dev))
                .setTitle(getString(R.string.hd_tips_del_dev))
                .setDetail(details)
                .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (FileBean b : mAdapter.getDatas()) {
                                if (b.isSelect()) {
                                // Device entries are removed by a file-control command (action 4);
                                // its ack later triggers a refresh through CB_CmdAck.
                                if (nodeType == 2) {
                                    FileCtrlBean bean = new FileCtrlBean(4, 0, mPathFrom + "/" + b.getFilename(), "");
                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 4, 4, bean);
                                } else {
                                    // Local failures are caught per entry so one bad file does not
                                    // stop the rest of the loop.
                                    try {
                                        LogUtils.log("delete: " + mPathFrom + "/" + b.getFilename());
                                        File file = new File(IlnkUtils.getIlnkFile(getApplicationContext()), mPathFrom + "/" + b.getFilename());
                                        String fileName = IlnkUtils.getIlnkFile(getApplicationContext()) + mPathFrom + "/" + b.getFilename();

                                        // Folders and files go through different FileUtil calls,
                                        // chosen from the File built on the same relative path.
                                        if (file.isDirectory()) {
                                            FileUtil.deleteDirectory(fileName);
                                        } else {
                                            FileUtil.deleteFile(fileName);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        // Reloads the list after all deletes are sent or done.
                        refreshData();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }


    /**
     * Renames the selected file through a device command; with several files ticked the loop keeps
     * the last one in list order.
     */
    void rnmDevFile() {
        if (nodeType == 2) {
            if (mDevice == null || !isOnline) {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                return;
            }
        }

        SingleInputDialog dialog = new SingleInputDialog();
        String name = null;
        for (FileBean b : mAdapter.getDatas()) {
            if (!b.isDir() && b.isSelect()) {
                name = b.getFilename();
            }

        }
        if (name == null) {
            Toast.makeText(FileTransMgrAty.this, "" + getString(R.string.tips_please_choose_file), Toast.LENGTH_LONG).show();
            return;
        }
        final  String finalPreName = name;
        dialog.setTitle(getString(R.string.str_rename))
                .setPreStr(getString(R.string.str_name))
                .setMsg(mPathFrom + name)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old name is sent as it was listed, the new name is joined to
                        // mPathFrom with a slash.
                        FileCtrlBean bean = new FileCtrlBean(3, 0, finalPreName, mPathFrom + "/" + dialog.GetInputStr());
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 4, 3, bean);
                        refreshData();
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
        // The dialog does not block, so this refresh runs as soon as it is shown; the one in
        // onClick runs after OK.
        refreshData();
    }


    /**
     * Asks for a name and sends a create-folder command (action 2) for mPathFrom + "/" + name.
     */
    void crtDevDir()
    {
        if (nodeType == 2) {
            if (mDevice == null || !isOnline) {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                return;
            }
        }

        SingleInputDialog dialog = new SingleInputDialog();
        dialog.setTitle(getString(R.string.str_folder_create))
                .setPreStr(getString(R.string.str_name))
                .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FileCtrlBean bean = new FileCtrlBean(2, 0, mPathFrom + "/" + dialog.GetInputStr(), "");
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 4, 2, bean);
                        refreshData();

                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
        // Runs right after the dialog opens, before any name is entered.
        refreshData();

    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.chk_all:
                AllfileSelect(chkAll.isChecked());
                break;
            case R.id.data_del:
               multiDelete();
                break;
            case R.id.data_share:
                // Other node types ignore the transfer button.
                if (nodeType == 2 || nodeType == 1) {
                    // download (2) or upload (1)
                    multiFileTrans();
                }
                break;
            case R.id.tv_bottom_status:
                String devname = tvStatusTips.getText().toString();
                LogUtils.log("click tv_devname-->"+devname);
                // The status bar opens the progress screen only when its text shows a transfer, a
                // timeout or a failed download set by onP2PFileTrans.
                if (devname.contains(getString(R.string.file_updown))||
                        devname.endsWith(getString(R.string.file_updown_timeout))||
                        devname.endsWith(getString(R.string.tips_download_failed))) {
                    LogUtils.log("click tv_devname-->"+devname+"-->toUpDownAct");
                    toUpDownAct(2, "/", "photo", null);

                }
                break;

        }
    }

    /**
     * Ticks or clears only files; folders can never be selected by select-all.
     */
    private void AllfileSelect(boolean isChecked) {
        for (FileBean b : mAdapter.getDatas()
                ) {
            if (!b.isDir()) {
                b.setSelect(isChecked);
            }
        }
        // Re-applies checkbox visibility from the edit mode before redrawing.
        mAdapter.setChkVisible(0, isEditMode);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onP2PStatusChanged() {


        // Losing the link closes remote browsing; the local view stays open. The code below still
        // runs after finish().
        if (!isOnline && nodeType != 1) {
            finish();
        }

        int p2pStatus = mDevice.getStatus();
        // The boolean from getP2pStatusDesc only picks the blue or red icon; the null text hides
        // the status bar.
        if (MessageUtils.getP2pStatusDesc(getApplicationContext(), p2pStatus, null)) {
            updateBottomStatus(0, null);
        } else {
            updateBottomStatus(1, null);
        }


    }

    @Override
    protected void onP2PUserAuthencaed() {
        // Hides the status bar once the device has accepted the user.
        llBottom.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The folder is reloaded each time the screen comes back, e.g. after a transfer screen or
        // a subfolder closes.
        refreshData();
        playWinInit();

        // menuItemBatch may still be null here because onCreateOptionsMenu sets it from a posted
        // Runnable.
        if (mAdapter != null && mDataList!=null&&!mDataList.isEmpty()) {
            mAdapter.setChkVisible(0, isEditMode);
            mAdapter.notifyDataSetChanged();
            if(isEditMode){
                if(menuItemBatch!=null){
                    LogUtils.log("menuItemBatch is ok");
                    menuItemBatch.setIcon(R.mipmap.tt_batch_yes);
                }else{
                    LogUtils.log("menuItemBatch is null");
                }
            }else{
                if(menuItemBatch!=null){
                    LogUtils.log("menuItemBatch is ok");
                    menuItemBatch.setIcon(R.mipmap.tt_batch_no);
                }else{
                    LogUtils.log("menuItemBatch is null");
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the list from taking further device entries.
        isGetting = false;
    }

    @Override
    protected void onDevPush(IlnkDevice pushDev) {

    }

    @Override
    protected void onP2PNotify() {

    }


    @Override
    public View getVaryTargetView() {
        return lyFile;
    }

    //批量操作开关
    private boolean popCmdFlag = false;
	/**
	 * Shows or hides checkboxes and the action bar and sets isEditMode from popCmdFlag. After a
	 * long click changed isEditMode, the two flags can differ, so one tap may leave the mode as it
	 * was.
	 */
	private void toggleBatch(MenuItem v)
	{
		popCmdFlag = !popCmdFlag;
		mAdapter.setChkVisible(0,popCmdFlag);
		mAdapter.notifyDataSetChanged();

		if(popCmdFlag)
		{
			lyFileOpr.setVisibility(View.VISIBLE);
			v.setIcon(R.mipmap.tt_batch_yes);
			isEditMode=true;
		}
		else
		{
			lyFileOpr.setVisibility(View.GONE);
            v.setIcon(R.mipmap.tt_batch_no);
			isEditMode=false;
		}
	}

    /**
     * 长按操作.
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return
     */

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "now index="+position+" long click\n");

        // Each long click toggles edit mode; position is passed to setChkVisible while other
        // callers pass 0.
        isEditMode = !isEditMode;
        mAdapter.setChkVisible(position, isEditMode);//设置复选框可见

        mAdapter.notifyDataSetChanged();

        if(isEditMode){
            lyFileOpr.setVisibility(View.VISIBLE);
        }
        else
        {
            lyFileOpr.setVisibility(View.GONE);
        }
        // Returns false, so the long click is not reported as consumed.
        return false;
    }
    /**
     * Opens a new instance of this screen for a subfolder, passing on direction, target folder,
     * edit mode and the turn-back flag.
     */
    private void toDstExplore(int remote, String fromDir, String toDir)
    {
        LogUtils.log("fromDir="+fromDir+",toDir="+toDir);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("key_dev_info", mDevice);
        mBundle.putBoolean("key_dev_online", isOnline);
        mBundle.putString("key_dir_to", toDir);
        mBundle.putString("key_dir_from", fromDir);
        mBundle.putInt("key_node_type", remote);
        mBundle.putBoolean("key_edit_mode", isEditMode);
        mBundle.putBoolean("key_aty_turnback",isAtyTurnBack);
        getContextDelegate().gotoActivity(FileTransMgrAty.class, mBundle);
    }

    /**
     * Requests a file's picture from the device (command 2/10, offset 1); the reply comes back
     * through CB_Snapshot, not as an ack.
     */
    private void cmdGetRmtPic(String fileName) {
        FileTransferBean bean = new FileTransferBean(0, fileName);
        bean.setOffset(1);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, 10, bean);

    }

    /**
     * 列表操作.
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*处理文件, 或者放大图片, 用相同的Adapter*/

        FileBean _item = mAdapter.getItem(position);
        // Folders are entered whether or not edit mode is on; both branches below do the same.
        if (_item != null) {
            if (_item.isDir()) {
                String dstDir= "";
                // Avoids a double slash when mPathFrom is "/": "/" + "photo" gives "/photo".
                if(mPathFrom.endsWith("/")){
                    dstDir = mPathFrom+_item.getFilename();
                }else{
                    dstDir = mPathFrom+"/"+_item.getFilename();
                }
                if (isEditMode == false) {
                    toDstExplore(nodeType, dstDir, mPathTo);
                } else {
                    toDstExplore(nodeType, dstDir, mPathTo);
                }
            } else {
                if (isEditMode == false) {
                    // A local file gets a full path from getPlaybackFile; the boolean it returns
                    // is not used here.
                    if (nodeType == 1){
                        crntPlayItem = new PlayBackFileBean();
                        getPlaybackFile(_item, crntPlayItem);
                        showCrntItem();
                    } else{

                        // A device file is marked as on the peer with type 1, and its own name
                        // serves as both source and destination.
                        crntPlayItem = new PlayBackFileBean();
                        crntPlayItem.setP2pID(mDevice.getDevId());
                        crntPlayItem.setSit(mDevice.getSit());
                        crntPlayItem.setOnPeer(true);
                        crntPlayItem.setType(1);
                        FileTransWithDstBean _fd = new FileTransWithDstBean(0, _item.getFilename(), _item.getFilename());
                        crntPlayItem.setFiletrans(_fd);
                        crntPlayItem.setRec_name(_fd.getSrcName());
                        cmdGetRmtPic(_item.getFilename());
                    }
                } else {

                    // In edit mode a tap does not open the file; it only logs the selected rows.
                    int i = 0;
                    for (FileBean b : mAdapter.getDatas()) {
                        if (b.isSelect()) {
                            LogUtils.log("index="+i+"--- setChkVisible="+b.isSelect()+",dir="+b.isDir());
                        }
                        i++;
                    }
                }
            }
        }

    }

    private void showCrntItem() {
        //本地文件直接显示, 对端文件向设备请求
        if (!crntPlayItem.isOnPeer()) {
            showPicData(crntPlayItem);
        } else {
            cmdGetRmtPic(crntPlayItem.getRec_name());
        }
    }

    /**
     * Holds the copied picture from CB_Snapshot; snapshotLen is its length, passed to the decoder.
     */
    private byte snapshotBuf[] = null;
    private int snapshotLen = 0;
    /**
     * True from the moment CB_Snapshot accepts a picture until showRmtPic handles it, so pictures
     * that arrive meanwhile are dropped.
     */
    private boolean bPicShowing = false;
    /**
     * Decodes the device picture, stretches it to 320x240 and rotates it by the item's angle;
     * bPicShowing is cleared on success and on failure.
     */
    private void showRmtPic(byte[] pic, PlayBackFileBean item) {
        loadProgrossShow(false);
        Bitmap mBmp = BitmapFactory.decodeByteArray(pic, 0, snapshotLen);
        if (mBmp != null) {
            LogUtils.log("dialog pic ok-->"+pic.length);
            tvVidFrmTime.setText("");
            // 得到宽度和高度
            int w = mBmp.getWidth();
            int h = mBmp.getHeight();
            int newWidth = 320;
            int newHeigth = 240;
            // 计算缩放因子
            float scaleWidth = ((float) newWidth) / w;
            float scaleHeight = ((float) newHeigth) / h;
            // 新建立矩阵
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            int rotate = item.getRotate();

            matrix.postRotate(rotate);
            // 得到新的图片
            Bitmap newbm = Bitmap.createBitmap(mBmp, 0, 0, w, h, matrix, true);

            ImgPhoto.setImageBitmap(newbm);
            tvVidFrmTime.setText(item.getDate()
                    + " " + item.getTime());
            playWinShow(true,true);
            bPicShowing = false;

        } else {
            LogUtils.log("dialog pic failed-->"+snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;
        }

    }


    /**
     * Decodes a local picture from "/" plus the stored path, stretches it to 320x240 and rotates
     * it; on failure only a log line is written.
     */
    private void showPicData(PlayBackFileBean item) {

        Bitmap bmp = BitmapFactory.decodeFile("/"+item.getRec_name(), null);
        if (bmp != null) {
            LogUtils.log("ok-->/"+item.getRec_name());
            int rotate = item.getRotate();

            // 得到宽度和高度
            int m_w = bmp.getWidth();
            int m_h = bmp.getHeight();

            Matrix matrix = new Matrix();
            // Same per-axis stretch as showRmtPic, but createBitmap below is called without
            // filtering.
            float scaleWidth = 320 / (float)m_w;
            float scaleHeigth = 240 / (float)m_h;
            matrix.setScale(scaleWidth, scaleHeigth);

            // 设置图片旋转参数
            matrix.postRotate(rotate);
            // 得到新的图片
            Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0, m_w, m_h, matrix, false);

            LogUtils.log("scaleWidth="+scaleWidth+",scaleHeight="+scaleHeigth+",ImgPhoto="+ImgPhoto.getMeasuredWidth()+"*"+ImgPhoto.getMeasuredHeight()+",newBmp="+newbm.getWidth()+"*"+newbm.getHeight());
            ImgPhoto.setImageBitmap(newbm);

            tvVidFrmTime.setText(item.getDate()
                    + " " + item.getTime());
            playWinShow(true,true);

        } else {
            LogUtils.log("failed-->/"+item.getRec_name());
        }
    }

    private String lastPathItem = null;

    /**
     * Fills playItem for a local file and returns true for avi, false for jpg; other extensions
     * show "not supported" and leave playItem untouched.
     */
    private boolean getPlaybackFile(FileBean item, PlayBackFileBean playItem) {

        lastPathItem = item.getFilename();
        String devName = null;

        // mPathFrom is joined after an extra slash, so with "/" the result is root + "//" + name.
        if(mPathFrom.endsWith("/")){
            devName = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + mPathFrom + item.getFilename();
        }else{
            devName = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + mPathFrom + "/" + item.getFilename();
        }
        String ext = IlnkUtils.getExt(item.getFilename());
        // contains() matches the extension text anywhere, so any extension holding "jpg" or "avi"
        // passes.
        if (ext != null && (ext.contains("jpg") || ext.contains("avi"))) {
            LogUtils.log("ext="+ext+",item click in localFileListView," +
                    "get file="+devName);
        } else {
            getContextDelegate().showToast(R.string.no_supported);
            return false;
        }
        // Marks a local item: site -1, this app's P2P ID and type 0xff.
        playItem.setSit(-1);
        playItem.setP2pID(MyApp.p2pParam.getP2pID());
        playItem.setRec_name(devName);
        playItem.setType(0xff);

        if (ext.contains("jpg")) {
            return false;
        } else if (ext.contains("avi")) {
            return true;
        }else {
            getContextDelegate().showToast(R.string.no_supported);
            return false;
        }
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int p2pStatus) {
    }

    /**
     * Turns transfer events into status-bar text: blue for progress and finish, red for failure
     * and timeout.
     */
    @Override
    protected void onP2PFileTrans(Object obj, int event) {
        LogUtils.log("------------------------------------");

        switch (event) {
            case 1:
            case 2:
                // 传输进行中
                FileTransferBean progFile = (FileTransferBean)obj;
                // Each progress event switches the text between the plain and the "..."-prefixed
                // form, so repeated events make it blink.
                String msg1 = (tvStatusTips.getText().toString()
                        .contains("..."))?(getString(R.string.file_updowning)):("..."
                        + getString(R.string.file_updowning));

                updateBottomStatus(0,msg1);
                break;
            case 5: // EVENTFILE_DONW_UNFINISH
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH"+event);
                ArrayList<FileTransferBean> retLst =  (ArrayList<FileTransferBean>)obj;
                updateBottomStatus(1,getString(R.string.tips_download_failed));
                break;
            case 6:
                updateBottomStatus(0,getString(R.string.file_download_finish));
                List<FileTransferBean> lst = (List<FileTransferBean>)obj;
                break;
            case 10: // EVENTFILE_UPDOWN_TIMEOUT
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                updateBottomStatus(1,getString(R.string.file_updown_timeout));
                break;

            default:
                break;

        }

    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack(){

            @Override
            public void CB_CmdAck(String did, int index, int cmdAck, int ret) {
                Log.i(TAG, did+"mCrntFriend, CB_CmdAck="+cmdAck+",cmdRet"+ret);

                // Acks are ignored after the screen starts closing or when they come from another
                // device.
                if (isFinishing() || mDevice == null)
                    return;
                if (!IlnkUtils.isSameId(did, mDevice.getDevId()))
                    return;

                // Existing comment covers the refresh set; 0x4105 only ends a load, and only when
                // ret is zero or below.
                switch (cmdAck) {
                    case 0x4101:
                    case 0x4102:
                    case 0x4103:
                    case 0x4104:
                    case 0x4110:
                    case 0x4111:
                    case 0x4112:
                    case 0x4113:
                        // These acks fetch the whole directory listing again from the device,
                        // on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshData();
                            }
                        });
                        break;
                    case 0x4105:

                        if(ret<=0){
                            // Goes through showFile, which hides the load dialog and redraws
                            // whatever has arrived.
                            mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                        }
                        break;
                }
            }

            @Override
            public void CB_Snapshot(String did, int session, byte[] pic, int len ) {
                super.CB_Snapshot(did, session, pic, len);
                LogUtils.log("get Pic len="+len);
                // Takes a picture only when none is pending and it is under 128 KiB (131072
                // bytes); larger ones are ignored.
                if(!bPicShowing&&pic!=null&&pic.length<128*1024){
                    bPicShowing=true;
                    // The handler later decodes this copy, so the callback's own array is not
                    // kept.
                    snapshotBuf = new byte[pic.length];
                    System.arraycopy(pic, 0, snapshotBuf, 0, pic.length);
                    snapshotLen = pic.length;
                    mHandler.sendEmptyMessage(MSG_RMT_SNAPSHOT);
                }
            }

            @Override
            public void CB_SdExplore(String did, int session, String fileName, int fileType, int fileSize, long fileTime,  int flag) {
                super.CB_SdExplore(did, session, fileName, fileType, fileSize, fileTime, flag);
                // Entries are ignored while the screen is paused, and entries from other devices
                // are ignored too. The phone side (node type 1) lists its folder itself.
                if (nodeType == 1 || mDevice == null || !IlnkUtils.isSameId(mDevice.getDevId(), did) || isPaused())
                    return;
                // Moves the append to the main thread, where mDataList is also read and cleared.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                if (isGetting) {
                    // An entry with an empty name is not added, but its flag is still checked.
                    if (!StringUtils.isEmpty(fileName)) {
                        FileBean info = new FileBean();
                        info.setFilename(fileName);
                        info.setSize(fileSize);
                        info.setType(fileType);
                        info.setTime(fileTime);
                        mDataList.add(info);
                    }
                    // flag 1 marks the final entry of the listing; it ends loading and shows the
                    // list.
                    if (flag == 1) {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }

                }
                    }
                });
            }

            @Override
            public void CB_DevPassThrough(String did, int session, int cmdRet, PassThroughBean passDataBean) {
                super.CB_DevPassThrough(did, session, cmdRet, passDataBean);
                Log.i(TAG, "CB_DevPassThrough: cmdRet="+cmdRet+",passThrough Len="+passDataBean.getLen());
                // Passes only data from the current device with a non-negative result.
                if (!IlnkUtils.isSameId(did, mDevice.getDevId()) || cmdRet < 0)
                    return;
                byte devData[] = passDataBean.getData();
                CmdPars.CustCmdHdr hdr =  CmdPars.ParseCustCmdHdr(devData);
                if (hdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }
                int notifyType = hdr.getCmdType();
                LogUtils.log("passThrough,cmdType="+notifyType);
                // 通知参数, 数据跳过12字节的命令头
                if (notifyType == 20592 && devData != null && devData.length >= 12) {
                    int status;
                    byte strByte[] = new byte[devData.length - 12];
                    System.arraycopy(devData, 12, strByte, 0, devData.length - 12);
                    NotifyBean _mNotify = new NotifyBean();
                    // A negative status keeps the previous mP2pNotify and sends no message.
                    status =CmdPars.GetNotify(strByte,  devData.length - 12, _mNotify);
                    if(status>=0){
                        mP2pNotify=_mNotify;
                        mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                    }
                }
            }

        };
    }

    /**
     * Builds the breadcrumb: a Peer or Local label, then one label per non-empty segment, e.g.
     * "/photo/day1" splits to "", "photo", "day1" and shows Local, photo, day1.
     */
    private void showPath() {
        LinearLayout itemPath = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
        if(nodeType==2){
            ((TextView)itemPath.findViewById(R.id.tv_name)).setText(getString(R.string.str_peer));
        }else{
            ((TextView)itemPath.findViewById(R.id.tv_name)).setText(getString(R.string.str_local));
        }
        lyPath.addView(itemPath, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] dirs = mPathFrom.split("/");
        if (dirs != null || dirs.length > 0) {
            for (int i = 0; i < dirs.length; i++) {
                if (!StringUtils.isEmpty(dirs[i])) {
                    itemPath = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
                    ((TextView)itemPath.findViewById(R.id.tv_name)).setText(dirs[i]);
                    lyPath.addView(itemPath, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    private void getLocalFile(File fp) {
        Log.i(TAG, "getLocalFile="+fp.getPath());
        // The filter is used to visit each entry: it appends to mDataList and returns true; the
        // array listFiles returns is not used.
        fp.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                FileBean info = new FileBean();
                info.setFilename(file.getName());
                // The cast keeps only the low 32 bits, so sizes above Integer.MAX_VALUE do not
                // come out right.
                info.setSize((int) file.length());
                long ft = file.lastModified();
                info.setTime(ft);

                // Type 2 marks folders and 1 marks files; FileAdapter and isDir() work from this
                // value.
                if (file.isDirectory()) {
                    info.setType(2);
                } else {
                    info.setType(1);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.format(file.lastModified());
                Log.i(TAG, "get File:"+info.toString()+",ExtName="+info.getExt()+","+ft+","+file.lastModified());
                // The filter applies only to files, so folders stay visible for navigation. A file
                // is added once per matching list entry, e.g. "jpg;JPG" adds a .jpg file twice.
                if (isFileExt && info.getType() == 1) {

                    for (String extChkStr : mFileExtNameList) {
                        String ext = info.getExt();
                        if (ext != null) {
                            if (ext.equalsIgnoreCase(extChkStr)) {
                                mDataList.add(info);
                            }
                        }
                    }

                } else {
                    mDataList.add(info);
                }
                return true;
            }
        });
    }


    /**
     * Clears the list and reloads it: from the device by command 4/6, or from disk synchronously.
     */
    private void refreshData() {

        // Cleared before isGetting is set so late entries from an earlier request start from an
        // empty list.
        mDataList.clear();

        isGetting = true;
        if (nodeType == 2) {
            FileTransferBean bean = new FileTransferBean(0, mPathFrom);
            FileCtrlBean fileCtrlBean = new FileCtrlBean(6,bean.getFilename(),"");
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 4, 6, fileCtrlBean);
            // If the final entry does not arrive before the timeout, MSG_REFRESH_FILE shows what
            // has come so far.
            if (mDataList.isEmpty()) {
                getContextDelegate().showLoadDialog(R.string.tips_loading_file,
                        new EdwinTimeoutCallback(5000L) {
                            @Override
                            public void onTimeOut() {
                                mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                            }
                        }, null);
            } else {
                getContextDelegate().showLoadDialog(R.string.tips_loading_file,
                        new EdwinTimeoutCallback(10000L) {
                            @Override
                            public void onTimeOut() {
                                mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                            }
                        }, null);
            }
        } else if (nodeType == 1) {
            //本地文件目录返回
            Log.i(TAG, "localFolder="+mPathFrom);
            File fp = new File(IlnkUtils.getIlnkFile(getApplicationContext()),mPathFrom);
            // A missing local folder leaves the list cleared, does not redraw it, and leaves
            // isGetting true.
            if (fp.exists()) {
                getLocalFile(fp);
                showFile();

            } else {
                Log.i(TAG, "not exists "+mPathFrom);
            }
        }

    }

    /**
     * Ends a load: stops accepting entries, hides the dialog, sorts with FileBean.comparator and
     * redraws with the current edit mode.
     */
    private void showFile() {

        isGetting = false;
        getContextDelegate().hideLoadDialog();

        if (!mDataList.isEmpty()) {
            LogUtils.log("show files");
            // A non-empty list marks the card as present; p2pNotifySdStatus uses this to decide
            // whether a removal needs a reload.
            isSdExist = true;
            getContextDelegate().hideMsgView();
            Collections.sort(mDataList, FileBean.comparator);
        }

        mAdapter.setChkVisible(0,isEditMode);
        mAdapter.notifyDataSetChanged();
        if(isEditMode){
            lyFileOpr.setVisibility(View.VISIBLE);
        }else{
            lyFileOpr.setVisibility(View.GONE);
        }
    }

    private  MenuItem menuItemBatch = null;
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_batch, menu);
        // Posted so the toolbar item's view exists before findViewById runs; the item is kept in
        // menuItemBatch for onResume.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {

                View menuItemView = findViewById(R.id.item_batch);
                if (menuItemView != null) {
                    menuItemView.setOnLongClickListener(mMenuItemLongClickListener);

                    menuItemBatch = menu.findItem(R.id.item_batch);
                    LogUtils.log("menuItemBatch======"+((menuItemBatch!=null)?"ok":"null"));
                    if(isEditMode){
                        if(menuItemBatch!=null){
                            LogUtils.log("menuItemBatch is ok");
                            menuItemBatch.setIcon(R.mipmap.tt_batch_yes);
                        }else{
                            LogUtils.log("menuItemBatch is null");
                        }
                    }else{
                        if(menuItemBatch!=null){
                            LogUtils.log("menuItemBatch is ok");
                            menuItemBatch.setIcon(R.mipmap.tt_batch_no);
                        }else{
                            LogUtils.log("menuItemBatch is null");
                        }
                    }
                }
            }
        });

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem mtFlipLeftRight = menu.findItem(R.id.item_batch);
        // The batch item is shown on every menu preparation.
        mtFlipLeftRight.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_batch) {
            toggleBatch(item);
        }
        return super.onOptionsItemSelected(item);
    }

    private void p2pNotifyPrc() {
        // Only notification type 0 (SD-card status) is acted on.
        switch (mP2pNotify.getnType()) {
            case 0:
                p2pNotifySdStatus();
                break;
            default:
                break;
        }
    }


    private boolean isSdExist = false;
    /**
     * Maps an SD-card status to a toast and status text. Status 0 with a list on screen reloads
     * and reports removal, a repeated 0 reports no card; 4 marks the card present and reloads only
     * on that change, without any message.
     */
    private void p2pNotifySdStatus() {
        IntegerBean sdStatusBean = (IntegerBean)mP2pNotify.getnObj();
        LogUtils.log("sdStatus="+sdStatusBean.getValue());
        final int minfoStr = (sdStatusBean.getValue());

        int retResID=0;
        switch (minfoStr) {

            case 0:
                boolean bExistSd = isSdExist;
                isSdExist = false;
                if (bExistSd) {
                    refreshData();
                    retResID =  R.string.other_tfplugout;
                } else {
                    retResID = R.string.sd_status_unexist;
                }
                break;
            case 1:
                retResID = R.string.sd_status_unformat;
                break;
            case 2:
            case 3:
            case 5:
            case 6:

                retResID= R.string.sd_status_bad_format;
                break;
            case 4:
                bExistSd = isSdExist;
                isSdExist = true;
                if (!bExistSd) {
                    refreshData();
                }
                return;
            case 7:
                retResID = R.string.sd_status_recording;
                break;
            default:
                // Unknown status values are ignored without a message.
                return;
        }

        getContextDelegate().showToast(getString(retResID));
        updateBottomStatus(0,getString(retResID));
    }

    /**
     * Sets the status icon and colour and shows the text, or hides the bar when txt is null; it
     * runs through runOnUiThread so callbacks may call it.
     */
    private void updateBottomStatus(int pngRes, String txt) {
        // Resets the inherited statusNormalCounter on every update.
        statusNormalCounter = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (pngRes) {
                    case 0:
                        ivStatusTips.setImageResource(R.mipmap.st_status_online);
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                        break;
                    case 1:
                        ivStatusTips.setImageResource(R.mipmap.st_status_err);
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        break;
                    // Any other pngRes clears the text but keeps the current icon.
                    default:
                        tvStatusTips.setText("");
                        break;
                }
                if (txt != null) {
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(txt);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * While loading, shows the spinner over a blank image and hides the time label; the reverse
     * when done.
     */
    private void loadProgrossShow(boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    llProgress.setVisibility(View.VISIBLE);
                    ImgPhoto.setImageResource(R.color.ucrop_color_crop_background);
                    tvVidFrmTime.setVisibility(View.GONE);
                } else {
                    llProgress.setVisibility(View.GONE);
                    tvVidFrmTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void playWinInit() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Size in raw pixels: 160x120, or 320x240 on screens at least 1080 pixels wide.
        int winWidth=160, winHeight=120;
        if(screenWidth>=1080){
            winWidth=320;
            winHeight=240;
        }
        // The window sits at the right edge below the path bar with a 10 dp margin on top and
        // right.
        int margin = dp2px(10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(winWidth,winHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.BELOW, R.id.ly_path);
        params.setMargins(0,margin,margin,0);
        rlPlaybackWin.setLayoutParams(params);
    }



    /**
     * Shows the preview window with either the ImageView (pictures) or the GL surface on top, or
     * hides it.
     */
    private void playWinShow(boolean bShow, boolean bJpg) {

        LogUtils.log("bShow="+bShow+",bJpg="+bJpg);
        if (!bShow) {
            rlPlaybackWin.setVisibility(View.GONE);

        } else {
            rlPlaybackWin.setVisibility(View.VISIBLE);
            rlPlaybackWin.bringToFront();
            if (bJpg) {
                glsVideo.setVisibility(View.GONE);
                ImgPhoto.setVisibility(View.VISIBLE);
            } else {
                glsVideo.setVisibility(View.VISIBLE);
                ImgPhoto.setVisibility(View.GONE);
                // Keeps the GL surface drawn above the window content so it is not hidden behind
                // other views.
                glsVideo.setZOrderMediaOverlay(true);
            }
            // Keeps the time label above whichever view is showing.
            tvVidFrmTime.bringToFront();
        }
    }


}
