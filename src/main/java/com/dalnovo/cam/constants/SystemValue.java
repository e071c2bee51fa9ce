package com.dalnovo.cam.constants;

/**
 * Process-wide state shared by the screens.
 */
public class SystemValue {
    /** SSID of the Wi-Fi the phone is on; null when unknown, "<unknown ssid>" when Android hides it. */
    public static volatile String crntSSID = null;
    /** Host mode of the P2P parameters (0, 1 or 2), copied from P2pParamBean.getHostMode at start. */
    public static int appIlnkMode = 0;
    /** Back presses counted towards leaving the app. */
    public static int backNmb = 0;
    /** SystemClock.elapsedRealtime() when the app started. */
    public static long startupTime = 0;
    /** True from the launcher/splash screens until the main tabs are shown. */
    public static boolean appIsStarting = false;
    public static int ISPLAY = 0;

    /** Whether a live call/monitor session is running. */
    private static boolean isCallRunning = false;

    public static synchronized void callingSet(boolean running) {
        isCallRunning = running;
    }

    public static synchronized boolean callingGet() {
        return isCallRunning;
    }
}
