/*
 * Returns a fixed English label for an event code through a single switch. It holds no state and
 * has no side effects.
 */
package com.dalnovo.cam.constants;

/**
 * Names of the EdwinEvent codes the screens post to each other, for log lines.
 */
public class Constants {

    /**
     * Codes are matched exactly, so nearby values such as 111 or 501 are not grouped with 110 or
     * 502.
     */
    public static String getEventDesc(int eventCode) {
        switch (eventCode) {
            case 110:
                return "devices added";
            case 120:
                return "device adding finished";
            case 130:
                return "device adding ended";
            case 140:
                return "device deleted";
            case 150:
                return "device renamed";
            case 160:
                return "device password changed";
            case 170:
                return "device user and password changed";
            case 180:
                return "device background picture saved";
            case 190:
                return "photo saved";
            case 200:
                return "video saved";
            case 230:
                return "time-lapse files transferred";
            case 240:
                return "P2P QR code captured";
            case 270:
                return "rotation changed";
            case 400:
                return "file transfer check";
            case 502:
                return "device logged in, push settings check";
            case 601:
                return "Wi-Fi SSID changed";
            case 603:
                return "network changed";
            // The labels are hard-coded strings rather than resources, so no Context is needed and
            // they are not localized.
            case 9977:
                return "network problem";
            case 9988:
                return "P2P library ready";
            // Any code not listed, for example 999, yields "unknown event 999", so the result is
            // never null.
            default:
                return "unknown event " + eventCode;
        }
    }
}
