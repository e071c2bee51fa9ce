package com.dalnovo.cam.ui.frag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.constants.SystemValue;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.utils.LogUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomePicFrag extends BaseMyFrag implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener
        , VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener
        , View.OnClickListener {



    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;

    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;

    @BindView(R.id.img_playback)
    ImageView ImgPhoto;

    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;

    private VideoPlayBackAdapter vAdapter, pAdapter;

    /*视频：分组列表*/
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    /*照片：分组列表*/
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();

    /*视频：本身存储的数据列表*/
    private List<PlayBackFileBean> vDataList = new ArrayList<>();

    /*视频：原始数据缓存的数据列表*/
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();

    /*图片：本身的数据列表*/
    private List<PlayBackFileBean> pDataList = new ArrayList<>();

    /*图片：原始数据缓存列表*/
    private List<PlayBackFileBean> opDataList = new ArrayList<>();

    private boolean isGetting = false;

    private int rTypes = 0;
    /*画面的宽和高*/
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;

    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;

    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;

    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;

    private boolean isPlaying = false;

    int width = 1280;
    int height = 720;
    private int sortBy = 0;
    private int groupBy = 0;
    private boolean bMulti = false;
    private boolean bPicShowing = false;
    private int snapshotLen = 0;



    private boolean cataIsVid = false;
    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();
    private float playRatio = 0.0f;
    protected PlayBackFileBean crntPlayItem;


    /*将rec_name不重复的文件加入到给定的列表里面*/
    private int listKickRepeatAdd(List<PlayBackFileBean> dstDatas, String did, int sit, boolean OnPeer, String remName, int remSize, String filePath) {
        boolean ifRepeat = false;
        for (PlayBackFileBean itemData : dstDatas) {
            if (remName.equalsIgnoreCase(itemData.getRec_name().trim())) {
                /*Peer属性不同也可以同时存在*/
                if (OnPeer == itemData.isOnPeer())
                    ifRepeat = true;

            }
        }
        if (!ifRepeat) {
            PlayBackFileBean itemData = new PlayBackFileBean();
            itemData.setP2pID(did);
            itemData.setSit(sit);
            itemData.setOnPeer(OnPeer);
            itemData.setRec_name(remName);
            itemData.setRec_size(remSize);
            if (filePath != null) itemData.setBgPath(filePath);
            dstDatas.add(itemData);
            return 1;
        }
        return 0;
    }
    /*刷新数据，启动获取文件的线程*/
    private void refreshData() {
        LogUtils.log("---------------->isGetting=" + isGetting);

        if (!isGetting){
            isGetting = true;
            startGetFilesThread();
            getContextDelegate().showLoading();
        } else {
            LogUtils.log("on  Getting=" + isGetting);
        }

    }

    private void localRefreshData() {
        LogUtils.log("--------------------->");
        int filesNums = 0;
        if (cataIsVid) {
            // The cached list is read under the same lock object that guards it elsewhere, and the
            // filtered list is sized before leaving the block.
            synchronized (IlnkRecLstHandle) {
                for (PlayBackFileBean itemData : ovDataList) {
                    String recNamePure = itemData.getRec_name().trim();
                    String[] names = recNamePure.split("_");
                    // The fourth '_'-separated field of the name is the record type. Every cached
                    // name must have at least four fields and a numeric fourth one, or this loop
                    // throws.
                    int rType = Integer.valueOf(names[3]);
                    // Shift binds tighter than &, so this reads bit rType of the rTypes mask. For
                    // example, rTypes=5 (binary 101) with rType=2 gives 5>>2=1, then 1&1=1, so the
                    // file is kept.
                    int ifGet = rTypes >> rType & 1;
                    if (ifGet == 1) {
                        listKickRepeatAdd(vDataList,itemData.getP2pID(),itemData.getSit(),itemData.isOnPeer(),itemData.getRec_name(),itemData.getRec_size(),null);
                    }
                }
                filesNums=vDataList.size();
            }
        } else {
            synchronized (IlnkPicLstHandle) {
                for (PlayBackFileBean itemData : opDataList) {
                    /*筛选出所有的类型不符合的内容，包括snapshot不符合显示的条件*/
                    String recNamePure = itemData.getRec_name().trim();
                    String[] names = recNamePure.split("_");
                    int rType = Integer.valueOf(names[3]);
                    int ifGet = rTypes >> rType & 1;
                    LogUtils.log("rTypes=" + rTypes + ",rType="+rType+",ifGet="+ifGet);
                    if (ifGet == 1) {
                        listKickRepeatAdd(pDataList,itemData.getP2pID(),itemData.getSit(),itemData.isOnPeer(),itemData.getRec_name(),itemData.getRec_size(),itemData.getBgPath());
                    }
                }
                filesNums=pDataList.size();
            }
        }
        // Only the empty/non-empty view switch is posted to the UI thread. The list rebuild that
        // follows runs on the calling thread.
        if (filesNums > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true);
                }
            });
            isGetting = false;
        }
        updateVPlistUI();
        isGetting = false;
    }


    /**
     * The order is fixed: sort the flat list first, then rebuild the groups from it, so each
     * group's members keep the chosen order. sortBy 0 is newest first, 1 is oldest first, 2 is
     * largest first, 3 is smallest first. Size is read from the transfer offset, and any other
     * value sorts like 2.
     */
    private void updateVPlistUI() {
        /*先排序，再按分组生成分组的list*/
        if (cataIsVid) {
            switch (sortBy) {
                case 0:
                    //时间，从大到小
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    /*时间从小到大*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    /*size，从大到小*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 3:
                      /*size，从小到大*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    /*size，从大到小*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
            }
            getGrpListExt(groupBy);
            // The group count is read after getGrpListExt has rebuilt the groups, so the index is
            // checked against the new grouping.
            int groupCount = vAdapter.getGroupCount();
            if (groupCount > 0) {
                // With no group chosen yet, the first group opens. Only one group stays expanded
                // at a time.
                if (vCrntGrpIdx < 0) vCrntGrpIdx = 0;
                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != vCrntGrpIdx) {
                        /*收起其他所有的组*/
                        listVideo.collapseGroup(i);
                    }
                }
            }
            vAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*do nothing*/
                }
            });
        } else {
            switch (sortBy) {
                case 0:
                    /*时间从大到小*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                       /*时间从小到大*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                     /*文件大小，从大到小*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 3:
                       /*文件大小，从小到大*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    /*文件大小，从大到小*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
                    break;
            }
            getGrpListExt(groupBy);
            int groupCount = pAdapter.getGroupCount();
            if (groupCount > 0) {
                // Same single-open-group rule as the video list, applied to the photo list.
                if (pCrntGrpIdx < 0) pCrntGrpIdx = 0;
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();

                for (int i = 0; i < groupCount; i++) {
                    if (i != pCrntGrpIdx) {
                        /*收起其他的所有组*/
                        listPhoto.collapseGroup(i);

                    }
                }
            }
            pAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*do nothing*/
                }
            });
        }

    }

    /**
     * Finds an item by name (case-insensitive) plus its OnPeer flag in the list of the current
     * category. Returns -1 when searchFor is null or has no match.
     */
    private int getCrntIdx(PlayBackFileBean searchFor) {
        int cnt = 0;
        if (cataIsVid) {
            for (PlayBackFileBean item : vDataList) {
                if (searchFor != null && searchFor.getRec_name().equalsIgnoreCase(item.getRec_name())
                        && searchFor.isOnPeer() == item.isOnPeer()) {
                    return cnt;
                }
                cnt++;
            }
        } else {
            for (PlayBackFileBean item : pDataList) {
                if (searchFor != null && searchFor.getRec_name().equalsIgnoreCase(item.getRec_name())
                        && searchFor.isOnPeer() == item.isOnPeer()) {
                    return cnt;
                }
                cnt++;
            }
        }
        return -1;
    }

    private void requestCrntItemData() {
        tvVidFrmTime.setText("");
        if (cataIsVid) {
            // Playback stops before anything else, so an empty list or a bad index still leaves
            // nothing playing.
            playStop();
            LogUtils.log("crntVideoIdx=" + crntVideoIdx + ",mDataList.size()=" + vDataList.size());
            // An empty list only refreshes the list view. crntVideoIdx is left as it was.
            if (vDataList == null || vDataList.size() == 0) {
                String listNum = vDataList == null ? "null" : "" + vDataList.size();
                LogUtils.log("canot get video on " + crntVideoIdx + ",mDataList.size=" + listNum);
                updateVPlistUI();
                return;
            }
            if (crntVideoIdx < 0 || crntVideoIdx >= vDataList.size()) {
                LogUtils.log("cannot replay video on " + crntVideoIdx + ",mDataList.size=" + vDataList.size());
                return;
            }
            LogUtils.log("to replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
            // Every selection flag is cleared before one is set, so at most one row shows as
            // selected.
            for (PlayBackFileBean data : vDataList) {
                data.setSelected(false);
            }
            vAdapter.notifyDataSetChanged();

            if (crntVideoIdx >= 0 && crntVideoIdx < vDataList.size()){
                LogUtils.log("now replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                crntPlayItem = vDataList.get(crntVideoIdx);
                playStart();
                playVideoIdx = crntVideoIdx;
                vDataList.get(playVideoIdx).setSelected(true);
                LogUtils.log("set " + crntVideoIdx + " to selected," + vDataList.get(crntVideoIdx).getRec_name());
            }
        } else {
            LogUtils.log("to requestPhotoData");
            if (pDataList == null || pDataList.size() == 0) {
                LogUtils.log("to replay video on " + crntPhotoIdx + ",pDataList==null or pDataList.size()==0");
                return;
            }
            for (PlayBackFileBean data : pDataList) {
                data.setSelected(false);
            }
            pAdapter.notifyDataSetChanged();

            if (crntPhotoIdx >= 0 && crntPhotoIdx < pDataList.size()) {
                crntPlayItem = pDataList.get(crntPhotoIdx);
                playPhotoIdx = crntPhotoIdx;
                pDataList.get(playPhotoIdx).setSelected(true);
                isPlaying = true;
                // Local photos are decoded from the device photo folder right away. Peer photos
                // are requested asynchronously and shown by showRmtPic when the data arrives.
                if (!crntPlayItem.isOnPeer()){
                    showPicData(crntPlayItem);
                } else {
                    cmd_GetRmtPic();
                }
            }
            // Only local photos refresh the list here. For peer photos this happens in showRmtPic
            // after decoding.
            if (!crntPlayItem.isOnPeer())showPic();
        }
    }

    private void cmd_GetRmtPic(){
        LogUtils.log("cmd_GetRmtPic-->did="+crntPlayItem.getP2pID()+",sit="+crntPlayItem.getSit());
        // The transfer starts at offset 0 with the record name as the file to fetch. The progress
        // indicator stays up until showRmtPic hides it.
        FileTransferBean filetrans = new FileTransferBean(0, crntPlayItem.getRec_name());
        IlnkApiMgr.AsynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 10, filetrans);
        loadProgrossShow(true);
    }


    private void showPicData(PlayBackFileBean crntPlayItem) {
        // The path is the device's photo folder (keyed by the P2P ID with '-' removed) plus "/"
        // plus the record name. The folder comes from the field crntPlayItem, while the name comes
        // from the parameter.
        Bitmap bitmap = BitmapFactory.decodeFile(MyApp.getInstance().DevPhotoFolderGet(this.crntPlayItem.getP2pID().replace("-","")) + "/" + crntPlayItem.getRec_name(), null);
        if (bitmap != null) {
            LogUtils.log("dialog pic ok-->");
            int rotate =crntPlayItem.getRotate();

            nVideoWidth = bitmap.getWidth();
            nVideoHeight = bitmap.getHeight();
            // At 90 or 270 degrees the displayed width and height swap. For example, a 1920x1080
            // picture gives 1920/1080 ≈ 1.78 at rotate 0 and 1080/1920 = 0.5625 at rotate 90.
            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }
            Matrix matrix = new Matrix();
            // Scale factors that map the source onto 320x240. For example, 1280x720 gives 0.25 and
            // 0.333.
            float scaleWidth = ((float) 320) / nVideoWidth;
            float scaleHeight = ((float) 240) / nVideoHeight;
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.setRotate(rotate);
            Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, nVideoWidth, nVideoHeight, matrix, false);
            LogUtils.log("scaleWidth="+scaleWidth+",scaleHeight="+scaleHeight+",ImgPhoto="+ImgPhoto.getMeasuredWidth()+"*"+ImgPhoto.getMeasuredHeight()+",newBmp="+newBmp.getWidth()+"*"+newBmp.getHeight());
            ImgPhoto.setImageBitmap(newBmp);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
        } else {
            LogUtils.log("dialog pic ok-->failed");
        }

    }

    private void showRmtPic(byte [] picData,PlayBackFileBean crntPlayItem){
        // The progress indicator is hidden before decoding, so it also disappears when decoding
        // fails.
        loadProgrossShow(false);
        // Only the first snapshotLen bytes are decoded, so snapshotLen must be set for this
        // picture and must not exceed picData.length.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picData,0,snapshotLen);
        if (bitmap != null) {
            LogUtils.log("dialog pic ok-->" + picData.length);
            tvVidFrmTime.setText("");
            int rotate =crntPlayItem.getRotate();

            nVideoWidth = bitmap.getWidth();
            nVideoHeight = bitmap.getHeight();
            LogUtils.log("rotate="+rotate);
            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }
            int orgWidth=bitmap.getWidth();
            int orgHeight=bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) 320) / orgWidth;
            float scaleHeight = ((float) 240) / orgHeight;
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.setRotate(rotate);
            Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);

            ImgPhoto.setImageBitmap(newBmp);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
            showPic();
            // bPicShowing is cleared on both success and failure, so the next picture can be
            // shown.
            bPicShowing = false;
        } else {
            LogUtils.log("dialog pic failed-->"+snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;

        }

    }


    /*刷新图片列表并定位到当前分组*/
    private void showPic() {
        LogUtils.log("smoothScrollToPosition");
        isGetting = false;
        LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx);

        // With no photos the groups are simply cleared. Otherwise they are rebuilt and the group
        // holding the current photo is recomputed before it is expanded.
        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            pCrntGrpIdx = getCrntGrpIdx();
            int groupCount = pAdapter.getGroupCount();
            if (groupCount > 0) {
                // getCrntGrpIdx may return a negative value. The first group is used in that case.
                if (pCrntGrpIdx < 0) pCrntGrpIdx = 0;
                LogUtils.log("smoothScrollToPosition");
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }
            if (this.crntPlayItem != null) {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto=" + this.crntPlayItem.getRec_name());

            } else {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx=null");

            }
        }
        pAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (cataIsVid) {
            if (!vAdapter.isEditMode()) {
                // In non-edit mode, expanding a different group selects that group's first member.
                // Each group must have at least one member. If the member is no longer in the flat
                // list, both indexes stay unchanged.
                if (vCrntGrpIdx != groupPosition) {
                    /*选中新的视频文件*/
                    List<PlayBackFileBean> crntGroupData = vGrpList.get(groupPosition).getMemberList();
                    PlayBackFileBean crntData = crntGroupData.get(0);
                    int idx=getCrntIdx(crntData);
                    if (idx >= 0 ){
                        crntVideoIdx=idx;
                        vCrntGrpIdx = groupPosition;
                    }

                }
                /*收起其他所有的组*/
                for (int i = 0; i < vGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listVideo.collapseGroup(i);
                    }
                }
            }

        } else {
            if (!pAdapter.isEditMode()) {
                if (pCrntGrpIdx != groupPosition) {
                    /*选中新的图片文件*/
                    List<PlayBackFileBean> crntGroupData = pGrpList.get(groupPosition).getMemberList();
                    PlayBackFileBean crntData = crntGroupData.get(0);
                    int idx = getCrntIdx(crntData);
                    if (idx >= 0) {
                        crntPhotoIdx = idx;
                        pCrntGrpIdx=groupPosition;
                    }
                }
                /*收起图片列表的其他所有组*/
                for (int i = 0; i < pGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listPhoto.collapseGroup(i);
                    }
                }

            }

        }

    }

    @Override
    public void OnVideoClick(PlayBackFileGroup crntItemGpData, boolean isSelectedAll, int groupPosition, PlayBackFileBean data, int childPosition) {
        LogUtils.log("Video--onChildClick groupPosition=" + groupPosition + ",childPosition=" + childPosition);
        SystemValue.backNmb=0;
        // The running video is stopped before the status reset and the new selection, so two
        // streams never overlap.
        playStop();
        resetAllStatus();
        crntPlayItem = vAdapter.getChild(groupPosition, childPosition);
        // The group index follows the tapped item, so the next list rebuild reopens this group.
        vCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }


    @Override
    public void OnPhotoClick(PlayBackFileGroup crntItemGpData, boolean isSelectedAll, int groupPosition, PlayBackFileBean data, int childPosition) {
        LogUtils.log("Photo--onChildClick groupPosition=" + groupPosition + ",childPosition=" + childPosition);
        resetAllStatus();
        SystemValue.backNmb=0;
        crntPlayItem = pAdapter.getChild(groupPosition, childPosition);
        pCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }

    @Override
    public void OnItemLongClick(PlayBackFileGroup crntItemGpData, boolean isSelectedAll, int groupPosition, PlayBackFileBean data, int childPosition) {
        LogUtils.log("------------------------------------------>");
        SystemValue.backNmb=0;
        // The small preview window is hidden before switching to full screen.
        this.playWinShow(false,false);
        if (cataIsVid){
            crntPlayItem=vAdapter.getChild(groupPosition,childPosition);
        } else {
            crntPlayItem=pAdapter.getChild(groupPosition,childPosition);
        }
        toFullscreenPlay();
    }

    @Override
    public void OnCheckChange(boolean isSelectAll, int selectedCount, int CrntGrp) {
        LogUtils.log("isSelectedAll=" + isSelectAll + ",selectedCount=" + selectedCount);
        // Records the group where the check changed, so the next list rebuild keeps that group
        // open.
        if (cataIsVid) {
            vCrntGrpIdx=CrntGrp;
        } else pCrntGrpIdx=CrntGrp;
        multiOprShow(bMulti);

    }

    @Override
    public void onChkSelect(PlayBackFileBean data) {
        LogUtils.log("Select=" + data.toString());
    }

}
