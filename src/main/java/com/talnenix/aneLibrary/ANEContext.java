/*
 * Bridges an Adobe AIR native extension to AdobeAdManager for rewarded video, interstitial, banner
 * and native ads, plus event logging, pass-through data calls and a device id query. getFunctions
 * gives the AIR runtime a map from ActionScript function names to FREFunction handlers. Each
 * handler reads its arguments from the FREObject array, gets the Activity from the calling context
 * and forwards to the manager singleton. Each load handler initialises its unit, registers an
 * anonymous listener for it and then requests the ad, in that order. Those listeners report
 * results back through sendMessage as status events whose level is a JSON string carrying a
 * numeric "what" code. Most handlers catch Throwable, print it and return null or whatever result
 * they had built.
 */
package com.talnenix.aneLibrary;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.talnenix.adobebridge.AdobeAdManager;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.listener.InitAdapterListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance backs the extension. The anonymous listeners created below call sendMessage, so
 * every ad event leaves through this context's dispatchStatusEventAsync.
 */
public class ANEContext extends FREContext {
    public ANEContext() {
    }

    /**
     * Nothing is released here. The listeners passed to AdobeAdManager still hold a reference to
     * this context through their sendMessage calls.
     */
    @Override
    public void dispose() {
    }

    /**
     * Tag shared by every Log.e call in this class, including the listener callbacks.
     */
    public static final String TAG = "ANEContext";

    /**
     * Keys for the two payloads sent after a successful init: app_extra carries the appextra
     * string under what 40, and unit_extra carries the unitextra string under what 41.
     */
    public static String KEY_SETTING_UNIT_EXTRA = "unit_extra";
    public static String KEY_SETTING_APP_EXTRA = "app_extra";

    /**
     * JSON keys of outgoing payloads. Every payload has "what", and reward and video-close
     * payloads add "reward_status". In the shown code "typeId" is not a JSON key but the status
     * event code passed as the first argument to dispatchStatusEventAsync.
     */
    public static String KEY_REWARD_STATUS = "reward_status";
    public static String KEY_WHAT = "what";
    public static String KEY_REWARD_TYPET = "typeId";
    public static String KEY_REWARD_VALUET = "value";
    public static String KEY_REWARD_NAMET = "name";
    public static String KEY_PARAMST = "params";

    /**
     * USE_AD is the config key read by the HAS_AD handler, while HAS_AD is the ActionScript name
     * of that handler.
     */
    public static String USE_AD = "useAd";
    public static String HAS_AD = "hasAD";

    /**
     * The strings from here down to GET_DEVICEID are the keys getFunctions puts in its map.
     * ActionScript must call them with exactly these spellings, for example "receiveAdJustData"
     * and "receiveGameGroupId".
     */
    public static String INIT = "initSDKWithGameName";
    public static String VIDEO_LOAD = "loadVideoWithUnitId";

    public static String VIDEO_ISREADY = "isReadyVideoWithUnitId";

    public static String VIDEO_SHOW = "showVideoWithUnitId";

    public static String INTERSTITIAL_LOAD = "loadInterstitialWithUnitId";

    public static String INTERSTITIAL_ISREADY = "isReadyInterstitialWithUnitId";

    public static String INTERSTITIAL_SHOW = "showInterstitialWithUnitId";

    public static String NATIVE_LOAD = "loadNativeWithUnitId";
    public static String NATIVE_SHOW = "showNativeWithUnitId";
    public static String NATIVE_HIDE = "hideNative";
    public static String NATIVE_ISREADY = "isReadyNativeWithUnitId";
    public static String NATIVE_REMOVE = "removeNative";

    public static String BANNER_LOAD = "loadBannerWithUnitId";

    public static String BANNER_ISREADY = "isReadyBannerWithUnitId";

    public static String BANNER_SHOW = "showBannerWithUnitId";

    public static String BANNER_HIDE = "hideBanner";

    public static String BANNER_REMOVE = "removeBanner";

    public static String BANNER_SETALIGN = "setBannerAlignWithOffset";

    public static String TALNENIX_EVENT_LOG = "talnenixEventLog";
    public static String REVEICE_GAME_GROUPID = "receiveGameGroupId";
    public static String REVEICE_ADJUST_DATA = "receiveAdJustData";
    public static String GET_DEVICEID = "getDeviceID";


    /**
     * Codes for the two init payloads. They do not overlap the ad event codes 0 to 22 or 42 and
     * 43, so "what" alone tells the receiver which kind of message arrived.
     */
    public static int Action_unit_extra = 41;
    public static int Action_app_extra = 40;





    /**
     * Interstitial codes span 0 to 5. Close is 0, so a receiver that treats 0 as "no code" would
     * miss interstitial closes.
     */
    public static int AdmobInterstitialShow = 1;
    public static int AdmobInterstitialShowFail = 2;
    public static int AdmobInterstitialDidLoad = 3;
    public static int AdmobInterstitialLoadFail = 4;
    public static int AdmobInterstitialClick = 5;
    public static int AdmobInterstitialClose = 0;

    /**
     * Rewarded video codes. A granted reward goes out as 43 (AdmobOnRewarded) with the reward
     * type, and a close goes out as 6 with the callback string under reward_status.
     */
    public static int AdmobVideoClose = 6;
    public static int AdmobVideoCilck = 7;
    public static int AdmobVideoShow = 8;
    public static int AdmobVideoShowFail = 9;
    public static int AdmobVideoDidLoad = 10;
    public static int AdmobVideoLoadFail = 11;
    public static int AdmobVideoRewardSuccess = 12;
    public static int AdmobVideoRewardFail = 13;

    /**
     * Banner codes: show success sends 14, close 15, load 16 and load failure 17.
     */
    public static int AdmobBannerDidShow = 14;
    public static int AdmobBannerClose = 15;
    public static int AdmobBannerDidLoad = 16;
    public static int AdmobBannerLoadFail = 17;

    /**
     * Native codes. A successful native load is reported as 42 (AdmobNativeLoaded), while load
     * failure, show and click use 19, 18 and 20 from this block.
     */
    public static int NativeDidShow = 18;
    public static int NativeLoadFail = 19;
    public static int NativeClick = 20;
    public static int NativeStratPlay = 21;
    public static int NativeEndPlay = 22;

    public static int AdmobNativeLoaded = 42;
    public static int AdmobOnRewarded = 43;

    //Banner align
    private static final int BANNER_TOP_10 = 10;
    private static final int BANNER_BOTTOM_34 = 34;

    /**
     * BANNER_LOAD passes BANNER_GRAVITY_BOTTOM, that is 0, to loadBanner for every banner.
     */
    private static final int BANNER_GRAVITY_TOP = 1;
    private static final int BANNER_GRAVITY_BOTTOM = 0;

    /**
     * Wraps a bare event code as {"what":code} and dispatches it under status code "typeId". For
     * example, sendMessage(16) sends the level string {"what":16}. Any exception, including a
     * JSONException from put, is printed and the event is dropped.
     */
    private void sendMessage(int action)

    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_WHAT,action);
            dispatchStatusEventAsync(KEY_REWARD_TYPET, jsonObject.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Dispatches an already built JSON string unchanged under the same "typeId" code. It is used
     * for payloads that carry more than the code, such as init, reward and video-close results,
     * and a failure is printed with the event dropped.
     */
    private void sendMessage(String info)

    {
        try {
            dispatchStatusEventAsync(KEY_REWARD_TYPET, info);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Registers banner callbacks for one unit: loaded sends 16, load failure 17, show success 14
     * and closed 15. Opened, show failure, click, request and ready are only logged, and
     * left-application does nothing, so ActionScript hears nothing for those. Error strings stay
     * in the log and are never sent.
     */
    private void setBannerListener(Activity activity,String talnenixUnitName)
    {
        AdobeAdManager.getInstance().setBannerListener(activity, talnenixUnitName, new MyAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "setBannerListener onAdLoaded" );

                sendMessage(AdmobBannerDidLoad);
            }

            @Override
            public void onAdFailedToLoad(String error) {
                Log.e(TAG, "setBannerListener onAdFailedToLoad:"+error );

                sendMessage(AdmobBannerLoadFail);
            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "setBannerListener onAdOpened" );

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "setBannerListener onAdClosed" );
                sendMessage(AdmobBannerClose);
            }

            @Override
            public void onShowSuccess() {
                Log.e(TAG, "setBannerListener onShowSuccess" );
                sendMessage(AdmobBannerDidShow);
            }

            @Override
            public void onShowFailed(String error) {
                Log.e(TAG, "setBannerListener onShowFailed:"+error);
            }

            @Override
            public void onClick(String error) {
                Log.e(TAG, "setBannerListener onClick:"+error);
            }

            @Override
            public void onRequestAd() {
                Log.e(TAG, "setBannerListener onRequestAd" );
            }

            @Override
            public void onReadyAd() {
                Log.e(TAG, "setBannerListener onReadyAd" );
            }

        });

    }

    /**
     * Registers interstitial callbacks for one unit: loaded sends 3, load failure 4, closed 0,
     * show success 1, show failure 2 and click 5. Opened, left-application, request and ready are
     * only logged. Each event carries only its code, so failure reasons are visible only in the
     * log.
     */
    private void setIntersitialListener(Activity activity,String talnenixUnitName)
    {
        AdobeAdManager.getInstance().setInterstitialListener(activity, talnenixUnitName, new MyAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "setIntersitialListener onAdLoaded" );

                sendMessage(AdmobInterstitialDidLoad);
            }

            @Override
            public void onAdFailedToLoad(String error) {
                Log.e(TAG, "setIntersitialListener onAdFailedToLoad:"+error );

                sendMessage(AdmobInterstitialLoadFail);
            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "setIntersitialListener onAdOpened" );

            }

            @Override
            public void onAdLeftApplication() {
                Log.e(TAG, "setIntersitialListener onAdLeftApplication" );

            }

            @Override
            public void onAdClosed() {

                Log.e(TAG, "setIntersitialListener onAdClosed" );

                sendMessage(AdmobInterstitialClose);
            }

            @Override
            public void onShowSuccess() {
                Log.e(TAG, "setIntersitialListener onShowSuccess" );

                sendMessage(AdmobInterstitialShow);

            }

            @Override
            public void onShowFailed(String error) {
                Log.e(TAG, "setIntersitialListener onShowFailed:"+error );

                sendMessage(AdmobInterstitialShowFail);

            }

            @Override
            public void onClick(String error) {
                Log.e(TAG, "setIntersitialListener onClick:"+error );

                sendMessage(AdmobInterstitialClick);

            }

            @Override
            public void onRequestAd() {

                Log.e(TAG, "setIntersitialListener onRequestAd" );

            }

            @Override
            public void onReadyAd() {
                Log.e(TAG, "setIntersitialListener onReadyAd" );

            }

        });

    }

    /**
     * Registers rewarded video callbacks for one unit. Campaign loaded sends 10, load failure 11,
     * opened 8, open failure 9 and click 7. Reward and close build richer payloads below, while
     * started, completed, left-application and ready are only logged.
     */
    private void setRewardListener(Activity activity,String talnenixUnitName)
    {
        AdobeAdManager.getInstance().setRewardListener(activity, talnenixUnitName, new MyRewardListener() {
            @Override
            public void onRewarded(String typeId,String params) {
                Log.e(TAG, "setRewardListener onRewarded type:"+typeId +"  amount:"+params );
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(KEY_WHAT,AdmobOnRewarded);
                    jsonObject.put(KEY_REWARD_STATUS,typeId);
                    String info = jsonObject.toString();
                    Log.e(TAG, "setRewardListener onRewarded :"+typeId );
                    sendMessage(info);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e(TAG, "setRewardListener onRewardedVideoAdLeftApplication" );

            }

            @Override
            public void onRewardedVideoAdClosed(String error) {

                Log.e(TAG, "setRewardListener onRewardedVideoAdClosed:"+error );

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(KEY_WHAT,AdmobVideoClose);
                    jsonObject.put(KEY_REWARD_STATUS,error);
                    String info = jsonObject.toString();
                    Log.e(TAG, "setRewardListener onRewardedVideoAdClosed :"+info );
                    sendMessage(info);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(String error) {
                Log.e(TAG, "setRewardListener onRewardedVideoAdFailedToLoad:"+error );

                sendMessage(AdmobVideoLoadFail);

            }

            @Override
            public void onRewardedVideoCampaignLoaded() {

                Log.e(TAG, "setRewardListener onRewardedVideoCampaignLoaded" );

                sendMessage(AdmobVideoDidLoad);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(TAG, "setRewardListener onRewardedVideoAdOpened" );

                sendMessage(AdmobVideoShow);

            }

            @Override
            public void onRewardedVideoAdOpenFailed(String error) {
                Log.e(TAG, "setRewardListener onRewardedVideoAdOpenFailed:"+error );

                sendMessage(AdmobVideoShowFail);
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e(TAG, "setRewardListener onRewardedVideoStarted" );

            }

            @Override
            public void onRewardedVideoCompleted() {

                Log.e(TAG, "setRewardListener onRewardedVideoCompleted" );
            }

            @Override
            public void onRewardedVideoClickAd() {
                Log.e(TAG, "setRewardListener onRewardedVideoClickAd" );

                sendMessage(AdmobVideoCilck);
            }

            @Override
            public void onRewardedReadyAd() {

                Log.e(TAG, "setRewardListener onRewardedReadyAd" );

            }
        });

    }


    /**
     * Registers native callbacks for one unit: loaded sends 42, load failure 19, show success 18
     * and click 20. Opened, left-application, closed, show failure, request and ready are only
     * logged. Its failure log lines omit the error text that the other listeners include.
     */
    private void setNativeListener(Activity activity,String talnenixUnitName)
    {
        AdobeAdManager.getInstance().setNativeListener(activity, talnenixUnitName, new MyAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "setNativeListener onAdLoaded" );

                sendMessage(AdmobNativeLoaded);
            }

            @Override
            public void onAdFailedToLoad(String error) {
                Log.e(TAG, "setNativeListener onAdFailedToLoad" );

                sendMessage(NativeLoadFail);
            }

            @Override
            public void onAdOpened() {
                Log.e(TAG, "setNativeListener onAdOpened" );

            }

            @Override
            public void onAdLeftApplication() {

                Log.e(TAG, "setNativeListener onAdLeftApplication" );

            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "setNativeListener onAdClosed" );

            }

            @Override
            public void onShowSuccess() {
                Log.e(TAG, "setNativeListener onShowSuccess" );

                sendMessage(NativeDidShow);
            }

            @Override
            public void onShowFailed(String error) {
                Log.e(TAG, "setNativeListener onShowFailed" );

            }

            @Override
            public void onClick(String error) {

                Log.e(TAG, "setNativeListener onClick" );

                sendMessage(NativeClick);
            }

            @Override
            public void onRequestAd() {

            Log.e(TAG, "setNativeListener onRequestAd" );
            }

            @Override
            public void onReadyAd() {
                Log.e(TAG, "setNativeListener onReadyAd" );

            }

        });

    }

    /**
     * Builds a new map on each call, with one anonymous handler per function name. Handlers get
     * the Activity from the context passed to call, not from this instance. In most of them a null
     * context leaves activity null, and that null is passed on to AdobeAdManager as is.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {

        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put(INIT, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {

                // Expects three string arguments in order: project id, user type and unit name. If
                // fewer arrive, args indexing throws before init runs, the catch prints it and no
                // event is sent.
                try {
                    Activity activity = null;
                    if (context!=null)
                         activity = context.getActivity();
                    String projectid = args[0].getAsString();
                    String usertype = args[1].getAsString();
                    String talnenixUnitName = args[2].getAsString();
                    Log.e(TAG, "initSDKWithGameName appid:"+projectid +"  usertype:"+usertype+"  talnenixUnitName:"+talnenixUnitName);

                    AdobeAdManager.getInstance().init(activity, projectid, usertype, talnenixUnitName, new InitAdapterListener() {

                        // Success produces two events in a fixed order: first
                        // {"what":40,"app_extra":appextra}, then
                        // {"what":41,"unit_extra":unitextra}. Both sit in one try, so a failure
                        // while building the first also skips the second.
                        @Override
                        public void initSuccess(String appextra, String unitextra) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(KEY_WHAT,Action_app_extra);
                                jsonObject.put(KEY_SETTING_APP_EXTRA, appextra);
                                String str = jsonObject.toString();

                                Log.e(TAG, "initSDKWithGameName appextra:"+jsonObject  );
                                sendMessage(str);
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put(KEY_WHAT,Action_unit_extra);
                                jsonObject2.put(KEY_SETTING_UNIT_EXTRA, unitextra);
                                String unitExtraStr = jsonObject2.toString();
                                Log.e(TAG, "initSDKWithGameName unitExtraStr:"+jsonObject2.toString() );
                                sendMessage(unitExtraStr);


                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        // Failure is only logged and no event is dispatched, so after a failed
                        // init ActionScript receives no reply at all.
                        @Override
                        public void initFaile(String error) {

                            Log.e(TAG, "initSDKWithGameName initFaile:"+error );
                        }
                    });

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }
        });

        // Takes the unit name as its only argument. The unit is initialised, given a new reward
        // listener and then loaded, so the listener is in place before loading is requested. The
        // load result arrives later as event 10 or 11, and the handler itself returns null.
        functionMap.put(VIDEO_LOAD, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context!=null)
                     activity = context.getActivity();
                try {
                    String talnenixUnitName = args[0].getAsString();
                    Log.e(TAG, "VIDEO_LOAD:"+talnenixUnitName );
                    AdobeAdManager.getInstance().initReward(activity, talnenixUnitName);
                    setRewardListener(activity,talnenixUnitName);
                    AdobeAdManager.getInstance().loadReward(activity, talnenixUnitName);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Returns an AIR Boolean built from isReady. If reading the argument or the check throws,
        // freObject stays null, so the caller gets null rather than false.
        functionMap.put(VIDEO_ISREADY, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                FREObject freObject = null;
                Activity activity = null;
                if (context!=null)
                    activity = context.getActivity();
                try {
                    Log.e(TAG, "VIDEO_ISREADY start" );
                    String talnenixUnitName = args[0].getAsString();
                    boolean isready = AdobeAdManager.getInstance().isReady(activity, talnenixUnitName);
                    freObject = FREObject.newObject(isready);
                    Log.e(TAG, "VIDEO_ISREADY:"+talnenixUnitName +"  ready:"+isready );
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return freObject;
            }
        });

        // Needs two string arguments: unit name and event position. With only one, reading args[1]
        // throws and showReward is never called. Show results arrive as events from the reward
        // listener registered in VIDEO_LOAD, not as a return value.
        functionMap.put(VIDEO_SHOW, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                try {
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();
                    String eventPosition = args[1].getAsString();

                    Log.e(TAG, "VIDEO_SHOW:"+talnenixUnitName+ "  eventPosition:"+eventPosition);

                    AdobeAdManager.getInstance().showReward(activity, talnenixUnitName,eventPosition);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Follows the same init, listener and load order as VIDEO_LOAD. Here the listener reports
        // load success as 3 and failure as 4.
        functionMap.put(INTERSTITIAL_LOAD, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "INTERSTITIAL_LOAD:"+talnenixUnitName  );

                    AdobeAdManager.getInstance().initInterstitial(activity, talnenixUnitName);
                    setIntersitialListener(activity,talnenixUnitName);
                    AdobeAdManager.getInstance().loadInterstitial(activity, talnenixUnitName);


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // context.getActivity() is called here directly inside the try, so a null context ends in
        // the catch and the call returns null instead of a Boolean. The same holds if the argument
        // is missing or isReadyInterstitial throws.
        functionMap.put(INTERSTITIAL_ISREADY, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                FREObject freObject = null;
                try {
                    Log.e(TAG, "INTERSTITIAL_ISREADY start" );

                    Activity activity = context.getActivity();
                    String talnenixUnitName = args[0].getAsString();

                    boolean isready = AdobeAdManager.getInstance().isReadyInterstitial(activity, talnenixUnitName);
                    freObject = FREObject.newObject(isready);

                    Log.e(TAG, "INTERSTITIAL_ISREADY:" + isready);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return freObject;
            }
        });



        // Takes only the unit name. Show success, show failure, click and close come back as
        // events 1, 2, 5 and 0 from the interstitial listener.
        functionMap.put(INTERSTITIAL_SHOW, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context!=null)
                    activity = context.getActivity();

                try {
                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "INTERSTITIAL_SHOW:"+talnenixUnitName  );
                    AdobeAdManager.getInstance().showInterstitial(activity,talnenixUnitName);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Only the unit name comes from ActionScript. The string "0" passed to both initBanner and
        // loadBanner and the gravity BANNER_GRAVITY_BOTTOM are fixed here, so every banner is
        // loaded with those values. Alignment changes go through BANNER_SETALIGN.
        functionMap.put(BANNER_LOAD, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "BANNER_LOAD:"+talnenixUnitName  );

                    AdobeAdManager.getInstance().initBanner(activity,talnenixUnitName,"0");
                    setBannerListener(activity,talnenixUnitName);
                    AdobeAdManager.getInstance().loadBanner(activity,BANNER_GRAVITY_BOTTOM,talnenixUnitName,"0");

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });



        // Like the interstitial check, this reads the Activity from context without a guard. Any
        // exception, including one from a null context or a missing argument, leaves freObject
        // null.
        functionMap.put(BANNER_ISREADY, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                FREObject freObject = null;
                try {
                    Log.e(TAG, "BANNER_ISREADY start" );

                    Activity activity = context.getActivity();
                    String talnenixUnitName = args[0].getAsString();

                    boolean isready = AdobeAdManager.getInstance().isReadyBanner(activity, talnenixUnitName);
                    freObject = FREObject.newObject(isready);

                    Log.e(TAG, "BANNER_ISREADY:" + isready);


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return freObject;
            }
        });

        // Takes only the unit name. The banner listener then sends 14 on show success and 15 on
        // close.
        functionMap.put(BANNER_SHOW, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                try {
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "BANNER_SHOW:" + talnenixUnitName);
                    AdobeAdManager.getInstance().showBanner(activity, talnenixUnitName);


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }
        });

        // Reads a single int with getAsInt, not a string, and passes it unchanged to
        // setBannerAlign. No mapping to the BANNER_GRAVITY constants happens here. If the AIR
        // value is not an int, getAsInt throws and the align call is skipped.
        functionMap.put(BANNER_SETALIGN, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Log.e(TAG, "ANEContext BANNER_SETALIGN start" );
                    Activity activity = context.getActivity();
                    int type = args[0].getAsInt();

                    Log.e(TAG, "ANEContext BANNER_SETALIGN position:"+type );
                    AdobeAdManager.getInstance().setBannerAlign(activity,type);

                    Log.e(TAG, "ANEContext BANNER_SETALIGN end" );
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Hide and remove differ only in the manager call: hideBanner here and destroyBanner in
        // BANNER_REMOVE. Each takes the unit name as its only argument.
        functionMap.put(BANNER_HIDE, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                try {
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "BANNER_HIDE:" + talnenixUnitName);
                    AdobeAdManager.getInstance().hideBanner(activity, talnenixUnitName);


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }
        });

        functionMap.put(BANNER_REMOVE, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                try {
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "BANNER_REMOVE:" + talnenixUnitName);
                    AdobeAdManager.getInstance().destroyBanner(activity, talnenixUnitName);


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }
        });

        // Reloads properties from the Activity on every call before reading the useAd entry.
        // initProperties and the config read sit outside the try, which catches only
        // FREWrongThreadException.
        functionMap.put(HAS_AD, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                if (context!=null)
                    activity = context.getActivity();
                TalnenixPropertiesUtils.getInstance().initProperties(activity);

                FREObject freObject = null;
                String jsonResult = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(USE_AD);
                Log.e(TAG, "TalnenixPropertiesUtils useAd = " + jsonResult);
                // A missing or empty value counts as "false". Boolean.parseBoolean returns true only
                // for "true" in any letter case, so "TRUE" gives true, while "1" or "yes" give
                // false.
                if (jsonResult==null || jsonResult.equals(""))
                    jsonResult = "false";

                // If FREObject creation throws FREWrongThreadException, the handler returns null
                // instead of a Boolean.
                try {
                    freObject = FREObject.newObject(Boolean.parseBoolean(jsonResult));

                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return freObject;
            }
        });
        // Uses the same init, listener and load order as the other load handlers. The native
        // listener reports success as 42 and failure as 19.
        functionMap.put(NATIVE_LOAD, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Log.e(TAG, "ANEContext NATIVE_LOAD"  );
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "NATIVE_LOAD:"+talnenixUnitName  );

                    AdobeAdManager.getInstance().initNaitve(activity,talnenixUnitName);
                    setNativeListener(activity,talnenixUnitName);

                    AdobeAdManager.getInstance().loadNative(activity,talnenixUnitName);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Expects five string arguments: left, right, width, height and unit name, in that order.
        // The four size and position values arrive as strings and go through strParseFloat. So
        // "120.5" becomes 120.5f, while an empty or non-numeric string becomes 0f without stopping
        // the show.
        functionMap.put(NATIVE_SHOW, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Log.e(TAG, "ANEContext NATIVE_SHOW start" );
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();
                    float left = strParseFloat(args[0].getAsString());
                    float right = strParseFloat(args[1].getAsString());
                    float width = strParseFloat(args[2].getAsString());
                    float height = strParseFloat(args[3].getAsString());
                    String talnenixUnitName = args[4].getAsString();

                    Log.e(TAG, "NATIVE_SHOW:"+talnenixUnitName  );
                    Log.e(TAG, "ANEContext NATIVE_SHOW left:"+left +"  right:"+right+"  width:"+width+"  height:"+height+" talnenixUnitName:"+talnenixUnitName );

                    AdobeAdManager.getInstance().showNative(activity,talnenixUnitName,left,right,width,height);



                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Hide and remove mirror the banner pair: hideNative here and destroyNative in
        // NATIVE_REMOVE, each taking the unit name as its only argument. The values given to
        // NATIVE_SHOW are not sent again by either call.
        functionMap.put(NATIVE_HIDE, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                try {
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "ANEContextBANNER_SETALIGN NATIVE_HIDE :" + talnenixUnitName);
                    AdobeAdManager.getInstance().hideNative(activity, talnenixUnitName);


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }
        });

        functionMap.put(NATIVE_REMOVE, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity activity = null;
                try {
                    if (context!=null)
                        activity = context.getActivity();

                    String talnenixUnitName = args[0].getAsString();

                    Log.e(TAG, "ANE NATIVE_REMOVE :" + talnenixUnitName);
                    AdobeAdManager.getInstance().destroyNative(activity, talnenixUnitName);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }
        });

        // Guards a null context, unlike the interstitial and banner ready checks. It still returns
        // null rather than false when anything inside the try throws.
        functionMap.put(NATIVE_ISREADY, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                FREObject freObject = null;
                try {
                    Log.e(TAG, "ANEContext NATIVE_ISREADY start" );
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();
                    String talnenixUnitName = args[0].getAsString();

                    boolean ready =AdobeAdManager.getInstance().isReadyNative(activity,talnenixUnitName);

                    freObject = FREObject.newObject(ready);

                    Log.e(TAG, "ANEContext NATIVE_ISREADY end :"+freObject +"  talnenixUnitName:"+talnenixUnitName);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return freObject;
            }
        });

        // Forwards four strings (sort, type, position and extra) to a static method on
        // AdobeAdManager rather than going through getInstance(). All four are required, and a
        // missing one makes args indexing throw, so the log call is skipped.
        functionMap.put(TALNENIX_EVENT_LOG, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Log.e(TAG, "ANEContext TALNENIX_EVENT_LOG start" );
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();
                    String eventSort = args[0].getAsString();
                    String eventType = args[1].getAsString();
                    String eventPosition = args[2].getAsString();
                    String eventExtra = args[3].getAsString();


                    Log.e(TAG, "===ANEContext TALNENIX_EVENT_LOG eventSort:"+eventSort +" eventType:"+eventType+"  eventPosition:"+eventPosition+"  eventExtra:"+eventExtra);

                    AdobeAdManager.talnenixEventLog(activity,eventSort,eventType,eventPosition,eventExtra);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Passes its single string argument straight to ReceiveGameGroupId. Nothing is returned or
        // dispatched back to ActionScript.
        functionMap.put(REVEICE_GAME_GROUPID, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Log.e(TAG, "ANEContext REVEICE_GAME_GROUPID start" );
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();
                    String groupid = args[0].getAsString();
                    Log.e(TAG, "===ANEContext REVEICE_GAME_GROUPID groupid:"+groupid);
                    AdobeAdManager.getInstance().ReceiveGameGroupId(activity,groupid);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Forwards the data string to ReceiveAdJustData without parsing it. A missing argument is
        // printed and the call is skipped.
        functionMap.put(REVEICE_ADJUST_DATA, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Log.e(TAG, "ANEContext REVEICE_ADJUST_DATA start" );
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();
                    String data = args[0].getAsString();
                    Log.e(TAG, "===ANEContext REVEICE_ADJUST_DATA :"+data);
                    AdobeAdManager.getInstance().ReceiveAdJustData(activity,data);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return null;
            }
        });

        // Returns the manager's device id as an AIR String from inside the try. If the lookup or
        // the FREObject creation throws, execution falls through to the final return null.
        functionMap.put(GET_DEVICEID, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                try {
                    Log.e(TAG, "ANEContext GET_DEVICEID start" );
                    Activity activity = null;
                    if (context!=null)
                        activity = context.getActivity();
                    String deviceid = AdobeAdManager.getInstance().GetDeviceID(activity);
                    Log.e(TAG, "ANEContext GET_DEVICEID end:"+deviceid);
                    return FREObject.newObject(deviceid);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }
        });

        return functionMap;
    }
    /**
     * Converts a string from ActionScript to a float, with 0 as the fallback. Null and "" skip
     * parsing, and a string that Float.parseFloat rejects, such as "12px", prints the exception
     * and leaves 0. Float.parseFloat trims surrounding whitespace and accepts exponent forms, so "
     * 8 " gives 8.0 and "1e2" gives 100.0.
     */
    private float strParseFloat(String str) {
        float f = 0;
        if (str != null && !TextUtils.isEmpty(str)) {
            try {
                f = Float.parseFloat(str);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
        return f;
    }
}
