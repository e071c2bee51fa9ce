package com.dalnovo.cam.ui.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import androidx.core.content.FileProvider;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.dlg.RemoteListGetDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.utils.DateUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists local and remote recorded videos and photos for every device in MyApp.gFriendsMgr, with
 * paging and with export, delete, play and share of selected items. cataIsVid selects whether the
 * video or the photo list and adapter are used.
 */
public class HomePicFrag extends BaseMyFrag implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener,
        VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {
    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    /**
     * Filled by the local video scan.
     */
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();//可复用dataList
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    /**
     * Filled by the local photo scan.
     */
    private List<PlayBackFileBean> opDataList = new ArrayList<>();//可复用dataList

    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;

    private boolean isGetting = false;
    private boolean isPrompts = true;

    //标识当前加载的分页的信息
    private int mPageSize = 8;
    private boolean mPrompts = true;

    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int totalRmtCount = 0;
    private int totalLclCount = 0;
    /**
     * -1 means no pending restart index for getNextPage.
     */
    private int minVideoDelIdx = -1;
    private Handler mHandler;//界面级handler
    protected PlayBackFileBean crntPlayItem;
    int ddNeedNmb = 0;
    private boolean cataIsVid = false;

    private void getLocalVideoList(SdRecfileSearchBean fileSearchBean) {
        // The lock is static, so video scans in all instances of this fragment run one at a time.
        // Photo scans use their own lock.
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (IlnkDevice mDevice : MyApp.gFriendsMgr.devArrayList) {
                // The folder name uses the device id with "-" removed.
                String wkPath = "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/video";
                File wkFiles = new File(IlnkUtils.getIlnkFile(getContext()), wkPath);
                if (!wkFiles.exists()) {
                    LogUtils.log("not exists " + wkPath);
                    return;
                } else {
                    // The filter is used only to visit each entry. It accepts everything, the
                    // returned array is ignored, and the list is filled as a side effect.
                    wkFiles.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String filename = pathname.getName();
                            int filesize = (int) pathname.length();
                            if (!pathname.isDirectory() && (getExt(filename).endsWith("avi"))) {
                                // A usable name needs at least five "_"-separated fields. Field 1
                                // is read elsewhere as a time in seconds and field 2 as a
                                // duration.
                                if (!StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                                    // The count added is whatever listKickRepeatAdd returns for
                                    // this file.
                                    totalLclCount += listKickRepeatAdd(ovDataList, mDevice.getDevId().replace("-", ""), -1, false, filename, filesize, null);
                                } else {
                                    LogUtils.log("illegal filename----");
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        }
        // Message 32 is sent after the lock is released.
        mHandler.sendEmptyMessage(32);
    }

    private void getLocalPhotoList(SdRecfileSearchBean fileSearchBean) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;

            for (IlnkDevice mDevice : MyApp.gFriendsMgr.devArrayList) {
                // Thumbnails go under the device id as given, with its "-" kept, unlike wkPath
                // below.
                String bgFolder=EdwinFileUtil.getPhotoDirPath(getContext(),false)+mDevice.getDevId();
                String wkPath = "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/photo";
                File wkFiles = new File(IlnkUtils.getIlnkFile(getContext()), wkPath);
                if (!wkFiles.exists()) {
                    LogUtils.log("not exists " + wkPath);
                    return;
                } else {
                    LogUtils.log("exists " + wkPath);
                    wkFiles.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String filename = pathname.getName();
                            int filesize = (int) pathname.length();
                            if (!pathname.isDirectory() && (getExt(filename).endsWith("jpg"))) {
                                if (!StringUtils.isEmpty(filename)) {
                                    if (filename.split("_").length > 4) {
                                        // A thumbnail is produced from every matching jpg on each
                                        // scan.
                                        String bgPath=ImageUtil.jpgFile2Thumb(pathname,bgFolder);
                                        totalLclCount += listKickRepeatAdd(opDataList, mDevice.getDevId().replace("-", ""), -1, false, filename, filesize, bgPath);
                                        LogUtils.log("filename: " + filename + " , size: " + filesize + " , bgPath: " + bgPath);
                                    }
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        }
        mHandler.sendEmptyMessage(32);
    }

    private void diagDownload(final ArrayList<PlayBackFileBean> dataList, boolean isSingle) {
        //构造显示错误的数据以及显示
        final ArrayList<PlayBackFileBean> finalList = new ArrayList<>();
        String strTips = "";
        int i = 0;
        boolean mkFlag = false;
        // Only items on a peer are exported. The first three are listed, then a single "......"
        // line, so five items show three lines, "......" and a total of 5.
        for (PlayBackFileBean fileBean : dataList) {
            boolean isPeer = fileBean.isOnPeer();
            if (isPeer) {
                String[] _sp = fileBean.getFiletrans().getSrcName().split("_");
                String yymmdd = _sp[1].trim();
                // Field 1 of the name is seconds, scaled to milliseconds: 3600 becomes 3600000.
                String hhmmss = DateUtil.getTimeStr(StringUtils.toLong(yymmdd) * 1000);
                String yyddmm = DateUtil.getDateStr3(StringUtils.toLong(yymmdd) * 1000);
                int duration_s = StringUtils.toInt(_sp[2].trim());
                finalList.add(fileBean);
                i++;
                if (i > 3) {
                    if (!mkFlag) {
                        strTips += "......\n";
                        mkFlag = true;
                    }
                } else {
                    strTips += yyddmm + ", " + hhmmss + ", " + duration_s + getString(R.string.unit_sec) + "\n";
                }
            }
        }
        strTips += getString(R.string.str_summry) + ":" + finalList.size();

        String title;
        if (isSingle) {
            title = cataIsVid ? getString(R.string.data_export, getString(R.string.hd_str_video)) : getString(R.string.data_export, getString(R.string.hd_str_photo));
        } else {
            title = cataIsVid ? getString(R.string.datas_export, getString(R.string.hd_str_video)) : getString(R.string.datas_export, getString(R.string.hd_str_photo));
        }
        // The filtered note appears only when some items were dropped. If none are left, a toast
        // is shown and no dialog opens.
        if (finalList.size() != dataList.size()) {
            strTips += "\n" + getString(R.string.tips_somefilesfilted);
            if (finalList.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(strTips)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        String p2pId = "";
                        String tmpId = "";
                        int sit = -1, tmpSit = -1;
                        int diffP2pNmb = 0;
                        ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
                        // Items are grouped by consecutive peer id. A group is handed over when
                        // the id changes, and the last group after the loop. Items from one peer
                        // that are not adjacent produce separate calls.
                        for (PlayBackFileBean bean : finalList) {
                            p2pId = bean.getP2pID();
                            sit = bean.getSit();
                            if (!IlnkUtils.isSameId(tmpId, p2pId)) {
                                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + tmpId + ",sit=" + tmpSit + ",ftList.size()=" + ftList.size());
                                // hand the collected files of the previous peer to the transfer manager
                                if (ftList.size() > 0 && !tmpId.isEmpty() && tmpSit >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + tmpId + ",sit=" + tmpSit + ",ftList.size()=" + ftList.size());
                                    MyApp.gFileTransMgr.addFileTrans(tmpId, tmpSit, 2, ftList);
                                }
                                diffP2pNmb++;
                                ftList.clear();
                                tmpId = p2pId;
                                tmpSit = sit;
                            }
                            // Field 1 of the file name selects the destination folder through
                            // getFilePath.
                            String[] _sp = bean.getRec_name().trim().split("_");
                            FileTransWithDstBean dst = (cataIsVid) ? new FileTransWithDstBean(0, getFilePath(0, _sp[1]) + "/" + bean.getRec_name(), "video") : new FileTransWithDstBean(0, getFilePath(1, _sp[1]) + "/" + bean.getRec_name(), "photo");
                            ftList.add(dst);
                        }
                        ddNeedNmb = ftList.size();
                        if (ftList.size() > 0 && !tmpId.isEmpty() && tmpSit >= 0) {
                            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + tmpId + ",sit=" + tmpSit + ",ftList.size()=" + ftList.size());
                            MyApp.gFileTransMgr.addFileTrans(tmpId, tmpSit, 2, ftList);
                        }
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    private void diagDelete(final ArrayList<PlayBackFileBean> dataList, boolean isSingle) {
        //构造显示错误的数据以及显示
        final ArrayList<PlayBackFileBean> finalRmtList = new ArrayList<>();
        final ArrayList<PlayBackFileBean> finalLclList = new ArrayList<>();
        String strTips = "";
        int i = 0;
        boolean mkFlag = false;
        for (PlayBackFileBean fileBean : dataList) {
            boolean isPeer = fileBean.isOnPeer();
            // Every selected name must have at least three "_"-separated fields, or indexing
            // _sp[2] throws.
            String[] _sp = fileBean.getRec_name().split("_");
            String yymmdd = _sp[1].trim();
            String hhmmss = DateUtil.getTimeStr(StringUtils.toLong(yymmdd) * 1000);
            String yyddmm = DateUtil.getDateStr3(StringUtils.toLong(yymmdd) * 1000);
            int duration_s = StringUtils.toInt(_sp[2].trim());
            if (isPeer) {
                finalRmtList.add(fileBean);
            } else {
                finalLclList.add(fileBean);
            }
            i++;
            if (i > 3) {
                if (!mkFlag) {
                    strTips += "......\n";
                    mkFlag = true;
                }
            } else {
                strTips += yyddmm + ", " + hhmmss + ", " + duration_s + getString(R.string.unit_sec) + "\n";
            }
        }
        // The dialog shows remote and local totals separately, and each is shown only when it is
        // non-zero.
        if (finalRmtList.size() > 0) {
            strTips += getString(R.string.str_remote) + getString(R.string.str_summry) + finalRmtList.size();
        }
        if (finalLclList.size() > 0) {
            strTips += "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + finalLclList.size();
        }

        String title;
        if (isSingle) {
            title = cataIsVid ? getString(R.string.data_del, getString(R.string.hd_str_video)) : getString(R.string.data_del, getString(R.string.hd_str_photo));
        } else {
            title = cataIsVid ? getString(R.string.datas_del, getString(R.string.hd_str_video)) : getString(R.string.datas_del, getString(R.string.hd_str_photo));
        }
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(strTips)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        // Local files are deleted before remote ones, and ddNeedNmb ends as the
                        // sum of both counts.
                        delLocalVidPics(finalLclList);
                        ddNeedNmb = finalLclList.size();
                        delRmtVidPics(finalRmtList);
                        ddNeedNmb += finalRmtList.size();
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean isAll) {
        // This always reads the video adapter. isAll chooses between a full destination path and
        // the bare file name.
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> resList = new ArrayList<>();
        for (PlayBackFileBean bean : dataList) {
            String[] _sp = bean.getRec_name().trim().split("_");
            FileTransWithDstBean dst = isAll ? new FileTransWithDstBean(0, getFilePath(0, _sp[1]) + "/" + bean.getRec_name(), "video") : new FileTransWithDstBean(0, bean.getRec_name(), "video");
            resList.add(dst);
        }
        return resList;
    }

    private void downItems() {
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        if (!cataIsVid) {
            dataList = pAdapter.getSelectedDatas();
        }
        if (dataList != null && !dataList.isEmpty()) {
            if (dataList.size() > 1) {
                // The cast requires the adapter to return an ArrayList; any other List type throws
                // ClassCastException.
                diagDownload((ArrayList<PlayBackFileBean>) dataList, false);
            } else {
                diagDownload((ArrayList<PlayBackFileBean>) dataList, true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        }
    }

    private void deleItems() {
        List<PlayBackFileBean> dataList = cataIsVid ? vAdapter.getSelectedDatas() : pAdapter.getSelectedDatas();
        if (dataList != null && !dataList.isEmpty()) {
            if (dataList.size() > 1) {
                diagDelete((ArrayList<PlayBackFileBean>) dataList, false);
            } else {
                diagDelete((ArrayList<PlayBackFileBean>) dataList, true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        }
    }

    private void playItems() {
        List<PlayBackFileBean> dataList = cataIsVid ? vAdapter.getSelectedDatas() : pAdapter.getSelectedDatas();
        if (dataList != null && !dataList.isEmpty()) {
            // At most four videos can be played together. Photos have no limit.
            if (cataIsVid && dataList.size() > 4) {
                getContextDelegate().showToast(getString(R.string.max_playfiles));
                return;
            }
            if (dataList.size() > 1) {
                for (PlayBackFileBean fileBean : dataList) {
                    LogUtils.log("" + fileBean.toString());
                }
                actionPlayMulti(dataList);
            } else {
                crntPlayItem = dataList.get(0);
                toFullscreenPlay();
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        }
    }

    private void itemsShare() {
        List<PlayBackFileBean> allselectedItems = new ArrayList<>();
        List<PlayBackFileBean> dataList = cataIsVid ? vAdapter.getSelectedDatas() : pAdapter.getSelectedDatas();
        if (dataList != null && !dataList.isEmpty()) {
            for (PlayBackFileBean bean : dataList) {
                // Only files stored on the phone can be shared; peer items are dropped, and a
                // toast is shown when none remain.
                if (!bean.isOnPeer()) {
                    allselectedItems.add(bean);
                }
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        if (allselectedItems.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
        } else {
            LogUtils.log("validItems--->" + allselectedItems.size());
            actionShareMulti(allselectedItems);
        }
    }

    private void actionPlaySingle(PlayBackFileBean item) {
        if (item != null) {
            int crntIdx = getCrntIdx(item);//是否有错误
            // Playback starts only when getCrntIdx returns a non-negative index for the item.
            if (crntIdx >= 0) {
                if (cataIsVid) {
                    //吧数据传递到全屏播放；
                    toFullscreenPlay();
                } else {
                    toFullscreenPlay();
                }
            }
        }
    }

    private void actionPlayMulti(List<PlayBackFileBean> datas) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<? extends Parcelable>) datas);
        // The multi-play screen gets a device built from this phone's own P2P id with type -1. If
        // building it returns null, nothing opens.
        IlnkDevice ilnkDevice = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (ilnkDevice != null) {
            ilnkDevice.setType(-1);
            bundle.putParcelable("key_dev_info", ilnkDevice);
            bundle.putBoolean("key_multiplay_type", cataIsVid);
            getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
        }
    }

    private void actionShareMulti(List<PlayBackFileBean> datas) {
        if (datas != null && datas.size() > 0) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (PlayBackFileBean bean : datas) {
                String uristr = AppUtils.getIlnkFileFullPathName(getActivity(), bean.getP2pID(), bean.getRec_name());
                LogUtils.log("" + uristr);
                File file = new File(uristr);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   ////如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                uris.add(uri);
            }
            boolean isMultiple = (uris.size() > 1);
            Intent intent = new Intent(isMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URIs.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isMultiple) {
                intent.setType("*/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                // One video is sent with ACTION_SEND as a generic binary stream. One photo still
                // goes through ACTION_SEND_MULTIPLE with a one-element list.
                if (cataIsVid) {
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                } else {
                    intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
            }
            startActivity(Intent.createChooser(intent, "分享文件"));
        }
    }

    private void diagSaveParam() {
        String title = getString(R.string.tips_save);
        // The dialog shows mPageSize and mPrompts as the old values next to the current pageSize
        // and isPrompts. Only the current values are saved on OK.
        String strTips = "old pageSize is " + mPageSize + ",now pageSize is " + pageSize + "\n" +
                "old prompts is " + mPrompts + ",now prompts is " + isPrompts;
        LogUtils.log("" + strTips);
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(strTips)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_global_rvideo_pagesize", pageSize);
                        SharedPreferencesUtil.saveBooleanData(getActivity(), "key_global_rvideo_prompts", isPrompts);
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    private void diagNextPage() {
        String tips = getString(R.string.sdcard_total, totalRmtCount + "") + ", now " + ovDataList.size() + "," + getString(R.string.data_list_page) + ": " + pageCount;
        LogUtils.log("tips=" + tips);
        final RemoteListGetDialog ymdHmsDialog = new RemoteListGetDialog();
        ymdHmsDialog
                //将第一个按钮的内容设置为“确认”
                .setOkStr(getString(R.string.str_ok))
                //将第二个按钮的内容设置为“取消”
                .setCancelStr(getString(R.string.str_cancel));

        ymdHmsDialog.setTips(totalRmtCount, ovDataList.size(), pageSize);
        ymdHmsDialog.setOnConfirmClick(new RemoteListGetDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int nowSize, boolean notAskAgain) {
                if (notAskAgain) {
                    isPrompts = false;
                }
                // Nothing is fetched when the chosen size equals the current one. notAskAgain only
                // changes the in-memory flag; diagSaveParam stores it.
                if (nowSize != pageSize) {
                    // keep the already loaded items when the page size changes
                    int mPageIdx = ((pageIndex + 1) * pageSize) / nowSize;
                    LogUtils.log("tips:mPageIdx=" + mPageIdx + ",pageIndex+1)*pageSize=" + (pageIndex + 1) * pageSize + ",mPageSize=" + nowSize + ",pageIndex=" + pageIndex);
                    pageSize = nowSize;
                    // When fewer items are loaded than one new page holds, mPageIdx is 0 and
                    // pageIndex becomes -1, so the next fetch is page 0.
                    pageIndex = (mPageIdx > 0) ? (mPageIdx - 1) : -1;
                    // Ceiling division: 25 items at 10 per page gives 2, then 20 < 25 raises it to
                    // 3.
                    pageCount = totalRmtCount / pageSize;
                    if (pageCount * pageSize < totalRmtCount) pageCount++;
                    getNextPage();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        ymdHmsDialog.show(getSupportFragmentManager(), "__listget_dlg__");
    }

    private void getNextPage() {
        if (pageIndex < pageCount - 1) {
            isGetting = true;
            // minVideoDelIdx of -1 means no pending restart. Otherwise the fetch restarts at the
            // page holding that index (index 17 at size 8 gives page 2), and the index is reset so
            // it is used only once.
            if (minVideoDelIdx < 0) {
                pageIndex++;
            } else {
                pageIndex = minVideoDelIdx / pageSize;
                minVideoDelIdx = -1;
            }
            // Every device is asked for the same page index and size.
            for (IlnkDevice device : MyApp.gFriendsMgr.devArrayList) {
                if (cataIsVid) {
                    cmd_RemoteVideoListGet(device, new SdRecfileSearchBean(pageIndex, pageSize));
                } else {
                    cmd_RemotePhotoListGet(device, new SdRecfileSearchBean(pageIndex, pageSize));
                }
            }
            getContextDelegate().showToast(getString(R.string.common_loading_message));
        } else {
            getContextDelegate().showToast(getString(R.string.common_load_more_end));
        }
    }
}
