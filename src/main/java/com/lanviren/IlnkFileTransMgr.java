package com.lanviren;

import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-device file transfer queues. The screens add files (downloads from or uploads to a
 * device); the manager sends one FILE request per direction and device at a time and moves to the
 * next file when the library reports the end of the current one (file events 1-4, through
 * updateFileTrans).
 *
 * Per device and direction: files wait in the wait list, the running one is in the transfer list
 * (status 0 running, 1 paused). Counters: total = files queued, req = requests sent, rsp = files
 * ended (done, failed or cancelled), ok = files done.
 *
 * File events from the library, FileTransferBean = (offset, file name as requested):
 * dataType 0 (events 1 download / 3 upload) - transfer started, offset = file size (negative:
 * refused); dataType 1 (events 2 / 4) - offset > 0 bytes done so far, 0 file complete,
 * negative failed.
 */
public class IlnkFileTransMgr {

    /** upDown values */
    public static final int TRANS_UP = 1;
    public static final int TRANS_DOWN = 2;

    /** updateFileTrans results: download started / progress / file ended, same for uploads. */
    public static final int RESULT_DOWN_START = 1;
    public static final int RESULT_DOWN_PROGRESS = 2;
    public static final int RESULT_DOWN_END = 3;
    public static final int RESULT_UP_START = 6;
    public static final int RESULT_UP_PROGRESS = 7;
    public static final int RESULT_UP_END = 8;
    public static final int RESULT_UNKNOWN = -1;

    /** FileTransExtBean status */
    public static final int STATUS_RUN = 0;
    public static final int STATUS_PAUSE = 1;

    private static class DevTrans {
        final String did;
        int sit;
        final FileTransProgBean prog = new FileTransProgBean();

        DevTrans(String did, int sit) {
            this.did = did;
            this.sit = sit;
        }
    }

    /** A request to send once the lock is released. */
    private static class Request {
        final String did;
        final int sit;
        final int upDown;
        final FileTransWithDstBean file;

        Request(String did, int sit, int upDown, FileTransWithDstBean file) {
            this.did = did;
            this.sit = sit;
            this.upDown = upDown;
            this.file = file;
        }
    }

    private final Map<String, DevTrans> devTrans = new LinkedHashMap<>();

    public IlnkFileTransMgr() {
    }

    private static String key(String did) {
        String f = IlnkUtils.formatP2pID(did);
        return f != null ? f : did;
    }

    private DevTrans find(String did) {
        if (did == null) {
            return null;
        }
        return devTrans.get(key(did));
    }

    /**
     * Queues files of a device (upDown 1 upload, 2 download) and starts the next transfer of that
     * direction if none runs. A file already waiting or running is not queued twice.
     */
    public void addFileTrans(String did, int sit, int upDown, ArrayList<FileTransWithDstBean> files) {
        if (did == null || files == null || files.isEmpty()
                || (upDown != TRANS_UP && upDown != TRANS_DOWN)) {
            return;
        }
        List<Request> toSend = new ArrayList<>();
        synchronized (this) {
            DevTrans dt = find(did);
            if (dt == null) {
                dt = new DevTrans(did, sit);
                devTrans.put(key(did), dt);
            } else if (sit >= 0) {
                dt.sit = sit;
            }
            FileTransProgBean p = dt.prog;
            ArrayList<FileTransWithDstBean> wait = waitList(p, upDown);
            ArrayList<String> dirs = upDown == TRANS_DOWN ? p.getDwDirList() : p.getUpDirList();
            for (FileTransWithDstBean f : files) {
                if (f == null || f.getSrcName() == null || isQueued(p, upDown, f.getSrcName())) {
                    continue;
                }
                wait.add(f);
                if (upDown == TRANS_DOWN) {
                    p.setfDownTotal(p.getfDownTotal() + 1);
                } else {
                    p.setfUpTotal(p.getfUpTotal() + 1);
                }
                if (f.getDstDir() != null && !dirs.contains(f.getDstDir())) {
                    dirs.add(f.getDstDir());
                }
            }
            LogUtils.log("addFileTrans " + did + ",upDown=" + upDown + ",wait=" + wait.size());
            startNext(dt, upDown, toSend);
        }
        send(toSend);
    }

    /** The live transfer state of a device, or null when it has none. */
    public synchronized FileTransProgBean getFileTrans(String did) {
        DevTrans dt = find(did);
        return dt == null ? null : dt.prog;
    }

    /** Drops a file from the device's queues (waiting or running) and goes on with the next. */
    public void cancelFileTrans(String did, String filename) {
        List<Request> toSend = new ArrayList<>();
        synchronized (this) {
            DevTrans dt = find(did);
            if (dt == null || filename == null) {
                return;
            }
            FileTransProgBean p = dt.prog;
            for (int upDown = TRANS_UP; upDown <= TRANS_DOWN; upDown++) {
                Iterator<FileTransWithDstBean> wi = waitList(p, upDown).iterator();
                while (wi.hasNext()) {
                    if (sameFile(wi.next().getSrcName(), filename)) {
                        wi.remove();
                    }
                }
                Iterator<FileTransExtBean> ti = transList(p, upDown).iterator();
                while (ti.hasNext()) {
                    if (sameFile(ti.next().getFilename(), filename)) {
                        ti.remove();
                        countEnd(p, upDown, false);
                    }
                }
                startNext(dt, upDown, toSend);
            }
        }
        send(toSend);
    }

    /** Marks a running file as running (0) or paused (1). */
    public synchronized void saveFileTransStatus(String did, String filename, int status) {
        DevTrans dt = find(did);
        if (dt == null || filename == null) {
            return;
        }
        for (int upDown = TRANS_UP; upDown <= TRANS_DOWN; upDown++) {
            for (FileTransExtBean e : transList(dt.prog, upDown)) {
                if (sameFile(e.getFilename(), filename)) {
                    e.setStatus(status);
                }
            }
        }
    }

    /** Starts the next waiting file of each direction that has no running transfer. */
    public void reStartFileTrans(String did) {
        List<Request> toSend = new ArrayList<>();
        synchronized (this) {
            DevTrans dt = find(did);
            if (dt == null) {
                return;
            }
            startNext(dt, TRANS_DOWN, toSend);
            startNext(dt, TRANS_UP, toSend);
        }
        send(toSend);
    }

    /** Forgets every transfer of the device. */
    public synchronized void removeDevTrans(String did) {
        if (did != null) {
            devTrans.remove(key(did));
        }
    }

    /** Whether any device still has files waiting or running. */
    public synchronized boolean isFileTransOn() {
        for (DevTrans dt : devTrans.values()) {
            FileTransProgBean p = dt.prog;
            if (!p.getfDownWaitList().isEmpty() || !p.getfTransDownList().isEmpty()
                    || !p.getfUpWaitList().isEmpty() || !p.getfTransUpList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Session change of a device. Down (for the session in use): the running files go back to
     * the front of their wait lists (their requests are dropped) and nothing is sent until the
     * session is up again. Up: the new session index is kept and the queues go on.
     */
    public void resetFileTrans(boolean sessionUp, String did, int sit) {
        List<Request> toSend = new ArrayList<>();
        synchronized (this) {
            DevTrans dt = find(did);
            if (dt == null) {
                return;
            }
            if (sessionUp) {
                dt.sit = sit;
                startNext(dt, TRANS_DOWN, toSend);
                startNext(dt, TRANS_UP, toSend);
            } else {
                if (sit >= 0 && dt.sit >= 0 && sit != dt.sit) {
                    return;
                }
                dt.sit = -1;
                FileTransProgBean p = dt.prog;
                for (int upDown = TRANS_UP; upDown <= TRANS_DOWN; upDown++) {
                    ArrayList<FileTransExtBean> trans = transList(p, upDown);
                    ArrayList<FileTransWithDstBean> wait = waitList(p, upDown);
                    for (int i = trans.size() - 1; i >= 0; i--) {
                        FileTransExtBean e = trans.get(i);
                        wait.add(0, new FileTransWithDstBean(0, e.getFilename(), e.getDstDir()));
                        if (upDown == TRANS_DOWN) {
                            p.setfDownReq(p.getfDownReq() - 1);
                        } else {
                            p.setfUpReq(p.getfUpReq() - 1);
                        }
                    }
                    trans.clear();
                }
            }
        }
        send(toSend);
    }

    /**
     * A file event of the library for a device: upDown 2 download / 1 upload, dataType 0 start /
     * 1 progress (see the class comment). Returns RESULT_* (-1 when the file is not running).
     */
    public int updateFileTrans(String did, int upDown, int dataType, FileTransferBean ft) {
        List<Request> toSend = new ArrayList<>();
        int result;
        synchronized (this) {
            DevTrans dt = find(did);
            if (dt == null || ft == null || (upDown != TRANS_UP && upDown != TRANS_DOWN)) {
                return RESULT_UNKNOWN;
            }
            FileTransProgBean p = dt.prog;
            ArrayList<FileTransExtBean> trans = transList(p, upDown);
            FileTransExtBean running = null;
            for (FileTransExtBean e : trans) {
                if (sameFile(e.getFilename(), ft.getFilename())) {
                    running = e;
                    break;
                }
            }
            if (running == null) {
                LogUtils.log("updateFileTrans: not running " + did + "," + ft.getFilename());
                return RESULT_UNKNOWN;
            }
            boolean down = upDown == TRANS_DOWN;
            int offset = ft.getOffset();
            if (dataType == 0 && offset >= 0) {
                running.setSize(offset);
                running.setOffset(0);
                result = down ? RESULT_DOWN_START : RESULT_UP_START;
            } else if (dataType != 0 && offset > 0) {
                running.setOffset(offset);
                result = down ? RESULT_DOWN_PROGRESS : RESULT_UP_PROGRESS;
            } else {
                boolean ok = dataType != 0 && offset == 0;
                trans.remove(running);
                countEnd(p, upDown, ok);
                LogUtils.log("fileTrans end " + did + "," + running.getFilename() + ",ok=" + ok);
                result = down ? RESULT_DOWN_END : RESULT_UP_END;
                startNext(dt, upDown, toSend);
            }
        }
        send(toSend);
        return result;
    }

    private static ArrayList<FileTransWithDstBean> waitList(FileTransProgBean p, int upDown) {
        return upDown == TRANS_DOWN ? p.getfDownWaitList() : p.getfUpWaitList();
    }

    private static ArrayList<FileTransExtBean> transList(FileTransProgBean p, int upDown) {
        return upDown == TRANS_DOWN ? p.getfTransDownList() : p.getfTransUpList();
    }

    private static boolean isQueued(FileTransProgBean p, int upDown, String name) {
        for (FileTransWithDstBean f : waitList(p, upDown)) {
            if (name.equals(f.getSrcName())) {
                return true;
            }
        }
        for (FileTransExtBean e : transList(p, upDown)) {
            if (name.equals(e.getFilename())) {
                return true;
            }
        }
        return false;
    }

    /** Same path, or (when one side has no folder) the same file name. */
    private static boolean sameFile(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        String na = a.substring(a.lastIndexOf('/') + 1);
        String nb = b.substring(b.lastIndexOf('/') + 1);
        return (a.indexOf('/') < 0 || b.indexOf('/') < 0) && na.equals(nb);
    }

    private static void countEnd(FileTransProgBean p, int upDown, boolean ok) {
        if (upDown == TRANS_DOWN) {
            p.setfDownRsp(p.getfDownRsp() + 1);
            if (ok) {
                p.setfDownOK(p.getfDownOK() + 1);
            }
        } else {
            p.setfUpRsp(p.getfUpRsp() + 1);
            if (ok) {
                p.setfUpOK(p.getfUpOK() + 1);
            }
        }
    }

    /**
     * Moves the first waiting file of a direction to its transfer list when that direction has
     * nothing running (paused files count as running) and records the request to send.
     */
    private static void startNext(DevTrans dt, int upDown, List<Request> toSend) {
        FileTransProgBean p = dt.prog;
        ArrayList<FileTransWithDstBean> wait = waitList(p, upDown);
        ArrayList<FileTransExtBean> trans = transList(p, upDown);
        if (!trans.isEmpty() || wait.isEmpty() || dt.sit < 0) {
            return;
        }
        FileTransWithDstBean f = wait.remove(0);
        trans.add(new FileTransExtBean(f.getSrcName(), f.getDstDir(), 0, 0, STATUS_RUN));
        if (upDown == TRANS_DOWN) {
            p.setfDownReq(p.getfDownReq() + 1);
        } else {
            p.setfUpReq(p.getfUpReq() + 1);
        }
        toSend.add(new Request(dt.did, dt.sit, upDown, f));
    }

    /**
     * Sends FILE_DOWNLOAD / FILE_UPLOAD (src, destination folder, start offset). A request the
     * library refuses puts the file back at the front of its wait list.
     */
    private void send(List<Request> toSend) {
        for (Request r : toSend) {
            int ctrl = r.upDown == TRANS_DOWN ? IlnkApiMgr.FileCtrl.FILE_DOWNLOAD
                    : IlnkApiMgr.FileCtrl.FILE_UPLOAD;
            FileCtrlBean bean = new FileCtrlBean(ctrl, r.file.getOffset(), r.file.getSrcName(),
                    r.file.getDstDir());
            int ret = IlnkApiMgr.SynCmdSend(r.did, r.sit, IlnkApiMgr.CmdType.FILE_CMD, ctrl, bean);
            LogUtils.log("fileTrans send " + r.did + ",ctrl=" + ctrl + "," + r.file.getSrcName() + ",ret=" + ret);
            if (ret < 0) {
                synchronized (this) {
                    DevTrans dt = find(r.did);
                    if (dt == null) {
                        continue;
                    }
                    FileTransProgBean p = dt.prog;
                    Iterator<FileTransExtBean> ti = transList(p, r.upDown).iterator();
                    while (ti.hasNext()) {
                        if (r.file.getSrcName().equals(ti.next().getFilename())) {
                            ti.remove();
                            waitList(p, r.upDown).add(0, r.file);
                            if (r.upDown == TRANS_DOWN) {
                                p.setfDownReq(p.getfDownReq() - 1);
                            } else {
                                p.setfUpReq(p.getfUpReq() - 1);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
