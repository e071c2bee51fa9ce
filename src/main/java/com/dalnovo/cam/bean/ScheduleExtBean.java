package com.dalnovo.cam.bean;

/**
 * The weekly recording schedule: one byte per hour, 7 days x 24 hours = 168 bytes, starting on
 * Sunday. The array is kept as given (no copy); CmdPack.PackSchExt sends it only when it is
 * exactly 168 bytes long. It is null until set.
 */
public class ScheduleExtBean {
    private byte[] validation;

    public byte[] getValidation() {
        return validation;
    }

    public void setValidation(byte[] validation) {
        this.validation = validation;
    }
}
