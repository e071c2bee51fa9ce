package com.dalnovo.cam.ui.frag;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.lanviren.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with separate video and photo expandable lists. cataIsVid selects which list the shared
 * grouping, lookup and scroll helpers work on.
 */
public class HomePicFrag extends BaseMyFrag  implements 
		AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, 
		ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, 
		VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, 
		android.view.View.OnClickListener{

	@BindView(R.id.data_exlist_videos)
	ExpandableListView listVideo;
	@BindView(R.id.data_exlist_photos)
	ExpandableListView listPhoto;
	@BindView(R.id.tv_bottom_status)
	TextView tvStatusTips;
	@BindView(R.id.data_tv_vidtime) TextView tvVidFrmTime;

	private VideoPlayBackAdapter vAdapter;
	private VideoPlayBackAdapter pAdapter;
	private View vCrntGrpView, pCrntGrpView;

	private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
	private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
	private List<PlayBackFileBean> vDataList = new ArrayList<>();
	private List<PlayBackFileBean> pDataList = new ArrayList<>();
	protected PlayBackFileBean crntPlayItem;
	private boolean isGetting = false;
	private boolean isFirstShow = true;
	private int playCrntTime = 0, playStartTime = 0;
	/**
	 * -1 means no group has been chosen yet.
	 */
	private int vCrntGrpIdx = -1, pCrntGrpIdx = -1;
	private int crntVideoIdx = -1, crntPhotoIdx = -1;
	/**
	 * Playback state: 0 idle, 1 playing (set by resetPlayStatus), 2 set from 1 by playCtrl.
	 * playCtrl alternates between 1 and 2.
	 */
	private int crntStatus = 0;
	private boolean isPlaying = false;
	private int groupBy = 0;
	private boolean cataIsVid = false;

	/**
	 * Advances the playback state for the current item and does nothing while no item is selected.
	 */
	private void playCtrl() {
		if(null == crntPlayItem) {
			LogUtils.log("null==crntVideo,giveup-------------------->\n");
			return;
		}
		switch(crntStatus) {
		case 0:
			playStart();
			break;
		case 1:
			crntStatus = 2;
			cmd_PlayCtrl(0, 4);
			break;
		case 2:
			// Resumes from the elapsed offset. For example, start 30 and current 75 give 45.
			int sTime = playCrntTime - playStartTime;
			crntStatus = 1;
			cmd_PlayCtrl(sTime, 5);
			break;
		}

	}

	

	private void resetPlayStatus(boolean isPlay, String time) {
		isPlaying = isPlay;
		if(!isPlay) {
			isFirstShow = true;
			crntStatus = 0;
		} else {
			crntStatus = 1;
		}
		if(null != time) {
			tvVidFrmTime.setText(time);
		}
	}

	/**
	 * Adds item to the first group in the list chosen by cataIsVid whose key matches. Key 0 is the
	 * date, 1 is the p2p id (strings compared ignoring case) and 2 is isOnPeer. Returns false for
	 * any other groupBy or when no group matches.
	 */
	private boolean findGrpExt(PlayBackFileBean item, int groupBy) {
		if(cataIsVid) {
			switch (groupBy) {
			case 0:
				String day = item.getDate();
				for (PlayBackFileGroup mGroup : vGrpList) {
					if (mGroup.getDate().equalsIgnoreCase(day)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 1:
				String fileType = item.getP2pID();
				for (PlayBackFileGroup mGroup : vGrpList) {
					if (mGroup.getP2pId().equalsIgnoreCase(fileType)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 2:
				boolean loc = item.isOnPeer();
				for (PlayBackFileGroup mGroup : vGrpList) {
					if (loc == mGroup.isOnPeer()) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;

			default:
				break;
			}
		} else {
			switch (groupBy) {
			case 0:
				String day = item.getDate();
				for (PlayBackFileGroup mGroup : pGrpList) {
					if (mGroup.getDate().equalsIgnoreCase(day)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 1:
				String fileType = item.getP2pID();
				for (PlayBackFileGroup mGroup : pGrpList) {
					if (mGroup.getP2pId().equalsIgnoreCase(fileType)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 2:
				boolean loc = item.isOnPeer();
				for (PlayBackFileGroup mGroup : pGrpList) {
					if (loc == mGroup.isOnPeer()) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;

			default:
				break;
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the groups from scratch for the list chosen by cataIsVid. Groups appear in the
	 * order their first member occurs in the data list.
	 */
	private void getGrpListExt(int groupBy) {
		if(cataIsVid) {
			vGrpList.clear();
			for(PlayBackFileBean item: vDataList) {
				if(!findGrpExt(item, groupBy)) {
					String day = item.getDate();
					String fileType = item.getP2pID();
					boolean loc = item.isOnPeer();

					ArrayList<PlayBackFileBean> list = new ArrayList<PlayBackFileBean>();
					PlayBackFileGroup group = new PlayBackFileGroup(list, groupBy, loc, day, fileType, 0);
					vGrpList.add(group);
					// The first lookup failed only because no group with this key existed yet, so
					// this second call puts the item into the group just added. groupBy must be 0,
					// 1 or 2, or no item is ever placed.
					findGrpExt(item, groupBy);
				}
			}
		} else {
			pGrpList.clear();
			for(PlayBackFileBean item: pDataList) {
				if(!findGrpExt(item, groupBy)) {
					String day = item.getDate();
					String fileType = item.getP2pID();
					boolean loc = item.isOnPeer();

					ArrayList<PlayBackFileBean> list = new ArrayList<PlayBackFileBean>();
					// Photo groups pass 1 as the last argument, and video groups pass 0.
					PlayBackFileGroup group = new PlayBackFileGroup(list, groupBy, loc, day, fileType, 1);
					pGrpList.add(group);
					findGrpExt(item, groupBy);
				}
			}
		}
	}
	
	/**
	 * Returns the index of the group containing crntPlayItem, matched by rec_name ignoring case.
	 * Returns 0 when nothing is selected and -1 when the groups are empty or the item is in none
	 * of them.
	 */
	private int getCrntGrpIdx() {
		if(cataIsVid) {
			if(null == vGrpList || 0 == vGrpList.size()) return -1;
			int groupNmb = vGrpList.size(), i = 0;
			if(0 < groupNmb) {
				if(null != crntPlayItem) {
					for (PlayBackFileGroup group : vGrpList) {
						List<PlayBackFileBean> members = group.getMemberList();
						for (PlayBackFileBean item : members) {
							LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + item.getRec_name());
							if (crntPlayItem.getRec_name().equalsIgnoreCase(item.getRec_name())) {
								return i;
							}
						}
						i++;
					}
					// After a full loop i equals groupNmb, so an unmatched item always yields -1.
					if(i < groupNmb) return i;
					else return -1;
				} else {
					return 0;
				}
			} else return -1;
		} else {
			if(null == pGrpList || 0 == pGrpList.size()) return -1;
			int groupNmb = pGrpList.size(), i = 0;
			if(0 < groupNmb) {
				if(null != crntPlayItem) {
					for (PlayBackFileGroup group : pGrpList) {
						List<PlayBackFileBean> members = group.getMemberList();
						for (PlayBackFileBean item : members) {
							LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + item.getRec_name());
							if (crntPlayItem.getRec_name().equalsIgnoreCase(item.getRec_name())) {
								return i;
							}
						}
						i++;
					}
					if(i < groupNmb) return i;
					else return -1;
				} else {
					return 0;
				}
			} else return -1;
		}
	}

	/**
	 * Ends a fetch by clearing isGetting and the dialogs. It then regroups vDataList and shows the
	 * current item's group, or a no-record tip when the data is empty.
	 */
	private void updateVidLstView() {
		isGetting = false;
		getContextDelegate().hideLoadDialog();
		getContextDelegate().hideMsgView();
		
		LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx);

		if(vDataList.isEmpty()) {
			vGrpList.clear();
			tvStatusTips.setText(getString(R.string.tips_no_record));
		} else {
			// Grouping must come before getCrntGrpIdx, which searches vGrpList.
			getGrpListExt(groupBy);
			vCrntGrpIdx = getCrntGrpIdx();
			LogUtils.log("get record=" + vDataList.size() + ",groupNmb=" + vGrpList.size());
			int childNmb = vAdapter.getGroupCount();
			if (0 < childNmb) {
				// Falls back to the first group when the current item is not in any group.
				if(0 > vCrntGrpIdx) {
					vCrntGrpIdx = 0;
				}
				listVideo.expandGroup(vCrntGrpIdx);
				reScroll2crntPos();
				// Leaves only the current group expanded.
				for (int i = 0; i < childNmb; i++) {
					if (i != vCrntGrpIdx) {
						listVideo.collapseGroup(i);
					}
				}
			}
			if(null != crntPlayItem) {
				LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx="
						+ vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
			} else {
				LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx="
						+ vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=null");
			}
		}
		// Runs on both the empty and non-empty paths, so an empty result also refreshes the list.
		vAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Photo counterpart of updateVidLstView, working on pDataList, pGrpList and listPhoto.
	 */
	private void updatePicLstView() {
		isGetting = false;
		getContextDelegate().hideLoadDialog();
		getContextDelegate().hideMsgView();
		
		LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx);

		if(pDataList.isEmpty()) {
			pGrpList.clear();
			tvStatusTips.setText(getString(R.string.tips_no_record));
		} else {
			getGrpListExt(groupBy);
			pCrntGrpIdx = getCrntGrpIdx();
			LogUtils.log("get record=" + pDataList.size() + ",groupNmb=" + pGrpList.size());
			int childNmb = pAdapter.getGroupCount();
			if (0 < childNmb) {
				if(0 > pCrntGrpIdx) {
					pCrntGrpIdx = 0;
				}
				listPhoto.expandGroup(pCrntGrpIdx);
				reScroll2crntPos();
				for (int i = 0; i < childNmb; i++) {
					if (i != pCrntGrpIdx) {
						listPhoto.collapseGroup(i);
					}
				}
			}
			if(null != crntPlayItem) {
				LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx="
						+ pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
			} else {
				LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx="
						+ pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=null");
			}
		}
		pAdapter.notifyDataSetChanged();
	}
	
	// Scrolls the current list so that the current item of the current group becomes visible.
	private void reScroll2crntPos() {
		if(cataIsVid) {
			int firstVisibleItem = listVideo.getFirstVisiblePosition();
			long myPos = listVideo.getExpandableListPosition(firstVisibleItem);
			int group = ExpandableListView.getPackedPositionGroup(myPos);
			int child = ExpandableListView.getPackedPositionChild(myPos);
			vCrntGrpView = vAdapter.getGroupView(group, true, null, null);

			int lastVisibleItem = listVideo.getLastVisiblePosition();
			int vItemCount = lastVisibleItem - firstVisibleItem;
			// This value is only logged. For example, with first=0, last=9, vCrntGrpIdx=2 and
			// crntVideoIdx=12, it is 12 - (9 - 2 - 1) = 6, the same child the runnable selects.
			int smoothScrollPos = crntVideoIdx - (vItemCount - vCrntGrpIdx - 1);
			LogUtils.log("1--smoothScrollToPosition=" + smoothScrollPos
					+ ",group=" + group + ",child=" + child
					+ "--firstVisibleItem=" + firstVisibleItem + ",lastVisible=" + listVideo.getLastVisiblePosition()
					+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=0");
			if(lastVisibleItem > firstVisibleItem && crntVideoIdx >= (lastVisibleItem - vCrntGrpIdx - 1)) {
				// Posting defers the selection until after the caller's collapse loop has run in
				// the same UI message. The runnable keeps the visible bounds captured now, but
				// reads crntVideoIdx and vCrntGrpIdx as they are when it runs.
				listVideo.post(new Runnable() {
						@Override
						public void run() {
							int smoothScrollPos = crntVideoIdx - (lastVisibleItem - firstVisibleItem - vCrntGrpIdx - 1);
							// A negative child offset is clamped to -1 rather than passed through.
							if(smoothScrollPos < 0) smoothScrollPos = -1;
							listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollPos, true);

							int firstPos = listVideo.getFirstVisiblePosition();
							int lastPos = listVideo.getLastVisiblePosition();
							long myPos = listVideo.getExpandableListPosition(firstPos);
							int group = ExpandableListView.getPackedPositionGroup(myPos);
							int child = ExpandableListView.getPackedPositionChild(myPos);
							LogUtils.log("2--smoothScrollToPosition=" + smoothScrollPos
									+ ",group=" + group + ",child=" + child
									+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
									+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
						}
				});
			}
			// This check is independent of the one above, so when both hold, two selections are
			// posted and the later one wins.
			if(crntVideoIdx <= firstVisibleItem + vCrntGrpIdx) {
				listVideo.post(new Runnable() {
					@Override
					public void run() {
						int smoothScrollPos = -1;
						if(lastVisibleItem > firstVisibleItem) {
							smoothScrollPos = crntVideoIdx - (lastVisibleItem - firstVisibleItem - vCrntGrpIdx);
						}
						if(smoothScrollPos < 0) smoothScrollPos = -1;
						listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollPos, true);

						int firstPos = listVideo.getFirstVisiblePosition();
						int lastPos = listVideo.getLastVisiblePosition();
						long myPos = listVideo.getExpandableListPosition(firstPos);
						int group = ExpandableListView.getPackedPositionGroup(myPos);
						int child = ExpandableListView.getPackedPositionChild(myPos);
						LogUtils.log("3--smoothScrollToPosition=" + smoothScrollPos
								+ ",group=" + group + ",child=" + child
								+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
								+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
					}
				});
			}
		} else {
			int firstVisibleItem = listPhoto.getFirstVisiblePosition();
			long myPos = listPhoto.getExpandableListPosition(firstVisibleItem);
			int group = ExpandableListView.getPackedPositionGroup(myPos);
			int child = ExpandableListView.getPackedPositionChild(myPos);
			pCrntGrpView = pAdapter.getGroupView(group, true, null, null);

			int lastVisibleItem = listPhoto.getLastVisiblePosition();
			int vItemCount = lastVisibleItem - firstVisibleItem;
			int smoothScrollPos = crntPhotoIdx - (vItemCount - pCrntGrpIdx - 1);
			LogUtils.log("1--smoothScrollToPosition=" + smoothScrollPos
					+ ",group=" + group + ",child=" + child
					+ "--firstVisibleItem=" + firstVisibleItem + ",lastVisible=" + listPhoto.getLastVisiblePosition()
					+ ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=0");
			if(lastVisibleItem > firstVisibleItem && crntPhotoIdx >= (lastVisibleItem - pCrntGrpIdx - 1)) {
				listPhoto.post(new Runnable() {
						@Override
						public void run() {
							int smoothScrollPos = crntPhotoIdx - (lastVisibleItem - firstVisibleItem - pCrntGrpIdx - 1);
							if(smoothScrollPos < 0) smoothScrollPos = -1;
							listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollPos, true);

							int firstPos = listPhoto.getFirstVisiblePosition();
							int lastPos = listPhoto.getLastVisiblePosition();
							long myPos = listPhoto.getExpandableListPosition(firstPos);
							int group = ExpandableListView.getPackedPositionGroup(myPos);
							int child = ExpandableListView.getPackedPositionChild(myPos);
							LogUtils.log("2--smoothScrollToPosition=" + smoothScrollPos
									+ ",group=" + group + ",child=" + child
									+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
									+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
						}
				});
			}
			if(crntPhotoIdx <= firstVisibleItem + pCrntGrpIdx) {
				listPhoto.post(new Runnable() {
					@Override
					public void run() {
						int smoothScrollPos = -1;
						if(lastVisibleItem > firstVisibleItem) {
							smoothScrollPos = crntPhotoIdx - (lastVisibleItem - firstVisibleItem - pCrntGrpIdx);
						}
						if(smoothScrollPos < 0) smoothScrollPos = -1;
						listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollPos, true);

						int firstPos = listPhoto.getFirstVisiblePosition();
						int lastPos = listPhoto.getLastVisiblePosition();
						long myPos = listPhoto.getExpandableListPosition(firstPos);
						int group = ExpandableListView.getPackedPositionGroup(myPos);
						int child = ExpandableListView.getPackedPositionChild(myPos);
						LogUtils.log("3--smoothScrollToPosition=" + smoothScrollPos
								+ ",group=" + group + ",child=" + child
								+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
								+ ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
					}
				});
			}
		}
	}

	/**
	 * Returns the suffix from the last period, including the period, so "a.mp4" gives ".mp4".
	 * Returns null when there is no period or the name starts with its only period, as in ".cfg".
	 */
	private String getExt(String name) {
		String ext = null;
		int period = name.lastIndexOf(".");
		if(period > 0) {
			ext = name.substring(period);
		}
		return ext;
	}

	

	
}
