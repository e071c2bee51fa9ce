package com.dalnovo.cam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * A device time zone. tz is in the device's convention: seconds with the sign inverted, so
 * UTC+08:00 is -28800 (tz = -rawOffset / 1000). getDesc gives "GMT+08:00"; getCity a
 * representative city for the offset, or the GMT text when the table has none. Two zones are
 * equal when their tz are.
 */
public class EdwinTimeZone implements Parcelable {
    /** UTC offsets in minutes and a city using them. */
    private static final Object[][] CITIES = {
            {-720, "Baker Island"}, {-660, "Midway"}, {-600, "Honolulu"}, {-540, "Anchorage"},
            {-480, "Los Angeles"}, {-420, "Denver"}, {-360, "Chicago"}, {-300, "New York"},
            {-240, "Halifax"}, {-210, "St. John's"}, {-180, "Sao Paulo"}, {-120, "South Georgia"},
            {-60, "Azores"}, {0, "London"}, {60, "Paris"}, {120, "Cairo"}, {180, "Moscow"},
            {210, "Tehran"}, {240, "Dubai"}, {270, "Kabul"}, {300, "Karachi"}, {330, "New Delhi"},
            {345, "Kathmandu"}, {360, "Dhaka"}, {390, "Yangon"}, {420, "Bangkok"}, {480, "Beijing"},
            {540, "Tokyo"}, {570, "Adelaide"}, {600, "Sydney"}, {660, "Noumea"}, {720, "Auckland"},
            {780, "Nuku'alofa"}, {840, "Kiritimati"}
    };

    private final int tz;

    public EdwinTimeZone(int tz) {
        this.tz = tz;
    }

    protected EdwinTimeZone(Parcel in) {
        tz = in.readInt();
    }

    public int getTz() {
        return tz;
    }

    public String getDesc() {
        int offsetMinutes = -tz / 60;
        int abs = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", offsetMinutes < 0 ? '-' : '+', abs / 60, abs % 60);
    }

    public String getCity() {
        int offsetMinutes = -tz / 60;
        for (Object[] city : CITIES) {
            if ((Integer) city[0] == offsetMinutes) {
                return (String) city[1];
            }
        }
        return getDesc();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return tz == ((EdwinTimeZone) obj).tz;
    }

    @Override
    public int hashCode() {
        return tz;
    }

    @Override
    public String toString() {
        return getDesc() + " " + getCity();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EdwinTimeZone> CREATOR = new Creator<EdwinTimeZone>() {
        @Override
        public EdwinTimeZone createFromParcel(Parcel in) {
            return new EdwinTimeZone(in);
        }

        @Override
        public EdwinTimeZone[] newArray(int size) {
            return new EdwinTimeZone[size];
        }
    };
}
