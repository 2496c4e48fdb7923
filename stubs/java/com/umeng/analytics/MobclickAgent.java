package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for UMeng analytics, which no reachable registry serves: each event it is given is
 * kept (as "name label" or "name {attributes}") and logged.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    public static final List<String> sentEvents = new ArrayList<String>();

    public static void onEvent(Context context, String eventId, String label) {
        keep(eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        keep(eventId + " " + attributes);
    }

    private static void keep(String event) {
        sentEvents.add(event);
        Log.i(TAG, "onEvent " + event);
    }
}
