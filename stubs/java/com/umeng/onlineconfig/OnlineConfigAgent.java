package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in for UMeng's online parameters, which no reachable registry serves. The parameters are
 * the service's data: updateOnlineConfig loads them from the JSON file named by the system
 * property "umeng.onlineconfig.file"; with none set they are empty.
 */
public class OnlineConfigAgent {
    private static final String TAG = "OnlineConfigAgent";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private JSONObject params = new JSONObject();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        String file = System.getProperty("umeng.onlineconfig.file");
        try {
            params = file == null ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
        } catch (Throwable e) {
            Log.e(TAG, "updateOnlineConfig failed: " + e);
        }
    }

    public JSONObject getConfigParamsJson(Context context) {
        return params;
    }
}
