/*
 * Shows, in one expandable list, the recordings and snapshots stored on every online device in
 * mDevLst, and lets the user play, delete or download them. refreshData asks each online device
 * for its video and photo lists. The list callbacks add matching entries to ovDataList under the
 * IlnkLstHandle lock and post MSG_DATA_REFRESH. The main-looper handler then merges them into
 * dataList, sorts it by sortBy, groups it into mGrpList by groupBy and redraws. Deletes go to the
 * device first, and the acknowledgement callback removes the entry locally; downloads are handed
 * to MyApp.gFileTransMgr, and their progress appears in a bottom status bar that a timer hides
 * again.
 */
package com.dalnovo.cam.ui.aty.data;

import android.app.Service;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.AlarmVidPicAdapter;
import com.dalnovo.cam.base.BaseMultiDevP2PAty;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.dalnovo.cam.ui.dlg.ChooseDataDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MultiDevsEvntAty extends BaseMultiDevP2PAty implements
		AbsListView.OnScrollListener,
		ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupClickListener,
		AlarmVidPicAdapter.OnVideoClickListener,
		AlarmVidPicAdapter.OnCheckListener, AlarmVidPicAdapter.OnMenuClickListener 	{
	/**
	 * Message codes carried in msg.what between the P2P callbacks, the status bar timer and
	 * mHandler.
	 */
	private  static final int MSG_P2P_CUSTNOTIFY = 44445;
	private  static final int MSG_DATA_REFRESH = 44447;
	private  static final int MSG_FILEDEL_RESULT = 44446;
	private  static final int MSG_LIST_CHANGED = 0x03EF;
	private  static final int MSG_STATUSBAR_CLOSE = 121212;
	private  static final int MSG_FILEDWN_RESULT = 0x03F3;
	/**
	 * Shared lock for ovDataList, opDataList and dataList; the list callbacks, the delete paths,
	 * the list clears and localRefreshData take it before changing those lists.
	 */
	private   static final Object IlnkLstHandle = new Object();
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.fl_back)
	View flBack;
	@BindView(R.id.btn_top_edit)
	Button ivMulti;
	@BindView(R.id.fragevnt_ll_content)
	View lyAll;
	/*相册选中时下部状态提示*/
	@BindView(R.id.fragevnt_ll_status)
	LinearLayout llBottom;
	@BindView(R.id.tv_bottom_status)
	TextView tvStatusTips;
	@BindView(R.id.layout_batch_data)
	View llBatchOpr;
	/*相册批量播放、删除、下载*/
	@BindView(R.id.data_fl_ply)
	View flPlay;
	@BindView(R.id.data_fl_del)
	View flDel;
	@BindView(R.id.data_fl_dwn)
	View flDown;
	/*空数据提示，隐藏*/
	@BindView(R.id.data_ll_empty)
	View llEmpty;
	@BindView(R.id.data_tv_empty)
	TextView tvEmpty;
	@BindView(R.id.data_iv_empty)
	ImageView ivEmpty;
	/*可悬浮分组头*/
	@BindView(R.id.fragevnt_iv_vcheck)
	ImageView ivVchk;
	@BindView(R.id.fragevnt_tv_vdate)
	TextView tvVdate;
	@BindView(R.id.fragevnt_tv_vtcount)
	TextView tvVTcount;
	@BindView(R.id.fragevnt_iv_vexpand)
	ImageView ivVexpand;
	@BindView(R.id.fragevnt_ll_vhd)
	View llVhd;
	@BindView(R.id.fragevnt_exlist_videos)
	ExpandableListView listItems; //视频列表
	/**
	 * Bound to the main looper, so messages sent from the Timer thread or from the P2P callbacks
	 * are handled on the UI thread, where views may be touched.
	 */
	private Handler mHandler;
	private Vibrator mVibrator = null;
	/**
	 * Set by onScroll when the last row of the list is on screen, and read when scrolling stops.
	 */
	boolean isLoad = false;
	/**
	 * Raw entries reported by the video and photo list callbacks, deduplicated by name and peer
	 * flag; getVidList clears it before new requests go out.
	 */
	private List<PlayBackFileBean> ovDataList = new ArrayList<>();
	/**
	 * Cleared by getPicList and merged into dataList after ovDataList; the callbacks in this class
	 * add only to ovDataList.
	 */
	private List<PlayBackFileBean> opDataList = new ArrayList<>();
	//播放视频或图片列表，mGrpList内视频或图片ArrayList跟ovDataList与opDataList内的个体应该相同
	private List<PlayBackFileGroup> mGrpList = new ArrayList<>();
	/**
	 * Flat, sorted list rebuilt by localRefreshData; the member lists of mGrpList hold these same
	 * bean objects, and mCrntVideoIdx is a position in this list.
	 */
	private List<PlayBackFileBean> dataList = new ArrayList<>();
	/**
	 * The item last tapped, or the single selected item; getCrntGrpIdx uses its name to decide
	 * which group stays expanded.
	 */
	protected PlayBackFileBean crntPlayItem = null;
	private AlarmVidPicAdapter mAdapter = null;
	/**
	 * mCrntGrpIdx is the group kept expanded, where -1 means none yet and the render paths replace
	 * -1 by 0; mCrntVideoIdx is a dataList position used by reScroll2crntPos.
	 */
	private int mCrntGrpIdx = -1, mCrntVideoIdx = -1;
	private List<EdwinItem> sortChoiceList = new ArrayList<>();		//排序选择List
	private List<EdwinItem> groupChoiceList = new ArrayList<>();	//分组选择List
	/**
	 * Sort code: 0 newest first, 1 oldest first, 2 largest first, 3 smallest first, matching the
	 * values in sortChoiceList.
	 */
	private int sortBy = 0;
	/**
	 * Grouping mode for findGrpExt: 0 by date, 1 by device, 3 by file type; getGroupBy only
	 * produces these three.
	 */
	private int groupBy = 0;
	private boolean isGetting = false;
	private int keyBackCnt = 0;
	/**
	 * Group whose child is at the top of the list, set by onScroll; vhdCheck selects or clears
	 * this group.
	 */
	private int mGrpIdx = -1;
	private boolean mGrpExpand = false;
	private View mCrntGrpView;					//当前的组View
	/**
	 * Together with isLoad, decides whether stopping at the list end moves to the next page;
	 * isPrompts chooses the prompting path over a direct fetch.
	 */
	private boolean isAutoload = false,			//文件列表翻页
			isPrompts = false;	//下页提示
	/**
	 * ddNeedNmb counts remote delete commands sent; ddOverNmb counts delete acknowledgements and
	 * finished download checks. Both are only logged.
	 */
	private int ddNeedNmb = 0;
	private int ddOverNmb = 0;
	/**
	 * True while the list is in multi-select edit mode; the edit button sets it and back clears
	 * it.
	 */
	private boolean bMulti = false;
	@Override
	public View getVaryTargetView(){
		return  lyAll;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.aty_event;
	}
	@Override
	protected void initToolBar() {
		toolbar.setTitle("");
		toolbar.setNavigationIcon(null);
		getActivity().setSupportActionBar(toolbar);

	}
	/**
	 * mGrpList is handed over once here and is never reassigned afterwards; later code only clears
	 * and refills it before calling notifyDataSetChanged. Edit mode starts off.
	 */
	private void initExpListView(){
		mAdapter = new AlarmVidPicAdapter(getActivity(),1,mGrpList);
		mAdapter.setVideoListener(this);
		mAdapter.setOnCheckListener(this);
		mAdapter.setOnMenuClickListener(this);
		mAdapter.setEditMode(false);
		listItems.setAdapter(mAdapter);
		listItems.setOnGroupClickListener(this);
		listItems.setOnGroupCollapseListener(this);
		listItems.setOnGroupExpandListener(this);
		listItems.setOnScrollListener(this);
	}
	/**
	 * The values 0 to 3 are the codes that updateVideoListUI switches on.
	 */
	private void initSortChoice(){
		sortChoiceList.clear();
		sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec),0));
		sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc),1));
		sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec),2));
		sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc),3));
	}
	/**
	 * Values 0 to 2 are option codes, not grouping modes; getGroupBy turns option 2 into mode 3.
	 */
	private void initGroupChoice(){
		groupChoiceList.clear();
		groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
		groupChoiceList.add(new EdwinItem(getString(R.string.str_camera),1));
		groupChoiceList.add(new EdwinItem(getString(R.string.alarm_rec_type),2));
	}
	/**
	 * Order matters here. The handler must exist before refreshData sends requests whose callbacks
	 * post to it, and the adapter must exist before any refresh reaches updateVideoListUI.
	 */
	@Override
	protected void initViewsAndEvents() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initSortChoice();
		initGroupChoice();
		initHandle();
		initView();
		initExpListView();
		refreshData();

		if (mVibrator == null) {
			mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		}
	}
	@Override
	protected void onClickView(View v) {
		// Gives a short haptic tick on every click: the pattern waits 0 ms and vibrates for 100
		// ms, and repeat index -1 plays it once.
		if (mVibrator != null) {
			long[] pattern = {0, 100, 0};
			mVibrator.vibrate(pattern, -1);
		}

		switch (v.getId()) {
			case R.id.fl_back:
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.fragevnt_iv_vcheck:
				vhdCheck();
				break;
			// The edit button has two roles. Outside edit mode it enters edit mode. Inside edit
			// mode, where updateEditMode has relabelled it as a delete button, it deletes the
			// selected items.
			case R.id.btn_top_edit:
				if(!bMulti) {
					bMulti = !bMulti;
					mAdapter.setEditMode(bMulti);
					if (bMulti) {
						updateEditMode(true);
					} else {
						updateEditMode(false);
					}
				}
				else {
					deleItems();
				}
				break;
			case R.id.data_fl_ply:
				playItems();
				break;
			case R.id.data_fl_del:
				deleItems();
				break;
			case R.id.data_fl_dwn:
				downItems();
				break;
			default: break;
		}
	}
	/**
	 * Handles the check box on the floating group header. It flips the header's selected state,
	 * selects or clears every child of the group at mGrpIdx, and redraws the edit-mode views.
	 * onScroll sets mGrpIdx at the moment it makes that header visible.
	 */
	private void vhdCheck(){
		if(ivVchk.isSelected()){
			ivVchk.setSelected(false);
			mAdapter.getGroup(mGrpIdx).deselectAll();
			mAdapter.notifyDataSetChanged();
			LogUtils.log("ivVchk.isSelected()="+ivVchk.isSelected());
		}
		else{
			ivVchk.setSelected(true);
			mAdapter.getGroup(mGrpIdx).selectAll();
			mAdapter.notifyDataSetChanged();
			LogUtils.log("ivVchk.isSelected()="+ivVchk.isSelected());
		}
		updateEditMode(true);
	}
	private void initView() {
		ivBack.setOnClickListener(this);
		flBack.setOnClickListener(this);
		llVhd.setOnClickListener(this);
		ivVchk.setOnClickListener(this);
		ivVexpand.setOnClickListener(this);

		ivMulti.setOnClickListener(this);
		flPlay.setOnClickListener(this);
		flDel.setOnClickListener(this);
		flDown.setOnClickListener(this);
	}
	/**
	 * MSG_DATA_REFRESH rebuilds dataList from the raw lists, MSG_FILEDEL_RESULT removes a file
	 * after the device acknowledged its deletion, and MSG_STATUSBAR_CLOSE hides the bottom status
	 * bar.
	 */
	private void initHandle(){
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bd = msg.getData();
				super.handleMessage(msg);
				FileTransferBean fileTrans;
				String fName;
				switch (msg.what) {
					case MSG_STATUSBAR_CLOSE:
						llBottom.setVisibility(View.GONE);
						break;

					case MSG_DATA_REFRESH: {
						localRefreshData();
						break;
					}
					case MSG_FILEDEL_RESULT:
						fileTrans = bd.getParcelable("data");
						fName = fileTrans.getFilename();
						// A negative result code from the device leaves the local lists unchanged;
						// only non-negative codes remove the file.
						if (bd.getInt("cmdRet") >= 0)
							updateLocalListViewByDel(fName);
						LogUtils.log("ddNeedNmb--->" + ddNeedNmb);
						break;
					default:
						break;
				}
			}
		};
	}
	/**
	 * Removes a deleted file from all three lists, then re-sorts and regroups. Matching is by
	 * substring, so any entry whose name contains recName matches. On SDK 24 and above every such
	 * entry goes. The fallback loops keep only the index of the last match in each list and remove
	 * that one entry.
	 */
	private void updateLocalListViewByDel(String recName){
		synchronized (IlnkLstHandle) {
			if (Build.VERSION.SDK_INT >= 24) {
				dataList.removeIf(bean -> bean.getRec_name().contains(recName));
				ovDataList.removeIf(bean -> bean.getRec_name().contains(recName));
				opDataList.removeIf(bean -> bean.getRec_name().contains(recName));
			} else {
				int opIdx = -1, opCnt = 0;
				int dataIdx = -1, dataCnt = 0;
				for (PlayBackFileBean leUser : dataList) {
					if (leUser.getRec_name().contains(recName))
						dataIdx = dataCnt;
					dataCnt++;
				}
				if (dataIdx >= 0) {
					dataList.remove(dataIdx);
				}

				int ovIdx = -1, ovCnt = 0;
				for (PlayBackFileBean ev : ovDataList) {
					if (ev.getRec_name().contains(recName))
						ovIdx = ovCnt;
					ovCnt++;
				}
				if (ovIdx >= 0) {
					ovDataList.remove(ovIdx);
				}
				for (PlayBackFileBean ev : opDataList) {
					if (ev.getRec_name().contains(recName))
						opIdx = opCnt;
					opCnt++;
				}
				if (opIdx >= 0) {
					opDataList.remove(opIdx);
				}
			}
			updateVideoListUI();
		}
	}
	/**
	 * Regroups dataList into mGrpList without sorting it. It then expands the group holding
	 * crntPlayItem, or the first group, collapses the others and redraws; an empty dataList only
	 * empties mGrpList.
	 */
	private void updateLstView(){
		isGetting = false;
		getContextDelegate().hideLoadDialog();
		getContextDelegate().hideMsgView();
		LogUtils.log("mDataList.size="+dataList.size()+",mGrpList.size="+mGrpList.size()+",crntGrpIdx="+mCrntGrpIdx);

		if(dataList.isEmpty()){
			mGrpList.clear();
		}
		else {
			// getGrpListExt must run before getCrntGrpIdx, because the index is looked up in the
			// freshly rebuilt mGrpList.
			getGrpListExt(groupBy);
			mCrntGrpIdx = getCrntGrpIdx();
			LogUtils.log("get record="+dataList.size()+",groupNmb=" + mGrpList.size());
			int grpCnt = mAdapter.getGroupCount();
			if (grpCnt > 0) {
				if (mCrntGrpIdx < 0) {
					mCrntGrpIdx = 0;
				}

				listItems.expandGroup(mCrntGrpIdx);
				reScroll2crntPos();
				for (int i = 0; i < grpCnt; i++) {
					if (i != mCrntGrpIdx) {
						listItems.collapseGroup(i);
					}
				}
			}
			if (crntPlayItem != null) {
				LogUtils.log("mDataList.size=" + dataList.size() + ",mGrpList.size=" + mGrpList.size() + ",crntGrpIdx=" + mCrntGrpIdx
						+ ",crntVideo=" + crntPlayItem.getRec_name());
			} else
				LogUtils.log("mDataList.size=" + dataList.size() + ",mGrpList.size=" + mGrpList.size() + ",crntGrpIdx=" + mCrntGrpIdx
						+ ",crntVideo=null");
		}
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 更新编辑状态
	 */
	private void updateEditMode(final boolean bEdit) {
		LogUtils.log("rlBottom--->set------");
		mAdapter.setEditMode(bEdit);
		mAdapter.notifyDataSetChanged();
		mAdapter.getSelectedDatas();
		// In edit mode the back arrow becomes a close icon, the floating header's check box
		// appears, and the edit button becomes a red delete button with an icon; leaving edit mode
		// restores all three.
		if(bEdit){
			ivBack.setImageResource(R.mipmap.com_arrow_x);
			ivVchk.setVisibility(View.VISIBLE);
			ivMulti.setText(getString(R.string.hd_str_delete));
			ivMulti.setTextColor(getResources().getColor(R.color.text_red));
			ivMulti.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.album_icon_del),null,null,null);
		}
		else{
			ivBack.setImageResource(R.mipmap.com_arrow_left);
			ivVchk.setVisibility(View.GONE);
			ivMulti.setText(getString(R.string.hd_str_edit));
			ivMulti.setTextColor(getResources().getColor(R.color.text_black_light));
			ivMulti.setCompoundDrawables(null,null,null,null);
		}
	}

	/**
	 * Unlike sortSwitch, the chosen grouping is not saved, and the option value passes through
	 * getGroupBy before the list is regrouped.
	 */
	private void groupSwitch() {
		new ChooseDataDialog()
				.setTitle(getString(R.string.str_group))
				.setCurData(new EdwinItem(String.valueOf(groupBy), groupBy))
				.setDatas(groupChoiceList)
				.setOkStr(getString(R.string.str_ok))
				.setCancelStr(getString(R.string.str_cancel))
				.setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
					@Override
					public void onDataChoose(EdwinItem entity) {
						LogUtils.log("choose delete" + entity.getVal());
						groupBy = getGroupBy(entity.getVal());
						updateVideoListUI();
					}
				})
				.show(getSupportFragmentManager(),"__choose_count_down_time__");
	}

	@Override
	protected void onDevPush(IlnkDevice dev) {

	}

	/**
	 * When exactly one device is known and it is offline, the empty view shows the disconnected
	 * text instead of the no-events text.
	 */
	private void showEmpty(boolean b) {
		if (b) {
			llEmpty.setVisibility(View.VISIBLE);
			tvEmpty.setText(getString(R.string.tips_empty_event));
			if (mDevLst.size() == 1) {
				if (!mDevLst.get(0).isOnline())
					tvEmpty.setText(getString(R.string.pppp_status_disconnect));
			}
		} else {
			llEmpty.setVisibility(View.GONE);
		}
	}


	/**
	 * 检查选中文件类型：全为图片返回1，全非图片返回0，图片与视频都有（任意顺序）返回2，空列表返回-1
	 * @param entityList
	 * */
	private int chkSelectedType(List<PlayBackFileBean> entityList) {
		// Worked examples: types [1,1] give 1, [0,0] give 0, and [0,1], [1,0] and [0,1,0] give 2.
		int type = -1;
		for (PlayBackFileBean pfb : entityList) {
			if (pfb.getType() == 1) {
				if (type < 0) {
					type = 1;
				}
				if (type == 0) {
					type = 2;
				}
			} else {
				// A non-photo after any photo turns a result of 1 or 2 into 2; otherwise the
				// result becomes 0.
				type = type > 0 ? 2 : 0;
			}

		}

		return type;
	}

	/**
	 * The chosen sort code is saved under key_data_sort, and the list is re-sorted at once.
	 */
	private void sortSwitch() {
		new ChooseDataDialog()
				.setTitle(getString(R.string.str_sort))
				.setCurData(new EdwinItem(String.valueOf(sortBy), sortBy))
				.setDatas(sortChoiceList)
				.setOkStr(getString(R.string.str_ok))
				.setCancelStr(getString(R.string.str_cancel))
				.setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
					@Override
					public void onDataChoose(EdwinItem entity) {
						Log.i(TAG, "choose delete" + entity.getVal());
						sortBy = entity.getVal();
						SharedPreferencesUtil.saveIntData(getActivity(), "key_data_sort", sortBy);
						updateVideoListUI();
					}
				})
				.show(getSupportFragmentManager(),"__choose_count_down_time__");
	}

	/**
	 * Rules: at least one item must be selected, photos and videos may not be mixed, and at most 4
	 * videos may play together, while photos have no limit. A single item opens the single player.
	 * For example, 3 videos go to playMulti with bVideo true, 5 videos are refused, and 6 photos
	 * go to playMulti with bVideo false.
	 */
	private void playItems() {
		List<PlayBackFileBean> entityList = mAdapter.getSelectedDatas();
		if (entityList == null || entityList.isEmpty()) {
			getContextDelegate().showToast(getString(R.string.file_no_selected));
			return;
		}
		int playType = chkSelectedType(entityList);
		if (playType == 2) {
			getContextDelegate().showToast(getString(R.string.tips_multipaly_onlyonetype));
			return;
		}
		if (playType == 0 && entityList.size() > 4) {
			getContextDelegate().showToast(getString(R.string.max_playfiles));
			return;
		}

		if (entityList.size() == 1) {
			crntPlayItem = entityList.get(0);
			toFullscreenPlay();
			return;
		}
		playMulti(playType, entityList);
	}

	/**
	 * The player receives the selected beans and a device built from MyApp.p2pParam's P2P ID under
	 * the str_myself label with type -1. playType 0 becomes a video flag of true, and playType 1
	 * becomes false.
	 */
	private void playMulti(int playType, List<PlayBackFileBean> entityList) {
		boolean bVideo = playType != 1;
		IlnkDevice dev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
		if (dev != null) {
			dev.setType(-1);
			Bundle bd = new Bundle();
			bd.putParcelableArrayList("key_playback_list", (ArrayList<PlayBackFileBean>) entityList);
			bd.putBoolean("key_multiplay_type", bVideo);
			bd.putParcelable("key_dev_info", dev);
			LogUtils.log("play mulitvideos ---> " + entityList.size());
			getContextDelegate().gotoActivity(PlayBackMultiAty.class, bd);
		}

	}

	/**
	 * Maps a record time in seconds to a per-day folder. Subtracting recTime % 86400 rounds down
	 * to the start of its day: 1464061275 gives 1464061275 - 13275 = 1464048000, which is turned
	 * into milliseconds and formatted. Type 0 goes under /record, 1 under /snapshot and 2 under
	 * /splcap; any other type returns null.
	 */
	@Override
	protected String getFilePath(int type, String recname) {
		long recTime = StringUtils.toLong(recname);
		long tmpTime = recTime - recTime % 86400;
		String dayTime =  DateTimeUtil.getDateStr3(tmpTime * 1000);
		LogUtils.log(tmpTime + ",get[" + recname + "]");
		if (type == 0)
			return "/record/" + dayTime;
		else if (type == 1)
			return "/snapshot/" + dayTime;
		else if (type == 2)
			return "/splcap/" + dayTime;
		else
			return null;
	}
	/**
	 * Only files that are on the device are offered; the others count as filtered, and if none is
	 * left a toast replaces the dialog. The text lists the date and time of the first three files,
	 * then one '......' line, then the count. Five files therefore give three dated lines, the
	 * dots and a total of 5. The time comes from the second '_' segment of the transfer source
	 * name.
	 */
	private void diagDownload(final ArrayList<PlayBackFileBean> datas, final boolean bAll) {
		final ArrayList<PlayBackFileBean> fileLists = new ArrayList<>();
		String msg = "";
		int index = 0;
		String dateTime;
		String devName;
		int recType;
		int flag = 0;
		for (PlayBackFileBean fb : datas) {
			if (!fb.isOnPeer())
				continue;
			String[] segTime = fb.getFiletrans().getSrcName().split("_");
			dateTime = segTime[1].trim();
			String time = DateUtil.getTimeStr(StringUtils.toLong(dateTime) * 1000);
			String date = DateUtil.getDateStr3(StringUtils.toLong(dateTime) * 1000);
			devName = segTime[2].trim();
			recType = StringUtils.toInt(devName);
			fileLists.add(fb);
			index++;
			if (index > 3) {
				if (flag == 0) {
					msg += "......\n";
					flag = 1;
				}
			} else
				msg +=  date + ", " +  time + "\n";
		}
		msg += getString(R.string.str_summry) + ":"  + fileLists.size();
		String title;
		if (bAll)
			title = getString(R.string.datas_export, "");
		else {
			title = getString(R.string.data_export, "");
		}

		if (fileLists.size() != datas.size()) {
			msg += "\n" + getString(R.string.tips_somefilesfilted);
			if (fileLists.size() == 0) {
				getContextDelegate().showToast(getString(R.string.no_invalid_selected));
				return;
			}
		}
		new TwoButtonDialog()
				.setTitle(title)
				.setDetail(msg)
				.setOkStr(getString(R.string.str_ok))
				.setCancelStr(getString(R.string.str_cancel))
				.setOnOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Files are batched per device. Whenever the P2P ID differs from the
						// previous file's, the batch collected so far goes to MyApp.gFileTransMgr
						// for the previous ID and channel, and a new batch starts. Batches follow
						// runs of adjacent files, so files from one device that are not next to
						// each other are sent in separate batches. The empty-ID and
						// negative-channel guard stops any send before the first file has been
						// recorded.
						ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
						String p2pId = "", newID;
						int sit = -1, newSit;
						String fileName;
						int diffP2pNmb = 0;
						for (PlayBackFileBean fb : fileLists) {
							newID = fb.getP2pID();
							newSit = fb.getSit();
							if (!IlnkUtils.isSameId(p2pId, newID)) { //不同的设备
								LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + ftList.size());
								if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {
									LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + ftList.size());
									MyApp.gFileTransMgr.addFileTrans(p2pId, sit, 2, ftList);
								}
								diffP2pNmb++;
								ftList.clear();
								p2pId = newID;
								sit = newSit;
							}

							// The remote path is the day folder from getFilePath, keyed by the
							// second '_' segment of the name, plus the file name. Type 0 uses the
							// video folder, and every other type uses the snapshot folder.
							fileName = fb.getRec_name().trim();
							String[] segTime = fileName.split("_");
							if (fb.getType() == 0) {
								//视频文件传输信息
								ftList.add(new FileTransWithDstBean(0,
										getFilePath(0, segTime[1]) + "/" + fb.getRec_name(), "video"));
							} else {
								//图片文件传输信息
								ftList.add(new FileTransWithDstBean(0,
										getFilePath(1, segTime[1]) + "/" + fb.getRec_name(), "photo"));
							}
						}
						// Sends the last run, which the loop never flushes because no later ID
						// change follows it.
						if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {
							LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + ftList.size());

							MyApp.gFileTransMgr.addFileTrans(p2pId, sit, 2, ftList);
						}
					}
				}).show(getSupportFragmentManager(),"__DEL_DLG__");
	}

	/**
	 * Splits the selection into files on the device and files stored locally, and lists the first
	 * three dates in the same way as diagDownload. Confirming deletes only the device copies
	 * through delRmtVidPics and adds their count to ddNeedNmb; the local count only appears in the
	 * message. The list views change later, when each deletion is acknowledged.
	 */
	private void diagDelete(final ArrayList<PlayBackFileBean> datas, final boolean bAll) {
		final ArrayList<PlayBackFileBean> finalRmtList = new ArrayList<>();
		final ArrayList<PlayBackFileBean> finalLocalList = new ArrayList<>();
		String msg = "";

		String[] pathSegs;
		int index = 0;
		String dateTime;
		String devName;
		int recType;
		int flag = 0;
		for (PlayBackFileBean localFile : datas) {
			boolean bOnPeer = localFile.isOnPeer();

			pathSegs = localFile.getRec_name().split("_");
			dateTime = pathSegs[1].trim();
			String time = DateUtil.getTimeStr(StringUtils.toLong(dateTime) * 1000);
			String date = DateUtil.getDateStr3(StringUtils.toLong(dateTime) * 1000);

			devName = pathSegs[2].trim();
			recType = StringUtils.toInt(devName);
			if (bOnPeer)
				finalRmtList.add(localFile);
			else
				finalLocalList.add(localFile);
			index++;
			if (index > 3) {
				if (flag == 0) {
					msg += "......\n";
					flag = 1;
				}
			} else
				msg += date + ", " + time + "\n";
		}

		if (finalRmtList.size() > 0)
			msg += getString(R.string.str_remote) + getString(R.string.str_summry)  + finalRmtList.size();
		if (finalLocalList.size() > 0)
			msg += "\n" + getString(R.string.str_local) + getString(R.string.str_summry)  + finalLocalList.size();
		String title;
		if (bAll)
			title = getString(R.string.datas_del, "");
		else {
			title = getString(R.string.datas_del, "");
		}
		new TwoButtonDialog()
				.setTitle(title)
				.setDetail(msg)
				.setOkStr(getString(R.string.str_ok))
				.setCancelStr(getString(R.string.str_cancel))
				.setOnOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (finalRmtList.size() > 0) {
							//远程delete
							delRmtVidPics(finalRmtList);
							ddNeedNmb += finalRmtList.size();
						}
					}
				}).show(getSupportFragmentManager(),"__DEL_DLG__");

	}

	/**
	 * Removes the first ovDataList entry whose name is contained in the deleted file's name, so
	 * the next localRefreshData does not bring it back. dataList and the view are left for the
	 * acknowledgement to update.
	 */
	private void delNodeFromOD(PlayBackFileBean ftb) {
		synchronized (IlnkLstHandle) {
			//从ovDataList移除，dataList在界面更新时同步
			int ev_i = 0;
			PlayBackFileBean ev = null;
			for (PlayBackFileBean e : ovDataList) {
				LogUtils.log(ev_i + "--ftb=" + ftb.getRec_name() + ",eV=" + e.getRec_name());
				if (ftb.getRec_name().contains(e.getRec_name())) {
					LogUtils.log("ok---->" + ev_i + "--" + ftb.getRec_name());
					ev = e;
					break;
				}
				ev_i++;
			}
			ovDataList.remove(ev);
		}
	}

	/**
	 * Sends one delete command per file to the device and channel stored on the bean, then drops
	 * the bean from ovDataList without waiting for the reply. Type 0 is sent as a video, and type
	 * 1 as a photo.
	 */
	private void delRmtVidPics(ArrayList<PlayBackFileBean> lsFileList) {
		for (PlayBackFileBean ev : lsFileList) {
			String p2pId = ev.getP2pID();
			int sit = ev.getSit();
			boolean bVideo = true;
			FileTransWithDstBean ftBean = null;

			if (ev.getType() == 0) {
				//视频文件传输信息
				ftBean = new FileTransWithDstBean(0, ev.getRec_name(), "video");
			} else if (ev.getType() == 1) {
				//图片文件传输信息
				ftBean = new FileTransWithDstBean(0, ev.getRec_name(), "photo");
				bVideo = false;
			}
			cmdPlayFileDel(p2pId, sit, bVideo, new FileTransferBean(0, ftBean.getSrcName()));
			//从ovDataList移除，dataList在界面更新时同步
			delNodeFromOD(ev);
		}
	}

	/**
	 * Chooses command code 12 for videos and 13 for photos.
	 */
	private void cmdPlayFileDel(String p2pId, int sit, boolean bVideo, FileTransferBean file) {
		if (bVideo)
			IlnkApiMgr.SynCmdSend(p2pId, sit, 2, 12, file);
		else
			IlnkApiMgr.SynCmdSend(p2pId, sit, 2, 13, file);
	}

	/**
	 * Refuses an empty selection with a toast before the confirm dialog opens.
	 */
	private void downItems() {
		List<PlayBackFileBean> entityList = mAdapter.getSelectedDatas();
		if (entityList == null || entityList.isEmpty()) {
			getContextDelegate().showToast(getString(R.string.file_no_selected));
			return;
		}
		diagDownload((ArrayList<PlayBackFileBean>) entityList, false);
	}

	/**
	 * Same empty-selection check as downItems, then the delete confirmation.
	 */
	private void deleItems() {
		List<PlayBackFileBean> entityList = mAdapter.getSelectedDatas();
		if (entityList == null || entityList.isEmpty()) {
			getContextDelegate().showToast(getString(R.string.file_no_selected));
			return;
		}
		diagDelete((ArrayList<PlayBackFileBean>) entityList, false);
	}

	/**
	 * Appends a new bean unless dstList already holds one with the same name, ignoring case and
	 * the stored name's surrounding spaces, and the same on-device flag. It returns 1 when a bean
	 * is added and 0 when it is skipped. For example, with 'a_1_1_3_9.jpg' already present on the
	 * device, adding 'A_1_1_3_9.jpg' on the device returns 0, while adding it as a local file
	 * returns 1.
	 */
	private int listKickRepeatAdd(List<PlayBackFileBean> dstList, String p2pId, int sit, boolean bPeer, int iFileType,
								  String recName, int fSz) {
		boolean bAdd = true;
		String srcName, dstName = recName;


		for (PlayBackFileBean e : dstList) {
			srcName = e.getRec_name().trim();
			if (dstName.equalsIgnoreCase(srcName)) {	//去掉重复的
				if (bPeer == e.isOnPeer()) {
					bAdd = false;
				}
			}
		}
		if (bAdd) {
			PlayBackFileBean item = new PlayBackFileBean();
			item.setP2pID(p2pId);
			item.setSit(sit);
			item.setOnPeer(bPeer);
			item.setRec_name(dstName);
			item.setRec_size(fSz);
			item.setType(iFileType);
			dstList.add(item);
		}
		LogUtils.log("dstList=" + dstList.size());
		return bAdd ? 1 : 0;
	}

	/**
	 * 获取录像的类型，即文件名按"_"分隔后的第4段
	 *
	 * @param recName，如北京一号摄像头_1464061275_1_0_16384.jpg
	 */
	private int getTypeOfRec(String recName) {
		int ret = 0;
		if (recName == null || recName.isEmpty())
			return ret;

		// Null or empty names, and names with fewer than five '_' segments, give 0. For example,
		// 'cam_1464061275_1_3_16384.jpg' splits into five parts, and part 3 gives 3.
		String[] segTimes = recName.split("_");
		if (segTimes == null || segTimes.length < 5)
			return ret;
		String recType = segTimes[3].trim();

		if (recType != null && recType.length() > 0) {
			ret = StringUtils.toInt(recType);
		}
		return ret;
	}


	private String getStrOfData(int nCount) {
		// Uses decimal units, and the kilobyte part is zero-padded to three digits. For example,
		// 1050000 gives "1.050MB" and 1005000 gives "1.005MB".
		int mb = nCount / 1000000;
		int kb = (nCount - mb * 1000000) / 1000;
		String readMsg = mb + "." + (kb < 10 ? "00" : (kb < 100 ? "0" : "")) + kb + "MB";
		return readMsg;
	}

	/**
	 * Runs on the Timer's own thread, so it only posts MSG_STATUSBAR_CLOSE and leaves mHandler to
	 * hide the bar on the UI thread.
	 */
	public class StatusBarTimerTask extends TimerTask {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(MSG_STATUSBAR_CLOSE);
		}
	}

	/**
	 * elapsedRealtime stamps of the last status message; updateBottomStatus sets both to the same
	 * moment.
	 */
	private long presShow = SystemClock.elapsedRealtime();
	private long nowShow = SystemClock.elapsedRealtime();
	/**
	 * Posts to the UI thread, so the P2P callbacks can call it. Type 0 colours the text blue and 1
	 * red; any other type clears the text first. A non-null message shows the bar with that text,
	 * and null hides the bar.
	 */
	private void updateBottomStatus(final int type, final String str) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
					case 0: // info
						tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
						break;

					case 1: // error
						tvStatusTips.setTextColor(getResources().getColor(R.color.red));
						break;

					default:
						tvStatusTips.setText("");
						break;
				}

				if (str != null) {
					nowShow = SystemClock.elapsedRealtime();
					presShow = nowShow;
					LogUtils.log("" + str);
					llBottom.setVisibility(View.VISIBLE);
					tvStatusTips.setText(str);
				} else {
					llBottom.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * preTotalDown sums the offsets reported at each download start, and progress messages show it
	 * as the total.
	 */
	private int preTotalDown = 0;
	private int diffDown = 0;

	/**
	 * Recreated in initStatusBarTimer after deInitStatusBarTimer cancels and nulls it, because a
	 * cancelled java.util.Timer cannot schedule new tasks.
	 */
	private Timer statusBarTimer = new Timer();

	/**
	 * Both helpers return the number of online devices they asked, so the sum is 0 only when no
	 * device is online; then the empty view shows and no spinner appears. Results arrive later
	 * through the list callbacks, and localRefreshData calls hideLoadDialog.
	 */
	private void refreshData() {
		if (getVidList() + getPicList() == 0) {
			showEmpty(true);
			return;
		}
		getContextDelegate().showLoading();

	}
	/**
	 * Clears opDataList under the lock, then asks each online device for a page through
	 * cmdRemotePhotoListGet, using the current pageIndex and pageSize. These are 0 and 64 until a
	 * list callback overwrites them.
	 */
	private int getPicList() {
		int clients = 0;
		synchronized (IlnkLstHandle){
			opDataList.clear();

		}

		for (IlnkDevice device : mDevLst) {
			if (device.isOnline()) {
				clients++;
				cmdRemotePhotoListGet(device, new SdRecfileSearchBean(pageIndex, pageSize));
			}
		}
		return clients;
	}
	/**
	 * Clears ovDataList under the lock, then asks each online device for page 0 with a size of 128
	 * through cmdRemoteVideoListGet.
	 */
	private int getVidList() {
		int clients = 0;
		SdRecfileSearchBean file = new SdRecfileSearchBean(0, 128);
		synchronized (IlnkLstHandle){
			ovDataList.clear();

		}
		for (IlnkDevice device : mDevLst) {
			if (device.isOnline()) {
				clients++;
				cmdRemoteVideoListGet(device, file);
			}
		}
		return clients;
	}
	/**
	 * Uses command code 9 here and code 8 in cmdRemotePhotoListGet; in both, the return value is
	 * only logged.
	 */
	private void cmdRemoteVideoListGet(IlnkDevice device, SdRecfileSearchBean recFileSearch) {
		LogUtils.log("" + recFileSearch.toString());
		int retData = IlnkApiMgr.SynCmdSend(device.getDevId(), device.getSit(), 2, 9, recFileSearch);
		LogUtils.log("ret=" + retData);
	}
	private void cmdRemotePhotoListGet(IlnkDevice device, SdRecfileSearchBean recFileSearch) {
		int retData = IlnkApiMgr.SynCmdSend(device.getDevId(), device.getSit(), 2, 8, recFileSearch);
		LogUtils.log("ret=" + retData);
	}

	/**
	 * Returns -1 with no groups, and 0 when there is no current item. Otherwise it returns the
	 * index of the first group holding a member named like crntPlayItem, ignoring case, or -1 if
	 * no group holds it. With crntPlayItem in the third group, for example, the loop stops with
	 * idx 2.
	 */
	private int getCrntGrpIdx() {
		if (mGrpList == null || mGrpList.size() == 0)
			return -1;

		int idx = 0;
		int grpCnt = mGrpList.size();

		if (grpCnt > 0) {
			if (crntPlayItem != null) {
				boolean bFound = false;
				for (PlayBackFileGroup g : mGrpList) {
					for (PlayBackFileBean e : g.getMemberList()) {
						LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + e.getRec_name());
						if (crntPlayItem.getRec_name().equalsIgnoreCase(e.getRec_name())) {
							bFound = true;
							break;
						}
					}
					if (bFound) {
						break;
					}
					idx++;
				}
				if (idx < grpCnt) {
					return idx;
				}
				return -1;
			}
			return idx;
		}
		return -1;
	}

	/**
	 * Brings the current item into view. It reads flat list positions now and applies
	 * setSelectedChild in Runnables posted to the list. The first case fires when mCrntVideoIdx is
	 * at or past lastVisible - mCrntGrpIdx - 1: first 0, last 10, group 0 and index 12 give 12 -
	 * (10 - 0 - 0 - 1) = 3 as the child to select. The second case fires when the index is at or
	 * before first + mCrntGrpIdx. Negative results become -1.
	 */
	private void reScroll2crntPos() {
		int firstVisibleItem = listItems.getFirstVisiblePosition();

		long compositePos = listItems.getExpandableListPosition(firstVisibleItem);
		int group = ExpandableListView.getPackedPositionGroup(compositePos);
		int child = ExpandableListView.getPackedPositionChild(compositePos);

		mCrntGrpView = mAdapter.getGroupView(group, true, null, null);

		int lastVisbleItem = listItems.getLastVisiblePosition();
		int visibleItemCount = lastVisbleItem - firstVisibleItem;
		int totalItemCount = 0;
		int smoothScroll = mCrntVideoIdx - (visibleItemCount - mCrntGrpIdx - 1);
		LogUtils.log("1--smoothScrollToPosition=" + smoothScroll +
				",group=" + group + ",child=" + child + "--firstVisibleItem=" + firstVisibleItem + ",lastVisible=" + listItems.getLastVisiblePosition() +
				",crntVideoIdx=" + mCrntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
		if (lastVisbleItem > firstVisibleItem) {
			if (mCrntVideoIdx >= lastVisbleItem - mCrntGrpIdx - 1) {
				listItems.post(new Runnable() {
					@Override
					public void run() {
						int position = mCrntVideoIdx - (lastVisbleItem - firstVisibleItem - mCrntGrpIdx - 1);
						if (position < 0)
							position = -1;
						listItems.setSelectedChild(mCrntGrpIdx, position, true);
						int firstVisible = listItems.getFirstVisiblePosition();
						int lastVisible = listItems.getLastVisiblePosition();

						long compositePos = listItems.getExpandableListPosition(firstVisible);
						int group = ExpandableListView.getPackedPositionGroup(compositePos);
						int child = ExpandableListView.getPackedPositionChild(compositePos);
						LogUtils.log("2--smoothScrollToPosition=" + position +
								",group=" + group + ",child=" + child + "--firstVisibleItem=" + firstVisible + ",lastVisible=" + lastVisible +
								",crntVideoIdx=" + mCrntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
					}
				});
			}
		}

		if (mCrntVideoIdx <= firstVisibleItem + mCrntGrpIdx) {
			listItems.post(new Runnable() {
				@Override
				public void run() {
					int position = -1;
					if (lastVisbleItem > firstVisibleItem) {
						position = mCrntVideoIdx - (lastVisbleItem - firstVisibleItem - mCrntGrpIdx);
					}
					if (position < 0)
						position = -1;
					listItems.setSelectedChild(mCrntGrpIdx, position, true);
					int firstVisible = listItems.getFirstVisiblePosition();
					int lastVisible = listItems.getLastVisiblePosition();

					long compositePos = listItems.getExpandableListPosition(firstVisible);
					int group = ExpandableListView.getPackedPositionGroup(compositePos);
					int child = ExpandableListView.getPackedPositionChild(compositePos);
					LogUtils.log("3--smoothScrollToPosition=" + position +
							",group=" + group + ",child=" + child + "--firstVisibleItem=" + firstVisible + ",lastVisible=" + lastVisible +
							",crntVideoIdx=" + mCrntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
				}
			});
		}
	}

	/**
	 * Rebuilds dataList as new beans copied first from ovDataList and then from opDataList, with
	 * listKickRepeatAdd dropping repeats. An entry with the same name and peer flag in both lists
	 * therefore keeps only its ovDataList copy. It then toggles the empty view and re-sorts,
	 * regroups and redraws.
	 */
	private void localRefreshData() {
		LogUtils.log("----------------->");
		getContextDelegate().hideLoadDialog();
		getContextDelegate().hideMsgView();
		synchronized (IlnkLstHandle) {
			dataList.clear();
			for (PlayBackFileBean eV : ovDataList) {
				listKickRepeatAdd(dataList, eV.getP2pID(), eV.getSit(), eV.isOnPeer(), eV.getType(), eV.getRec_name(), eV.getRec_size());
			}

		}
		synchronized (IlnkLstHandle) {
			for (PlayBackFileBean eP : opDataList) {
				listKickRepeatAdd(dataList, eP.getP2pID(), eP.getSit(), eP.isOnPeer(), eP.getType(), eP.getRec_name(), eP.getRec_size());

			}

		}
		// The empty view follows the merged count, not whether any device answered.
		int listCnt = dataList.size();
		LogUtils.log("dataList=" + listCnt);
		if (listCnt == 0)
			showEmpty(true);
		else
			showEmpty(false);
		updateVideoListUI();
		isGetting = false;
	}
	// grpBy: 0按日期，1按设备，2按是否在设备端，3按文件类型
	private boolean findGrpExt(PlayBackFileBean bean, int grpBy){
		// Appends bean to the first existing group whose key matches: device ID ignoring case for
		// 1, date string ignoring case for 0, peer flag for 2, file type for 3. It returns false
		// when no group matches, and for any other grpBy.
		switch (grpBy) {
			case 1:
				String p2pId = bean.getP2pID();
				for (PlayBackFileGroup g : mGrpList) {
					String id = g.getP2pId();
					if (id.equalsIgnoreCase(p2pId)) {
						g.getMemberList().add(bean);
						return true;
					}
				}
				break;
			case 0:
				String date = bean.getDate();
				for (PlayBackFileGroup g : mGrpList) {
					String grpDate = g.getDate();
					if (grpDate.equalsIgnoreCase(date)) {
						g.getMemberList().add(bean);

						return true;
					}
				}
				break;
			case 2:
				boolean bPeer = bean.isOnPeer();

				for (PlayBackFileGroup g : mGrpList) {
					if (bPeer == g.isOnPeer()) {
						g.getMemberList().add(bean);

						return true;
					}
				}
				break;
			case 3:
				int recType = bean.getType();
				for (PlayBackFileGroup g : mGrpList) {
					if (recType == g.getIdxType()) {
						g.getMemberList().add(bean);
						return true;
					}
				}
				break;
		}
		return false;
	}
	/**
	 * Each bean joins the first matching group. If none matches, it opens a new group built from
	 * its own date, device, peer flag and type, and the second findGrpExt call then lands it in
	 * that group. Groups appear in the order their first member has in the sorted dataList:
	 * devices A, B, A give A with two members and B with one. Every group holds at least one
	 * member.
	 */
	private void getGrpListExt(int grpBy) {
		mGrpList.clear();
		boolean bPeer;
		int type;
		for (PlayBackFileBean bean : dataList) {

			if(!findGrpExt(bean, grpBy)){
				String date = bean.getDate();
				String p2pId = bean.getP2pID();
				bPeer = bean.isOnPeer();
				type = bean.getType();
				ArrayList<PlayBackFileBean> lstMem = new ArrayList<>();
				PlayBackFileGroup g = new PlayBackFileGroup(lstMem, grpBy, bPeer,
						date, p2pId, type);
				mGrpList.add(g);
				findGrpExt(bean, grpBy);	//添加第一个元素
			}
		}
	}
	/**
	 * Sorts dataList by sortBy. Code 0 sorts by create time, newest first, and 1 oldest first.
	 * Code 2 sorts by getFiletrans().getOffset(), largest first, and 3 smallest first; any other
	 * code sorts like 2. It then regroups with the current groupBy.
	 */
	private void updateVideoListUI() {
		switch (sortBy) {
			case 0:
				Collections.sort(dataList, new Comparator<PlayBackFileBean>() {
					public int compare(PlayBackFileBean o1, PlayBackFileBean o2) {
						long ret = o2.getVideoCreateTime() - o1.getVideoCreateTime();
						return (int) ret;
					}

				});
				break;
			case 1:
				Collections.sort(dataList, new Comparator<PlayBackFileBean>() {
					public int compare(PlayBackFileBean o1, PlayBackFileBean o2) {
						long ret = o1.getVideoCreateTime() - o2.getVideoCreateTime();
						return (int) ret;
					}

				});
				break;
			case 3:
				Collections.sort(dataList, new Comparator<PlayBackFileBean>() {
					public int compare(PlayBackFileBean o1, PlayBackFileBean o2) {
						int ret = o1.getFiletrans().getOffset() - o2.getFiletrans().getOffset();
						return ret;
					}

				});
				break;
			case 2:
				Collections.sort(dataList, new Comparator<PlayBackFileBean>() {
					public int compare(PlayBackFileBean o1, PlayBackFileBean o2) {
						int ret = o2.getFiletrans().getOffset() - o1.getFiletrans().getOffset();
						return ret;
					}

				});
				break;
			default:
				Collections.sort(dataList, new Comparator<PlayBackFileBean>() {
					public int compare(PlayBackFileBean o1, PlayBackFileBean o2) {
						int ret = o2.getFiletrans().getOffset() - o1.getFiletrans().getOffset();
						return ret;
					}
				});
				break;
		}
		getGrpListExt(groupBy);
		/*
		 * add expand group
		 */
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Expands only mCrntGrpIdx, defaulting to the first group, and collapses the rest,
				// so at most one group is open after each refresh.
				int grpCnt = mAdapter.getGroupCount();
				if (grpCnt > 0) {
					if (mCrntGrpIdx < 0) {
						mCrntGrpIdx = 0;
					}

					listItems.expandGroup(mCrntGrpIdx);
					reScroll2crntPos();
					for (int i = 0; i < grpCnt; i++) {
						if (i != mCrntGrpIdx) {
							listItems.collapseGroup(i);
						}
					}
				}
			}
		});
		mAdapter.notifyDataSetChanged();
		isGetting = false;
		LogUtils.log("vAdapter.getDatas().size()="+mAdapter.getDatas().size());
	}


	@Override
	protected void onP2PStatusChanged(IlnkDevice status) {

	}

	@Override
	protected void onP2PUserAuthencaed(IlnkDevice auth) {

	}

	@Override
	protected void onP2PNotify(IlnkDevice notifyBean) {

	}

	/**
	 * Stops any vibration and releases the service handle, which onResume fetches again, and
	 * cancels the status bar timer so no scheduled close fires while paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mVibrator != null) {
			LogUtils.log("---------------->15");
			mVibrator.cancel();
			mVibrator = null;
		}
		deInitStatusBarTimer();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mVibrator == null) {
			mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		}
	}
	/**
	 * In edit mode, back only leaves edit mode; otherwise the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		if (bMulti) {
			keyBackCnt = 0;
			bMulti = !bMulti;
			updateEditMode(bMulti);
		} else {

			if (!isFinishing()) {
				finish();
			}

			if (keyBackCnt > 1) {
				if (!isFinishing()) {
					finish();
				}
			}
			LogUtils.log("return----------------------->");
			super.onBackPressed();
		}
	}
	/**
	 * Handles only the first back press of a key hold (repeat count 0). In edit mode it leaves
	 * edit mode and returns without calling super.onKeyDown, so the activity stays open. Otherwise
	 * it finishes and then passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (bMulti) {
				keyBackCnt = 0;
				bMulti = !bMulti;
				updateEditMode(bMulti);
				return false;
			} else {

				if (!isFinishing()) {
					finish();
				}

				if (keyBackCnt > 1) {
					if (!isFinishing()) {
						finish();
					}
				}
				LogUtils.log("return----------------------->");
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When scrolling stops with the last row visible and isAutoload set, it either prompts for the
	 * next page or fetches it, depending on isPrompts.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (isLoad && isAutoload) {
				LogUtils.log("firstVisibleItem=?");
				if(isPrompts) {
					diagNextPage();
				}
				else{
					getNextPage();
				}
			} else {
				listItems.getFirstVisiblePosition();
				listItems.getLastVisiblePosition();
			}
		}
	}
	/**
	 * Paging state overwritten by each list callback; pageIndex and pageSize feed the photo list
	 * request.
	 */
	private int pageIndex = 0, pageSize = 64;
	private int pageCount = 0, curntCount = 0, totalCount = 0;
	private void getNextPage() {
	}

	/**
	 * Keeps the floating header in step with the group whose child is at the top of the list. When
	 * the first visible row is a child, it copies that group's check state, expand state, date and
	 * count from an adapter group view and records the group in mGrpIdx. When the first row is a
	 * group header, it hides the floating header.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True only when the last row is on screen: first 20 with 10 visible rows and 30 rows in
		// total, for example.
		isLoad = (firstVisibleItem + visibleItemCount == totalItemCount);

		long compositePos = ((ExpandableListView) view).getExpandableListPosition(firstVisibleItem);
		int group = ExpandableListView.getPackedPositionGroup(compositePos);
		if (group < 0 || mAdapter.getGroupCount() == 0)
			return;
		mCrntGrpView = mAdapter.getGroupView(group, true, null, null);
		int child = ExpandableListView.getPackedPositionChild(compositePos);

		listItems.getLastVisiblePosition();
		if (child != -1) {
			mGrpIdx = group;
			mGrpExpand = true;
			ImageView ivCheck = (ImageView) mCrntGrpView.findViewById(R.id.iv_check);
			ivVchk.setImageResource(R.drawable.ic_check_selector);
			// State 0 shows an empty box, 1 a ticked box, and 2 the partly-checked icon. The icon
			// was reset to the selector just above, so a later 0 or 1 does not keep the partial
			// icon.
			switch (mGrpList.get(mGrpIdx).selectedState()){
				case 0:
					ivVchk.setSelected(false);
					break;
				case 1:
					ivVchk.setSelected(true);
					break;
				case 2:
					ivVchk.setSelected(false);
					ivVchk.setImageResource(R.mipmap.st_check_some);
					break;
			}
			ImageView ivExpand = (ImageView) mCrntGrpView.findViewById(R.id.iv_expand);
			ivVexpand.setSelected(ivExpand.isSelected());
			TextView tvCnt = (TextView) mCrntGrpView.findViewById(R.id.tv_date);
			tvVdate.setText(tvCnt.getText());
			tvCnt = (TextView) mCrntGrpView.findViewById(R.id.tv_tcount);
			tvVTcount.setText(tvCnt.getText());
			llVhd.setVisibility(View.VISIBLE);
		} else {
			LogUtils.log("llVhd.setVisibility(View.GONE)");
			llVhd.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		//预留
	}
	/**
	 * Outside edit mode, expanding a different group makes it current and moves mCrntVideoIdx to
	 * the dataList index of its first member; when getCrntIdx returns -1, both indices are left
	 * alone. Every other group is then collapsed, so only one stays open. getGrpListExt gives
	 * every group at least one member, so get(0) has an item.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		if (!mAdapter.isEditMode()) {
			if (mCrntGrpIdx != groupPosition) {
				List<PlayBackFileBean> childs = mGrpList.get(groupPosition).getMemberList();
				PlayBackFileBean e = childs.get(0);
				int idx = getCrntIdx(e);
				if (idx >= 0) {
					mCrntVideoIdx = idx;
					mCrntGrpIdx = groupPosition;
				}
			}
			for (int i = 0; i < mGrpList.size(); i++) {
				if (i != groupPosition) {
					listItems.collapseGroup(i);
				}
			}
		}
	}


	/**
	 * Linear search of dataList for a bean with the same name, ignoring case, and the same peer
	 * flag; returns -1 for a null argument or when nothing matches.
	 */
	private int getCrntIdx(PlayBackFileBean crntVideo) {
		int i = 0;
		for (PlayBackFileBean e : dataList) {
			if (crntVideo != null && crntVideo.getRec_name().equalsIgnoreCase(e.getRec_name())
					&& (crntVideo.isOnPeer() == e.isOnPeer())) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Returning false lets the list expand or collapse the group itself.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View paramView, int groupPosition, long id) {
		return false;
	}

	/**
	 * The tapped child becomes crntPlayItem, its group becomes the current group, and its selected
	 * flag flips. Outside edit mode it opens the single player; in edit mode it only redraws the
	 * edit views.
	 */
	@Override
	public void OnVideoClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean videoBean, int position) {
		//在这里的找到的此项为新的当前项
		PlayBackFileBean e = mAdapter.getChild(grpIdx, position);

		keyBackCnt = 0;
		crntPlayItem = e;
		e.setSelected(!e.isSelected());
		mCrntGrpIdx = grpIdx;
		LogUtils.log("mCrntGrpIdx="+mCrntGrpIdx);

		if (!bMulti) {
			toFullscreenPlay();
		} else {
			updateEditMode(true);
		}
	}

	@Override
	public void onChkSelect(PlayBackFileBean entity) {

	}

	/**
	 * Records the group of the toggled box and re-applies the current edit mode so the views
	 * redraw.
	 */
	@Override
	public void OnCheckChange(boolean b, int position, int grpIdx) {
		mCrntGrpIdx = grpIdx;
		updateEditMode(bMulti);
		LogUtils.log("mCrntGrpIdx="+mCrntGrpIdx);
	}

	private void diagNextPage() {
	}


	/**
	 * Schedules one close of the status bar 3000 ms from now; each call adds another one-shot
	 * task.
	 */
	private void initStatusBarTimer() {
		if (statusBarTimer == null) {
			statusBarTimer = new Timer();
		}
		statusBarTimer.schedule(new StatusBarTimerTask(), 3000);
	}

	/**
	 * Called from onPause; the null check lets it run again after the Timer has already been
	 * dropped.
	 */
	private void deInitStatusBarTimer(){
		if (statusBarTimer != null) {
			statusBarTimer.cancel();
			statusBarTimer.purge();
			statusBarTimer = null;
		}
	}
	/**
	 * Opens the single player for crntPlayItem with the same self device as playMulti. Type 0 is
	 * sent as a video and any other type as a photo; with no current item it only logs.
	 */
	private void toFullscreenPlay() {
		if (crntPlayItem != null) {

			LogUtils.log(crntPlayItem.toString());
			IlnkDevice dev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
			if (dev != null) {
				dev.setType(-1);
				Bundle bd = new Bundle();
				if (crntPlayItem.getType() == 0)
					bd.putBoolean("key_playback_videoorphoto", true);
				else
					bd.putBoolean("key_playback_videoorphoto", false);
				bd.putParcelable("key_dev_info", dev);
				bd.putParcelable("key_playback_item", crntPlayItem);
				getContextDelegate().gotoActivity(PlayBackSingleAty.class, bd);
			}
		} else {
			LogUtils.log("error---->crntPlayItem is null\n");
		}
	}

	// 分组选项转为分组方式：1按设备，2按文件类型(3)，其余按日期
	private int getGroupBy(int devId) {
		int ret;
		// For example, option 2 from groupChoiceList becomes mode 3, so findGrpExt groups by file
		// type; mode 2 is never produced here.
		switch (devId) {
			case 0:
				ret = 0;
				break;
			case 1:
				ret = 1;
				break;
			case 2:
				ret = 3;
				break;
			default:
				ret = 0;
				break;
		}
		return ret;
	}

	/**
	 * Turns a transfer event into one status line shown in blue in the bottom bar. eType 1 starts
	 * a download and adds its offset to preTotalDown, and 2 reports progress against that total. 5
	 * and 7 list waiting or unfinished files, and 6 counts a download check in ddOverNmb and
	 * schedules the bar to close. eType 9 only reads the progress counters and returns without
	 * showing anything.
	 */
	@Override
	protected void onP2PFileTrans(IlnkDevice eP2pT, Object object, int eType) {
		String dataMsg = "";
		FileTransProgBean progBean;
		switch (eType) {
			case 1:
				FileTransferBean p2pFileTransEx = (FileTransferBean) object;
				preTotalDown += p2pFileTransEx.getOffset();
				dataMsg += getString(R.string.down_start) + p2pFileTransEx.getFilename();
				break;
			case 2:
				p2pFileTransEx = (FileTransferBean) object;
				nowShow = SystemClock.elapsedRealtime();

				// presShow is set to now only when it is 0; otherwise it keeps the stamp of the
				// last shown message.
				if (presShow == 0)
					presShow = nowShow;
				// Example: preTotalDown 2500000 and a current offset of 40000 show the summary
				// label with 2.500MB, a dash run, then the downloading label with 0.040MB.
				dataMsg += getString(R.string.str_summry)
						+ getStrOfData(preTotalDown) + "------"
						+ getString(R.string.tips_downloading) + getStrOfData(p2pFileTransEx.getOffset());
				break;
			case 3:
				p2pFileTransEx = (FileTransferBean) object;
				dataMsg += "upload start:" + p2pFileTransEx.getFilename()
						+ "/" + p2pFileTransEx.getOffset();
				break;
			case 4:
				p2pFileTransEx = (FileTransferBean) object;
				dataMsg += "uploading:" + p2pFileTransEx.getFilename()
						+ "/" + p2pFileTransEx.getOffset();
				break;

			case 5:
				ArrayList<FileTransWithDstBean> lstWatch = (ArrayList<FileTransWithDstBean>) object;
				int cnt = lstWatch.size();
				dataMsg += getString(R.string.file_download_wait) + cnt + ":\n";
				for (FileTransWithDstBean e : lstWatch) {
					dataMsg += e.getSrcName() + "\n";
				}
				break;
			case 6:
				dataMsg += getString(R.string.tips_chk_down);
				ddOverNmb++;
				initStatusBarTimer();
				break;
			case 7:
				lstWatch = (ArrayList<FileTransWithDstBean>) object;
				cnt = lstWatch.size();
				dataMsg += "upload unfilisned " + cnt + ":\n";
				for (FileTransWithDstBean e : lstWatch) {
					dataMsg += e.getSrcName() + "\n";
				}
				break;

			case 8:
				dataMsg += "upload over";
				break;

			case 9:
				progBean =  (FileTransProgBean) object;
				progBean.getfDownWaitList().size();
				progBean.getfTransDownList().size();
				progBean.getfDownReq();
				progBean.getfDownOK();
				progBean.getfDownRsp();
				progBean.getfDownTotal();
				progBean.getfUpWaitList().size();
				progBean.getfTransUpList().size();
				progBean.getfUpReq();
				progBean.getfUpOK();
				progBean.getfUpRsp();
				progBean.getfUpTotal();
				return;
			default:
				dataMsg += "EventTypeFileTransEx = " + eType;
				break;
		}

		LogUtils.log(dataMsg);
		LogUtils.log(dataMsg + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
		updateBottomStatus(0, dataMsg);
	}

	/**
	 * Each override first calls the base implementation, then feeds this screen: the list
	 * callbacks fill ovDataList, and the acknowledgements post handler messages.
	 */
	@Override
	protected BaseMultiDevP2PAty.MyIpcLibCallBack getP2PCallBack() {
		return new MyIpcLibCallBack(){
			@Override
			public void CB_SdRecFileListEx(String did, int gwChannel, List<FileTransferBean> fList, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
				// Keeps only names whose fourth '_' segment is 3, and stores them as on-device
				// videos (type 0) under the device ID and channel, with the offset as size. Each
				// reply overwrites the paging fields, so with several devices they hold the last
				// reply's values. The rebuild then runs on the main looper through
				// MSG_DATA_REFRESH.
				super.CB_SdRecFileListEx(did, gwChannel, fList, nPageCount, nPageIndex, nCount, nTotalCount);
				LogUtils.log("did=" + did + ", gwChannel=" + gwChannel + ",  nPageCount=" + nPageCount +
						",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
				synchronized (IlnkLstHandle) {
					for (FileTransferBean fb : fList) {
						if (getTypeOfRec(fb.getFilename()) == 3) {
							listKickRepeatAdd(ovDataList, did, gwChannel, true, 0, fb.getFilename(), fb.getOffset());
						}
					}
					pageCount = nPageCount;
					pageIndex = nPageIndex;
					curntCount = nCount;
					totalCount = nTotalCount;
				}
				mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
			}
			@Override
			public void CB_SdPicFileListEx(String did, int gwChannel, List<FileTransferBean> fList, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
				// Same filter and paging as the video callback, but entries are stored as photos
				// (type 1), also in ovDataList.
				super.CB_SdPicFileListEx(did, gwChannel, fList, nPageCount, nPageIndex, nCount, nTotalCount);
				LogUtils.log("did=" + did + ", gwChannel=" + gwChannel + ",  nPageCount=" + nPageCount +
						",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
				synchronized (IlnkLstHandle) {
					for (FileTransferBean fb : fList) {
						if (getTypeOfRec(fb.getFilename()) == 3) {
							listKickRepeatAdd(ovDataList, did, gwChannel, true, 1, fb.getFilename(), fb.getOffset());
						}
					}
					pageCount = nPageCount;
					pageIndex = nPageIndex;
					curntCount = nCount;
					totalCount = nTotalCount;
				}
				mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
			}

			@Override
			public void CB_DevSdIdxFileDelAck(String did, int shareChn, int delType, int iReason, FileTransferBean fileTrans) {
				super.CB_DevSdIdxFileDelAck(did, shareChn, delType, iReason, fileTrans);
				LogUtils.log("did=" + did + ",del[" + delType + "],cmdRet=" + iReason + "," + fileTrans.getFilename());
				// Only delete acknowledgements of type 8459 or 8460 are forwarded. They count in
				// ddOverNmb and carry the file and result code to MSG_FILEDEL_RESULT, which
				// removes the file from the lists when the code is not negative.
				if (delType == 8459 || delType == 8460) {
					ddOverNmb++;
					Message msg = mHandler.obtainMessage();
					Bundle bd = new Bundle();
					bd.putParcelable("data", fileTrans);
					bd.putInt("cmdRet", iReason);
					msg.setData(bd);
					msg.what = MSG_FILEDEL_RESULT;
					msg.sendToTarget();
				}
			}


			/*对应相册批量下载的情况*/
			@Override
			public void CB_FileUpDownMsg(String did, int gwChannel, int eType, FileTransferBean fTrans) {
				super.CB_FileUpDownMsg(did, gwChannel, eType, fTrans);
				LogUtils.log("eType=" + eType + ", fTrans=" + fTrans.toString());

				// Calls startFileTransMonitorThread, then forwards the event type and file to
				// mHandler as MSG_FILEDWN_RESULT.
				startFileTransMonitorThread();	//在此可把正在传输的状态显示在底部栏
				Message msg = mHandler.obtainMessage();
				Bundle bd = new Bundle();
				bd.putParcelable("data", fTrans);
				bd.putInt("eType", eType);
				msg.setData(bd);
				msg.what = MSG_FILEDWN_RESULT;
				msg.sendToTarget();
			}

			@Override
			public void CB_FileCtrlAck(String did, int gwChannel, int CmdType, int iReason, FileCtrlBean param) {
				super.CB_FileCtrlAck(did, gwChannel, CmdType, iReason, param);
				LogUtils.log("CB_FileCtrlAck--->cmdType=" + CmdType);
				// Command type 16659 is forwarded as MSG_FILEDWN_RESULT with event type 6 and no
				// file; other command types are only logged.
				switch (CmdType) {
					case 16659:
						Message msg = mHandler.obtainMessage();
						Bundle bd = new Bundle();
						bd.putParcelable("data", null);
						bd.putInt("eType", 6);
						msg.setData(bd);
						msg.what = MSG_FILEDWN_RESULT;
						msg.sendToTarget();
						break;
				}

			}

			@Override
			public void CB_CmdAck(String did, int gwChannel, int CmdType, int iReason) {
				super.CB_CmdAck(did, gwChannel, CmdType, iReason);
				LogUtils.log("did=" + did + ", gwChannel=" + gwChannel + ",CmdType=" + CmdType + ",cmdRet=" + iReason);
				// Command types 8453 and 8457 trigger a rebuild from the current raw lists; other
				// types are only logged.
				switch (CmdType) {
					case 8453:
					case 8457:
						mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
						break;
				}
			}

		};
	}
}
