package com.dalnovo.cam.logs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalnovo.cam.bean.LogBean;
import com.dalnovo.cam.bean.LogSearchCondition;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the log screen rests on (log list parsing, LOG_GET condition packing). */
@RunWith(RobolectricTestRunner.class)
public class DevLogsRulesTest {
    private static byte[] record(int main, int sub, int time, String text) {
        ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) main).put((byte) sub).putShort((short) 120).putInt(time).put(text.getBytes());
        return b.array();
    }

    @Test
    public void logListParsingAndSearchCondition() {
        // two records back to back, read in order with their types, time and text
        ByteBuffer two = ByteBuffer.allocate(256).put(record(2, 5, 1700000000, "motion")).put(record(3, 1, 1700086400, "login"));
        List<LogBean> out = new ArrayList<>();
        assertEquals(2, CmdPars.GetLogList(two.array(), 256, out));
        assertEquals(2, out.get(0).getMainType());
        assertEquals(5, out.get(0).getSubType());
        assertEquals(1700000000, out.get(0).getTimeStamp());
        assertEquals("motion", out.get(0).getContent());
        assertEquals("login", out.get(1).getContent());
        assertNotEquals(out.get(0).getDate(), out.get(1).getDate());
        // a reply shorter than one record (an empty log) is refused
        assertEquals(-1, CmdPars.GetLogList(new byte[0], 0, new ArrayList<>()));
        assertEquals(-1, CmdPars.GetLogList(new byte[100], 100, new ArrayList<>()));
        // a trailing part of a record is left out, not read past the end
        byte[] cut = Arrays.copyOf(two.array(), 256 + 60);
        assertEquals(2, CmdPars.GetLogList(cut, cut.length, new ArrayList<>()));

        // LOG_GET body: search type, then main/sub type, or start/end time, little-endian
        LogSearchCondition byType = new LogSearchCondition();
        byType.setMainType(2);
        byType.setSubType(5);
        byType.setStartTime(99);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 2, 0, 0, 0, 5, 0, 0, 0}, CmdPack.PackCustLogGet(byType));
        LogSearchCondition byTime = new LogSearchCondition();
        byTime.setSearchType(1);
        byTime.setMainType(2);
        byTime.setStartTime(0x01020304L);
        byTime.setEndTime(0x05060708L);
        assertArrayEquals(new byte[]{1, 0, 0, 0, 4, 3, 2, 1, 8, 7, 6, 5}, CmdPack.PackCustLogGet(byTime));
        byte[] pkt = CmdPack.PackCustCmd(20484, byTime);
        assertEquals(24, pkt.length);
        assertEquals(20484, CmdPars.ParseCustCmdHdr(pkt).getCmdType());
    }
}
