/*
 * Mutable holder for 26 int settings and one boolean that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair: they write and read the same
 * 27 values in the same order, and CREATOR connects the Parcel system to that constructor. clone
 * gives an independent field-by-field copy, and equals and hashCode cover every field, so a clone
 * stays equal to its source until either one is changed. No setter validates its input.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device operating policy: sleep/wake-up schedule, PIR, push and recording options.
 */
public class SysOprBean implements Parcelable, Cloneable {

    /**
     * Sleep time is held as separate hour, minute and second ints with no range enforced; for
     * example sleepHour 25 is stored and parcelled as 25.
     */
    private int sleepEnable;
    private int sleepHour;
    private int sleepMinute;
    private int sleepSecond;
    private int sleepRegularity;
    /**
     * timedSleepEnable is a field of its own, independent of sleepEnable, and setting one never
     * changes the other.
     */
    private int timedSleepEnable;
    private int wakeupEnable;
    /**
     * The wake-up time mirrors the sleep fields, with separate hour, minute and second ints and no
     * range check.
     */
    private int wakeupHour;
    private int wakeupMinute;
    private int wakeupSecond;
    private int wakeupRegularity;
    private int timedWakeUpEnable;
    private int apSleepEnable;
    private int pirLevel;
    private int waitConnTime;
    private int pushEnable;
    private int pushInterval;
    private int rcdAvEnable;
    private int rcdAvTime;
    private int rcdPicEnable;
    private int rcdPicSize;
    private int vidScale;
    private int vidScaleCX;
    private int vidScaleCY;
    private int mcuFun;
    private int language;
    /**
     * The only non-int field starts false and is parcelled as a single byte rather than an int.
     */
    private boolean videoCheck;

    /**
     * All ints start at 0 and videoCheck at false until the setters are called.
     */
    public SysOprBean() {
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order: 26 ints from sleepEnable to
     * language, then one byte. Parcel values are matched by position, not by name, so inserting,
     * removing or reordering a field on only one side shifts every later value into the wrong
     * field.
     */
    protected SysOprBean(Parcel in) {
        sleepEnable = in.readInt();
        sleepHour = in.readInt();
        sleepMinute = in.readInt();
        sleepSecond = in.readInt();
        sleepRegularity = in.readInt();
        timedSleepEnable = in.readInt();
        wakeupEnable = in.readInt();
        wakeupHour = in.readInt();
        wakeupMinute = in.readInt();
        wakeupSecond = in.readInt();
        wakeupRegularity = in.readInt();
        timedWakeUpEnable = in.readInt();
        apSleepEnable = in.readInt();
        pirLevel = in.readInt();
        waitConnTime = in.readInt();
        pushEnable = in.readInt();
        pushInterval = in.readInt();
        rcdAvEnable = in.readInt();
        rcdAvTime = in.readInt();
        rcdPicEnable = in.readInt();
        rcdPicSize = in.readInt();
        vidScale = in.readInt();
        vidScaleCX = in.readInt();
        vidScaleCY = in.readInt();
        mcuFun = in.readInt();
        language = in.readInt();
        // Any nonzero byte is taken as true, and writeToParcel only writes 1 or 0, so a round trip
        // keeps the boolean.
        videoCheck = in.readByte() != 0;
    }

    /**
     * The getters and setters below store and return values unchanged; hash, equality and parcel
     * contents are computed from the fields on demand, so they always reflect the latest setter
     * call.
     */
    public int getSleepEnable() {
        return sleepEnable;
    }

    public void setSleepEnable(int sleepEnable) {
        this.sleepEnable = sleepEnable;
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getSleepMinute() {
        return sleepMinute;
    }

    public void setSleepMinute(int sleepMinute) {
        this.sleepMinute = sleepMinute;
    }

    public int getSleepSecond() {
        return sleepSecond;
    }

    public void setSleepSecond(int sleepSecond) {
        this.sleepSecond = sleepSecond;
    }

    public int getSleepRegularity() {
        return sleepRegularity;
    }

    public void setSleepRegularity(int sleepRegularity) {
        this.sleepRegularity = sleepRegularity;
    }

    public int getTimedSleepEnable() {
        return timedSleepEnable;
    }

    public void setTimedSleepEnable(int timedSleepEnable) {
        this.timedSleepEnable = timedSleepEnable;
    }

    public int getWakeupEnable() {
        return wakeupEnable;
    }

    public void setWakeupEnable(int wakeupEnable) {
        this.wakeupEnable = wakeupEnable;
    }

    public int getWakeupHour() {
        return wakeupHour;
    }

    public void setWakeupHour(int wakeupHour) {
        this.wakeupHour = wakeupHour;
    }

    public int getWakeupMinute() {
        return wakeupMinute;
    }

    public void setWakeupMinute(int wakeupMinute) {
        this.wakeupMinute = wakeupMinute;
    }

    public int getWakeupSecond() {
        return wakeupSecond;
    }

    public void setWakeupSecond(int wakeupSecond) {
        this.wakeupSecond = wakeupSecond;
    }

    public int getWakeupRegularity() {
        return wakeupRegularity;
    }

    public void setWakeupRegularity(int wakeupRegularity) {
        this.wakeupRegularity = wakeupRegularity;
    }

    public int getTimedWakeUpEnable() {
        return timedWakeUpEnable;
    }

    public void setTimedWakeUpEnable(int timedWakeUpEnable) {
        this.timedWakeUpEnable = timedWakeUpEnable;
    }

    public int getApSleepEnable() {
        return apSleepEnable;
    }

    public void setApSleepEnable(int apSleepEnable) {
        this.apSleepEnable = apSleepEnable;
    }

    public int getPirLevel() {
        return pirLevel;
    }

    public void setPirLevel(int pirLevel) {
        this.pirLevel = pirLevel;
    }

    public int getWaitConnTime() {
        return waitConnTime;
    }

    public void setWaitConnTime(int waitConnTime) {
        this.waitConnTime = waitConnTime;
    }

    public int getPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(int pushEnable) {
        this.pushEnable = pushEnable;
    }

    public int getPushInterval() {
        return pushInterval;
    }

    public void setPushInterval(int pushInterval) {
        this.pushInterval = pushInterval;
    }

    public int getRcdAvEnable() {
        return rcdAvEnable;
    }

    public void setRcdAvEnable(int rcdAvEnable) {
        this.rcdAvEnable = rcdAvEnable;
    }

    public int getRcdAvTime() {
        return rcdAvTime;
    }

    public void setRcdAvTime(int rcdAvTime) {
        this.rcdAvTime = rcdAvTime;
    }

    public int getRcdPicEnable() {
        return rcdPicEnable;
    }

    public void setRcdPicEnable(int rcdPicEnable) {
        this.rcdPicEnable = rcdPicEnable;
    }

    public int getRcdPicSize() {
        return rcdPicSize;
    }

    public void setRcdPicSize(int rcdPicSize) {
        this.rcdPicSize = rcdPicSize;
    }

    public int getVidScale() {
        return vidScale;
    }

    public void setVidScale(int vidScale) {
        this.vidScale = vidScale;
    }

    public int getVidScaleCX() {
        return vidScaleCX;
    }

    public void setVidScaleCX(int vidScaleCX) {
        this.vidScaleCX = vidScaleCX;
    }

    public int getVidScaleCY() {
        return vidScaleCY;
    }

    public void setVidScaleCY(int vidScaleCY) {
        this.vidScaleCY = vidScaleCY;
    }

    public int getMcuFun() {
        return mcuFun;
    }

    public void setMcuFun(int mcuFun) {
        this.mcuFun = mcuFun;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans introspection sees it as the property
     * videoCheck.
     */
    public boolean isVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(boolean videoCheck) {
        this.videoCheck = videoCheck;
    }

    /**
     * super.clone copies every field bit for bit, and all 27 fields are primitives, so the copy
     * shares nothing with its source and later setter calls on either one do not affect the other.
     * The class implements Cloneable, so CloneNotSupportedException cannot occur here; it is
     * rethrown as AssertionError only to satisfy the checked signature. The covariant return type
     * saves callers a cast.
     */
    @Override
    public SysOprBean clone() {
        try {
            return (SysOprBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // A reference compared with itself is equal at once, without comparing fields.
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // SysOprBean, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        SysOprBean that = (SysOprBean) o;
        // Compares all 26 ints and the boolean with ==, so a difference in any one field, for
        // example pirLevel 1 against 2, makes the objects unequal.
        return sleepEnable == that.sleepEnable
                && sleepHour == that.sleepHour
                && sleepMinute == that.sleepMinute
                && sleepSecond == that.sleepSecond
                && sleepRegularity == that.sleepRegularity
                && timedSleepEnable == that.timedSleepEnable
                && wakeupEnable == that.wakeupEnable
                && wakeupHour == that.wakeupHour
                && wakeupMinute == that.wakeupMinute
                && wakeupSecond == that.wakeupSecond
                && wakeupRegularity == that.wakeupRegularity
                && timedWakeUpEnable == that.timedWakeUpEnable
                && apSleepEnable == that.apSleepEnable
                && pirLevel == that.pirLevel
                && waitConnTime == that.waitConnTime
                && pushEnable == that.pushEnable
                && pushInterval == that.pushInterval
                && rcdAvEnable == that.rcdAvEnable
                && rcdAvTime == that.rcdAvTime
                && rcdPicEnable == that.rcdPicEnable
                && rcdPicSize == that.rcdPicSize
                && vidScale == that.vidScale
                && vidScaleCX == that.vidScaleCX
                && vidScaleCY == that.vidScaleCY
                && mcuFun == that.mcuFun
                && language == that.language
                && videoCheck == that.videoCheck;
    }

    @Override
    public int hashCode() {
        // Hashes the same 27 fields that equals compares, so equal objects get equal hashes;
        // Objects.hash boxes each value into a varargs array on every call. Every field is
        // mutable, so changing one after the bean is stored in a HashSet or used as a HashMap key
        // changes its hash, and lookup then no longer finds the entry.
        return java.util.Objects.hash(sleepEnable, sleepHour, sleepMinute, sleepSecond, sleepRegularity, timedSleepEnable, wakeupEnable, wakeupHour, wakeupMinute, wakeupSecond, wakeupRegularity, timedWakeUpEnable, apSleepEnable, pirLevel, waitConnTime, pushEnable, pushInterval, rcdAvEnable, rcdAvTime, rcdPicEnable, rcdPicSize, vidScale, vidScaleCX, vidScaleCY, mcuFun, language, videoCheck);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor, so a new field must be
        // added at the same position in both.
        dest.writeInt(sleepEnable);
        dest.writeInt(sleepHour);
        dest.writeInt(sleepMinute);
        dest.writeInt(sleepSecond);
        dest.writeInt(sleepRegularity);
        dest.writeInt(timedSleepEnable);
        dest.writeInt(wakeupEnable);
        dest.writeInt(wakeupHour);
        dest.writeInt(wakeupMinute);
        dest.writeInt(wakeupSecond);
        dest.writeInt(wakeupRegularity);
        dest.writeInt(timedWakeUpEnable);
        dest.writeInt(apSleepEnable);
        dest.writeInt(pirLevel);
        dest.writeInt(waitConnTime);
        dest.writeInt(pushEnable);
        dest.writeInt(pushInterval);
        dest.writeInt(rcdAvEnable);
        dest.writeInt(rcdAvTime);
        dest.writeInt(rcdPicEnable);
        dest.writeInt(rcdPicSize);
        dest.writeInt(vidScale);
        dest.writeInt(vidScaleCX);
        dest.writeInt(vidScaleCY);
        dest.writeInt(mcuFun);
        dest.writeInt(language);
        // The boolean goes out as a byte, 1 for true and 0 for false, matching the readByte check
        // on the reading side.
        dest.writeByte((byte) (videoCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android's Parcel machinery looks up a public static field named CREATOR to rebuild
     * Parcelable objects, so renaming or removing it breaks unparcelling of this class.
     */
    public static final Creator<SysOprBean> CREATOR = new Creator<SysOprBean>() {
        @Override
        public SysOprBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which keeps the read order in one
            // place.
            return new SysOprBean(in);
        }

        @Override
        public SysOprBean[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null; for size 0 it is
            // empty.
            return new SysOprBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints all 27 fields in declaration order, each int in decimal and videoCheck as true or
        // false.
        return "SysOprBean{"
                + "sleepEnable=" + sleepEnable
                + ", sleepHour=" + sleepHour
                + ", sleepMinute=" + sleepMinute
                + ", sleepSecond=" + sleepSecond
                + ", sleepRegularity=" + sleepRegularity
                + ", timedSleepEnable=" + timedSleepEnable
                + ", wakeupEnable=" + wakeupEnable
                + ", wakeupHour=" + wakeupHour
                + ", wakeupMinute=" + wakeupMinute
                + ", wakeupSecond=" + wakeupSecond
                + ", wakeupRegularity=" + wakeupRegularity
                + ", timedWakeUpEnable=" + timedWakeUpEnable
                + ", apSleepEnable=" + apSleepEnable
                + ", pirLevel=" + pirLevel
                + ", waitConnTime=" + waitConnTime
                + ", pushEnable=" + pushEnable
                + ", pushInterval=" + pushInterval
                + ", rcdAvEnable=" + rcdAvEnable
                + ", rcdAvTime=" + rcdAvTime
                + ", rcdPicEnable=" + rcdPicEnable
                + ", rcdPicSize=" + rcdPicSize
                + ", vidScale=" + vidScale
                + ", vidScaleCX=" + vidScaleCX
                + ", vidScaleCY=" + vidScaleCY
                + ", mcuFun=" + mcuFun
                + ", language=" + language
                + ", videoCheck=" + videoCheck + '}';
    }
}
