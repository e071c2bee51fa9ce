/*
 * Checks three layers below the screens with hand-built inputs. Byte messages built by Msg are fed
 * to MyApp.iLnk_CmdRecv as if received for one camera, and a callback registered through
 * MyApp.addP2PAppCallBack records what each parsed answer delivers; it is removed at the end so
 * later tests do not see it. The push-parameter codec is packed and parsed back field by field,
 * and a private IlnkFileTransMgr queue is stepped through start, progress, end, refusal, session
 * loss, pause and cancel while its counters are checked.
 */
package com.dalnovo.cam.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.custcmd.CmdDef;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.lanviren.IlnkFileTransMgr;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PushBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on: MyApp's ack dispatch and parsing, the custom-command codec, the transfer queue. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    /**
     * Every message and queue step targets this one camera id, the one SdkTest adds.
     */
    private static final String DID = SdkTest.CAM1;

    /** Little-endian message builder, fixed-size strings zero-padded. */
    private static final class Msg {
        /**
         * Fixed capacity: writing past it throws BufferOverflowException, and bytes never written
         * stay zero, since send passes the full backing array.
         */
        final ByteBuffer b;

        Msg(int size) {
            b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }

        Msg i32(int v) {
            b.putInt(v);
            return this;
        }

        Msg i64(long v) {
            b.putLong(v);
            return this;
        }

        Msg str(String s, int size) {
            byte[] raw = s.getBytes(StandardCharsets.UTF_8);
            // Pads with zeros up to size; a string longer than size makes the padding length
            // negative and throws NegativeArraySizeException. Example: Cabin in 64 bytes is 5
            // bytes plus 59 zeros.
            b.put(raw).put(new byte[size - raw.length]);
            return this;
        }

        void send(int cmd) {
            // Sends the full backing array with its capacity as the length, so the declared size,
            // not the bytes written, is what the parser receives.
            MyApp.getInstance().iLnk_CmdRecv(DID, 0, cmd, b.array(), b.capacity());
        }
    }

    @Test
    public void ackDispatchHandsParsedAnswersToTheScreens() {
        List<String> seen = new ArrayList<>();
        WifiSettingBean[] wifi = new WifiSettingBean[1];
        List<List<WifiScanBean>> scans = new ArrayList<>();
        FirmwareUpgradBean[] upgrade = new FirmwareUpgradBean[1];
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                seen.add("ack " + Integer.toHexString(cmdType) + " " + cmdRet);
            }

            @Override
            public void CB_WifiSettingGet(String did, int sit, int cmdRet, WifiSettingBean bean) {
                wifi[0] = bean;
            }

            @Override
            public void CB_DevWifiScanList(String did, int openType, List<WifiScanBean> scanList, int nCount) {
                scans.add(scanList);
            }

            @Override
            public void CB_DevUpgradeCfg(String did, int sit, int cmdRet, FirmwareUpgradBean bean) {
                upgrade[0] = bean;
            }

            @Override
            public void CB_SdExplore(String did, int fdID, String name, int fileType, int size, long ctime, int isFinish) {
                seen.add(name + " " + fileType + " " + size + " " + ctime + " " + isFinish);
            }
        };
        MyApp.addP2PAppCallBack(cb);

        // a bare result code is an ack: the Wi-Fi set refused, the upgrade set accepted
        new Msg(4).i32(-2).send(0x6101);
        new Msg(4).i32(0).send(0x1107);
        // Each four-byte message holding only a result code reaches CB_CmdAck with the command
        // shown in hex and the code unchanged.
        assertEquals(Arrays.asList("ack 6101 -2", "ack 1107 0"), seen);
        seen.clear();

        // 196 bytes: a 4-byte result, two 64-byte strings, four ints and three 16-byte addresses,
        // 4 + 128 + 16 + 48.
        new Msg(196).i32(0).str("Cabin", 64).str("pine", 64).i32(0).i32(4).i32(11).i32(0)
                .str("10.1.2.3", 16).str("255.255.255.0", 16).str("10.1.2.1", 16).send(0x6102);
        // The first int after the two strings is left unchecked; the next three map to auth type,
        // channel and DHCP.
        assertEquals("Cabin", wifi[0].getSsid());
        assertEquals("pine", wifi[0].getPsk());
        assertEquals(4, wifi[0].getAuthtype());
        assertEquals(11, wifi[0].getChannel());
        assertEquals(0, wifi[0].getDhcp());
        assertEquals("10.1.2.3", wifi[0].getIp());
        assertEquals("255.255.255.0", wifi[0].getMask());
        assertEquals("10.1.2.1", wifi[0].getGw());

        // A count followed by 104-byte entries: a 64-byte name, a 20-byte address string and five
        // ints, 64 + 20 + 20 = 104; two entries make 212 bytes.
        Msg two = new Msg(4 + 2 * 104).i32(2);
        two.str("Office", 64).str("02:00:00:00:01:02", 20).i32(3).i32(-67).i32(0).i32(0).i32(36);
        two.str("Guest", 64).str("02:00:00:00:01:03", 20).i32(0).i32(-80).i32(0).i32(0).i32(11);
        two.send(0x6103);
        // A second answer with a zero count still reaches the callback, but with a null list
        // rather than an empty one.
        new Msg(8).i32(0).i32(0).send(0x6103);
        assertEquals(2, scans.size());
        // Entries keep their order: index 1 is the second one written, and the channel is the last
        // int of an entry.
        assertEquals("Guest", scans.get(0).get(1).getSsid());
        assertEquals(36, scans.get(0).get(0).getChannel());
        assertNull(scans.get(1));
        seen.clear();

        // 264 bytes: result, type and a 256-byte address, 4 + 4 + 256.
        new Msg(264).i32(0).i32(1).str("http://127.0.0.1:8000/rtthread.rbl", 256).send(0x1109);
        assertEquals(1, upgrade[0].getiType());
        assertEquals("http://127.0.0.1:8000/rtthread.rbl", upgrade[0].getcUrl());

        // a folder listing: one entry per row, the last one marked
        Msg list = new Msg(4 + 2 * 144).i32(2);
        // Each row is 144 bytes: a 128-byte name, type, size and an 8-byte time, 128 + 4 + 4 + 8.
        list.str("2026-12-17", 128).i32(FileBean.TYPE_DIR).i32(0).i64(1000);
        list.str("a.jpg", 128).i32(1).i32(5120).i64(2000);
        list.send(0x4105);
        // CB_SdExplore fires once per row; the expected text shows TYPE_DIR is 2 and that the
        // final row carries a finish flag of 1 while the first carries 0.
        assertEquals(Arrays.asList("2026-12-17 2 0 1000 0", "a.jpg 1 5120 2000 1"), seen);
        MyApp.removeP2PAppCallBack(cb);
    }

    @Test
    public void customCommandCodecRoundTrips() {
        PushBean p = new PushBean();
        p.setSetType(1);
        p.setDeviceToken("token-123");
        p.setEvironment(2);
        p.setPushTYpe(3);
        p.setValidity(3600);
        p.setAppkey("app");
        p.setMasterkey("master");
        p.setAlias("porch");
        p.setType(5);
        p.setApikey("api");
        p.setYsecretkey("ysecret");
        p.setChannelid("chan");
        p.setAccessid(77);
        p.setXsecretkey("xsecret");
        // Every field gets a distinct value so a swapped or skipped field in the codec would show
        // in the comparison below.
        byte[] packed = CmdPack.PackCustPushSet(p);
        // The body is expected at 536 bytes; PackCustCmd below adds a 12-byte header, 548 in all.
        assertEquals(536, packed.length);
        PushBean q = new PushBean();
        CmdPars.GetPushParam(packed, packed.length, q);
        assertEquals(Arrays.asList(1, "token-123", 2, 3, 3600, "app", "master", "porch", 5, "api", "ysecret", "chan", 77, "xsecret"),
                Arrays.asList(q.getSetType(), q.getDeviceToken(), q.getEvironment(), q.getPushTYpe(), q.getValidity(),
                        q.getAppkey(), q.getMasterkey(), q.getAlias(), q.getType(), q.getApikey(), q.getYsecretkey(),
                        q.getChannelid(), q.getAccessid(), q.getXsecretkey()));

        byte[] withHdr = CmdPack.PackCustCmd(CmdDef.CMD_PUSHPARAM_SET, p);
        assertEquals(12 + 536, withHdr.length);
        assertEquals(CmdDef.CMD_PUSHPARAM_SET, CmdPars.ParseCustCmdHdr(withHdr).getCmdType());
        // Shifting the buffer by one byte must make the header unreadable, so ParseCustCmdHdr
        // returns null rather than a wrong command type.
        assertNull(CmdPars.ParseCustCmdHdr(Arrays.copyOfRange(withHdr, 1, withHdr.length)));
    }

    private static ArrayList<FileTransWithDstBean> files(String... names) {
        ArrayList<FileTransWithDstBean> l = new ArrayList<>();
        for (String n : names) {
            // Each entry is type 0 with destination folder photo; only the source names vary.
            l.add(new FileTransWithDstBean(0, n, "photo"));
        }
        return l;
    }

    @Test
    public void transferQueueStateChanges() {
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(DID, "admin", "admin", 10);
        // a queue of its own: the library's file events go to MyApp's queue, this one sees only ours
        IlnkFileTransMgr m = new IlnkFileTransMgr();
        int down = IlnkFileTransMgr.TRANS_DOWN;

        // The repeated /x/a.jpg is dropped, giving 2 in total; one request goes out at once and
        // b.jpg waits.
        m.addFileTrans(DID, dev.getSit(), down, files("/x/a.jpg", "/x/b.jpg", "/x/a.jpg"));
        FileTransProgBean p = m.getFileTrans(DID);
        assertEquals(2, p.getfDownTotal());
        assertEquals(1, p.getfDownReq());
        assertEquals("/x/a.jpg", p.getfTransDownList().get(0).getFilename());
        assertEquals("/x/b.jpg", p.getfDownWaitList().get(0).getSrcName());

        // start, progress (named by bare file name), done; the next one starts
        assertEquals(IlnkFileTransMgr.RESULT_DOWN_START, m.updateFileTrans(DID, down, 0, new FileTransferBean(9000, "/x/a.jpg")));
        assertEquals(IlnkFileTransMgr.RESULT_DOWN_PROGRESS, m.updateFileTrans(DID, down, 1, new FileTransferBean(4096, "a.jpg")));
        assertEquals(9000, p.getfTransDownList().get(0).getSize());
        assertEquals(4096, p.getfTransDownList().get(0).getOffset());
        // Step 1 with 0 ends it: OK and answered go to 1, and b.jpg's start raises requests to 2.
        assertEquals(IlnkFileTransMgr.RESULT_DOWN_END, m.updateFileTrans(DID, down, 1, new FileTransferBean(0, "/x/a.jpg")));
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(p.getfDownOK(), p.getfDownRsp(), p.getfDownReq()));
        assertEquals("/x/b.jpg", p.getfTransDownList().get(0).getFilename());
        // An update naming a file that is no longer running is reported as unknown.
        assertEquals(IlnkFileTransMgr.RESULT_UNKNOWN, m.updateFileTrans(DID, down, 1, new FileTransferBean(10, "/x/a.jpg")));

        // a refused start ends the file as failed
        assertEquals(IlnkFileTransMgr.RESULT_DOWN_END, m.updateFileTrans(DID, down, 0, new FileTransferBean(-1, "/x/b.jpg")));
        // A refusal counts as answered but not OK: 1 OK, 2 answered, 2 requested, and nothing is
        // left running.
        assertEquals(Arrays.asList(1, 2, 2), Arrays.asList(p.getfDownOK(), p.getfDownRsp(), p.getfDownReq()));
        assertTrue(!m.isFileTransOn());

        // session lost: the running file goes back to the front; session up: it runs again
        m.addFileTrans(DID, dev.getSit(), down, files("/x/c.jpg", "/x/d.jpg"));
        // Dropping the session moves the running c.jpg back to the front of the wait list and
        // takes its request back off the count, from 3 to 2.
        m.resetFileTrans(false, DID, dev.getSit());
        assertTrue(p.getfTransDownList().isEmpty());
        assertEquals("/x/c.jpg", p.getfDownWaitList().get(0).getSrcName());
        assertEquals(2, p.getfDownReq());
        // Restarting while the session is still down starts nothing.
        m.reStartFileTrans(DID);
        assertTrue(p.getfTransDownList().isEmpty());
        m.resetFileTrans(true, DID, dev.getSit());
        assertEquals("/x/c.jpg", p.getfTransDownList().get(0).getFilename());

        // paused stays in place (nothing else starts); cancel drops it and the next one starts
        m.saveFileTransStatus(DID, "/x/c.jpg", IlnkFileTransMgr.STATUS_PAUSE);
        // A paused file keeps the running slot, so reStartFileTrans leaves d.jpg waiting.
        m.reStartFileTrans(DID);
        assertEquals(IlnkFileTransMgr.STATUS_PAUSE, p.getfTransDownList().get(0).getStatus());
        assertEquals(1, p.getfDownWaitList().size());
        m.cancelFileTrans(DID, "/x/c.jpg");
        assertEquals("/x/d.jpg", p.getfTransDownList().get(0).getFilename());
        // Cancel counts c.jpg as answered but not OK, making 3 answered, and d.jpg's start makes 4
        // requests.
        assertEquals(Arrays.asList(1, 3, 4), Arrays.asList(p.getfDownOK(), p.getfDownRsp(), p.getfDownReq()));

        // a device without a session: the request is refused and the file keeps waiting
        m.addFileTrans(SdkTest.CAM2, 0, IlnkFileTransMgr.TRANS_UP, files("/phone/e.bin"));
        FileTransProgBean q = m.getFileTrans(SdkTest.CAM2);
        assertTrue(q.getfTransUpList().isEmpty());
        assertEquals("/phone/e.bin", q.getfUpWaitList().get(0).getSrcName());
        // No request is counted for a file that could not be sent.
        assertEquals(0, q.getfUpReq());
    }
}
