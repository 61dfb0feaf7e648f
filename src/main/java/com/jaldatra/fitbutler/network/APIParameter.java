/*
 * Builds the common fields sent with API requests: device and app identity, language, and the user
 * token when one exists. One shared instance holds the device name, which a DeviceName lookup
 * fills in after construction. The static getParameters reads that instance, so init or
 * getInstance must run before any request builds its parameters. getHttpParams wraps the same map
 * for OkGo, and getUserAgent builds a user-agent string from the same app name, version and build.
 */
package com.jaldatra.fitbutler.network;

import android.os.Build;

import com.jaldatra.fitbutler.GApp;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.common.DeviceManager;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaredrummler.android.device.DeviceName;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

public class APIParameter {
    /**
     * Starts empty and is set by the DeviceName callback, so maps built before that callback runs
     * carry the initial value.
     */
    public String mDeviceName = "";
    static public APIParameter sInstance;

    static public void init() {
        getInstance();
    }

    /**
     * Creates the shared instance on the first call and returns the same one after that.
     */
    static public APIParameter getInstance() {
        if (sInstance == null) {
            sInstance = new APIParameter();
        }

        return sInstance;
    }

    public APIParameter() {
        // The lookup result arrives through the callback rather than as a return value, so
        // construction can finish before mDeviceName is set.
        DeviceName.with(GApp.getAppContext()).request((info, error) -> {
            mDeviceName = info.getName();
        });
    }

    public static boolean isDebugOrBeta() {
        return false;
    }

    public String getAPILang() {
        // Read from a string resource, so the language follows the app's current resource
        // configuration.
        return GApp.getAppContext().getString(R.string.api_lang);
    }

    /**
     * Example on SDK 33: "gymmars/2.9.0(com.jaldatra.fitbutler.gymmars; build:1277;
     * Android:33)". Version and build must stay in step with getBaseParameters().
     */
    public static String getUserAgent() {
        return "gymmars" + "/" + "2.9.0" +
                "(" + "com.jaldatra.fitbutler.gymmars" +
                "; " + "build:" + 1277 +
                "; " + "Android" + ":" + Build.VERSION.SDK_INT + ")";
    }

    public static HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        // Copies the map's entries into a new HttpParams, so callers such as submit can add their
        // own fields to it.
        params.put(getParameters());

        return params;
    }

    public static Map<String, String> getParameters() {
        // Uses sInstance directly, so it must already exist. Each call gets a fresh HashMap from
        // getBaseParameters, so keys one caller adds never reach another request.
        Map<String, String> parameters = sInstance.getBaseParameters();

        String userToken = LoginManager.getUserToken();
        // The user_token key is left out entirely when the stored token is empty.
        if (!userToken.isEmpty()) {
            parameters.put("user_token", userToken);
        }

        // test_code is added only when isDebugOrBeta returns true.
        if (isDebugOrBeta()) {
            parameters.put("test_code","TEST_CODE_PLACEHOLDER");
        }

        return parameters;
    }

    public Map<String, String> getBaseParameters() {
        Map<String, String> base = new HashMap<>();

        base.put("platform", "android");
        base.put("device_uuid", DeviceManager.getInstance().getUUID());
        base.put("device_mac", DeviceManager.getInstance().getMacAddress());
        // Holds whatever the device-name lookup has produced so far.
        base.put("device_name", mDeviceName);
        base.put("system_name", "android");
        base.put("system_version", Build.VERSION.RELEASE);
        base.put("lang", getAPILang());
        base.put("app_id", "com.jaldatra.fitbutler.gymmars");
        base.put("app_version", "2.9.0");
        base.put("build_number", String.valueOf(1277));

        return base;
    }

    /**
     * String constants for membership, class type, booking status and CMS type values, grouped by
     * their prefixes.
     */
    public static final String MEMBERSHIP_EQUIPMENT = "equipment";

    public static final String CLASS_TYPE_TRAIN = "train";
    public static final String CLASS_TYPE_CLASSES = "classes";
    public static final String CLASS_TYPE_PRIVATE = "private";

    public static final String BOOKING_STATUS_WAITING = "waiting";
    public static final String BOOKING_STATUS_RESERVED = "reserved";
    public static final String BOOKING_STATUS_CANCEL = "cancel";

    public static final String CMS_TYPE_NEWS = "news";
    public static final String CMS_TYPE_RESTAURANT = "restaurant";
}
