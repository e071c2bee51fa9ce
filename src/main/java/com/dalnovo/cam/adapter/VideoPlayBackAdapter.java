/*
 * Feeds an expandable list of playback files, with one header row per PlayBackFileGroup and one
 * child row per PlayBackFileBean, picking a photo or video child row by the type given at
 * construction. Each row fills its views in bindingData and attaches its click handlers in
 * updateConvertView. In edit mode child and header clicks toggle selection; otherwise they go to
 * the photo, video or long-click listener with bLcl and the positions. A running count of selected
 * files in mSelectedCount is adjusted step by step by the handlers, reset by selectAll,
 * deselectAll and removeSelectedDatas, and reported with a group position to OnCheckListener.
 */
package com.dalnovo.cam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.base.BaseXExpandAdapter;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayBackAdapter extends BaseXExpandAdapter<PlayBackFileBean, PlayBackFileGroup> {

    /**
     * Child row kind: 0 builds PhotoChildViewHolder, 1 builds VideoChildViewHolder, and any other
     * value falls back to the photo row.
     */
    private int type;
    /**
     * Handed unchanged to every click listener; stays true when the three-argument constructor is
     * used.
     */
    private boolean bLcl=true;
    /**
     * When true, check boxes show on header and child rows and child clicks toggle selection
     * instead of opening the file.
     */
    protected boolean isEditMode = false;
    /**
     * Gates the extra log lines; the header's selectedState log is written whether or not this is
     * set.
     */
    private boolean mydebug=false;
    /**
     * Group position reported as scopePosition to OnCheckListener; set to the group that most
     * recently gained a selection.
     */
    private  int mCrntGroupPosition=0;
    /**
     * Fallback for mCrntGroupPosition when the current group loses all its selections; updated
     * only when a child click leaves a group with more than one selected file.
     */
    private  int mPresGroupPosition=0;
    /**
     * Adapter-wide count of selected files, kept by adding and subtracting in the handlers rather
     * than recounting, so any path that changes a file's selection has to adjust it too.
     */
    private int mSelectedCount=0;

    /**
     * Leaves bLcl at its default of true.
     */
    public VideoPlayBackAdapter(Context context, int type, List<PlayBackFileGroup> list) {
        super(context, list);
        this.type = type;
    }

    public VideoPlayBackAdapter(Context context, int type, boolean bLcl, List<PlayBackFileGroup> list) {
        super(context, list);
        this.type = type;
        this.bLcl = bLcl;
    }

    @Override
    protected GroupViewHolder newGroupItemView() {
        // Every group uses the same header holder whatever the child type.
        return new EdwinVideoGroupViewHolder();
    }

    @Override
    protected ChildViewHolder newChildItemView() {
        switch (type) {
            case 0:
                return new PhotoChildViewHolder();
            case 1:
                return new VideoChildViewHolder();

        }
        return new PhotoChildViewHolder();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Only stores the flag; rows pick it up the next time they are bound.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Each of the three click listeners gets the group, bLcl, the group position, the file and its
     * position within that group.
     */
    public interface OnPhotoClickListener {

        void OnPhotoClick(PlayBackFileGroup group, boolean bLcl, int groupPosition, PlayBackFileBean bean, int childPosition);
    }
    public interface OnVideoClickListener {

        void OnVideoClick(PlayBackFileGroup group, boolean bLcl, int groupPosition, PlayBackFileBean bean, int childPosition);
    }
    public interface OnItemLongClickListener {

        void OnItemLongClick(PlayBackFileGroup group, boolean bLcl, int groupPosition, PlayBackFileBean bean, int childPosition);
    }
    public interface OnCheckListener {
        /**
         * Called after a header or child selection click with whether every group is fully
         * selected, the running mSelectedCount and mCrntGroupPosition.
         */
        void OnCheckChange(boolean bAllSelect, int selected,int scopePosition);
    }
    private OnPhotoClickListener mPhotoListener;
    private OnVideoClickListener mVideoListener;
    private OnItemLongClickListener mItemLongListener;
    private OnCheckListener mOnCheckListener;

    public void setPhotoListener(OnPhotoClickListener listener) {
        mPhotoListener = listener;
    }
    public void setVideoListener(OnVideoClickListener listener) {
        mVideoListener = listener;
    }
    public void setOnCheckListener(OnCheckListener listener) {
        mOnCheckListener = listener;
    }
    public void setItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongListener = listener;
    }

    public int getSelectedCount(){
        return mSelectedCount;
    }
    /**
     * Builds a new list of the selected files group by group in list order, skipping groups with
     * no selection.
     */
    public List<PlayBackFileBean> getSelectedDatas(){
        List<PlayBackFileBean> lstRet=new ArrayList<>();
        for(PlayBackFileGroup scope:getDatas()){
            if(!scope.getSelectedDatas().isEmpty()) {
                lstRet.addAll(scope.getSelectedDatas());
            }
        }
        return lstRet;
    }
    /**
     * Walks the groups from last to first so removing a group does not shift the indexes still to
     * be visited; a fully selected group is dropped whole, otherwise only its selected files are
     * removed. The count is then zeroed and the list refreshed.
     */
    public void removeSelectedDatas(){
        for(int i=getGroupCount()-1;i>=0;i--){
            PlayBackFileGroup scope=getGroup(i);
            // Null groups are skipped and left in place.
            if(scope==null) continue;
            if(scope.isSelectAll()){
                removeGroup(i);
            }else{
                scope.removeSelectedDatas();
            }
        }
        mSelectedCount=0;
        notifyDataSetChanged();

    }

    /**
     * Recounts mSelectedCount from scratch as the sum of all children, e.g. groups of 3 and 4
     * files give 7. Does not refresh the list.
     */
    public void selectAll(){
        mSelectedCount=0;
        for(PlayBackFileGroup scope:getDatas()){
            scope.selectAll();
            mSelectedCount += scope.getChildrenCount();
        }
    }
    /**
     * Clears every group and zeroes the count without refreshing the list.
     */
    public void deselectAll(){
        for(PlayBackFileGroup scope:getDatas()){
            scope.deselectAll();
        }
        mSelectedCount=0;
    }

    /**
     * True only when each group reports itself fully selected; with no groups the loop never runs
     * and the result is true.
     */
    public boolean isSelectAll(){
        for(PlayBackFileGroup scope:getDatas()){
            if(!scope.isSelectAll()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears everything when all is already selected, otherwise selects everything, then refreshes
     * once because neither branch does.
     */
    public void toggleSelectAll(){
        if(isSelectAll()){
            deselectAll();
        }else{
            selectAll();
        }
        notifyDataSetChanged();
    }

    /**
     * Formats a duration in seconds with the localized hour, minute and second units, leaving out
     * parts that are zero. Below 60 only seconds are shown; otherwise the value is split, e.g.
     * 3725 gives hour 1, min (3725-3600)/60 = 2 and sec 3725-3600-120 = 5, shown as 1, 2 and 5
     * with their units, while 3600 shows only 1 with the hour unit and 60 only 1 with the minute
     * unit.
     */
    private String getStrOfDuration(int interval){
        String str="";
        String unitH=mContext.getString(R.string.unit_h);
        String unitM=mContext.getString(R.string.unit_m);
        String unitS=mContext.getString(R.string.unit_s);
        int vPlayTime=interval;
        if(mydebug) {
            LogUtils.log("videoPlayTime=" + vPlayTime);
        }
        if(vPlayTime<60){
            str=vPlayTime+unitS;
        }else {
            int hour=vPlayTime/3600;
            int min=(vPlayTime-hour*3600)/60;
            int sec=vPlayTime-hour*3600-min*60;
            if(hour>0){
                if(min>0){
                    if(sec>0){
                        str=hour+unitH+min+unitM+sec+unitS;
                    }else{
                        str=hour+unitH+min+unitM;
                    }
                }else{
                    if(sec>0){
                        str=hour+unitH+sec+unitS;
                    }else{
                        str=hour+unitH;
                    }
                }
            }else{
                if(min>0){
                    if(sec>0){
                        str=min+unitM+sec+unitS;
                    }else{
                        str=min+unitM;
                    }
                }else{
                    str=sec+unitS;
                }
            }
        }

        return str;
    }
    public interface OnMenuClickListener {
        void onChkSelect(PlayBackFileBean file);
    }
    private OnMenuClickListener mListener;
    public class MenuClickListener implements View.OnClickListener {
        private PlayBackFileBean data;

        public MenuClickListener(PlayBackFileBean file) {
            this.data = file;
        }

        @Override
        public void onClick(View v) {
            if (mListener == null) return;
            if (ClickUtil.isFastClick(mContext, v)) return;
            v.getId();
        }
    }
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Header row for a group: shows its label, file count, expand arrow and a three-state check
     * box that selects or clears the whole group.
     */
    class EdwinVideoGroupViewHolder extends GroupViewHolder<PlayBackFileGroup> {
        @BindView(R.id.iv_expand)
        ImageView ivExpand;
        @BindView(R.id.iv_check)
        ImageView ivChecked;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_tcount)
        TextView tvTCount;

        @Override
        public void initBind(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void bindingData(View view, PlayBackFileGroup group, boolean isExpanded) {
            // 0: grouped by day, 1: by device, 2: by location
            switch(group.getGroupBy()){
                case 0:
                    // Today's group shows the today string in red instead of its date; a groupBy
                    // outside 0 to 2 leaves tvDate unchanged.
                    if(group.getDate().equalsIgnoreCase(DateTimeUtil.getTodayStr())){
                        tvDate.setText(mContext.getString(R.string.data_choose_today,""));
                        tvDate.setTextColor(Color.RED);
                    }else{
                        tvDate.setText(group.getDate());
                        tvDate.setTextColor(mContext.getResources().getColor(R.color.text_color_blue_white));
                    }
                    break;
                case 1:
                    // The group whose P2P id matches the one in MyApp.p2pParam is labelled as
                    // myself in red.
                    if(IlnkUtils.isSameId(group.getP2pId(), MyApp.p2pParam.getP2pID())){
                        tvDate.setText(R.string.str_myself);
                        tvDate.setTextColor(mContext.getResources().getColor(R.color.red));
                    }else{
                        tvDate.setText(group.getP2pId());
                        tvDate.setTextColor(mContext.getResources().getColor(R.color.text_color_blue_white));
                    }

                    break;
                case 2:
                    tvDate.setText(group.isOnPeer()?mContext.getString(R.string.str_remote):mContext.getString(R.string.str_local));
                    tvDate.setTextColor(mContext.getResources().getColor(R.color.text_color_blue_white));
                    break;
            }

            int memSize=group.getChildrenCount();
            List<PlayBackFileBean> lstMem=group.getMemberList();
            tvTCount.setText("" + (memSize < 1000 ? String.format("%d", memSize) : "99+"));
            ivExpand.setSelected(isExpanded);

            ivChecked.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            int selectedState =group.selectedState();
            LogUtils.log("selectedState="+selectedState+",size="+lstMem.size());
            // The selector image is restored before the switch so the partial icon from an earlier
            // bind of this view does not stay; state 1 shows checked, 0 unchecked and 2 the
            // partial icon.
            ivChecked.setImageResource(R.drawable.ic_check_selector);
            switch (selectedState){
                case 1:
                    ivChecked.setSelected(true);
                    break;
                case 0:
                    ivChecked.setSelected(false);
                    break;
                case 2:
                    ivChecked.setImageResource(R.mipmap.st_check_some);
                    break;
            }

        }

        @Override
        public void updateConvertView(View view, PlayBackFileGroup group, int groupPosition , boolean isExpanded) {
            // The listener is attached again on every update so it closes over the current group
            // and position. After toggling, if every child is now selected the count grows by
            // those not selected before, e.g. 5 children with 2 selected adds 3, and this group
            // becomes current; otherwise the count drops by the number selected before and the
            // current group falls back to mPresGroupPosition.
            ivChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedBefore=group.getSelectedCount();
                    group.toggleSelectAll();
                    if(group.isSelectAll()){
                        mCrntGroupPosition=groupPosition;
                        mSelectedCount+=group.getChildrenCount()-selectedBefore;
                    }else{
                        mSelectedCount+=0-selectedBefore;
                        mCrntGroupPosition=mPresGroupPosition;
                    }

                    notifyDataSetChanged();
                    // isSelectAll is evaluated after the change, so it reflects this click across
                    // all groups.
                    if(mOnCheckListener!=null){
                        mOnCheckListener.OnCheckChange(isSelectAll(),mSelectedCount,mCrntGroupPosition);
                    }
                }
            });
        }

        @Override
        public int inflateViewId() {
            return R.layout.item_extlist_group;
        }
    }

    /**
     * Child row for photos and for unknown types; it inflates the same layout as the video row and
     * leaves tvDuration untouched.
     */
    class PhotoChildViewHolder extends ChildViewHolder<PlayBackFileBean, PlayBackFileGroup> {
        @BindView(R.id.chk_label)
        ImageView chkSelect;
        @BindView(R.id.tv_res)
        TextView  tvType;
        @BindView(R.id.tv_startv)
        TextView  tvTime;
        @BindView(R.id.tv_duration)
        TextView  tvDuration;
        @BindView(R.id.tv_sizev)
        TextView  tvSize;
        @BindView(R.id.iv_bg)
        ImageView ivItem;
        @BindView(R.id.item_container)
        View llItem;
        @BindView(R.id.tv_dev)
        TextView tvDev;
        @BindView(R.id.tv_location)
        TextView tvLocation;

        @Override
        public void initBind(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void bindingData(View view, PlayBackFileGroup scope, PlayBackFileBean data) {
            String result = "";
            String time = data.getTime();
            int size = data.getRec_size();

            // Files from the P2P id in MyApp.p2pParam are labelled as myself, others show their
            // id.
            if(IlnkUtils.isSameId(data.getP2pID(),MyApp.p2pParam.getP2pID())){
                tvDev.setText(R.string.str_myself);
            }else {
                tvDev.setText(data.getP2pID());
            }

            String recType = data.getRecTypeStr();
            // Record type codes: 5 is lapsed recording in green, 2 auto, 1 by hand, 3 motion
            // detection in red, anything else unknown in the default blue. A null or empty type
            // string leaves tvType as it was.
            if (recType != null && recType.length() > 0) {
                int nRecType = StringUtils.toInt(recType);
                int strType;
                int textColor = mContext.getResources().getColor(R.color.text_blue);
                switch (nRecType) {
                    case 5:
                        strType = R.string.str_lapsedrecording;
                        textColor = Color.GREEN;
                        break;
                    case 2:
                        strType = R.string.cap_type_auto;
                        break;
                    case 1: {
                        strType = R.string.cap_type_hand;
                        break;
                    }
                    case 3: {
                        strType = R.string.str_motiondetect;
                        textColor = Color.RED;
                        break;
                    }
                    default:
                        strType = R.string.record_type_unknown;
                        break;
                }
                tvType.setText(strType);
                tvType.setTextColor(textColor);
            }
            tvSize.setText(IlnkUtils.getStrOfSize(size));
            result = time;
            tvTime.setText(result);
            // The device label turns red for a selected file and gray otherwise, matching the
            // check box state.
            if(data.isSelected()){
                tvDev.setTextColor(Color.RED);
            }else{
                tvDev.setTextColor(Color.GRAY);
            }
            chkSelect.setSelected(data.isSelected());

            tvLocation.setText(data.isOnPeer()?R.string.str_remote:R.string.str_local);
            chkSelect.setOnClickListener(new MenuClickListener(data));
            if(mydebug) {
                LogUtils.log("devBackgroud=" + data.getBgPath());
            }
            // Thumbnail lookup: the stored background path if that file exists, else a .jpg of the
            // same name under the photo directory in a folder named by the P2P id, else a
            // placeholder. The name is cut at its first .jpg, e.g. IMG_01.jpg becomes IMG_01 and
            // is looked up as IMG_01.jpg; a name without .jpg gets .jpg appended to the whole
            // name.
            if (FileUtil.isFileExist(data.getBgPath())) {
                if(mydebug) {
                    LogUtils.log("get devBackgroud=" + data.getBgPath());
                }
                Glide.with((Context) mContext).load(data.getBgPath()).into(ivItem);
            } else {
                int idxOfExt=data.getRec_name().indexOf(".jpg");
                String noJpgStr = idxOfExt>=0 ? data.getRec_name().substring(0, idxOfExt) : data.getRec_name();
                String bgPath=EdwinFileUtil.getPhotoDirPath(mContext, false) + data.getP2pID()+"/" + noJpgStr + ".jpg" ;
                if(mydebug) {
                    LogUtils.log("getNoAviStr=" + noJpgStr + ",filePath=" + bgPath);
                }
                if (FileUtil.isFileExist(bgPath)) {
                    Glide.with((Context) mContext).load(bgPath).into(ivItem);
                } else {
                    ivItem.setImageResource(R.drawable.home_bg_on);
                }

            }
            // Check box visibility follows edit mode on every bind.
            chkSelect.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        }

        @Override
        public void updateConvertView(View view, PlayBackFileGroup scope, int groupPosition, PlayBackFileBean data, int childPosition) {
            // In edit mode a click toggles the file and returns before the open path. Selecting
            // adds one and makes this group current, also saving it as the fallback once it holds
            // more than one selection; deselecting subtracts one and, when the group has none
            // left, reverts to the fallback. E.g. with two files picked in group 0, picking and
            // then dropping one file in group 2 moves the current group to 2 and back to 0.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isEditMode()){
                        data.toggle();
                        if(data.isSelected()){
                            mSelectedCount++;
                            mCrntGroupPosition=groupPosition;
                            if(getGroup(groupPosition).getSelectedCount()>1){
                                mPresGroupPosition=mCrntGroupPosition;
                            }
                        }else{
                            mSelectedCount--;
                            if(getGroup(groupPosition).getSelectedCount()==0){
                                mCrntGroupPosition=mPresGroupPosition;
                            }
                        }
                        notifyDataSetChanged();
                        if(mOnCheckListener!=null){
                            if(mydebug) {
                                LogUtils.log("mOnCheckListener:isEditMode=" + isEditMode +
                                        ",isSelectedAll=" + isSelectAll() + ",selectedCount=" + mSelectedCount);
                            }
                            mOnCheckListener.OnCheckChange(isSelectAll(),mSelectedCount,mCrntGroupPosition);
                        }
                        return;
                    }
                    // Outside edit mode a click that passes the fast-click check marks the file
                    // selected, refreshes, then hands it to the photo listener.
                    if(!ClickUtil.isFastClick(mContext, v)){
                        data.setSelected(true);
                        notifyDataSetChanged();
                        if(mPhotoListener!=null){
                            if(mydebug) {
                                LogUtils.log("mPhotoListener:isEditMode=" + isEditMode +
                                        ",groupPosition=" + groupPosition + ",childPosition=" + childPosition);
                            }
                            mPhotoListener.OnPhotoClick(scope,bLcl,groupPosition,data,childPosition);

                        }
                    }
                }
            });
            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press marks the item selected and counts it if it was not selected yet.
                    if(!data.isSelected()) mSelectedCount++;
                    data.setSelected(true);
                    notifyDataSetChanged();
                    if(mItemLongListener!=null){
                        if(mydebug) {
                            LogUtils.log("mVideoListener:isEditMode=" + isEditMode +
                                    ",groupPosition=" + groupPosition + ",childPosition=" + childPosition);
                        }
                        mItemLongListener.OnItemLongClick(scope,bLcl,groupPosition,data,childPosition);

                    }
                    // Returning false leaves the long press unconsumed for the view.
                    return false;
                }
            });
        }

        @Override
        public int inflateViewId() {
            return R.layout.item_extlst_child_video;
        }
    }
    /**
     * Child row for videos; it differs from the photo row in its record type strings, the duration
     * text, the .avi thumbnail lookup, and a plain click that goes to the video listener.
     */
    class VideoChildViewHolder extends ChildViewHolder<PlayBackFileBean, PlayBackFileGroup> {
        @BindView(R.id.chk_label)
        ImageView chkSelect;
        @BindView(R.id.tv_res)
        TextView  tvType;
        @BindView(R.id.tv_startv)
        TextView  tvTime;
        @BindView(R.id.tv_duration)
        TextView  tvDuration;
        @BindView(R.id.tv_sizev)
        TextView  tvSize;
        @BindView(R.id.iv_bg)
        ImageView ivItem;
        @BindView(R.id.item_container)
        View llItem;
        @BindView(R.id.tv_dev)
        TextView tvDev;
        @BindView(R.id.tv_location)
        TextView tvLocation;

        @Override
        public void initBind(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void bindingData(View view, PlayBackFileGroup scope,  PlayBackFileBean data) {
            String result = "";
            String time = data.getTime();
            String recTime = mContext.getString(R.string.str_time_duration);
            int videoPlayTime = data.getVideoPlayTime();
            String unit = mContext.getString(R.string.unit_sec);
            int size = data.getRec_size();

            if(IlnkUtils.isSameId(data.getP2pID(),MyApp.p2pParam.getP2pID())){
                tvDev.setText(R.string.str_myself);
            }else {
                tvDev.setText(data.getP2pID());
            }

            String recType = data.getRecTypeStr();
            if (recType != null && recType.length() > 0) {
                int nRecType = StringUtils.toInt(recType);
                int strType;
                int textColor = mContext.getResources().getColor(R.color.text_blue);
                switch (nRecType) {
                    case 5:
                        strType = R.string.str_lapsedrecording;
                        textColor = Color.GREEN;
                        break;
                    case 2:
                        strType = R.string.record_type_auto;
                        break;
                    case 1: {
                        strType = R.string.record_type_hand;
                        break;
                    }
                    case 3: {
                        strType = R.string.str_motiondetect;
                        textColor = Color.RED;
                        break;
                    }
                    default:
                        strType = R.string.record_type_unknown;
                        break;
                }
                tvType.setText(strType);
                tvType.setTextColor(textColor);
            }
            tvSize.setText(IlnkUtils.getStrOfSize(size));
            result = time;
            tvTime.setText(result);
            // The duration comes from getVideoPlayTime formatted by getStrOfDuration.
            tvDuration.setText(getStrOfDuration(data.getVideoPlayTime()));
            if(data.isSelected()){
                tvDev.setTextColor(Color.RED);
            }else{
                tvDev.setTextColor(Color.GRAY);
            }
            chkSelect.setSelected(data.isSelected());
            tvLocation.setText(data.isOnPeer()?R.string.str_remote:R.string.str_local);

            chkSelect.setOnClickListener(new MenuClickListener(data));

            if (FileUtil.isFileExist(data.getBgPath())) {
                if(mydebug) {
                    LogUtils.log("get devBackgroud=" + data.getBgPath());
                }
                Glide.with((Context) mContext).load(data.getBgPath()).into(ivItem);
            } else {
                // The name must contain .avi after its first character; the part before it gets
                // .jpg under the P2P id folder, e.g. rec_01.avi is looked up as rec_01.jpg. A name
                // without .avi, or starting with it, gets the placeholder.
                String noAviStr=data.getRec_name();
                int idxOfExt=noAviStr.indexOf(".avi");
                if(mydebug) {
                    LogUtils.log("idxOfExt="+idxOfExt+",fNameExt="+noAviStr);
                }
                if(idxOfExt>0) {
                    noAviStr = data.getRec_name().substring(0, idxOfExt);
                    String bgPath=EdwinFileUtil.getPhotoDirPath(mContext, false) + data.getP2pID()+"/" + noAviStr + ".jpg" ;
                    if(mydebug) {
                        LogUtils.log("getNoAviStr=" + noAviStr + ",filePath=" + bgPath);
                    }
                    if (FileUtil.isFileExist(bgPath)) {
                        Glide.with((Context) mContext).load(bgPath).into(ivItem);
                    } else {
                        ivItem.setImageResource(R.drawable.home_bg_on);
                    }
                }else{
                    ivItem.setImageResource(R.drawable.home_bg_on);
                }

            }
            chkSelect.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        }

        @Override
        public void updateConvertView(View view, PlayBackFileGroup scope, int groupPosition, PlayBackFileBean data, int childPosition) {
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same edit-mode selection bookkeeping as the photo row, including the
                    // fallback group handling.
                    if(isEditMode()){
                        data.toggle();
                        if(data.isSelected()){
                            mSelectedCount++;
                            mCrntGroupPosition=groupPosition;
                            if(getGroup(groupPosition).getSelectedCount()>1){
                                mPresGroupPosition=mCrntGroupPosition;
                            }
                        }else{
                            mSelectedCount--;
                            if(getGroup(groupPosition).getSelectedCount()==0){
                                mCrntGroupPosition=mPresGroupPosition;
                            }
                        }
                        notifyDataSetChanged();
                        if(mOnCheckListener!=null){
                            if(mydebug) {
                                LogUtils.log("mOnCheckListener:isEditMode=" + isEditMode +
                                        ",isSelectedAll=" + isSelectAll() + ",selectedCount=" + mSelectedCount);
                            }
                            mOnCheckListener.OnCheckChange(isSelectAll(),mSelectedCount,mCrntGroupPosition);
                        }
                        return;
                    }
                    // Unlike the photo row, the file is not marked selected before the video
                    // listener receives it.
                    if(!ClickUtil.isFastClick(mContext, v)){
                        if(mVideoListener!=null){
                            if(mydebug) {
                                LogUtils.log("mVideoListener:isEditMode=" + isEditMode +
                                        ",groupPosition=" + groupPosition + ",childPosition=" + childPosition);
                            }
                            mVideoListener.OnVideoClick(scope,bLcl,groupPosition,data,childPosition);

                        }
                    }
                }
            });
            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press selects the file, counting it only if it was not yet selected,
                    // then reports it to the long-click listener; returning false leaves the press
                    // unconsumed.
                    if(!data.isSelected()) mSelectedCount++;
                    data.setSelected(true);
                    notifyDataSetChanged();
                    if(mItemLongListener!=null){
                        if(mydebug) {
                            LogUtils.log("mVideoListener:isEditMode=" + isEditMode +
                                    ",groupPosition=" + groupPosition + ",childPosition=" + childPosition);
                        }
                        mItemLongListener.OnItemLongClick(scope,bLcl,groupPosition,data,childPosition);

                    }
                    return false;
                }
            });
        }

        @Override
        public int inflateViewId() {
            return R.layout.item_extlst_child_video;
        }
    }
}
