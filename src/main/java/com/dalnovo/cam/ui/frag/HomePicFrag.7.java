package com.dalnovo.cam.ui.frag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.FileUtil;
import com.unad.sdk.UNADFeedAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomePicFrag extends BaseMyFrag implements
    View.OnClickListener,
    AbsListView.OnScrollListener,
    ExpandableListView.OnGroupExpandListener,
    ExpandableListView.OnGroupCollapseListener,
    ExpandableListView.OnGroupClickListener,
    VideoPlayBackAdapter.OnVideoClickListener,
    VideoPlayBackAdapter.OnCheckListener,
    VideoPlayBackAdapter.OnMenuClickListener,
    VideoPlayBackAdapter.OnPhotoClickListener,
    VideoPlayBackAdapter.OnItemLongClickListener {

  public static boolean bMultiShowAlready;
  /**
   * These locks are static, so list updates are serialized across every instance of this fragment.
   * One lock is used for videos and the other for photos.
   */
  private static final Object IlnkRecLstHandle = new Object();
  private static final Object IlnkPicLstHandle = new Object();

  @BindView(R.id.ll_progress)
  LinearLayout llProgress;
  @BindView(R.id.data_exlist_videos)
  ExpandableListView listVideo;
  @BindView(R.id.data_exlist_photos)
  ExpandableListView listPhoto;
  @BindView(R.id.data_iv_vcheck)
  ImageView ivVchk;
  @BindView(R.id.data_iv_vexpand)
  ImageView ivVexpand;
  @BindView(R.id.img_playback)
  ImageView ImgPhoto;
  @BindView(R.id.data_ll_vhd)
  View llVhd;
  private View vCrntGrpView, pCrntGrpView;
  @BindView(R.id.data_tv_vtcount)
  TextView tvVTcount;
  @BindView(R.id.data_tv_vdate)
  TextView tvVdate;
  @BindView(R.id.data_tv_vidtime)
  TextView tvVidFrmTime;
  protected PlayBackFileBean crntPlayItem;
  private UNADFeedAd mADManager;

  private Handler mHandler;
  private Vibrator mVibrator = null;

  private VideoPlayBackAdapter vAdapter;
  private VideoPlayBackAdapter pAdapter;


  /**
   * The value -1 means no group has reached the top yet. It is set only when a child row is the
   * first visible row.
   */
  private int vGrpIdx = -1;
  private boolean vGrpExpand = true;
  private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
  private List<PlayBackFileGroup> pGrpList = new ArrayList<>();

  private List<PlayBackFileBean> vDataList = new ArrayList<>();
  private List<PlayBackFileBean> ovDataList = new ArrayList<>();
  private List<PlayBackFileBean> pDataList = new ArrayList<>();
  private List<PlayBackFileBean> opDataList = new ArrayList<>();

  private boolean isPrompts = true;
  private boolean isAutoload = true;
  private int pageSize = 8;
  private int pageIndex = 0;
  private int totalRmtCount = 0;
  private int totalLclCount = 0;

  boolean isLoad = false;
  int ddOverNmb = 0;

  NotifyBean mP2pNotify = new NotifyBean();
  private boolean isSdExist = false;


  private boolean cataIsVid = false;
  private int visible = 0;

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    // isLoad is set by onScroll only when the last row is fully in view. The next page is
    // requested once scrolling stops there.
    if (scrollState == SCROLL_STATE_IDLE) {
      if (isLoad && isAutoload) {
        LogUtils.log("firstVisibleItem=?");
        // While isPrompts is true, paging goes through diagNextPage instead of calling getNextPage
        // directly.
        if (isPrompts) {
          diagNextPage();
        } else {
          getNextPage();
        }
      } else {
        if (cataIsVid) {
          int firstVisPos = listVideo.getFirstVisiblePosition();
          int lastVisPos = listVideo.getLastVisiblePosition();
        } else {
          int firstVisPos = listPhoto.getFirstVisiblePosition();
          int lastVisPos = listPhoto.getLastVisiblePosition();
        }

      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // 当滚动到最后一行  
    if (firstVisibleItem + visibleItemCount == totalItemCount) {
      isLoad = true;
    } else {
      isLoad = false;
    }
    if (cataIsVid) {
      ExpandableListView expandableListView = (ExpandableListView) view;
      long pos = expandableListView.getExpandableListPosition(firstVisibleItem);
      int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
      // getPackedPositionGroup gives -1 for positions that are not in any group, and the adapter
      // may have no groups yet. Either case would make the lookups below fail.
      if (groupPosition >= 0 && vAdapter.getGroupCount() != 0) {
        // With a null convertView and parent, the adapter builds a detached group view. It is used
        // only to copy the check state, expand state, date and count into the pinned header.
        vCrntGrpView = vAdapter.getGroupView(groupPosition, true, null, null);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastPos = listVideo.getLastVisiblePosition();
        // A child index of -1 means the top visible row is a group header itself. The pinned
        // header llVhd is then hidden so it does not cover that row. It is shown only while a
        // child row is at the top.
        if (childPosition != -1) {
          vGrpIdx = groupPosition;
          vGrpExpand = true;
          ImageView ivVchk = vCrntGrpView.findViewById(R.id.iv_check);
          this.ivVchk.setImageResource(R.drawable.ic_check_selector);
          // Reading pGrpList at vGrpIdx assumes the photo group list has at least groupPosition +
          // 1 entries, in step with the adapter.
          switch (cataIsVid ? vGrpList.get(vGrpIdx).selectedState() : pGrpList.get(vGrpIdx).selectedState()) {
            case 0:
              this.ivVchk.setSelected(false);
              break;
            case 1:
              this.ivVchk.setSelected(true);
              break;
            case 2:
              this.ivVchk.setImageResource(R.mipmap.st_check_some);
          }
          ImageView ivVexpand = vCrntGrpView.findViewById(R.id.iv_expand);
          this.ivVexpand.setSelected(ivVexpand.isSelected());
          TextView ivVdate = vCrntGrpView.findViewById(R.id.tv_date);
          this.tvVdate.setText(ivVdate.getText());
          TextView ivVtCount = vCrntGrpView.findViewById(R.id.tv_tcount);
          this.tvVTcount.setText(ivVtCount.getText());
          llVhd.setVisibility(View.VISIBLE);
          llVhd.bringToFront();
        } else {
          llVhd.setVisibility(View.GONE);
        }
      }
    } else {
      ExpandableListView expandableListView = (ExpandableListView) view;
      long pos = expandableListView.getExpandableListPosition(firstVisibleItem);
      int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
      if (groupPosition >= 0 && pAdapter.getGroupCount() != 0) {
        pCrntGrpView = pAdapter.getGroupView(groupPosition, true, null, null);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastPos = listPhoto.getLastVisiblePosition();
        if (childPosition != -1) {
          vGrpIdx = groupPosition;
          vGrpExpand = true;
          ImageView ivVchk = pCrntGrpView.findViewById(R.id.iv_check);
          // The selector drawable is set again on every scroll. Otherwise the partial-check image
          // from case 2 would remain after the group becomes fully selected or fully unselected.
          this.ivVchk.setImageResource(R.drawable.ic_check_selector);
          switch (cataIsVid ? vGrpList.get(vGrpIdx).selectedState() : pGrpList.get(vGrpIdx).selectedState()) {
            case 0:
              this.ivVchk.setSelected(false);
              break;
            case 1:
              this.ivVchk.setSelected(true);
              break;
            case 2:
              this.ivVchk.setImageResource(R.mipmap.st_check_some);
          }
          ImageView pVexpand = pCrntGrpView.findViewById(R.id.iv_expand);
          ivVexpand.setSelected(pVexpand.isSelected());
          TextView pVdate = pCrntGrpView.findViewById(R.id.tv_date);
          tvVdate.setText(pVdate.getText());
          TextView pTvTCount = pCrntGrpView.findViewById(R.id.tv_tcount);
          tvVTcount.setText(pTvTCount.getText());
          llVhd.setVisibility(View.VISIBLE);
          llVhd.bringToFront();
        } else {
          llVhd.setVisibility(View.GONE);
        }
      }
    }
  }

  private void updateLocalVidByDel(String delName) {
    synchronized (IlnkRecLstHandle) {
      // Collection.removeIf exists on Android only from API 24 (N), so older devices use the
      // manual index loop. That loop removes only the first entry whose name contains delName.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        int index = 0;
        boolean mContain = false;
        for (PlayBackFileBean playBackFileBean : vDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          // Matching is by substring, so a delName of "a.jpg" also matches "xa.jpg".
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          vDataList.remove(index);
        }
        index = 0;
        mContain = false;
        for (PlayBackFileBean playBackFileBean : ovDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          ovDataList.remove(index);
        }
      } else {
        vDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
        ovDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
      }
      // The list UI is refreshed while the lock is still held, so the other file-list paths that
      // take this lock wait until the refresh finishes.
      updateVPlistUI();
    }
  }

  private void updateLocalPicByDel(String delName) {
    synchronized (IlnkPicLstHandle) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        int index = 0;
        boolean mContain = false;
        for (PlayBackFileBean playBackFileBean : pDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          pDataList.remove(index);
        }
        index = 0;
        mContain = false;
        for (PlayBackFileBean playBackFileBean : opDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          opDataList.remove(index);
        }
      } else {
        pDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
        opDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
      }
      updateVPlistUI();
    }
  }

  private void updateLocalListViewByDel(String delName) {
    if (cataIsVid) {
      updateLocalVidByDel(delName);
    } else {
      updateLocalPicByDel(delName);
    }
  }

  private void toFullscreenPlay() {
    if (crntPlayItem != null) {
      LogUtils.log(crntPlayItem.toString());
      // Playback is stopped before the full-screen activity opens so that the two players do not
      // run at the same time.
      playStop();
      IlnkDevice localDev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
      // When the local device cannot be built, nothing is opened and no message is shown.
      if (localDev != null) {
        localDev.setType(-1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        bundle.putParcelable("key_dev_info", localDev);
        bundle.putParcelable("key_playback_item", crntPlayItem);
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        getContextDelegate().gotoActivity(PlayBackSingleAty.class, bundle);
      }
    } else {
      LogUtils.log("error---->crntPlayItem is null\n");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtils.log("HomeData--->onResume-------->");
    initStatusBarTimer();
    // onInvisible only hides the play window after this flag has been set by a resume.
    bMultiShowAlready = true;
    TabMainActivity.getInstance().setMainBottomShow(true);
    if (mADManager != null) {
      mADManager.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtils.log("HomeData--->onPause-------->");
    if (mADManager != null) {
      mADManager.onPause();
    }
    if (mVibrator != null) {
      LogUtils.log("---------------->15");
      mVibrator.cancel();
      mVibrator = null;
    }
  }

  @Override
  protected synchronized void onVisible() {
    super.onVisible();
    LogUtils.log("HomeData--->onVisible-------->visible=" + visible);
    // The first onVisible neither registers the P2P callback nor refreshes. From the second call
    // on, both happen, and onInvisible removes the callback again.
    if (visible > 0) {
      MyApp.addP2PAppCallBack(mP2pCallBack);
      refreshData();
    }
    ++visible;
    SystemValue.backNmb = 0;
    toggleLocation(bLocal);
  }

  @Override
  protected void onInvisible() {
    super.onInvisible();
    LogUtils.log("HomeData--->onInvisible-------->bMultiShowAlready=" + bMultiShowAlready);
    deInitStatusBarTimer();
    MyApp.removeP2PAppCallBack(mP2pCallBack);
    SystemValue.backNmb = 0;
    if (bMultiShowAlready) {
      playWinShow(false,false);
    }
  }

  @Override
  protected void onXEventRecv(EdwinEvent<?> event) {
    super.onXEventRecv(event);
    XLog.e("UNAD_SDK", "receive event code : " + event.getEventCode() + " , desc: "
        + Constants.getEventDesc(event.getEventCode()));
    switch (event.getEventCode()) {
      // Event 9977 is the only event acted on here. It shows the network-problem toast.
      case 9977:
        getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
        break;
      default:
        break;
    }
  }


  private void loadProgrossShow(final boolean isShow) {
    // The views are changed on the UI thread because this is called from worker threads. The
    // fragment must still be attached to an activity.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isShow) {//progress load show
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

  //P2P notify process
  private void p2pNotifyPrc() {
    switch (mP2pNotify.getnType()) {
      case 0:
        p2pNotifySdStatus();
        break;
      default:
    }
  }

  //SD卡状态
  private void p2pNotifySdStatus() {
    // For notify type 0, nObj must be an IntegerBean, otherwise this cast throws.
    IntegerBean sdStatus = (IntegerBean) mP2pNotify.getnObj();
    LogUtils.log("sdStatus=" + sdStatus.getValue());
    int detailResId = -1;
    switch (sdStatus.getValue()) {
      case 0:
        detailResId = R.string.sd_status_unexist;
        // A refresh runs only when the card state flips, from present to absent here and from
        // absent to present in case 4. The toast text changes to the plug-out message only when
        // the card was previously present.
        if (isSdExist) {
          isSdExist = false;
          refreshData();
          detailResId = R.string.other_tfplugout;
        }
        break;
      case 1:
        detailResId = R.string.sd_status_unformat;
        break;
      case 2:
      case 3:
      case 5:
      case 6:
        detailResId = R.string.sd_status_bad_format;
        break;
      // A card that is present produces no toast and no status-bar text.
      case 4:
        if (!isSdExist) {
          isSdExist = true;
          refreshData();
        }
        return;
      case 7:
        detailResId = R.string.sd_status_recording;
        break;
      // Unknown status values are ignored without a message.
      default:
        return;
    }

    getContextDelegate().showToast(getString(detailResId));
    updateBottomStatus(0, getString(detailResId));
  }

  //Deletes local videos or photos
  private void delLocalVidPics(ArrayList<PlayBackFileBean> playList) {
    String recName;
    int cnt = 0;
    for (PlayBackFileBean pbFile : playList) {
      recName = pbFile.getRec_name();
      LogUtils.log( cnt++ + "--" + recName);
      try {
        String delThumbPath, delVipFullName;
        if (cataIsVid) {
          // Dashes are removed from the device ID to form the folder name, for example "AB-12-CD"
          // becomes "AB12CD".
          delThumbPath = MyApp.getInstance().DevVideoFolderGet(pbFile.getP2pID().replace("-", ""));
        } else {
          delThumbPath = MyApp.getInstance().DevPhotoFolderGet(pbFile.getP2pID().replace("-", ""));
        }
        delVipFullName = delThumbPath + "/" + pbFile.getRec_name();
        LogUtils.log("delete: " + delThumbPath + "/" + pbFile.getRec_name());
        File dFile = new File(delVipFullName);
        // Deleting a directory does not increase ddOverNmb and posts no message. Only files that
        // are deleted successfully are counted and reported.
        if (dFile.isDirectory()) {
          FileUtil.deleteDirectory(delVipFullName);
        } else {
          if (FileUtil.deleteFile(delVipFullName)) {
            ++ddOverNmb;
            FileTransferBean ftbCur = new FileTransferBean();
            ftbCur.setFilename(pbFile.getRec_name());
            ftbCur.setOffset(0);
            Message pckMsg = mHandler.obtainMessage();
            Bundle dlBundle = new Bundle();
            dlBundle.putParcelable("data", ftbCur);
            dlBundle.putInt("cmdRet", 0);
            pckMsg.setData(dlBundle);
            // Each deleted file posts message 1005 with cmdRet 0 and the file name, so the handler
            // receives one message per file.
            pckMsg.what = 1005;
            pckMsg.sendToTarget();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  //Deletes remote videos or photos, grouped by device
  private void delRmtVidPics(ArrayList<PlayBackFileBean> playList) {
    String p2pId;
    int sit;
    ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
    // Starts empty so the first file only opens a batch and sends nothing, because the send is
    // guarded by a non-empty oldP2pId and oldSit >= 0.
    String oldP2pId = "";
    int oldIdx = 0;
    int oldSit = -1;
    for (PlayBackFileBean pbFile : playList) {
      p2pId = pbFile.getP2pID();
      sit = pbFile.getSit();
      if (!IlnkUtils.isSameId(oldP2pId, p2pId)) {
        LogUtils.log("diffP2pNmb=" + oldIdx + ",p2pId=" + oldP2pId +
            ",sit=" + oldSit + ",ftList.size()=" + ftList.size());
        if (ftList.size() > 0 && !oldP2pId.isEmpty() && oldSit >= 0) {
          int nc = 0;
          for (FileTransWithDstBean ftCur : ftList) {
            LogUtils.log(nc++ + "--" + ftCur.getSrcName());
            FileTransferBean ftbCur = new FileTransferBean(0, ftCur.getSrcName());
            cmd_PlayFileDel(oldP2pId, oldSit, cataIsVid, ftbCur);
          }
        }
        ++oldIdx;
        ftList.clear();
        oldP2pId = p2pId;
        oldSit = sit;
      }
      pbFile.getRec_name().trim().split("_");
      ftList.add(new FileTransWithDstBean(0, pbFile.getRec_name(), "video"));
    }
    if (ftList.size() > 0 && !oldP2pId.isEmpty() && oldSit >= 0) {
      LogUtils.log("diffP2pNmb=" + oldIdx + ",p2pId=" + oldP2pId +
          ",sit=" + oldSit + ",ftList.size()=" + ftList.size());
      if (ftList.size() > 0 && !oldP2pId.isEmpty() && oldSit >= 0) {
        int nc = 0;
        for (FileTransWithDstBean ftCur : ftList) {
          LogUtils.log( nc++ + "--" + ftCur.getSrcName());
          FileTransferBean ftbCur = new FileTransferBean(0, ftCur.getSrcName());
          cmd_PlayFileDel(oldP2pId, oldSit, cataIsVid, ftbCur);
        }
      }
    }
  }

  private void cmd_PlayFileDel(String did, int sit, boolean isVideo, FileTransferBean fileTrans) {
    LogUtils.log("cmd_PlayFileDel-->did=" + did + ",sit=" + sit);
    if (isVideo) {
      // The send is synchronous, so deleting a large batch blocks the calling thread for each file
      // in turn. Command 12 is used for videos and 13 for photos.
      IlnkApiMgr.SynCmdSend(did, sit, 2, 12, fileTrans);
    } else {
      IlnkApiMgr.SynCmdSend(did, sit, 2, 13, fileTrans);
    }
  }

  private volatile boolean getFileThRunFlag = true;

  protected Thread getGetFileListTh() {
    // A new Thread is created only when the field is null. startGetFilesThread clears the field
    // first, so every start gets a fresh thread, because a finished Thread cannot be started
    // again.
    return getFileListTh == null ? new Thread() {
      @Override
      public void run() {
        long st = SystemClock.elapsedRealtime();
        HomePicFrag.this.getFileList();
        long timeDiff = (SystemClock.elapsedRealtime() - st);
        LogUtils.log("need time " + timeDiff + "ms " + " " + st);
      }
    } : getFileListTh;
  }

  private Thread getFileListTh;

  private boolean bLocal = true;

  /**
   * The lists and both counters are cleared under the lock before message 32 is posted, so the
   * handler sees an empty list. The device requests are sent asynchronously and their replies are
   * not awaited here.
   */
  private void getPeerVideoList(SdRecfileSearchBean rFileSearch) {
    synchronized (IlnkRecLstHandle) {
      vDataList.clear();
      ovDataList.clear();
      totalLclCount = totalRmtCount = 0;
    }
    mHandler.sendEmptyMessage(32);

    for (IlnkDevice iDev : IlnkP2pNodesMgr.devArrayList) {
      cmd_RemoteVideoListGet(iDev, rFileSearch);
    }
  }

  private void getPeerPhotoList(SdRecfileSearchBean rFileSearch) {
    synchronized (IlnkPicLstHandle) {
      pDataList.clear();
      opDataList.clear();
      totalLclCount = totalRmtCount = 0;
    }
    mHandler.sendEmptyMessage(32);

    for (IlnkDevice iDev : IlnkP2pNodesMgr.devArrayList) {
      cmd_RemotePhotoListGet(iDev, rFileSearch);
    }
  }

  private void getFileList() {
    // The page window comes from pageIndex and pageSize, for example index 2 with size 8 asks for
    // the third page of 8 entries.
    SdRecfileSearchBean rFileSearch = new SdRecfileSearchBean(pageIndex, pageSize);
    if (cataIsVid) {
      if (bLocal) {
        getLocalVideoList(rFileSearch);
      } else {
        getPeerVideoList(rFileSearch);
      }
    } else {
      if (bLocal) {
        getLocalPhotoList(rFileSearch);
      } else {
        getPeerPhotoList(rFileSearch);
      }
    }
  }

  //Requests the remote photo list from a device
  private void cmd_RemotePhotoListGet(IlnkDevice iDev, SdRecfileSearchBean rFileSearch) {
    LogUtils.log("cmd_RemotePhotoListGet-->did=" + iDev.getDevId() + ",sit=" + iDev.getSit());
    IlnkApiMgr.AsynCmdSend(iDev.getDevId(), iDev.getSit(), 2,
        8,
        rFileSearch);
  }

  //Requests the remote video list from a device
  private void cmd_RemoteVideoListGet(IlnkDevice iDev, SdRecfileSearchBean rFileSearch) {
    LogUtils.log("cmd_RemoteVideoListGet-->did=" + iDev.getDevId() + ",sit=" + iDev.getSit());
    IlnkApiMgr.AsynCmdSend(iDev.getDevId(), iDev.getSit(), 2,
        9,
        rFileSearch);
  }

  protected void startGetFilesThread() {
    stopGetFilesThread();
    getFileThRunFlag = true;
    getFileListTh = getGetFileListTh();
    if (getFileListTh != null) {
      // The isAlive check avoids the IllegalThreadStateException that start() throws on a thread
      // that has already been started.
      if (!getFileListTh.isAlive()) {
        getFileListTh.start();
      }
    }
  }

  protected void stopGetFilesThread() {
    if (getFileListTh == null) {
      return;
    }
    if (getFileListTh.isAlive()) {
      try {
        getFileThRunFlag = false;
        // Waits at most 150 ms. The field is cleared afterwards even if the old thread is still
        // running, so two file-list fetches can overlap.
        getFileListTh.join(150);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    getFileListTh = null;
  }
}
