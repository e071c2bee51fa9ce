/*
 * Excute packs the payload for one command code and, if packing gave bytes, passes them with the
 * terminal id and channel to IlnkApiMgr.CustCmdSend.
 */
package com.dalnovo.cam.custcmd;

import com.dalnovo.cam.bean.PtzCtrlBean;
import com.lanviren.IlnkApiMgr;

public class CmdSend {

    /**
     * Returns -1 on every path, whether or not anything was sent.
     */
    public static int Excute(String termId, int ch, int cmd, Object object){
        byte[] data;
        switch (cmd) {
            // CMD_PTZ_SET sends the raw 12-byte PTZ payload without the header that PackCustCmd
            // adds, while every other listed code goes through PackCustCmd.
            case CmdDef.CMD_PTZ_SET:
                PtzCtrlBean ctrlBean = (PtzCtrlBean) object;
                data = CmdPack.PackCustPtzSet(ctrlBean);
                break;

            case CmdDef.CMD_PUSHPARAM_SET:
                data = CmdPack.PackCustCmd(CmdDef.CMD_PUSHPARAM_SET, object);
                break;
            case CmdDef.CMD_PUSHPARAM_DEL:
                data = CmdPack.PackCustCmd(CmdDef.CMD_PUSHPARAM_DEL, object);
                break;
            case CmdDef.CMD_PUSHPARAM_CLEAN:
                data = CmdPack.PackCustCmd(CmdDef.CMD_PUSHPARAM_CLEAN, object);
                break;

            case CmdDef.CMD_LEARN_RMTCTRL:
                data = CmdPack.PackCustCmd(CmdDef.CMD_LEARN_RMTCTRL, object);
                break;

            case CmdDef.CMD_SYSSCH_SET:
                data = CmdPack.PackCustCmd(CmdDef.CMD_SYSSCH_SET, object);
                break;
            case CmdDef.CMD_VID_SCENE_SET:
                data = CmdPack.PackCustCmd(CmdDef.CMD_VID_SCENE_SET, object);
                break;
            case CmdDef.CMD_SYSMODE_SET:
                data = CmdPack.PackCustCmd(CmdDef.CMD_SYSMODE_SET, object);
                break;

            case CmdDef.CMD_INDICATOR_SET:
                data = CmdPack.PackCustCmd(CmdDef.CMD_INDICATOR_SET, object);
                break;

            case CmdDef.CMD_INDICATOR_GET:
                data = CmdPack.PackCustCmd(CmdDef.CMD_INDICATOR_GET, object);
                break;

            // Unlisted codes, including every get command except CMD_INDICATOR_GET, send nothing.
            default :
                data = null;
                break;
        }

        if (data != null) {
            IlnkApiMgr.CustCmdSend(termId, ch, data);
        }

        return -1;
    }

}
