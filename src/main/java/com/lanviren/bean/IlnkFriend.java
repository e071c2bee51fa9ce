/*
 * Adds a single integer sex field to the shared peer record and passes it through a Parcel after
 * the fields P2PDevice writes. Equality and hashing come from the inherited P2P ID comparison.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A peer app (friend) known to this app.
 */
public class IlnkFriend extends P2PDevice implements Parcelable {

    private int sex;

    public IlnkFriend() {
    }

    /**
     * Reads the P2PDevice part first and sex last, mirroring writeToParcel.
     */
    protected IlnkFriend(Parcel in) {
        super(in);
        sex = in.readInt();
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This class has to supply its own CREATOR because P2PDevice, being abstract, has none.
     */
    public static final Creator<IlnkFriend> CREATOR = new Creator<IlnkFriend>() {
        @Override
        public IlnkFriend createFromParcel(Parcel in) {
            return new IlnkFriend(in);
        }

        @Override
        public IlnkFriend[] newArray(int size) {
            return new IlnkFriend[size];
        }
    };

    @Override
    public String toString() {
        return "IlnkFriend{" + super.toString() + ", "
                + "sex=" + sex + '}';
    }
}
