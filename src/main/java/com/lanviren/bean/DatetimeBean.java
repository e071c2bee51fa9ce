/*
 * Holds a device's clock settings as four ints and an NTP server name, with value equality so two
 * snapshots can be compared. clone gives a shallow copy; the only object field is an immutable
 * String, so the copy shares nothing that can change.
 */
package com.lanviren.bean;

/**
 * Device clock: time (seconds), time zone, daylight saving and NTP settings.
 */
public class DatetimeBean implements Cloneable {

    private int now;
    private int tz;
    private int daylight;
    private int ntp_enable;
    private String ntp_ser;

    public DatetimeBean() {
    }

    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public int getTz() {
        return tz;
    }

    public void setTz(int tz) {
        this.tz = tz;
    }

    public int getDaylight() {
        return daylight;
    }

    public void setDaylight(int daylight) {
        this.daylight = daylight;
    }

    public int getNtp_enable() {
        return ntp_enable;
    }

    public void setNtp_enable(int ntp_enable) {
        this.ntp_enable = ntp_enable;
    }

    public String getNtp_ser() {
        return ntp_ser;
    }

    public void setNtp_ser(String ntp_ser) {
        this.ntp_ser = ntp_ser;
    }

    @Override
    public DatetimeBean clone() {
        try {
            // Object.clone copies every field as is. It succeeds because the class implements
            // Cloneable.
            return (DatetimeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable, so it becomes an
            // AssertionError instead of a checked exception that callers would have to handle.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // DatetimeBean.
        if (o == null || getClass() != o.getClass()) return false;
        DatetimeBean that = (DatetimeBean) o;
        // Objects.equals counts two null ntp_ser values as equal, and a null against a non-null as
        // unequal.
        return now == that.now
                && tz == that.tz
                && daylight == that.daylight
                && ntp_enable == that.ntp_enable
                && java.util.Objects.equals(ntp_ser, that.ntp_ser);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal beans always produce equal
        // hash codes.
        return java.util.Objects.hash(now, tz, daylight, ntp_enable, ntp_ser);
    }

    @Override
    public String toString() {
        return "DatetimeBean{"
                + "now=" + now
                + ", tz=" + tz
                + ", daylight=" + daylight
                + ", ntp_enable=" + ntp_enable
                + ", ntp_ser='" + ntp_ser + '\'' + '}';
    }
}
