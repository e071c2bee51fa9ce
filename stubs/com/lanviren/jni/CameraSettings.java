// Stand-in for the native iLnk P2P library: reads the settings of the simulated cameras (stubs/cameras.properties).
package com.lanviren.jni;

import com.lanviren.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The settings file names the cameras and nothing else: for each one its P2P ID, name, login,
 * type and what its SD card holds at first start, its Wi-Fi signal ("&lt;key&gt;.signal", dBm,
 * default -60) and the other networks its scan lists besides its own ("&lt;key&gt;.networks",
 * "ssid:signal:channel" comma-separated, default none). It is looked up as the file named by the
 * system property "lanviren.cameras", else stubs/cameras.properties under the working directory,
 * else a class-path resource "/cameras.properties". Without any of them the network is empty.
 */
final class CameraSettings {

    /** One camera of the settings file ("&lt;key&gt;.id", "&lt;key&gt;.name", ...). */
    static final class Camera {
        String id;
        String name;
        String user;
        String password;
        int type;
        boolean online;
        /** Battery level in mV, 0 for a mains-powered camera. */
        int battery;
        /** SD card size in MiB, 0 = no card. */
        int sdMb;
        /** Generated files on a fresh SD card: plain recordings, alarm recordings, pictures, time-lapses. */
        int records;
        int alarms;
        int pictures;
        int lapsed;
        /** Log entries the camera holds at first start, one every 8 hours up to now. */
        int logs;
        /** Live stream format: "mjpeg" (data block type 2) or "yuv" (I420, data block type 1). */
        String video;
        /** Firmware version "a.b.c" reported as the status swVer (a << 16 | b << 8 | c); 0 = derived from the type. */
        int firmware;
        /** Wi-Fi signal in dBm that its status reports. */
        int signal;
        /** Other networks its Wi-Fi scan lists, each "ssid:signal:channel". */
        final List<String> networks = new ArrayList<>();
    }

    final List<Camera> cameras = new ArrayList<>();
    /** Folder holding one SD-card folder per camera; null = next to the library's work folder. */
    final String sdRoot;
    /** Latest app version the business server announces. */
    final String appVersion;

    private CameraSettings(Properties p) {
        for (String key : p.getProperty("cameras", "").split(",")) {
            key = key.trim();
            if (key.isEmpty() || p.getProperty(key + ".id") == null) {
                continue;
            }
            Camera c = new Camera();
            c.id = p.getProperty(key + ".id").trim();
            c.name = p.getProperty(key + ".name", c.id).trim();
            c.user = p.getProperty(key + ".user", "admin").trim();
            c.password = p.getProperty(key + ".password", "admin").trim();
            c.type = num(p, key + ".type", 1);
            c.online = Boolean.parseBoolean(p.getProperty(key + ".online", "true").trim());
            c.battery = num(p, key + ".battery", 0);
            c.sdMb = num(p, key + ".sdMb", 3800);
            c.records = num(p, key + ".records", 0);
            c.alarms = num(p, key + ".alarms", 0);
            c.pictures = num(p, key + ".pictures", 0);
            c.lapsed = num(p, key + ".lapsed", 0);
            c.logs = num(p, key + ".logs", 0);
            c.video = p.getProperty(key + ".video", "mjpeg").trim();
            for (String part : p.getProperty(key + ".firmware", "").trim().split("\\.")) {
                if (!part.isEmpty()) {
                    c.firmware = (c.firmware << 8) | (Integer.parseInt(part.trim()) & 0xff);
                }
            }
            c.signal = num(p, key + ".signal", -60);
            for (String n : p.getProperty(key + ".networks", "").split(",")) {
                if (!n.trim().isEmpty()) {
                    c.networks.add(n.trim());
                }
            }
            cameras.add(c);
        }
        String root = p.getProperty("sdRoot", "").trim();
        sdRoot = root.isEmpty() ? null : root;
        appVersion = p.getProperty("biz.appVer", "1.0.0").trim();
    }

    private static int num(Properties p, String key, int dflt) {
        try {
            return Integer.parseInt(p.getProperty(key, String.valueOf(dflt)).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static CameraSettings load() {
        Properties p = new Properties();
        String named = System.getProperty("lanviren.cameras");
        File file = new File(named != null ? named : "stubs/cameras.properties");
        try (InputStream in = file.isFile() ? new FileInputStream(file)
                : CameraSettings.class.getResourceAsStream("/cameras.properties")) {
            if (in != null) {
                p.load(in);
            } else {
                LogUtils.log("stand-in: no camera settings found, the P2P network is empty");
            }
        } catch (IOException e) {
            LogUtils.log("stand-in: camera settings unreadable: " + e);
        }
        return new CameraSettings(p);
    }
}
