package com.lanviren.callback;

/**
 * Callbacks from the P2P library. The object registered with Avapi.SetCallback receives every
 * command reply, event, data block and video frame through these methods.
 */
public interface IpcLibJniCallBack {

    /** Door bell / alarm notification: time is a text time stamp ("yyyy-MM-dd..."), may be empty. */
    void CallBack_AlarmNotifyDoorBell(String did, String dbDid, String alarmType, String alarmTime);

    void iLnk_LiveVideo(String did, int sit, int iCodec, byte[] pbuf, int len, int w, int h, int fs, int utc, int ticks);

    void iLnk_LiveVideo0(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc, int ticks);

    void iLnk_PlayVideo(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc);

    void iLnk_YuvVideo(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc);

    void iLnk_H26xVideo(String did, int sit, int iCodec, byte[] pbuf, int fs, int utc, int ticks);

    /** Audio/video/custom data block; dataType selects the stream (see the dispatchers). */
    void iLnk_DataBlock(String did, int sit, int iCodec, int dataType, byte[] buf, int len, int para1, int para2, int para3, int flag);

    /** Command from a peer or reply to a command (reply code = request code | 0x100). */
    void iLnk_CmdRecv(String did, int sit, int iCmd, byte[] cmdContent, int cmdLen);

    void iLnk_DataRecv(String did, int sit, byte[] pbuf, int len);

    /** Library event: session status, file transfer, connection, broadcast... */
    void iLnk_Event(String did, int sit, int iEvent, byte[] pbuf, int len);
}
