/*
 * Static helpers that read app and device facts from Context, PackageManager, Build, the default
 * locale and time zone, and the connectivity service. They also build the ids and the token that
 * request bodies carry. Most lookups catch Throwable and return "" or "none" instead of throwing.
 * Two ids stay the same across calls: the session id lives in a static field for the process, and
 * the jpid is stored in SpUtils so it outlasts restarts.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.talnenix.commonsdk.base.net.RequestConstans;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * App and device facts sent with every request, all read from Android's own APIs.
 */
public class CommonDeviceUtil {
    private static final String TAG = "CommonDeviceUtil";
    /**
     * Made once when the class loads, so each new process gets a new one.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getAppName(Context context) {
        // The label as the user sees it; getToken hashes this same text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Written as a decimal string. Any Throwable from the lookup, including one on a platform that
     * lacks getLongVersionCode, yields "".
     */
    public static String getAppVersionCode(Context context) {
        try {
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getmTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "none" without one.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected also counts as "none".
            return info == null || !info.isConnected() ? "none" : info.getTypeName();
        } catch (Throwable e) {
            e.printStackTrace();
            return "none";
        }
    }

    public static String getDefaultUserAgent_UI(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            LogUtils.e(TAG, "getDefaultUserAgent_UI failed:" + e);
            // Falls back to the JVM's http.agent property, or "" when that is unset too.
            return System.getProperty("http.agent", "");
        }
    }

    /**
     * One id for the life of the process.
     */
    public static String getSessionID() {
        return SESSION_ID;
    }

    /**
     * Made once and kept, so it stays the same on every call.
     */
    public static String getJPID(Context context) {
        // SpUtils gives "" for a missing key, which is what marks the first call and triggers a
        // new id.
        String jpid = SpUtils.getStrValueFromSP(context, RequestConstans.SP_KEY_REQUSET_JPID);
        if (StringUtils.isEmpty(jpid)) {
            jpid = UUID.randomUUID().toString();
            SpUtils.setParam(context, RequestConstans.SP_KEY_REQUSET_JPID, jpid);
        }
        return jpid;
    }

    public static String getDevids(Context context) {
        try {
            JSONObject devids = new JSONObject();
            devids.put("jpid", getJPID(context));
            devids.put("android_id", getSysID(context));
            // A JSON object such as {"jpid":"<uuid>","android_id":"<id>"}, sent as one string
            // value inside the request body.
            return devids.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSysID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null. Mapping it to "" keeps the "android_id" key in the devids JSON,
        // since org.json drops a key put with null.
        return androidId == null ? "" : androidId;
    }

    /**
     * A backup id derived from the build, for when the system id is missing or reset.
     */
    public static String getSysBkUpID(Context context) {
        // A name-based (MD5) UUID: the same brand, model and fingerprint always give the same id,
        // and the id changes when any of the three changes.
        return UUID.nameUUIDFromBytes((Build.BRAND + Build.MODEL + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getChannel(Context context) {
        // null when the config was never loaded or has no such key.
        return TalnenixPropertiesUtils.getInstance().getBasicConfigValue(RequestConstans.REQUEST_KEY_PARAMETER_CHANNEL);
    }

    /**
     * MD5 hex of timestamp, appName and platform joined, which the server recomputes to check.
     */
    public static String getToken(String timestamp, String appName, String platform) {
        try {
            // MD5 gives 16 bytes, so a successful call returns 32 lowercase hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest((timestamp + appName + platform).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a Byte as unsigned and pads it to two digits, so -1 gives "ff" and
                // 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The network named in the stored Adjust attribution JSON, "" when there is none.
     */
    public static String getAdjustChannelCategory(Context context) {
        try {
            // A missing value reads as "", which JSONObject rejects; that JSONException also ends
            // in "". optString gives "" when "network" is absent.
            return new JSONObject(SpUtils.getStrValueFromSP(context, "adjust_callback_json")).optString("network");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
