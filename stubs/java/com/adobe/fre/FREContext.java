package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the Adobe AIR runtime's extension context. The host (AIR, here the host example)
 * sets the activity the game runs in and where status events go.
 */
public abstract class FREContext {
    /** Set by the host: the activity AIR shows the game in. */
    public Activity hostActivity;
    /** Set by the host: hears each status event as (code, level). */
    public BiConsumer<String, String> statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return hostActivity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventListener != null) {
            statusEventListener.accept(code, level);
        }
    }
}
