/*
 * Motion-detection alarm settings that can be copied, compared and passed in a Parcel. All five
 * fields are ints, so clone's shallow copy is fully independent of the original. The Parcel
 * constructor and writeToParcel must keep the same field order, and equals compares every field.
 */
package com.dalnovo.cam.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmMotionDetect implements Cloneable, Parcelable {
    int bEnable;        //使能开关
    int sensitivity;    //灵敏度
    int actionBmp;      //报警输出联动
    int timeStart;      //布防起始时间
    int timeEnd;        //布防结束时间

    public int getbEnable() {
        return bEnable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getActionBmp() {
        return actionBmp;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setbEnable(int bEnable) {
        this.bEnable = bEnable;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setActionBmp(int actionBmp) {
        this.actionBmp = actionBmp;
    }

    /**
     * Zeroes three fields explicitly; timeStart and timeEnd are already 0 by Java default, so a
     * new instance is all zero.
     */
    public AlarmMotionDetect() {
        bEnable = 0;
        sensitivity = 0;
        actionBmp = 0;
    }

    /**
     * Reads in the order bEnable, sensitivity, actionBmp, timeStart, timeEnd, which must match
     * writeToParcel; reordering either side silently shifts the values into the wrong fields.
     */
    protected AlarmMotionDetect(Parcel in) {
        bEnable = in.readInt();
        sensitivity = in.readInt();
        actionBmp = in.readInt();
        timeStart = in.readInt();
        timeEnd = in.readInt();
    }

    @Override
    public Object clone() {
        // Returns null only if CloneNotSupportedException is thrown, which Object.clone does not
        // do here because the class implements Cloneable.
        AlarmMotionDetect stu = null;
        try{
            stu = (AlarmMotionDetect)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality requires the exact same class plus matching values in all five fields.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        AlarmMotionDetect md = (AlarmMotionDetect)obj;
        if (this.bEnable != md.bEnable) return false;
        if (this.sensitivity != md.sensitivity) return false;
        if (this.timeStart != md.timeStart) return false;
        if (this.timeEnd != md.timeEnd) return false;
        if (this.actionBmp != md.actionBmp) return false;
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bEnable);
        dest.writeInt(sensitivity);
        dest.writeInt(actionBmp);
        dest.writeInt(timeStart);
        dest.writeInt(timeEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<AlarmMotionDetect> CREATOR = new Creator<AlarmMotionDetect>() {
        @Override
        public AlarmMotionDetect createFromParcel(Parcel in) {
            return new AlarmMotionDetect(in);
        }

        @Override
        public AlarmMotionDetect[] newArray(int size) {
            return new AlarmMotionDetect[size];
        }
    };
}
