/*
 * Drives the camera library end to end under Robolectric: a device search, adding cameras through
 * the friends manager, sending Wi-Fi settings and reading them back, and listing and downloading a
 * card file. Each test first starts the home screen with AppHost.startHome. It then adds a device
 * with addDevice and waits for its status before sending anything, because commands carry the id
 * and sit of the entry the manager returns. Answers come through callbacks registered with
 * MyApp.addP2PAppCallBack, which collect them into thread-safe lists that the test thread polls.
 * SetWifiAtyTest reuses addDevice and CAM1.
 */
package com.dalnovo.cam.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK layer through IlnkApiMgr and MyApp against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * CAM1 is the id every connected test uses. The search must return both ids, in either order.
     */
    static final String CAM1 = "LNA-100001-ABCDE";
    static final String CAM2 = "BAT-100002-FGHJK";

    /** Adds a camera the way the add screens do (gDevlistAddDev connects it) and waits for its status. */
    static IlnkDevice addDevice(String id, String user, String pwd, int status) {
        IlnkDevice dev = new IlnkDevice();
        dev.setDevId(id);
        dev.setDevName(id);
        dev.setUser(user);
        dev.setPwd(pwd);
        // The device joins the manager's list and connects there. Its status is then followed
        // through the manager's own entry.
        MyApp.gFriendsMgr.gDevlistAddDev(dev);
        // Polls for up to 15 s. The failure message names the expected status and the id, so a
        // timeout shows which camera stalled.
        assertTrue("status " + status + " for " + id, AppHost.waitFor(() -> {
            // Reads the entry afresh on each poll. It may be null until the manager lists the
            // device.
            IlnkDevice d = MyApp.gFriendsMgr.gDeviceGet(0, id, -1);
            return d != null && d.getStatus() == status;
        }, 15000));
        // Returns the manager's entry, whose sit later calls send along with the id.
        return MyApp.gFriendsMgr.gDeviceGet(0, id, -1);
    }

    @Test
    public void searchFindsCamerasConnectsAndRefusesWrongPassword() {
        AppHost.startHome();
        // DevSearch fills the given slots in place, so each one is created before the call. Eight
        // slots leave room beyond the two expected cameras.
        P2pNodeBase[] nodes = new P2pNodeBase[8];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new P2pNodeBase();
        }
        int n = IlnkApiMgr.DevSearch(2, 3, nodes);
        // The return value counts the cameras found. Only the first two slots are read, so the ids
        // are compared as a set, not by position.
        assertEquals(2, n);
        List<String> ids = Arrays.asList(nodes[0].getsID(), nodes[1].getsID());
        assertTrue(ids.toString(), ids.contains(CAM1) && ids.contains(CAM2));

        // The right credentials must reach status 10 and a sit of zero or more, which later
        // commands pass on.
        IlnkDevice ok = addDevice(CAM1, "admin", "admin", 10);
        assertTrue(ok.getSit() >= 0);
        // A wrong password must settle at status 11 instead of the 10 reached above.
        addDevice(CAM2, "admin", "wrong", 11);
    }

    @Test
    public void wifiSetIsReadBackThroughAnAppCallback() {
        AppHost.startHome();
        // one library host: the service hands on to MyApp's managers
        assertNotNull(MyApp.gFriendsMgr);
        assertSame(MyApp.gFriendsMgr, IlnkService.gFriendsMgr);
        assertSame(MyApp.gFileTransMgr, IlnkService.gFileTransMgr);
        IlnkDevice dev = addDevice(CAM1, "admin", "admin", 10);

        // The callback may run on another thread while the test polls, hence a copy-on-write list.
        List<WifiSettingBean> got = new CopyOnWriteArrayList<>();
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_WifiSettingGet(String did, int sit, int cmdRet, WifiSettingBean bean) {
                got.add(bean);
            }
        };
        MyApp.addP2PAppCallBack(cb);
        WifiSettingBean set = new WifiSettingBean();
        set.setSsid("Cabin");
        set.setPsk("pine-needles");
        set.setMode(0);
        set.setAuthtype(4);
        set.setChannel(11);
        set.setDhcp(1);
        // The first send carries the new settings. The second, with no bean, is followed by the
        // wait for CB_WifiSettingGet, whose first bean must hold the values just set. Mode is sent
        // but not compared.
        IlnkApiMgr.SynCmdSend(dev.getDevId(), dev.getSit(), 3, 0, set);
        IlnkApiMgr.SynCmdSend(dev.getDevId(), dev.getSit(), 3, 1, null);
        assertTrue(AppHost.waitFor(() -> !got.isEmpty(), 5000));
        WifiSettingBean back = got.get(0);
        assertEquals("Cabin", back.getSsid());
        assertEquals("pine-needles", back.getPsk());
        assertEquals(4, back.getAuthtype());
        assertEquals(11, back.getChannel());
        assertEquals(1, back.getDhcp());
        MyApp.removeP2PAppCallBack(cb);
    }

    @Test
    public void fileListedFromTheCardAndDownloaded() {
        AppHost.startHome();
        IlnkDevice dev = addDevice(CAM1, "admin", "admin", 10);

        // Takes the first entry of /snapshot, which must be a folder, and then the first entry
        // inside it, which must be a .jpg. An empty listing ends the test with an index error.
        FileBean day = cardList(dev, "/snapshot")[0];
        assertTrue(day.isDir());
        String dayDir = "/snapshot/" + day.getFilename();
        FileBean pic = cardList(dev, dayDir)[0];
        assertTrue(pic.getFilename().endsWith(".jpg"));

        // the phone folder is the camera's folder in the app's work folder, as the screens name it
        File dst = new File(IlnkUtils.getIlnkFile(AppHost.app()), MyApp.libWkFolder + "/" + CAM1.replace("-", "") + "/dl");
        ArrayList<FileTransWithDstBean> files = new ArrayList<>();
        // The source path joins the day folder with the picture's name. The "/dl" destination
        // resolves to dst above.
        files.add(new FileTransWithDstBean(0, dayDir + "/" + pic.getFilename(), "/dl"));
        MyApp.gFileTransMgr.addFileTrans(dev.getDevId(), dev.getSit(), 2, files);
        File got = new File(dst, pic.getFilename());
        // Waits up to 10 s for the CAM1 transfer to report one finished download. The local file's
        // length must then equal the size from the card listing, and no transfer may still be on.
        assertTrue(AppHost.waitFor(() -> MyApp.gFileTransMgr.getFileTrans(CAM1).getfDownOK() == 1, 10000));
        assertEquals(pic.getSize(), got.length());
        assertTrue(!MyApp.gFileTransMgr.isFileTransOn());
    }

    /** The entries of a card folder, as the camera lists them through the library. */
    static FileBean[] cardList(IlnkDevice dev, String dir) {
        // Listings may arrive on another thread. A null array is stored as an empty one, so the
        // returned value is never null.
        List<FileBean[]> lists = new CopyOnWriteArrayList<>();
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_SdExploreEx(String did, int fdID, int count, FileBean[] files) {
                lists.add(files == null ? new FileBean[0] : files);
            }
        };
        MyApp.addP2PAppCallBack(cb);
        // The folder path travels in the FileCtrlBean, and the answer comes back through
        // CB_SdExploreEx.
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 4, 6, new FileCtrlBean(6, dir, ""));
        assertTrue(AppHost.waitFor(() -> !lists.isEmpty(), 5000));
        MyApp.removeP2PAppCallBack(cb);
        // Only the first listing is returned, even if more arrived before the callback was
        // removed.
        return lists.get(0);
    }
}
