/*
 * Each instance takes the Wi-Fi and connectivity services from the application context. The
 * constructor also stores that context in a static field, which the static getWifiInfo relies on.
 * Network type comes from NetworkCapabilities, with NetworkInfo as a fallback. Security is read
 * from the scan entry whose BSSID matches the current connection. connectSpecificAP joins an
 * access point in one of two ways: a WifiNetworkSpecifier request from Android Q, or an added
 * WifiConfiguration on older systems. Either way it blocks the calling thread for up to
 * CONNECT_TIMEOUT_MS.
 */
package com.lanviren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Phone network state and Wi-Fi operations (current SSID, scan, joining a camera's access
 * point), read through WifiManager and ConnectivityManager.
 */
public class IlnkNetUtils {

    /** getNetStatus(): no network. */
    public static final int NET_NONE = 1000;
    /** getNetStatus(): Wi-Fi connected. */
    public static final int NET_WIFI = 1001;
    /** getNetStatus(): cellular. */
    public static final int NET_MOBILE = 1002;
    /** getNetStatus(): another kind of network. */
    public static final int NET_OTHER = 1003;

    /** getSecurity(): open, WEP, WPA/WPA2/WPA3 personal, enterprise, unknown. */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;
    public static final int SECURITY_UNKNOWN = -1;

    /**
     * The 10 s limit is used by both join paths of connectSpecificAP.
     */
    private static final long CONNECT_TIMEOUT_MS = 10000L;

    /**
     * Static and overwritten by every constructor call; until one instance exists, getWifiInfo
     * returns "wifi: unknown".
     */
    private static Context appContext;

    private final WifiManager wifiManager;
    private final ConnectivityManager connManager;

    public IlnkNetUtils(Context ctx) {
        appContext = ctx.getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** NET_WIFI (1001) when the active network is Wi-Fi, else NET_MOBILE, NET_OTHER or NET_NONE. */
    @SuppressLint("MissingPermission")
    public int getNetStatus() {
        if (connManager == null) {
            return NET_NONE;
        }
        // Wi-Fi is tested before cellular, so a network with both transports reports NET_WIFI.
        Network network = connManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities caps = connManager.getNetworkCapabilities(network);
            if (caps != null) {
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return NET_WIFI;
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return NET_MOBILE;
                }
                return NET_OTHER;
            }
        }
        // Reached when there is no active Network or it has no capabilities; the older NetworkInfo
        // API then decides.
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        return NET_OTHER;
    }

    /** Security of the connected Wi-Fi, from the scan entry of its BSSID (SECURITY_*). */
    @SuppressLint("MissingPermission")
    public int getSecurity() {
        if (wifiManager == null) {
            return SECURITY_UNKNOWN;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // A null BSSID means no Wi-Fi association, so there is no scan entry to match.
        if (info == null || info.getBSSID() == null) {
            return SECURITY_UNKNOWN;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                // BSSIDs are compared ignoring case. A network missing from the last scan gives
                // SECURITY_UNKNOWN.
                if (info.getBSSID().equalsIgnoreCase(r.BSSID)) {
                    return getSecurity(r);
                }
            }
        }
        return SECURITY_UNKNOWN;
    }

    private static int getSecurity(ScanResult r) {
        String cap = r.capabilities == null ? "" : r.capabilities;
        // EAP is checked first because enterprise capability strings such as "[WPA2-EAP-CCMP]"
        // also contain "WPA". By contrast, "[WPA2-PSK-CCMP][ESS]" gives SECURITY_PSK and "[ESS]"
        // alone gives SECURITY_NONE.
        if (cap.contains("EAP")) {
            return SECURITY_EAP;
        }
        if (cap.contains("WPA") || cap.contains("PSK") || cap.contains("SAE")) {
            return SECURITY_PSK;
        }
        if (cap.contains("WEP")) {
            return SECURITY_WEP;
        }
        return SECURITY_NONE;
    }

    /** Description of the current Wi-Fi connection, for the log. */
    @SuppressLint("MissingPermission")
    public static String getWifiInfo() {
        if (appContext == null) {
            return "wifi: unknown";
        }
        WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "wifi: unavailable";
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null) {
            return "wifi: not connected";
        }
        // Quotes are removed from the SSID so it prints as the plain name.
        return "wifi: enabled=" + wm.isWifiEnabled()
                + ",ssid=" + unquote(info.getSSID())
                + ",bssid=" + info.getBSSID()
                + ",rssi=" + info.getRssi()
                + ",netId=" + info.getNetworkId();
    }

    /** SSID of the connected Wi-Fi without quotes ("<unknown ssid>" when hidden), or null. */
    @SuppressLint("MissingPermission")
    public String getWifiSSID() {
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        return unquote(info.getSSID());
    }

    /** Results of the last Wi-Fi scan (may be empty). */
    @SuppressLint("MissingPermission")
    public List<ScanResult> getWifiList() {
        // Returns a fresh list, never null, so callers may change it.
        List<ScanResult> list = new ArrayList<>();
        if (wifiManager != null) {
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                list.addAll(results);
            }
        }
        return list;
    }

    /** Asks for a new Wi-Fi scan; results come through getWifiList. */
    @SuppressWarnings("deprecation")
    public void startScan() {
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    /** Android has no call to cancel a scan: a started scan simply runs to its end. */
    public void stopScan() {
    }

    /**
     * Joins the access point of a scan entry with the password (open network when it is empty),
     * blocking until joined or the timeout. Returns whether the phone is on that network.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public boolean connectSpecificAP(ScanResult ap, String pwd) {
        if (ap == null || ap.SSID == null || wifiManager == null) {
            return false;
        }
        // Already on that SSID counts as success, and the connection is left untouched.
        if (ap.SSID.equals(getWifiSSID())) {
            return true;
        }
        // A secured AP with an empty password is also handled as open, so no key is set.
        boolean open = getSecurity(ap) == SECURITY_NONE || StringUtils.isEmpty(pwd);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ap.SSID);
            if (!open) {
                // Every non-open AP gets the key as a WPA2 passphrase, whatever its scanned
                // security.
                builder.setWpa2Passphrase(pwd);
            }
            // Removing the INTERNET capability lets an access point without internet access, such
            // as a camera's own AP, satisfy the request.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(builder.build())
                    .build();
            // Released by onAvailable or onUnavailable. The await is bounded, so a network that
            // never answers still returns after 10 s.
            final CountDownLatch done = new CountDownLatch(1);
            final Network[] joined = new Network[1];
            ConnectivityManager.NetworkCallback cb = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    joined[0] = network;
                    // Binding sends this process's later sockets over the joined AP rather than
                    // the default network.
                    connManager.bindProcessToNetwork(network);
                    done.countDown();
                }

                @Override
                public void onUnavailable() {
                    done.countDown();
                }
            };
            connManager.requestNetwork(request, cb);
            try {
                done.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // On failure or timeout the callback is unregistered, which drops the request. On
            // success it stays registered, and that keeps the requested network held.
            if (joined[0] == null) {
                connManager.unregisterNetworkCallback(cb);
                return false;
            }
            return true;
        }
        WifiConfiguration cfg = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the pre-shared key wrapped in double quotes.
        cfg.SSID = "\"" + ap.SSID + "\"";
        if (open) {
            cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            cfg.preSharedKey = "\"" + pwd + "\"";
        }
        int netId = wifiManager.addNetwork(cfg);
        if (netId < 0) {
            return false;
        }
        // Disconnecting and enabling with disableOthers true makes the phone move to the new
        // network instead of staying on the current one.
        wifiManager.disconnect();
        boolean ok = wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        if (!ok) {
            return false;
        }
        // Checks every 200 ms until joined or the 10 s deadline, so at most about 50 checks.
        long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        while (!isJoined(ap.SSID) && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Checked once more, so the result holds even after a timeout or an interrupt.
        return isJoined(ap.SSID);
    }

    private boolean isJoined(String ssid) {
        // The phone counts as joined only when the SSID matches and the active network is Wi-Fi.
        return ssid.equals(getWifiSSID()) && getNetStatus() == NET_WIFI;
    }

    private static String unquote(String ssid) {
        // For example, "\"Cam1\"" becomes "Cam1". A value without both quotes, or shorter than two
        // characters, is returned unchanged.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
