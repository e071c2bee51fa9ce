/*
 * Keeps the app's device list and friend list in memory, stores them in the TbIlnkDev database
 * tables, and reports each change to the rest of the app as a broadcast within the package that
 * carries a type code and the affected node. Both lists are static, and each has its own lock
 * object. Most mutators change a list under its lock, then rewrite its whole table (delete
 * everything, insert everything) and broadcast. Session work (connect, refresh, restart, close)
 * goes to IlnkApiMgr runnables on new threads, so callers do not wait for the network. Two
 * optional polling threads tick every 100 ms: one re-checks online state about every 5 s, the
 * other searches the LAN at a configurable interval and can add the devices it finds.
 */
package com.lanviren;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanviren.bean.FriendMsgExBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IlnkP2pNodesMgr {

	private Context context;
	/**
	 * This app's own P2P ID. Friends get it as user and password. Sessions and messages with
	 * friends whose bCorD is 1 go out under it. The LAN search uses it to skip itself. isDevExist
	 * loads it from IlnkApiMgr.p2pParam when it is null.
	 */
	private String appP2pID = null;
	
	/**
	 * gNodeListUpdateOne compares its nType with this value. nType 0 sends broadcast 1007, and any
	 * other value sends 1003.
	 */
	public static final int NODE_UPDATE_DEVICESTATUS	=	0;
	public static final int NODE_UPDATE_SESSIONSTATUS	=	0;
	/**
	 * Static, so all instances share it, and each constructor replaces it with the rows loaded
	 * from the database. Code that changes it holds IlnkDevHandle; frdArrayList is handled the
	 * same way with IlnkFrndHandle.
	 */
	public static List<IlnkDevice> devArrayList;
	public static List<IlnkFriend> frdArrayList;
	/**
	 * Friends with bCorD 1 that gFrdListUpdateOne saw but that are not in frdArrayList. An entry
	 * stays until waitFriendGetBySit sees status 0 for it or waitFriendDel removes it. No lock
	 * object is used around this list.
	 */
	public static List<IlnkFriend> waitDealfrds = new ArrayList();
	private static final Object IlnkDevHandle = new Object();
	private static final Object IlnkFrndHandle = new Object();
	
	/**
	 * The status-check thread reads this flag every 100 ms. Clearing it makes the thread return at
	 * its next check.
	 */
	private boolean frdlistStatusChkThRunFlag = true;
	private boolean mDebug = true;
	private Thread frdlistStatusChkTh;
	private Thread nodeSrchTh;
	private static final int UPDATE_CHK_INTERVAL = (5 * 1000); // interval of the online check, in ms
	/**
	 * Elapsed-realtime stamp of the last online check. Setting it to 0 makes the next round of the
	 * check thread run the check.
	 */
	private long timeStart = SystemClock.elapsedRealtime();
	
	/**
	 * Devices collected by the LAN search in mode 2, at most one per ID. Passing the list to
	 * gDevlistAddDevs removes from it the entries that only replaced stored devices.
	 */
	List<IlnkDevice> chooseDevices = null;
	
	/**
	 * Search mode, read from the preference "app auto search". 1 broadcasts each unknown device
	 * found, 2 collects unknown devices and adds them. The search thread starts only when the
	 * value is above 0.
	 */
	private int mSearchSet = 0;
	/**
	 * Changed only through nodeSrchInterval, which accepts 1000 to 30000 ms.
	 */
	private long mSearchInterval = (15 * 1000); // interval of the LAN search, in ms
	private boolean nodeSrchThRunFlag = true;
	public static final int UPDATE_SRCH_INTERVAL = (15 * 1000); // default interval of the LAN search, in ms
	private long nodeSrchTimeStart = SystemClock.elapsedRealtime();

    /**
     * Loads both lists from the database. The first stored friend's user stands for all friends,
     * because gFrdlistUpdateAccParam always writes every friend at once. If that user differs from
     * p2pID, every friend's user and password are rewritten to the new ID.
     */
    public IlnkP2pNodesMgr(Context context,String p2pID){
        this.context = context;
		appP2pID = p2pID;
		devArrayList = IlnkDevListGet(context);
		frdArrayList = IlnkFrdListGet(context);
		if(frdArrayList.size()>0
				&& !IlnkUtils.isSameId(frdArrayList.get(0).getUser(),appP2pID)){
	        gFrdlistUpdateAccParam(appP2pID);
		}
	}

	/**
	 * Deletes all friend rows before the null check. With a null list the table is left empty and
	 * -1 is returned. Otherwise the full list is inserted again and 0 is returned.
	 */
	public int gFrdlistSyncToDB() {
		TbIlnkDev.shareInstance(context).deleteAllFrds();
		if (frdArrayList != null) {
			TbIlnkDev.shareInstance(context).addFriedss(frdArrayList);
			return 0;
		} else {
			if (mDebug) {
				LogUtils.log("frdArrayList is null");
			}
		}
		return -1;
	}
	
	/**
	 * Same delete-then-insert order as gFrdlistSyncToDB. A null device list leaves the device
	 * table empty and returns -1.
	 */
	public int gDevlistSyncToDB(){
		TbIlnkDev.shareInstance(context).deleteAll();
		if (devArrayList != null) {
			TbIlnkDev.shareInstance(context).addDevices(devArrayList);
			if (mDebug) {
				LogUtils.log("devArrayList SyncToDB");
			}
			return 0;
		} else {
			if (mDebug) {
				LogUtils.log("devArrayList is null");
			}
		}
		return -1;
	}

	/**
	 * Returns the stored friends, or null when the table read gives null. The constructor assigns
	 * the result directly to frdArrayList.
	 */
	private List<IlnkFriend> IlnkFrdListGet(Context context) {
		List<IlnkFriend> frdlist = TbIlnkDev.shareInstance(context)
				.getFriends();
		if (frdlist != null) {
			if (mDebug) {
				LogUtils.log("get friend list size=" + frdlist.size());
			}
			return frdlist;
		} else {
			if (mDebug) {
				LogUtils.log("get friend list null");
			}
		}
		return null;
	}
	
	/**
	 * Device counterpart of IlnkFrdListGet; a null result also becomes devArrayList as it is.
	 */
	private List<IlnkDevice> IlnkDevListGet(Context context) {
		List<IlnkDevice> devlist = TbIlnkDev.shareInstance(context)
				.getDevices();
		if (devlist != null) {
			if (mDebug) {
				LogUtils.log("get friend list size=" + devlist.size());
			}
			return devlist;
		} else {
			if (mDebug) {
				LogUtils.log("get friend list null");
			}
		}
		return null;
	}

	/**
	 * Removes only the first entry whose ID matches by isSameId, working on the caller's list in
	 * place.
	 */
	private void lstRmvNodeByID(List<IlnkFriend> lst, String did) {
		Iterator<IlnkFriend> iterFID = lst.iterator();
		IlnkFriend iF = null;
		while (iterFID.hasNext()) {
			iF = iterFID.next();
			
			if (IlnkUtils.isSameId(iF.getDevId(), did))
				break;
			// Cleared after each miss, so iF is non-null after the loop only if the loop broke on
			// a match.
			iF = null;
		}
		if (iF != null) {
			lst.remove(iF);
		}
	}

	/**
	 * 增加新好友；若已存在，则不进行任何操作。<br>
	 * @param newFrd 需要添加的新好友
	 * @return 成功返回true；失败返回false
	 */
	public boolean gFrdlistAddFrd(IlnkFriend newFrd) {
		// A lookup by ID through gFriendGet mode 0. A known ID returns false and changes nothing.
		// The lookup and the add take the lock separately.
		IlnkFriend iF = gFriendGet(0, newFrd.getDevId(), -1);
		if (iF != null) {
			return false;
		}
		synchronized (IlnkFrndHandle) {
			frdArrayList.add(newFrd);
		}
		// The database rewrite and broadcast 2001 happen after the lock is released.
		gFrdlistSyncToDB();
		if (mDebug) {
			LogUtils.log("11-- sendbroadcast--null");
		}
		sendBraodcastNodeUpdate(2001, null);
		return true;
	}
	/**
	 * Same pattern as gFrdlistAddFrd. A connect thread is also started for the new device before
	 * broadcast 1001, which carries that device.
	 */
	public boolean gDevlistAddDev(IlnkDevice newDev) {
		IlnkDevice iF = gDeviceGet(0, newDev.getDevId(), -1);
		if (iF != null) {
			return false;
		}
		synchronized (IlnkDevHandle) {
			devArrayList.add(newDev);
		}
		gDevlistSyncToDB();
		if (mDebug) {
			LogUtils.log("11-- sendbroadcast--null");
		}
		thSessionStartEx(0,newDev);
		sendBraodcastNodeUpdate(1001, newDev);
		return true;
	}

	/**
	 * 添加新的好友列表，若已存在则不添加。<br>
	 * @param lst 待添加的新好友列表
	 * @return 成功添加的数量
	 */
	public int gFrdlistAddFrds(List<IlnkFriend> lst) {
		// Null or empty input returns 0 with no database write and no broadcast.
		if (lst == null || lst.size() == 0) {
			if (mDebug) {
				LogUtils.log("failed-->null==devs||devs.size()==0");
			}
			return 0;
		}
		int nNmb = 0;
		synchronized (IlnkFrndHandle) {
			if (frdArrayList == null)
				frdArrayList = new ArrayList<IlnkFriend>();
			// Removes from the caller's list, in place, every entry whose ID is already stored.
			// Example: stored [A] and lst [A, B] leave lst as [B], so one friend is added and 1 is
			// returned.
			if (frdArrayList.size() > 0) {
				for (IlnkFriend ifStored : frdArrayList)
					lstRmvNodeByID(lst, ifStored.getDevId());
			}
			for (IlnkFriend iFtmp : lst) {
				nNmb++;
				frdArrayList.add(iFtmp);
			}
			// The rewrite and broadcast 2001 happen only when something was added, and here they
			// run while the friend lock is held.
			if (nNmb > 0) {
				gFrdlistSyncToDB();
				if (mDebug) {
					LogUtils.log("12-- sendbroadcast--null");
				}
				sendBraodcastNodeUpdate(2001, null);
			}
		}
		if (mDebug) {
			LogUtils.log("add friendNmb=" + nNmb);
		}
		return nNmb;
	}

	private void lstRmvDevByID(List<IlnkDevice> lst, String did) {
		Iterator<IlnkDevice> iterFID = lst.iterator();
		IlnkDevice iF = null;
		while (iterFID.hasNext()) {
			iF = iterFID.next();
			if (IlnkUtils.isSameId(iF.getDevId(), did))
				break;
			iF = null;
		}
		if (iF != null) {
			lst.remove(iF);
		}

	}
	/**
	 * Replaces the first entry with the same ID by newDev at the same position and starts a
	 * connect thread for newDev. Returns true only when a replacement happened.
	 */
	private boolean lstSetDevByID(List<IlnkDevice> lst, IlnkDevice newDev) {
		int index = 0;
		for(IlnkDevice item:lst){
			if(IlnkUtils.isSameId(item.getDevId(), newDev.getDevId())){
				if (mDebug) {
					LogUtils.log("update device :" + newDev.toString());
				}
				lst.set(index, newDev);
				thSessionStartEx(0,newDev);
				return true;
			}
			index++;
		}
		return false;
	}

	/**
	 * Merges lst into the device list. Devices with a known ID replace the stored entry in place,
	 * and the rest are appended if their ID passes isP2pIDLegal. lst is changed in place.
	 * sendBraodcastNodeUpdate casts lst to ArrayList, so callers must pass an ArrayList.
	 */
	public int gDevlistAddDevs(List<IlnkDevice> lst) {
		LogUtils.log("add devs="+(lst!=null?lst.size():"null")+",devArrayList="+(devArrayList!=null?devArrayList.size():"null"));
		if (lst == null || lst.size() == 0) {
			if (mDebug) {
				LogUtils.log("failed-->null==devs||devs.size()==0");
			}
			return 0;
		}
		int nNmb = 0;
		IlnkDevice iF = null;
		synchronized (IlnkDevHandle) {
			if (devArrayList == null)
				devArrayList = new ArrayList<IlnkDevice>();
			// Each incoming device that is already stored replaces the stored one, and its ID is
			// noted so it can be removed from lst. Example: stored [A, B] and lst [B', C] become
			// stored [A, B'] and lst [C].
			if (devArrayList.size() > 0) {
				List<String> lstExist = new ArrayList<String>();
				for (IlnkDevice ifStored : lst) {
					if(lstSetDevByID(devArrayList,ifStored)){
						lstExist.add(ifStored.getDevId());
					}
				}
				if(lstExist.size()>0){
					// drop the devices that only replaced existing entries
					for(String did:lstExist){
						int nIndex = -1;
						for (int k = 0; k < lst.size(); k++) {
							// This removal matches with equalsIgnoreCase on the raw ID, taking the
							// first matching index for each replaced ID.
							if (lst.get(k).getDevId().equalsIgnoreCase(did)) {
								nIndex = k;
								break;
							}
						}
						if (nIndex >= 0) {
							lst.remove(nIndex);
						}
					}
				}
			}
			iF = null;
			for (IlnkDevice iFtmp : lst) {
				// Only legal IDs are appended and connected. Entries that fail isP2pIDLegal stay
				// in lst and are still carried in the 1006 broadcast.
				if(IlnkUtils.isP2pIDLegal(iFtmp.getDevId())){
					nNmb++;
					iF = iFtmp;
					devArrayList.add(iFtmp);
					thSessionStartEx(0,iF);
				}
			}
			// A batch that only replaced entries has nNmb 0, so no database rewrite and no
			// broadcast happen, even though lstSetDevByID already changed entries and started
			// connects.
			if (nNmb > 0) {
				gDevlistSyncToDB();
				if (mDebug) {
					LogUtils.log("12-- sendbroadcast--" + "devs.size="+(lst!=null?lst.size():"null"));
				}
				sendBraodcastNodeUpdate(1006, lst);
			}
		}
		if (mDebug) {
			LogUtils.log("add devdNmb=" + nNmb);
		}
		return nNmb;
	}

	/**
	 * 通过ID删除列表中的好友。<br>
	 * @param id 待删除的好友ID
	 * @return 返回被删除的好友；若列表中不存在id，则返回null
	 */
	public IlnkFriend gFrdlistDelByID(String id) {
		// Searches by ID under the friend lock. A match with sit >= 0 first gets a close thread.
		// It is then removed, the table is rewritten, and 2002 is broadcast with null. Returns the
		// removed friend, or null when none matched or the list is empty.
		synchronized (IlnkFrndHandle) {
			if (mDebug) {
				LogUtils.log("to remove " + id + ",list=" + frdArrayList.size());
			}
			IlnkFriend iF = null;
			if (frdArrayList.size() > 0) {
				Iterator<IlnkFriend> iterFID = frdArrayList.iterator();
				while (iterFID.hasNext()) {
					iF = iterFID.next();

					if (mDebug) {
						LogUtils.log("to remove " + id + ",now="
								+ iF.getDevId());
					}
					if (IlnkUtils.isSameId(iF.getDevId(), id))
						break;
					iF = null;
				}
				if (mDebug && iF != null) {
					LogUtils.log("remove " + iF.getDevId()
							+ " from frdArrayList");
				}
				if (iF != null) {
					if (mDebug) {
						LogUtils.log("remove " + iF.getDevId()
								+ " from frdArrayList");
					}
					if (iF.getSit() >= 0) {
						if (mDebug) {
							LogUtils.log("remove SessionClose "  + iF.getDevId()
									+ ",sit=" + iF.getSit());
						}
						thSessionClose(iF);
					} else {
						if (mDebug) {
							LogUtils.log("remove no session for " + iF.getDevId());
						}
					}
					if (mDebug) {
						LogUtils.log("remove no session for " + iF.getDevId());
					}
					frdArrayList.remove(iF);
					gFrdlistSyncToDB();
					if (mDebug) {
						LogUtils.log("13 remove -- sendbroadcast--null");
					}
					sendBraodcastNodeUpdate(2002,
							null);
				}
			}
			return iF;
		}
	}
	/**
	 * Device counterpart of gFrdlistDelByID. thSessionCloseEx with flag 0 closes the session under
	 * the device's own ID, and the broadcast type is 1002.
	 */
	public IlnkDevice gDevlistDelByID(String id) {
		synchronized (IlnkDevHandle) {
			if (mDebug) {
				LogUtils.log("to remore " + id + ",list=" + devArrayList.size());
			}
			IlnkDevice iF = null;
			if (devArrayList.size() > 0) {
				Iterator<IlnkDevice> iterFID = devArrayList.iterator();
				while (iterFID.hasNext()) {
					iF = iterFID.next();

					if (mDebug) {
						LogUtils.log("to remove " + id + ",now="
								+ iF.getDevId());
					}
					if (IlnkUtils.isSameId(iF.getDevId(), id))
						break;
					iF = null;
				}
				if (iF != null) {
					if (iF.getSit() >= 0) {
						thSessionCloseEx(0,iF);
					} else {
						if (mDebug) {
							LogUtils.log("no session for " + iF.getDevId());
						}
					}
					if (mDebug) {
						LogUtils.log("remove " + iF.getDevId()
								+ " from devArrayList");
					}
					devArrayList.remove(iF);
					gDevlistSyncToDB();
					if (mDebug) {
						LogUtils.log("13-- sendbroadcast--null");
					}
					sendBraodcastNodeUpdate(1002,
							null);
				}
			}
			return iF;
		}
	}
	/**
	 * Deletes the device rows and empties the list, then broadcasts 1002. It starts no session
	 * close threads.
	 */
	public void gDevicesClear() {
		synchronized (IlnkDevHandle) {
			if (mDebug) {
				LogUtils.log("to remore all in list=" + devArrayList.size());
			}
			TbIlnkDev.shareInstance(context).deleteAll();
			devArrayList.clear();
			sendBraodcastNodeUpdate(1002,
					null);
		}
	}
	/**
	 * Friend counterpart of gDevicesClear; broadcasts 2002 and starts no session close threads.
	 */
	public void gFriendsClear() {
		synchronized (IlnkFrndHandle) {
			if (mDebug) {
				LogUtils.log("to remore all in list=" + frdArrayList.size());
			}
			TbIlnkDev.shareInstance(context).deleteAllFrds();
			frdArrayList.clear();
			sendBraodcastNodeUpdate(2002,
					null);
		}
	}
	/**
	 * For the first ID match, sets sit, status and bCorD to -1. Checks such as getSit() >= 0 then
	 * treat the friend as having no session. Then rewrites the table and broadcasts 2003 with the
	 * friend. Returns whether a match was found.
	 */
	public boolean gFriendReset(String did) {
		synchronized (IlnkFrndHandle) {
			IlnkFriend iF = null;
			Iterator<IlnkFriend> iterFID = frdArrayList.iterator();
			while (iterFID.hasNext()) {
				iF = iterFID.next();
				if (IlnkUtils.isSameId(iF.getDevId(), did))
					break;
				iF = null;
			}
			boolean bReaded = false;
			if (iF != null) {
				bReaded = true;
				iF.setSit(-1);
				iF.setStatus(-1);
				iF.setbCorD(-1);
				gFrdlistSyncToDB();
				if (mDebug) {
					LogUtils.log("15-- sendbroadcast--null");
				}
				sendBraodcastNodeUpdate(2003, iF);
			} else
				bReaded = false;
			return bReaded;
		}
	}
	/**
	 * Sets sit and status of the first match to -1 and stamps lastTime with the current time. The
	 * change happens only in memory: no database write, no broadcast.
	 */
	public boolean gDeviceReset(String did) {
		synchronized (IlnkDevHandle) {
			IlnkDevice iF = null;
			Iterator<IlnkDevice> iterFID = devArrayList.iterator();
			while (iterFID.hasNext()) {
				iF = iterFID.next();
				if (IlnkUtils.isSameId(iF.getDevId(), did)){
					if (mDebug) {
						LogUtils.log("reset device--->"+did);
					}
					iF.setSit(-1);
					iF.setStatus(-1);
					iF.setLastTime(SystemClock.elapsedRealtime());
					return true;
				}
				iF = null;
			}
			return false;
		}
	}
	
	/**
	 * Every device whose ID differs from did gets a close thread and status 24, and the matching
	 * device is left as it is. Nothing is written or broadcast. gDevlistOnlineChk applies the same
	 * status 24 rule using IlnkConstant.crntSSID.
	 */
	public void customizApStatus(String did) {
		synchronized (IlnkDevHandle) {
			IlnkDevice iF = null;
			Iterator<IlnkDevice> iterFID = devArrayList.iterator();
			while (iterFID.hasNext()) {
				iF = iterFID.next();
				if (!IlnkUtils.isSameId(iF.getDevId(), did)){
					if (mDebug) {
						LogUtils.log("customizApStatus device--->"+did+","+iF.getDevId());
					}
					thSessionCloseEx(0,iF);
					iF.setStatus(24);
				}
			}
		}
	}
	
	/**
	 * Online devices that still use DEFAULT_DEV_PWD and whose IP is missing, empty or not private
	 * get a close thread and status 25. This is the same test as in gDevlistOnlineChk's else
	 * branch.
	 */
	public void customizPwdStatus() {
		synchronized (IlnkDevHandle) {
			IlnkDevice iF = null;
			Iterator<IlnkDevice> iterFID = devArrayList.iterator();
			while (iterFID.hasNext()) {
				iF = iterFID.next();
				String ip = iF.getIpAddr();
				if ( iF.isOnline()
						&& iF.getPwd().equals(IlnkConstant.DEFAULT_DEV_PWD)
						&& (ip == null || ip.isEmpty() || !IlnkUtils.isIpPrivate(ip))) {
					if (mDebug) {
						LogUtils.log("customizApStatus device--->"+iF.getDevId());
					}
					thSessionCloseEx(0,iF);
					iF.setStatus(25);
				}
			}
		}
	}

	/**
	 * Stores accName as the app ID and writes it as both user and password of every friend. The
	 * table rewrite and broadcast 2003 happen only when there was at least one friend.
	 */
	public void gFrdlistUpdateAccParam(String accName) {
		appP2pID = accName;

		synchronized (IlnkFrndHandle) {
			Iterator<IlnkFriend> iterFID = frdArrayList.iterator();
			IlnkFriend iF = null;
			boolean bReaded = false;
			while (iterFID.hasNext()) {
				iF = iterFID.next();
				iF.setUser(appP2pID);
				iF.setPwd(appP2pID);
				bReaded = true;
			}
			if (bReaded) {
				gFrdlistSyncToDB();
				if (mDebug) {
					LogUtils.log("15-- sendbroadcast--null");
				}
				sendBraodcastNodeUpdate(2003, null);
			}
		}
	}

	/**
	 * Replaces the stored friend with iF at the same index; i counts the skipped entries, so it
	 * equals the match's position. On a match the table is rewritten and 2003 is broadcast.
	 * Without a match, a bCorD 1 friend is queued once per ID in waitDealfrds and 2004 is
	 * broadcast. Returns true only for a replacement.
	 */
	public boolean gFrdListUpdateOne(IlnkFriend iF) {
		synchronized (IlnkFrndHandle) {
			boolean bReaded = false;
			int i = 0;
			for (IlnkFriend iR : frdArrayList) {

				if (!IlnkUtils.isSameId(iR.getDevId(), iF.getDevId())) {
					i++;
					continue;
				}
				if (mDebug) {
					LogUtils.log("update friend :" + iF.toString());
				}
				frdArrayList.set(i, iF);
				bReaded = true;
				break;
			}
			if (bReaded) {
				gFrdlistSyncToDB();
				if (mDebug) {
					LogUtils.log("16-- sendbroadcast--" + iF.toString());
				}
				sendBraodcastNodeUpdate(2003, iF);
			} else {
				if (iF.getbCorD() == 1) {
					boolean isExisted = false;

					for (IlnkFriend ifS : waitDealfrds) {
						if (IlnkUtils.isSameId(ifS.getDevId(), iF.getDevId())) {
							isExisted = true;
							break;
						}
					}
					if (!isExisted) {
						waitDealfrds.add(iF);
						sendBraodcastNodeUpdate(
								2004,
								iF);
					}
				}
			}
			return bReaded;
		}
	}
	
	/**
	 * Does not change the list. It only checks that the ID is present, then broadcasts the passed
	 * object iF_, not the stored one. The broadcast happens after the lock is released.
	 */
	public boolean gNodeListUpdateOne(IlnkDevice iF_, int nType) {
		boolean bReaded = false;
		IlnkDevice iF = null;
		synchronized (IlnkDevHandle) {
			Iterator<IlnkDevice> iterF = devArrayList.iterator();
			while (iterF.hasNext()) {
				IlnkDevice item = iterF.next();
				if (IlnkUtils.isSameId(item.getDevId(), iF_.getDevId())){
					bReaded = true;
					iF = item;
					break;
				}
			}
			if (bReaded){
				LogUtils.log(iF.toString()+"\n"+iF_.toString());
			}
		}
		if (bReaded) {
			if (nType == NODE_UPDATE_DEVICESTATUS) {
				if (mDebug) {
					LogUtils.log("p2pNodeUpdate:sendBraodcast NODE_DEV_UPDATE_STATUS:"+iF_.getDevId());
				}
				sendBraodcastNodeUpdate(1007, iF_);
			} else{
				if (mDebug) {
					LogUtils.log("p2pNodeUpdate:sendBraodcast NODE_DEV_UPDATE:"+iF_.getDevId());
				}
				sendBraodcastNodeUpdate(1003, iF_);
			}
		}
		return bReaded;
	}
	/**
	 * Replaces by ID at the same position and rewrites the device table. Unlike the friend version
	 * it sends no broadcast.
	 */
	public boolean gDevListUpdateOne(IlnkDevice iF) {
		synchronized (IlnkDevHandle) {
			boolean bReaded = false;
			int i = 0;
			for (IlnkDevice iR : devArrayList) {

				if (!IlnkUtils.isSameId(iR.getDevId(), iF.getDevId())) {
					i++;
					continue;
				}
				if (mDebug) {
					LogUtils.log("update device :" + iF.toString());
				}
				devArrayList.set(i, iF);
				bReaded = true;
				break;
			}
			if (bReaded) {
				gDevlistSyncToDB();
				if (mDebug) {
					LogUtils.log("16-- sendbroadcast--" + iF.toString());
				}
			}
			return bReaded;
		}
	}
	/**
	 * Sets the reconnect counter on the first device with this ID. The friend list is searched
	 * only when no device matched. The two locks are taken one after the other, never nested.
	 */
	public void gNodeReConnSet(String did,int nReCnn) {
		boolean bReaded = false;
		synchronized (IlnkDevHandle) {
			for (IlnkDevice iR : devArrayList) {
				if (!IlnkUtils.isSameId(iR.getDevId(), did)) 
					continue;
				if (mDebug) {
					LogUtils.log("update device :" + did);
				}
				iR.setReConnTimes(nReCnn);
				bReaded = true;
				break;
			}
		}
		if(bReaded)
			return;
		synchronized (IlnkFrndHandle) {
			for (IlnkFriend iR : frdArrayList) {
				if (!IlnkUtils.isSameId(iR.getDevId(), did))
					continue;
				if (mDebug) {
					LogUtils.log("update friend :" + did);
				}
				iR.setReConnTimes(nReCnn);
				break;
			}
		}
	}

	/**
	 * 获取所有的好友列表。<br>
	 * @return 返回的好友列表
	 */
	public List<IlnkFriend> gFriendsGet() {
		// Returns the shared list itself. The lock covers only reading the field, so a caller's
		// later iteration does not hold it; gDevicesCopy shows how to snapshot instead.
		synchronized (IlnkFrndHandle) {
			return frdArrayList;
		}
	}
	public List<IlnkDevice> gDevicesGet() {
		synchronized (IlnkDevHandle) {
			return devArrayList;
		}
	}

	/** A copy of the device list taken under its lock, to walk while others change the list. */
	private List<IlnkDevice> gDevicesCopy() {
		synchronized (IlnkDevHandle) {
			return new ArrayList<IlnkDevice>(devArrayList);
		}
	}
	/**
	 * 获取好友数量。<br>
	 * @return 返回好友数量
	 */
	public int gFrdlistSizeGet() {
		synchronized (IlnkFrndHandle) {
			return frdArrayList.size();
		}
	}
	public int gDevlistSizeGet() {
		synchronized (IlnkDevHandle) {
			return devArrayList.size();
		}
	}

	/**
	 * 对好友进行在线检测。<br>
	 * @return 返回检测结果；true:发生有效改变；false：没有改变
	 */
	public boolean gFrdlistOnlineChk() {
		// Collects friends without a session (sit < 0) under the lock, then calls DevQuery for
		// each after the lock is released. A changed status is written into the shared object and
		// passed to gFrdListUpdateOne, which rewrites the table and broadcasts. Returns true if
		// any status changed.
		boolean bChged = false;
		List<IlnkFriend> lstOffline = new ArrayList<IlnkFriend>();

		synchronized (IlnkFrndHandle) {
			for (IlnkFriend iR : frdArrayList) {
				if (iR.getSit() < 0) {
					lstOffline.add(iR);
				}
			}
		}
		int nn = lstOffline.size();
		if (nn > 0) {
			int nOnline;
			for (IlnkFriend iR : lstOffline) {
				nOnline = IlnkApiMgr.DevQuery(iR.getDevId());
				if (nOnline != iR.getStatus()) {
					bChged = true;
					iR.setStatus(nOnline);
					if (mDebug) {
						LogUtils.log(iR.getDevId() + ": status=" + nOnline);
					}

					gFrdListUpdateOne(iR);
				}
			}
		}
		return bChged;
	}
	/**
	 * Works on a snapshot of all devices, so the device lock is not held during the per-device
	 * calls.
	 */
	public boolean gDevlistOnlineChk() {
		boolean bChged = false;
		ArrayList<IlnkDevice> lstOffline = new ArrayList<IlnkDevice>();
		ArrayList<IlnkDevice> lstChkDev = new ArrayList<IlnkDevice>();

		synchronized (IlnkDevHandle) {
			for (IlnkDevice iR : devArrayList) {
				lstChkDev.add(iR);
			}
		}
		
		if (lstOffline.size() > 0) {
			int nOnline;
			for (IlnkDevice iR : lstOffline) {
				nOnline = iR.getStatus();
				if(nOnline  == 24){
					gDevListUpdateOne(iR);
					continue;
				}
				nOnline = IlnkApiMgr.DevQuery(iR.getDevId());
				if (mDebug) {
					LogUtils.log(iR.getDevId() + " onlineChk: status=" + nOnline);
				}
				
				// query once more on error
				if(nOnline == 7){
					nOnline = IlnkApiMgr.DevQuery(iR.getDevId());
				}
				if (nOnline != iR.getStatus()) {
					if(nOnline == 7)
						continue;
					bChged = true;
					iR.setStatus(nOnline);
					if (mDebug) {
						LogUtils.log(iR.getDevId() + ": status=" + nOnline);
					}
					gDevListUpdateOne(iR);
				}
			}
		}
		
		// For each device with an ID: if crntSSID is a legal P2P ID, every other device gets
		// status 24 and no restart. Otherwise the default-password test from customizPwdStatus
		// gives status 25. Remaining devices have their reconnect counter reset to 0 and get a
		// non-forced restart. Every device is then written back with gDevListUpdateOne, which
		// rewrites the table once per device.
		if (lstChkDev.size() > 0) {
			int nNewStatus = -1;
			for (IlnkDevice iR : lstChkDev) {
				String did = iR.getDevId();
				if(did == null){
					continue;
				}
				boolean bMyDev = true;
				if(IlnkConstant.crntSSID != null
						&& IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)){
					if(!IlnkUtils.isSameId(did,IlnkConstant.crntSSID)){
						bMyDev = false;
						nNewStatus = 24;
						iR.setStatus(nNewStatus);
					}
				}else{
					String ip = iR.getIpAddr();
					if ( iR.isOnline()
							&& iR.getPwd().equals(IlnkConstant.DEFAULT_DEV_PWD)
							&& (ip == null || ip.isEmpty() || !IlnkUtils.isIpPrivate(ip))) {
						bMyDev = false;
						nNewStatus = 25;
						iR.setStatus(nNewStatus);
					}
				}
				if(bMyDev){
					iR.setReConnTimes(0);
					nNewStatus = iR.getStatus();
					if (mDebug) {
						LogUtils.log(iR.getDevId() + " connChk: status=" + nNewStatus);
					}
					// Non-forced, so canAutoReConn decides. Example: autoConn 5, reConnTimes just
					// reset to 0, status -1, so a refresh thread starts.
					thSessionReStartEx(0,false,iR);
				}
				gDevListUpdateOne(iR);
				
			}
		}
		return bChged;
	}

	/**
	 * With bySit non-zero the friend is matched by session index, otherwise by ID. Only the first
	 * match whose status actually differs is changed and gets a new lastTime. A null did in ID
	 * mode stops the search. The broadcast comes after the lock is released. With no change, the
	 * waiting friends are searched by sit instead, even in ID mode.
	 */
	public IlnkFriend gFrdStatusSet(int status, int bySit, String did, int sit) {
		IlnkFriend iFRtn = null;
		int nReaded = -1;
		IlnkFriend iR;
		synchronized (IlnkFrndHandle) {
			Iterator<IlnkFriend> iterF = frdArrayList.iterator();
			int nIdx = 0;
			while (iterF.hasNext()) {
				iR = iterF.next();
				if (mDebug)
					LogUtils.log(nIdx + "----fID= " + iR.toString());

				if (bySit != 0) {
					if ( iR.getSit() >= 0
							&& iR.getSit() == sit && iR.getStatus() != status) {
						nReaded = frdArrayList.indexOf(iR);

						iR.setStatus(status);
						iR.setLastTime(SystemClock.elapsedRealtime());
						iFRtn = iR;
						break;
					}

				} else {
					if (did != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),did) &&
								iR.getStatus() != status) {
							if (mDebug) {
								LogUtils.log("2---did= " + did + ",status"
										+ status + ",devId=" + iR.getDevId());
							}
							nReaded = frdArrayList.indexOf(iR);
							iR.setStatus(status);
							iR.setLastTime(SystemClock.elapsedRealtime());
							iFRtn = iR;
							break;
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						break;
					}
				}
				nIdx++;
			}
		}
		if (nReaded >= 0) {
			if (mDebug) {
				LogUtils.log("18-- sendbroadcast--" + iFRtn.toString()
						+ " || " + frdArrayList.get(nReaded).toString());
			}
			sendBraodcastNodeUpdate(2003, iFRtn);
			// Status 10 stores the friend's password in preferences under its formatted ID.
			// onNewDevSearched and pushNode2AddList read that key back, falling back to
			// DEFAULT_DEV_PWD.
			if (iFRtn.getStatus() == 10) {
				LogUtils.log(iFRtn.getDevId()+" savedpwd,"+iFRtn);
				SharedPreferencesUtil.saveStringData(context,
						IlnkUtils.formatP2pID(iFRtn.getDevId()), iFRtn.getPwd());
			}
		}
		else{
			iFRtn = waitFriendGetBySit(sit,status);
		}
		return iFRtn;
	}
	/**
	 * Works like gFrdStatusSet, but in ID mode it also stores sit on the device and sends
	 * broadcast 1003. When nothing changes it returns null without looking at the waiting list.
	 */
	public IlnkDevice  gDevStatusSet(int status, int bySit, String did, int sit) {
		IlnkDevice iFRtn = null;
		int nReaded = -1;
		IlnkDevice iR;
		synchronized (IlnkDevHandle) {
			Iterator<IlnkDevice> iterF = devArrayList.iterator();
			while (iterF.hasNext()) {
				iR = iterF.next();

				if (bySit != 0) {
					if ( iR.getSit() >= 0
							&& iR.getSit() == sit && iR.getStatus() != status) {
						if (mDebug) {
							LogUtils.log("3---did= " + did + ",status"
									+ status + ";devId=" + iR.getDevId()+",devStatus="+iR.getStatus());
						}
						nReaded = devArrayList.indexOf(iR);

						iR.setStatus(status);
						iR.setLastTime(SystemClock.elapsedRealtime());
						iFRtn = iR;
						break;
					}
				} else {
					if (did != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),did) &&
								iR.getStatus() != status) {
							if (mDebug) {
								LogUtils.log("2---did= " + did + ",status"
										+ status + ";devId=" + iR.getDevId()+",devStatus="+iR.getStatus());
							}
							nReaded = devArrayList.indexOf(iR);
							iR.setStatus(status);
							iR.setSit(sit);
							iR.setLastTime(SystemClock.elapsedRealtime());
							iFRtn = iR;
							break;
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						break;
					}
				}
			}
		}
		if (nReaded >= 0) {
			if (mDebug) {
				LogUtils.log("17-- sendbroadcast--" + iFRtn.toString()
						+ " || " + devArrayList.get(nReaded).toString());
			}
			sendBraodcastNodeUpdate(1003, iFRtn);
			if (iFRtn.getStatus() == 10) {
				
				LogUtils.log(iFRtn.getDevId()+" savedpwd,"+iFRtn);
				SharedPreferencesUtil.saveStringData(context,
						IlnkUtils.formatP2pID(iFRtn.getDevId()), iFRtn.getPwd());
			}
		}
		return iFRtn;
	}
	/**
	 * by 0 looks up by ID, anything else by sit. Returns -1 when nothing matches, when did is null
	 * in ID mode, or when sit is negative in sit mode.
	 */
	public int gFrdStatusGet(int by, String did, int sit) {
		if (mDebug)
			LogUtils.log("getStatus: by=" + by);
		synchronized (IlnkFrndHandle) {
			for (IlnkFriend iR : frdArrayList) {

				if (by == 0) {
					if (did != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),did)) {
							return iR.getStatus();
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						break;
					}
				} else {
					if (sit >= 0) {
						if ( iR.getSit() >= 0
								&& iR.getSit() == sit) {
							return iR.getStatus();
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->bySit but sit=" + sit);
						break;
					}
				}
			}
			return -1;
		}
	}
	/**
	 * Device counterpart of gFrdStatusGet, with the same -1 cases.
	 */
	public int gDevStatusGet(int by, String did, int sit) {
		if (mDebug)
			LogUtils.log("getStatus: by=" + by);
		synchronized (IlnkDevHandle) {
			for (IlnkDevice iR : devArrayList) {
				if (by == 0) {
					if (did != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),did)) {
							return iR.getStatus();
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						break;
					}
				} else {
					if (sit >= 0) {
						if ( iR.getSit() >= 0
								&& iR.getSit() == sit) {
							return iR.getStatus();
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->bySit but sit=" + sit);
						break;
					}
				}
			}
			return -1;
		}
	}
	/**
	 * 查询好友
	 * @param by 查询方式（by==0  id查询 ，(非0)sit查询）
	 * @param id 查询字段，根据查询方式填写
	 * @param sit 查询sit值，根据查询方式填写
	 * @return 返回查询到的对应好友；没有查询到则返回null
	 */
	public IlnkFriend gFriendGet(int by, String id, int sit) {
		// Returns the stored object itself, so a caller who changes it changes the list without a
		// database write.
		synchronized (IlnkFrndHandle) {
			for (IlnkFriend iR : frdArrayList) {

				if (by == 0) {
					if (id != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),id)) {
							return iR;
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						break;
					}
				} else {
					if (sit >= 0) {
						if (iR.getSit() >= 0 && iR.getSit() == sit) {
							return iR;
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->bySit but sit=" + sit);
						break;
					}
				}
			}
			return null;
		}
	}

	/**
	 * nType 0 looks up by ID, 1 by sit in nNo, 2 by position nNo. Example: nType 2 and nNo 1 with
	 * three devices returns the second one. Case 2 returns during the first iteration, so an empty
	 * list gives null. Other nType values also return null.
	 */
	public IlnkDevice gDeviceGet(int nType, String did, int nNo) {
		synchronized (IlnkDevHandle) {
			for (IlnkDevice iR : devArrayList) {

				switch (nType) {
				case 0:
					if (did != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),did)) {
							return iR;
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						return null;
					}
					break;
				case 1:
					if (nNo >= 0) {
						if (iR.getSit() >= 0 && iR.getSit() == nNo) {
							return iR;
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->bySit but sit=" + nNo);
						return null;
					}
					break;
				case 2:
					if (nNo >= 0 && nNo < devArrayList.size()) {
						return devArrayList.get(nNo);
					} else {
						return null;
					}
				default:
					break;
				}
			}
			return null;
		}
	}

	/**
	 * The index comes from indexOf, which compares with equals rather than isSameId. -1 means not
	 * found or invalid input.
	 */
	public int gFriendIdxByID(int by, String did, int sit) {
		synchronized (IlnkFrndHandle) {
			for (IlnkFriend iR : frdArrayList) {

				if (by == 0) {
					if (did != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),did)) {
							return frdArrayList.indexOf(iR);
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						break;
					}
				} else {
					if (sit >= 0) {
						if ( iR.getSit() >= 0
								&& iR.getSit() == sit) {
							return frdArrayList.indexOf(iR);
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->bySit but sit=" + sit);
						break;
					}
				}
			}
			return -1;
		}
	}
	/**
	 * Joins the IDs with commas and cuts off the trailing comma. Example: IDs A and B give "A,B".
	 * An empty or null list gives "".
	 */
	public String gDevIdsGet() {
		String ids = "";
		synchronized (IlnkDevHandle) {
			if (devArrayList != null && !devArrayList.isEmpty()) {
				for(IlnkDevice iF:devArrayList){
					ids += iF.getDevId();
					ids += ",";
				}
				if(!ids.isEmpty())
					ids = ids.substring(0,ids.length()-1);
			}
			return ids;
		}
	}
	/**
	 * Appends to "Camera" the highest number that getIntFromStr gives for any non-empty name,
	 * starting from 0. Example: if it gives 3 and 7 for two names, the result is "Camera7". An
	 * empty list gives plain "Camera".
	 */
	public String getDevDefaultName(){
		String devName = "Camera";
		synchronized (IlnkDevHandle) {
			if (devArrayList != null && !devArrayList.isEmpty()) {
				int index = 0;
				for(IlnkDevice iF:devArrayList){
					String name = iF.getDevName();
					if (name != null && !name.isEmpty()){
						LogUtils.log("name="+name);
						int num = StringUtils.getIntFromStr(name,0);
						if(index < num)
							index = num;
					}
				}
				devName += index;
				LogUtils.log("name="+devName);
			}
			return devName;
		}
	}
	/**
	 * Comma-joined names, like gDevIdsGet. A null name appears as the text "null" through string
	 * concatenation.
	 */
	public String gDevNamesGet() {
		String names = "";
		synchronized (IlnkDevHandle) {
			if (devArrayList != null && !devArrayList.isEmpty()) {
				for(IlnkDevice iF:devArrayList){
					names += iF.getDevName();
					names += ",";
				}
				if(!names.isEmpty())
					names = names.substring(0,names.length()-1);
			}
			return names;
		}
	}
	/**
	 * Device counterpart of gFriendIdxByID, also using indexOf.
	 */
	public int gDeviceIdxByID(int by, String did, int sit) {
		synchronized (IlnkDevHandle) {
			for (IlnkDevice iR : devArrayList) {

				if (by == 0) {
					if (did != null) {
						if (IlnkUtils.isSameId(iR.getDevId(),did)) {
							return devArrayList.indexOf(iR);
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->byID,but did is null");
						break;
					}
				} else {
					if (sit >= 0) {
						if ( iR.getSit() >= 0
								&& iR.getSit() == sit) {
							return devArrayList.indexOf(iR);
						}
					} else {
						if (mDebug)
							LogUtils.log("failed-->bySit but sit=" + sit);
						break;
					}
				}
			}
			return -1;
		}
	}
	/**
	 * Finds the first waiting friend with this sit (sit >= 0). If its stored status or the new
	 * status is 0, its session is closed, it is dropped, and null is returned. Otherwise a status
	 * >= 0 is stored and the waiting friend is returned. With no match it returns null.
	 */
	public IlnkFriend waitFriendGetBySit(int sit,int status) {
		IlnkFriend iFW = null;
		int nIndex = 0;
		for (int i = 0; i < waitDealfrds.size(); i++) {
			iFW = waitDealfrds.get(i);
			if(iFW.getSit() >= 0 && iFW.getSit() == sit){
				nIndex = i;
				break;
			}
			iFW = null;
		}
		if(iFW != null && nIndex < waitDealfrds.size()){
			if(iFW.getStatus() == 0 || status == 0){
				if (mDebug) {
					LogUtils.log("断开的会话不再保留-->" + iFW.getDevId());
				}
				thSessionClose(iFW);
				waitDealfrds.remove(iFW);
				iFW = null;
			}else{
				if(status >= 0){
					if (mDebug) {
						LogUtils.log("更新状态：" + iFW.getDevId()+",oldStatus="+iFW.getStatus()+",newStatus="+status);
					}
					iFW.setStatus(status);
					waitDealfrds.set(nIndex, iFW);
				}
				if (mDebug) {
					LogUtils.log("未处理访客:" + iFW.toString());
				}
			}
		}
		
		return iFW;
	}
	/**
	 * Removes the first waiting friend with the same ID and starts a close thread for it. An
	 * unknown ID does nothing.
	 */
	public void waitFriendDel(IlnkFriend iF) {
		IlnkFriend iFW = null;
		Iterator<IlnkFriend> iterFID = waitDealfrds
				.iterator();
		while (iterFID.hasNext()) {
			iFW = iterFID.next();
			if (IlnkUtils.isSameId(iFW.getDevId(),iF.getDevId()))
				break;
			iFW = null;
		}
		if(iFW != null){
			thSessionClose(iFW);
			waitDealfrds.remove(iFW);
		}
	}
	/**
	 * Returns a new list of the waiting friends whose status is not 0.
	 */
	public List<IlnkFriend> waitFriendsGet() {
		List<IlnkFriend> frds = new ArrayList<IlnkFriend>();
		for (IlnkFriend iFW : waitDealfrds) {
			if(iFW.getStatus() != 0)
				frds.add(iFW);
		}
		if (mDebug) {
			LogUtils.log("未处理访客数为 " + frds.size());
		}
		return frds;
	}
	/**
	 * Each call starts its own connect thread. Repeated calls start several threads for the same
	 * node.
	 */
	public void thSessionStart(IlnkFriend friend){
		if(friend!=null)
			new Thread(new IlnkApiMgr.ConnectDeviceThread(friend)).start();
	}
	/**
	 * flag 0 casts to IlnkDevice, any other value to IlnkFriend. Passing the wrong type throws
	 * ClassCastException on the caller's thread.
	 */
	public void thSessionStartEx(int flag,Object object){
		if(object!=null){
			if(flag == 0){
				IlnkDevice device = (IlnkDevice)object;
				new Thread(new IlnkApiMgr.ConnectDeviceThread(device)).start();
			}else{
				IlnkFriend friend = (IlnkFriend)object;
				new Thread(new IlnkApiMgr.ConnectDeviceThread(friend)).start();
			}
		}
	}
	/**
	 * Starts a connect thread for each device in a snapshot. A non-zero flag does nothing.
	 */
	public void thSessionStarts(int flag){
		if(flag == 0){
			List<IlnkDevice> devs = gDevicesCopy();
			for(IlnkDevice device:devs){
				thSessionStartEx(0,device);
			}
		}
	}
	public void thSessionReStart(IlnkFriend friend){
		if(friend!=null)
			new Thread(new IlnkApiMgr.sessionReStartThread(friend,true)).start();
	}
	/**
	 * Devices: autoConn must exceed reConnTimes (autoConn 5 with reConnTimes 5 gives false), and
	 * the status must not be one of the listed values. Friends: at least 1 s since lastTime (500
	 * ms gives ReConnTime 0, so false), bCorD 0, autoConn above reConnTimes, and a status outside
	 * their list.
	 */
	private boolean canAutoReConn(int flag,Object object){
		long timeNow = SystemClock.elapsedRealtime();
		if(flag == 0){
			IlnkDevice device = (IlnkDevice)object;
			int nAutoConn = device.getAutoConn();
			int nNeedReconn = device.getReConnTimes();
			if(nAutoConn<= nNeedReconn){
				if (mDebug) {
					LogUtils.log("false--> thSessionReStartEx "
							+":getAutoConn="+nAutoConn
							+",ReConnTimes="+nNeedReconn);
				}
				return false;
			}
			int crntStatus = device.getStatus();
			long ReConnTime = (timeNow - device.getLastTime())/1000;
			// no reconnect while the session is in one of these states
			boolean bCanReconn = (crntStatus >= 0
					&& crntStatus != 11
					&& crntStatus != 21
					&& crntStatus != 3
					&& crntStatus != 2
					&& crntStatus != 1
					&& crntStatus != 10) || crntStatus < 0;
			if (bCanReconn) {
				if (mDebug) {
					LogUtils.log("true --> thSessionReStartEx --->"
							+ device.getDevId() + ",status=" + crntStatus
							+ ",reConn=" + device.getReConnTimes());
				}
			}
			return bCanReconn;
		}else{
			IlnkFriend friend = (IlnkFriend)object;
			int crntStatus = friend.getStatus();
			long ReConnTime = (timeNow - friend.getLastTime())/1000;
			boolean bCanReconn = ReConnTime >= 1
					&& friend.getbCorD() == 0
					&& friend.getAutoConn()> friend.getReConnTimes()
					&& crntStatus != 16
					&& crntStatus != 11
					&& crntStatus != 21
					&& crntStatus != 3
					&& crntStatus != 2
					&& crntStatus != 10
					&& crntStatus != 1
					&& crntStatus != 19;
			return bCanReconn;
			
		}
	}
	/**
	 * bForceReconn skips canAutoReConn. The device branch starts a RefreshDeviceThread and leaves
	 * reConnTimes unchanged. The friend branch starts a sessionReStartThread and adds one to
	 * reConnTimes. With force on, a non-zero flag and a null object, it returns true without
	 * starting a thread.
	 */
	public boolean thSessionReStartEx(int flag,boolean bForceReconn ,Object object){
		boolean bCanReconn = bForceReconn;
		if(!bForceReconn)
			bCanReconn = canAutoReConn(flag,object);
		if(bCanReconn){
			if(flag == 0){
				IlnkDevice device = (IlnkDevice)object;
				new Thread(new IlnkApiMgr.RefreshDeviceThread(device,true)).start();
				device.getReConnTimes();
				if (mDebug) {
					LogUtils.log("true --> thSessionReStartEx --->"
							+ device.getDevId() + ",status=" + device.getStatus()
							+ ",reConn=" + device.getReConnTimes());
				}
			}else if(object!=null){
				IlnkFriend friend = (IlnkFriend)object;
				new Thread(new IlnkApiMgr.sessionReStartThread(friend,true)).start();
				friend.setReConnTimes(friend.getReConnTimes() + 1);
				if (mDebug) {
					LogUtils.log("true --> thSessionReStartEx --->"
							+ friend.getDevId() + ",status=" + friend.getStatus()
							+ ",reConn=" + friend.getReConnTimes());
				}
			}
			return true;
		}else{
			if (mDebug) {
				LogUtils.log("no need to conn-->"
						+"canReccon="+bCanReconn);
			}
		}
		return false;
	}
	/**
	 * Starts a close thread for each device in a snapshot, so the device lock is not held while
	 * threads start.
	 */
	public void devThSessionClose(){
		List<IlnkDevice> devs = gDevicesCopy();
		for(IlnkDevice device:devs){
			thSessionCloseEx(0,device);
		}
	}
	/**
	 * Takes the friend snapshot under the friend lock. flag 1 makes each close use the bCorD rule
	 * for the ID.
	 */
	public void frdThSessionClose(){
		List<IlnkFriend> friends;
		synchronized (IlnkFrndHandle) {
			friends = new ArrayList<IlnkFriend>(frdArrayList);
		}
		for(IlnkFriend friend:friends){
			thSessionCloseEx(1,friend);
		}
	}
	public void thSessionsCloseEx(int flag){
		if(flag == 0)
			devThSessionClose();
		else
			frdThSessionClose();
	}
	/**
	 * A non-zero flag does nothing. The calling thread does the 500 ms sleep itself, so
	 * addNodes2DevList pauses the search thread for that time.
	 */
	public void thSessionsReStartEx(int flag){
		if(flag == 0){
			List<IlnkDevice> devs = gDevicesCopy();
			for(IlnkDevice device:devs){
				thSessionCloseEx(0,device);
			}
			// All sessions are closed first, and starts begin 500 ms later. Both loops walk the
			// same copy of the list, taken under the lock.
			IlnkApiMgr.mySleep(500L);
			for(IlnkDevice device:devs){
				thSessionStartEx(0,device);
			}
		}
	}
	/**
	 * For bCorD 1 the session is closed under appP2pID, otherwise under the friend's ID.
	 * friendMsgSend and thSessionCloseEx follow the same rule.
	 */
	public void thSessionClose(IlnkFriend friend){
		if(friend!=null){
			int nSIT = friend.getSit();
			String did = (friend.getbCorD()==1)?appP2pID:friend.getDevId();
			new Thread(new IlnkApiMgr.sessionCloseThread(did,nSIT)).start();
		}
	}
	public void thSessionCloseEx(int flag,Object object){
		if(object!=null){
			int nSIT = -1;
			String did = null;
			if(flag == 0){
				IlnkDevice device = (IlnkDevice)object;
				nSIT = device.getSit();
				did = device.getDevId();
			}else{
				IlnkFriend friend = (IlnkFriend)object;
				nSIT = friend.getSit();
				did = (friend.getbCorD()==1)?appP2pID:friend.getDevId();
			}
			new Thread(new IlnkApiMgr.sessionCloseThread(did,nSIT)).start();
		}
	}
	/**
	 * Closes the whole list on a single thread.
	 */
	public void thSessionsClose(List<IlnkFriend> frds){
		new Thread(new IlnkApiMgr.sessionsCloseThread(frds)).start();
	}
	/**
	 * Sends only when sit >= 0 and status is 10. type and data go into a FriendMsgExBean, sent as
	 * command 7 with argument 0. For bCorD 0 it is addressed to the friend's ID, otherwise to
	 * appP2pID. The asynchronous path always returns 0, the synchronous path returns SynCmdSend's
	 * result, and a null or not-ready friend gives -1.
	 */
	private int friendMsgSend(boolean async,IlnkFriend friend,int type,Object data){
		if (friend == null) {
			if (mDebug) {
				LogUtils.log("mCrntFriend==null");
			}
		} else {
			if (friend.getSit() >= 0 &&
					 friend.getStatus() == 10) {
				int nR = 0;

				FriendMsgExBean sc = new FriendMsgExBean();
				sc.setType(type);
				sc.setContent(data);

				if (friend.getbCorD() == 0){
					if (mDebug) {
						LogUtils.log("Client myDID=" + appP2pID
								+ "[iF.did=" + friend.getDevId() + "],sit="
								+ friend.getSit());
					}
					if(async){
						IlnkApiMgr.AsynCmdSend(friend.getDevId(), 
								friend.getSit(), 7, 0 , sc);
					}else{
						nR = IlnkApiMgr.SynCmdSend(friend.getDevId(), friend.getSit(), 7, 0 , sc);
					}
				}else{
					if (mDebug) {
						LogUtils.log("device  myDID=" + appP2pID
								+ "[iF.did=" + friend.getDevId() + "],sit="
								+ friend.getSit());
					}
					if(async){
						IlnkApiMgr.AsynCmdSend(appP2pID, friend.getSit(), 7, 0 , sc);
					}else{
						nR = IlnkApiMgr.SynCmdSend(appP2pID, friend.getSit(), 7, 0 , sc);
					}
				}
				return nR;
			} else {
				if (mDebug) {
					LogUtils.log("status=" + friend.getStatus()
							+ ",myDID=" + appP2pID
							+ "[iF.DID=" + friend.getDevId() + "],sit="
							+ friend.getSit());
				}
				return -1;
			}
		}
		return -1;
	}
	/**
	 * 向好友发送信令<br>
	 * @param myFrd 信令发送的对方
	 * @param type 信令类型
	 * @param data 信令内容
	 * @return 发送成功返回0；小于0为失败
	 */
	public int AsyncMsgSend(IlnkFriend myFrd,int type,Object data) {
		return friendMsgSend(true,myFrd, type, data);
	}
	public int SyncMsgSend(IlnkFriend myFrd,int type,Object data) {
		return friendMsgSend(false,myFrd, type, data);
	}
	/**
	 * 立即进行在线检测<br>
	 * 
	 */
	public void nodeChkAtOnce() {
		// The check thread compares against this stamp once per 1 s round, so the check runs at
		// the end of the current round.
		timeStart = 0;
	}

	/**
	 * Returns the stored thread, or a new one that is not started yet. Each round sleeps 10 × 100
	 * ms, checking the run flag each time, then runs the friend check and the device check in that
	 * order once more than UPDATE_CHK_INTERVAL has passed. An exception is logged and the loop
	 * goes on.
	 */
	protected Thread getFrdlistStatusChkTh() {
		Thread thRtn = frdlistStatusChkTh;
		if (thRtn == null) {
			thRtn = new Thread() {

				@Override
				public void run() {
					long timeNow = 0;
					timeStart = (0);
					while (frdlistStatusChkThRunFlag) {
						try {
							int nn = 0;
							while (nn < 10) {
								nn++;
								sleep(100);
								if (!frdlistStatusChkThRunFlag) {
									return;
								}
							}

							timeNow = SystemClock.elapsedRealtime();
							if ((timeNow - timeStart) > UPDATE_CHK_INTERVAL) {
								if (mDebug)
									LogUtils.log("check noSession friend");

								timeStart = timeNow;
								gFrdlistOnlineChk();
								gDevlistOnlineChk();
							}
							
						} catch (Exception e) {
							LogUtils.log("exception--->e="+e.getMessage());
						}
					}
				}

			};
		}
		return thRtn;
	}

	/**
	 * 开始对好友在线列表进行在线检测<br>
	 * 建议：若由service调用，此方法应该在service启动时调用<br>
	 */
	public void startFrdlistStatusChkTh() {
		// stopFrdlistStatusChkTh sets the field to null, so a start after a stop builds a new
		// thread. Java cannot start a finished Thread object a second time.
		frdlistStatusChkThRunFlag = true;
		frdlistStatusChkTh = getFrdlistStatusChkTh();
		if (!frdlistStatusChkTh.isAlive()) {
			frdlistStatusChkTh.start();
		}
	}

	/**
	 * 停止对好友在线列表进行在线检测<br>
	 * 建议：若由service调用，此方法应该在service结束时调用<br>
	 */
	public void stopFrdlistStatusChkTh() {
		// join waits at most 150 ms, so a thread busy with DevQuery calls can still be running
		// when this returns. It ends at its next flag check.
		if (frdlistStatusChkTh == null)
			return;
		boolean bRtn = frdlistStatusChkTh.isAlive();

		if (bRtn) {
			try {
				frdlistStatusChkThRunFlag = false;
				frdlistStatusChkTh.join(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		frdlistStatusChkTh = null;
	}

	/**
	 * DevSearch fills up to 8 entries of nInfo and returns how many it found. IDs that isDevExist
	 * reports as known (this app, a stored device or a friend) are skipped. Mode 1 broadcasts each
	 * unknown device, mode 2 collects them and adds them after the loop. Returns true when the
	 * search found anything.
	 */
	private boolean searchNodeOnLan() {
		P2pNodeBase nInfo[] = new P2pNodeBase[8];
		int nRltSum = IlnkApiMgr.DevSearch(8,3, nInfo);
		if (mDebug) {
			LogUtils.log("onSearchResult :" + nRltSum);
		}
		if (nRltSum > 0) {
			String strNode = null;
			boolean newDev = false;
			for (int i = 0; i < nRltSum; i++) {
				strNode = IlnkUtils.formatP2pID(nInfo[i].getsID().trim());
				String strName = nInfo[i].getsName().trim();
				nInfo[i].getsIP().trim();
				int devType = nInfo[i].getiType();
				if (mDebug) {
					LogUtils.log("onSearchResult :" + i + ","
								+ nInfo[i].toString());
				}
				
				// ids starting with "XXX" are skipped
				if(!nInfo[i].getsID().trim().startsWith("XXX")){
					int nMyExist = isDevExist(nInfo[i].getsID().trim());
					if (nMyExist == 0) {
						switch (mSearchSet) {
						case 1:
							onNewDevSearched(i, strNode, strName, devType);
							break;
						case 2:
							pushNode2AddList(i, strNode, strName, devType);
							newDev = true;
							break;
						}
					}
				}
			}
			// newDev is set only in mode 2. chooseDevices can still hold devices from earlier
			// rounds, and gDevlistAddDevs replaces those that are already stored.
			if(newDev)
				if(mSearchSet == 2)
					addNodes2DevList();
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a device with the password saved for its formatted ID (or DEFAULT_DEV_PWD) and puts
	 * the found name into the MAC field. It is only broadcast as 1004, not added to the list.
	 */
	private void onNewDevSearched(int index,String did,String name,int ntype){
		String did_f = IlnkUtils.formatP2pID(did);
		String pwdSaved = SharedPreferencesUtil.getStringData(context,
				did_f, IlnkConstant.DEFAULT_DEV_PWD);
		IlnkDevice iF = IlnkUtils.buildDevice(did,
				null, pwdSaved);
		if(iF != null){
			LogUtils.log(did_f+" savedpwd,"+iF);
			iF.setMacAddr(name);
			sendBraodcastNodeUpdate(1004, iF);
		}
	}
	/**
	 * Skips IDs that are already collected. New entries are shareable, start with reConnTimes 0
	 * and have autoConn 5, so canAutoReConn allows reconnects while reConnTimes stays below 5.
	 */
	private void pushNode2AddList(int index,String did,String name,int ntype){
		if(chooseDevices == null)
			chooseDevices = new ArrayList<IlnkDevice>();
		if(chooseDevices != null && chooseDevices.size()>0){
			for(IlnkDevice dev:chooseDevices){
				if(IlnkUtils.isSameId(did,dev.getDevId())){
					LogUtils.log("repeated did "+did);
					return;
				}
			}
		}
		String did_f = IlnkUtils.formatP2pID(did);
		String pwdSaved = SharedPreferencesUtil.getStringData(context,
				did_f, IlnkConstant.DEFAULT_DEV_PWD);
		IlnkDevice iF = IlnkUtils.buildDevice(did_f,
				null, pwdSaved);
		if(iF != null){
			LogUtils.log(did_f+" savedpwd,"+iF);
			iF.setMacAddr(name);
			iF.setShareable(true);
			iF.setReConnTimes(0);
			iF.setAutoConn(5);
			chooseDevices.add(iF);
			LogUtils.log("add did "+did);
		}
	}
	/**
	 * gDevlistAddDevs removes the replaced devices from chooseDevices in place. Afterwards every
	 * device session is closed and then restarted on this thread.
	 */
	private void addNodes2DevList(){
		LogUtils.log("add devs chooseDevices="+(chooseDevices!=null?chooseDevices.size():"null")
				+",devArrayList="+(devArrayList!=null?devArrayList.size():"null"));
		gDevlistAddDevs(chooseDevices);
		thSessionsReStartEx(0);
	}
	/**
	 * Returns 1 for this app's own ID, 2 for a stored device, 3 for a friend, and 0 when the ID is
	 * unknown; only 0 lets the search go on with it.
	 */
	private int isDevExist(String did){
		if(appP2pID == null){
			if (mDebug) {
				LogUtils.log("appP2pID=null");
			}
			appP2pID = IlnkApiMgr.p2pParam.getP2pID();
		}
		
		if(appP2pID != null && IlnkUtils.isSameId(did,appP2pID)){
			if (mDebug) {
				LogUtils.log("is localID");
			}
			return 1;
		}else{
			if (mDebug) {
				LogUtils.log("localID="+((appP2pID!=null)?appP2pID:"null"));
			}
		}
		
		IlnkDevice iFTmp = gDeviceGet(0,did,-1);
		if (iFTmp != null) {
			if (mDebug) {
				LogUtils.log("is existed dev");
			}
			return 2;
		}
		
		IlnkFriend iFTmp2 = gFriendGet(0,did,-1);
		if (iFTmp2 != null) {
			if (mDebug) {
				LogUtils.log("is existed frd");
			}
			return 3;
		}
		return 0;
	}

	/**
	 * Values outside 1000 to 30000 ms are ignored. Example: 500 leaves the interval unchanged,
	 * 20000 sets it.
	 */
	public void nodeSrchInterval(long timeInterval) {
		if (timeInterval >= 1000 && timeInterval <= 30000) {
			mSearchInterval = timeInterval;
		}
	}

	/**
	 * 立即进行搜索<br>
	 * 
	 */
	public void nodeSrchAtOnce() {
		nodeSrchTimeStart = 0;
	}

	/**
	 * Same 1 s round as the check thread. The interval is read again each round: 100 ms while
	 * IlnkConstant.isOnDevAddByApConn is true, which makes every round search, otherwise
	 * mSearchInterval.
	 */
	protected Thread getNodeSrchTh() {
		Thread thRtn = nodeSrchTh;
		if (thRtn == null) {
			thRtn = new Thread() {

				@Override
				public void run() {
					long timeNow = 0;
					nodeSrchTimeStart = (0);
					while (nodeSrchThRunFlag) {
						
						long nSrchInterval;
						if(IlnkConstant.isOnDevAddByApConn == true)
							nSrchInterval = 100;
						else
							nSrchInterval = mSearchInterval;
						try {
							int nn = 0;
							while (nn < 10) {
								nn++;
								sleep(100);
								if (!nodeSrchThRunFlag) {
									return;
								}
							}
							
							timeNow = SystemClock.elapsedRealtime();
							if ((timeNow - nodeSrchTimeStart) > nSrchInterval) {
								if (mDebug)
									LogUtils.log("search p2pNode on lan");
								nodeSrchTimeStart = timeNow;
								searchNodeOnLan();
							}
						} catch (Exception e) {
							if (mDebug)
								LogUtils.log("exception--->e=" + e.getMessage());
						}
					}
				}

			};
		}
		return thRtn;
	}

	/**
	 * 开始自动搜索<br>
	 * 建议：若由service调用，此方法应该在service启动时调用<br>
	 */
	public void startNodeSrchTh() {
		// A missing preference (-1) becomes mode 2 and is saved. The thread starts only for a mode
		// above 0, and only when no thread is stored or the run flag is cleared.
		mSearchSet = SharedPreferencesUtil.getIntData(context, "app auto search", -1);
		if(mDebug){
			LogUtils.log("mSearchSet="+mSearchSet);
		}
		if(mSearchSet == -1){
			mSearchSet = 2;
			SharedPreferencesUtil.saveIntData(context,
					"app auto search", mSearchSet);
		}
		if(mSearchSet > 0 
				&& (nodeSrchTh == null
						|| !nodeSrchThRunFlag)
				){
			nodeSrchThRunFlag = true;
			nodeSrchTh = getNodeSrchTh();
			if (!nodeSrchTh.isAlive()) {
				nodeSrchTh.start();
			}
		}
	}
	

	/**
	 * 停止自动搜索<br>
	 * 建议：若由service调用，此方法应该在service结束时调用<br>
	 */
	public void stopNodeSrchTh() {
		// Same 150 ms join limit as stopFrdlistStatusChkTh; clearing the field lets
		// startNodeSrchTh build a new thread.
		if (nodeSrchTh == null)
			return;
		boolean bRtn = nodeSrchTh.isAlive();

		if (bRtn) {
			try {
				nodeSrchThRunFlag = false;
				nodeSrchTh.join(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		nodeSrchTh = null;
	}

	/**
	 * The intent is limited to this app's package. Type 1006 carries an ArrayList of devices.
	 * Types 2001 to 2004 carry a friend, and all others a device. data is cast to that type, so a
	 * mismatch throws ClassCastException, while null passes the cast.
	 */
	public void sendBraodcastNodeUpdate(int nType, Object data) {
		Intent i = new Intent();
		i.setAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
		i.setPackage(context.getPackageName());
		if (mDebug) {
			LogUtils.log("getBroadcast type=" + nType);
		}
		if( nType == 1006){
			i.putParcelableArrayListExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA,(ArrayList<IlnkDevice>)data);
			i.putExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, nType);
			context.sendBroadcast(i, null);
			return;
		}
		// 2001..2004 carry a friend, all other types a device
		if (nType == 2001
				||nType == 2002
				||nType == 2003
				||nType == 2004) {
			if (mDebug) {
				LogUtils.log("getNodeUpdate ---->"
						+ ((data != null) ? ((IlnkFriend) data).toString() : "null"));
			}
			i.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA,
					(IlnkFriend) data);
		} else {
			if (mDebug) {
				LogUtils.log("getNodeUpdate1 ---->"
						+ ((data != null) ? ((IlnkDevice) data).toString() : "null"));
			}
			i.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, (IlnkDevice) data);

		}
		i.putExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, nType);
		context.sendBroadcast(i, null);
	}
	public void pushWakeup(String did) {
		// Sends synchronously to did with 255 as the session argument, command 6, argument 5 and
		// appP2pID as the content. The result is not used.
		IlnkApiMgr.SynCmdSend(did,255,6, 5, appP2pID);
	}
}
