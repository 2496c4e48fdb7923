/*
 * Bridges ActionScript calls from an AIR app to the Umeng analytics and online-config SDKs.
 * getFunctions maps each exported name to an FREFunction that reads its arguments as strings,
 * takes the Activity from the calling context and calls the SDK. Event functions return null to
 * ActionScript. The two online-parameter functions return the looked-up value wrapped as an
 * FREObject, or null on error. Errors from argument conversion or JSON handling are printed and
 * not rethrown.
 */
package com.talnenix.ane.umeng;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengContext extends FREContext {
    /**
     * These strings are the names ActionScript passes to call() to pick a function, so they must
     * match the ActionScript side. They are non-final, so any change must happen before
     * getFunctions builds its map.
     */
    public static String UM_ONLINE_STRING = "stringParams";
    public static String UM_ONLINE_BOOL = "boolParams";
    public static String UM_START_WITH_APPKEY = "startWithConfigure";
    public static String UM_EVENT_WITH_LABEL = "eventWithLabel";
    public static String UM_EVENT_WITH_ATTRIBUTES = "eventWithAttributes";
    public static String UM_SHARE_WITH_WEB_URL = "shareWebUrl";
    public static String UM_SHARE_WITH_IMAGE_TEXT = "shareImangeText";
    public static String UM_IS_IPAD = "isIpad";
    public static final String TAG = "UMengContext";
    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    @Override
    public void dispose() {

    }

    /**
     * Builds a fresh map on each call, keyed by the constants above. The AIR runtime reads this
     * map to resolve function names.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {

        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        // Does no SDK work: the log says initialization happens in core, and the function returns
        // null.
        functions.put(UM_START_WITH_APPKEY, new FREFunction(){
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context != null) {
                    activity = context.getActivity();
                }
                Log.e(TAG, "UM_START_WITH_APPKEY core里面初始化");

                return null;
            }
        });

        // Expects args[0] as the event name and args[1] as its label, both strings. A conversion
        // error is printed and no event is recorded.
        functions.put(UM_EVENT_WITH_LABEL, new FREFunction(){
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                // A null context leaves activity null, and that null is passed on to the SDK
                // unchanged.
                Activity activity = null;
                if (context != null) {
                    activity = context.getActivity();
                }
                try {
                    String eventName = args[0].getAsString();
                    String label = args[1].getAsString();
                    Log.e(TAG, "UM_EVENT_WITH_LABEL start eventName " + eventName + " label " + label);
                    MobclickAgent.onEvent(activity, eventName, label);
                    Log.e(TAG, "UM_EVENT_WITH_LABEL end eventName " + eventName + " label " + label);
                } catch (FRETypeMismatchException e) {
                    e.printStackTrace();
                } catch (FREInvalidObjectException e) {
                    e.printStackTrace();
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // args[1] must be a JSON object string, and each top-level key becomes an attribute. For
        // example, {"level":"3","mode":"hard"} yields the map level=3, mode=hard. Invalid JSON
        // throws JSONException, which is printed, and no event is sent.
        functions.put(UM_EVENT_WITH_ATTRIBUTES, new FREFunction(){
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context != null) {
                    activity = context.getActivity();
                }
                try {
                    String eventName = args[0].getAsString();
                    String keyValue = args[1].getAsString();
                    Log.e(TAG, "UM_EVENT_WITH_ATTRIBUTES start eventName " + eventName + "  attr:" + keyValue);
                    JSONObject json = new JSONObject(keyValue);

                    Map<String, String> map = new HashMap<String, String>();

                    // The map is filled completely before the call, so all attributes go out in
                    // one event. Duplicate keys cannot arise because JSONObject keys are unique.
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.getString(key);
                        map.put(key, value);
                    }

                    Log.e(TAG, "UM_EVENT_WITH_ATTRIBUTES eventName " + eventName);
                    MobclickAgent.onEvent(activity, eventName, map);
                } catch (FRETypeMismatchException e) {
                    e.printStackTrace();
                } catch (FREInvalidObjectException e) {
                    e.printStackTrace();
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // Returns the online parameter named by args[0] as a string FREObject.
        functions.put(UM_ONLINE_STRING, new FREFunction(){
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context != null) {
                    activity = context.getActivity();
                }
                try {
                    String key = args[0].getAsString();
                    Log.e(TAG, "UM_ONLINE_STRING getUmengParam start key:" + key);
                    // Requests a refresh first, then reads the parameter JSON the agent currently
                    // holds. A missing key makes getString throw, so the function returns null.
                    OnlineConfigAgent.getInstance().updateOnlineConfig(activity);
                    JSONObject jsonObject = OnlineConfigAgent.getInstance().getConfigParamsJson(activity);
                    String  value = jsonObject.getString(key);
                    Log.e(TAG, "UM_ONLINE_STRING getUmengParam "+key+"value = "+value);
                    return FREObject.newObject(value);

                } catch (FRETypeMismatchException e) {
                    e.printStackTrace();
                } catch (FREInvalidObjectException e) {
                    e.printStackTrace();
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // Works like the string lookup, but optBoolean yields false for a missing key, so
        // ActionScript cannot tell an absent key from false. Catching Throwable means any failure,
        // including bad arguments, returns null.
        functions.put(UM_ONLINE_BOOL, new FREFunction(){
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context != null) {
                    activity = context.getActivity();
                }
                FREObject result = null;
                try {
                    String key = args[0].getAsString();
                    Log.e(TAG, "UM_ONLINE_STRING start key:" + key);
                    OnlineConfigAgent.getInstance().updateOnlineConfig(activity);
                    JSONObject jsonObject = OnlineConfigAgent.getInstance().getConfigParamsJson(activity);
                    boolean  value = jsonObject.optBoolean(key);
                    Log.e(TAG, "UM_ONLINE_STRING boolParams:" + key + "value:" + value);
                    result = FREObject.newObject(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return result;
            }
        });

        return functions;
    }
}
