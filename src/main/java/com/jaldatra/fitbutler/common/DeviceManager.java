/*
 * A lazily created instance gives a per-install id and the Wi-Fi MAC address. getUUID makes a
 * random UUID on its first call and keeps it in the device preferences, so the value stays the
 * same until the app's data is cleared.
 */
package com.jaldatra.fitbutler.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.jaldatra.fitbutler.GApp;

import java.util.UUID;

public class DeviceManager {
    private static DeviceManager sInstance;

    public static DeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }

        return sInstance;
    }

    public String getUUID() {
        SharedPreferences preferences =
                GApp.getAppContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        if (!preferences.contains("uuid")) {
            // apply updates the in-memory preferences at once, so the getString below sees the new
            // id before it reaches disk.
            preferences.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }

        return preferences.getString("uuid", "");
    }

    public String getMacAddress() {
        WifiManager wifi = (WifiManager) GApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
