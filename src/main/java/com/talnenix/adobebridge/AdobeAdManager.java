/*
 * Keeps one in-memory entry per ad unit, keyed by type and name, and runs load, ready check, show,
 * hide and destroy on it. init loads the basic config and requests server settings, falling back
 * to a kept copy. It also hooks session reports to the application's resumes and pauses. A load
 * hands the stub network a UnitCallback, which marks the unit loaded, builds its view for banner
 * and native, and forwards events to the unit's listener and reports. startShow gates every show
 * and clears the loaded flag. Full-screen types then show through the network, while view types
 * are added to the activity's content view. One alignment value is shared by all banners.
 */
package com.talnenix.adobebridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.report.ReportConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.SettingRequestController;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.show.ShowAdListenerImpl;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.listener.InitAdapterListener;

import java.util.HashMap;
import java.util.Map;

import net.stubads.StubAdNetwork;

/**
 * What the AIR extension calls: init with the server's settings, and each ad unit by its name
 * and type. Every show is decided first by ShowADController, and every step is reported through
 * AdActionReport.
 */
public class AdobeAdManager {
    private static final String TAG = "AdobeAdManager";

    /**
     * These strings form the first half of every mUnits key. They are also the adType passed to
     * SettingController, ShowADController and the reports.
     */
    public static final String AD_TYPE_REWARD = "rewardvideo";
    public static final String AD_TYPE_INTERSTITIAL = "intertitial";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_NATIVE = "native";

    /**
     * Only 1 means top; any other alignment value, 0 included, puts banners at the bottom.
     */
    private static final int BANNER_ALIGN_TOP = 1;
    /**
     * Converted to pixels by screen density in bannerParams, so density 2.0 gives a 100 px banner.
     */
    private static final int BANNER_HEIGHT_DP = 50;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AdobeAdManager INSTANCE = new AdobeAdManager();

    /**
     * One ad unit of one type: its listener, placement id, load state and (banner, native) view.
     */
    private static class AdUnit {
        String type;
        String name;
        String placementId;
        MyAdListener adListener;
        MyRewardListener rewardListener;
        /**
         * Set by a successful load and cleared by a failed load or by startShow, so one load
         * allows at most one show.
         */
        boolean loaded;
        /**
         * Reset by startShow, set by onRewarded, and read by onClosed to tell the reward listener
         * whether this show paid out.
         */
        boolean rewarded;
        /**
         * Pixels from the aligned edge; used only by bannerParams, so it has effect for banners
         * alone.
         */
        int offset;
        /**
         * Created on each successful load of a banner or native unit, replacing the previous view
         * object; stays null for full-screen types.
         */
        View view;
    }

    /**
     * Keys are "type:name", so "banner:main" and "native:main" are separate units with separate
     * state.
     */
    private final Map<String, AdUnit> mUnits = new HashMap<String, AdUnit>();
    /**
     * Changed by loadBanner and setBannerAlign and read whenever banner params are built, so the
     * last call decides every banner's edge.
     */
    private int mBannerAlign = 0;
    /**
     * The application whose lifecycle callbacks are registered; comparing against it keeps a
     * repeated init from registering them twice.
     */
    private Application mLifecycleApp;
    /**
     * Resume time shared by all activities of the application; a pause measures from whichever
     * activity resumed last.
     */
    private long mResumeTime;

    public static AdobeAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the basic config, asks the setting server for the settings of projectid and answers
     * with the app extra and the extra of the unit named; a kept copy of earlier settings is used
     * until the answer comes, and instead of it when the request fails.
     */
    public void init(final Activity activity, String projectid, String usertype, final String talnenixUnitName,
                     final InitAdapterListener listener) {
        // Any throwable in setup is printed and swallowed, and the listener then gets neither
        // initSuccess nor initFaile.
        try {
            TalnenixPropertiesUtils.getInstance().initProperties(activity);
            final SettingController settingController = SettingController.getInstance();
            // Settings saved from an earlier answer, or null on first run. When present, the
            // controller's flags are set before the request, so they are already in place before
            // any answer.
            final SettingEntity keptSetting = settingController.getServerAppSetting(activity);
            if (keptSetting != null) {
                settingController.mIsUserServerID = true;
                settingController.mUsePreSetting = true;
            }
            // Registered before the request so session reports run whether or not the settings
            // ever arrive.
            registerLifecycle(activity);
            // Taken before the request so the reported duration covers the full round trip.
            final long startTime = System.currentTimeMillis();
            SettingRequestController.settingPost(activity, projectid, usertype, new SettingRequestListenerImpl() {
                @Override
                public void onSuccess(int code, SettingEntity settingEntity) {
                    super.onSuccess(code, settingEntity);
                    long endTime = System.currentTimeMillis();
                    // The fresh answer is saved, replacing the kept copy, so the next init can
                    // fall back to it; the flags are switched so it is no longer treated as the
                    // earlier copy.
                    settingController.setServerAppSetting(activity, settingEntity);
                    settingController.mIsUserServerID = true;
                    settingController.mUsePreSetting = false;
                    SpUtils.setParam(activity, "setting_request_event_session", settingEntity.getEventSession());
                    SpUtils.setParam(activity, "setting_request_update_time", settingEntity.getUpdateTime());
                    AdActionReport report = new AdActionReport(activity);
                    // startTime plus a String concatenates, so a start of 1000 and device id "abc"
                    // give "1000abc". With an end of 1250, the duration argument is "250".
                    report.appSettingReqTime(startTime + CommonDeviceUtil.getJPID(activity), "" + startTime,
                            "" + endTime, "" + (endTime - startTime));
                    report.initSDK(ReportConstans.REPORT_SUCCESS_MSG, "");
                    initSuccess(settingEntity, talnenixUnitName, listener);
                }

                @Override
                public void onFaile(String msg) {
                    super.onFaile(msg);
                    // The failure is reported even when the kept copy then lets the listener see
                    // initSuccess.
                    new AdActionReport(activity).initSDK(ReportConstans.REPORT_FAIL_MSG, msg);
                    // With a kept copy, the listener gets initSuccess built from it. Without one
                    // it gets initFaile, and a null listener hears nothing.
                    if (keptSetting != null) {
                        initSuccess(keptSetting, talnenixUnitName, listener);
                    } else if (listener != null) {
                        listener.initFaile(msg);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initSuccess(SettingEntity settingEntity, String talnenixUnitName, InitAdapterListener listener) {
        // An unknown unit name still yields initSuccess, with "" as the unit extra instead of
        // null.
        SettingEntity.UnitBean unitBean = SettingController.getInstance().getUnitBean(settingEntity, talnenixUnitName);
        if (listener != null) {
            listener.initSuccess(settingEntity.getAppExtra(), unitBean == null ? "" : unitBean.getUnitExtra());
        }
    }

    /**
     * Once for each application: resume reports sessionStart, pause reports sessionEnd with the
     * milliseconds since the resume.
     */
    private void registerLifecycle(Activity activity) {
        Application application = activity.getApplication();
        // A different application replaces the remembered one, and callbacks already on the old
        // application stay registered.
        if (application == mLifecycleApp) {
            return;
        }
        mLifecycleApp = application;
        // Set here too so a pause arriving before any resume still has a start to measure from.
        mResumeTime = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                mResumeTime = System.currentTimeMillis();
                new AdActionReport(resumed).sessionStart();
            }

            @Override
            public void onActivityPaused(Activity paused) {
                // Elapsed milliseconds as a string: resumed at 5000 and paused at 8000 reports
                // "3000".
                new AdActionReport(paused).sessionEnd("" + (System.currentTimeMillis() - mResumeTime));
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });
    }

    private static String key(String adType, String talnenixUnitName) {
        // ("banner", "main") gives "banner:main"; each unit method goes through this key, whether
        // it creates, looks up or removes.
        return adType + ":" + talnenixUnitName;
    }

    /**
     * The entry of one unit, made on first use; its placement id follows the settings in force.
     */
    private AdUnit unit(Activity activity, String adType, String talnenixUnitName) {
        AdUnit adUnit = mUnits.get(key(adType, talnenixUnitName));
        // Listener, offset, load state and view persist across calls once the entry exists;
        // destroy is the only way to drop them.
        if (adUnit == null) {
            adUnit = new AdUnit();
            adUnit.type = adType;
            adUnit.name = talnenixUnitName;
            mUnits.put(key(adType, talnenixUnitName), adUnit);
        }
        // The placement id is re-read on every call, so a load after new settings arrive requests
        // the id from those settings.
        adUnit.placementId = SettingController.getInstance().getThridPartUnitID(activity, adType, talnenixUnitName);
        return adUnit;
    }

    /**
     * Hears the ad network for one unit and hands each step to the unit's listener and the reports.
     */
    private class UnitCallback implements StubAdNetwork.Callback {
        private final Activity mActivity;
        private final AdUnit mUnit;
        /**
         * "" for loads and for banner and native shows; the caller's position for full-screen
         * shows, so their open, reward and click reports carry it.
         */
        private final String mEventPosition;
        private final AdActionReport mReport;

        UnitCallback(Activity activity, AdUnit adUnit, String eventPosition) {
            mActivity = activity;
            mUnit = adUnit;
            mEventPosition = eventPosition;
            // One report object per callback, built for the activity the load or show was started
            // from.
            mReport = new AdActionReport(activity);
        }

        @Override
        public void onLoaded() {
            // The flag startShow checks; without it every show of this unit is refused as "not
            // ready".
            mUnit.loaded = true;
            // The boolean tells createView whether it is building a banner or a native view.
            if (AD_TYPE_BANNER.equals(mUnit.type) || AD_TYPE_NATIVE.equals(mUnit.type)) {
                mUnit.view = StubAdNetwork.createView(mActivity, AD_TYPE_BANNER.equals(mUnit.type), this);
            }
            mReport.loadCallBack(mUnit.type, mUnit.name, ReportConstans.REPORT_SUCCESS_MSG, "", mEventPosition);
            // Through the public setters, reward units only ever get a rewardListener and the
            // other types only an adListener. This else branch therefore serves interstitial,
            // banner and native.
            if (mUnit.rewardListener != null) {
                mUnit.rewardListener.onRewardedVideoCampaignLoaded();
            } else if (mUnit.adListener != null) {
                mUnit.adListener.onAdLoaded();
            }
        }

        @Override
        public void onFailed(String error) {
            // Clearing it also withdraws an earlier successful load, so isReady turns false.
            mUnit.loaded = false;
            mReport.loadCallBack(mUnit.type, mUnit.name, ReportConstans.REPORT_FAIL_MSG, error, mEventPosition);
            if (mUnit.rewardListener != null) {
                mUnit.rewardListener.onRewardedVideoAdFailedToLoad(error);
            } else if (mUnit.adListener != null) {
                mUnit.adListener.onAdFailedToLoad(error);
            }
        }

        @Override
        public void onOpened() {
            // Full-screen shows reach shown through this network event; showView calls shown
            // itself once the view is added.
            shown(mActivity, mUnit, mEventPosition);
        }

        @Override
        public void onRewarded(String type, int amount) {
            // Remembered until onClosed, which turns it into "1" or "0" for the reward listener.
            mUnit.rewarded = true;
            if (mUnit.rewardListener != null) {
                // The amount is passed as text, so 10 becomes "10".
                mUnit.rewardListener.onRewarded(type, "" + amount);
            }
            mReport.rewardedInfo(mUnit.name, ReportConstans.REPORT_SUCCESS_MSG, "", mEventPosition);
        }

        @Override
        public void onClosed() {
            if (mUnit.rewardListener != null) {
                // "1" only if onRewarded fired since this show began, because startShow reset the
                // flag.
                mUnit.rewardListener.onRewardedVideoAdClosed(mUnit.rewarded ? "1" : "0");
            } else if (mUnit.adListener != null) {
                mUnit.adListener.onAdClosed();
            }
        }

        @Override
        public void onClicked() {
            if (mUnit.rewardListener != null) {
                mUnit.rewardListener.onRewardedVideoClickAd();
            } else if (mUnit.adListener != null) {
                mUnit.adListener.onClick("");
            }
            // The click is reported after the listener is told, whatever the unit type.
            mReport.clickInfo(mUnit.type, mUnit.name, mEventPosition);
        }
    }

    private void load(Activity activity, String adType, String talnenixUnitName) {
        try {
            AdUnit adUnit = unit(activity, adType, talnenixUnitName);
            // The load request is reported before anything else, for every type. Only adListener
            // units get onRequestAd; reward listeners have no request callback here.
            new AdActionReport(activity).triggerLoadAPI(adType, talnenixUnitName);
            if (adUnit.adListener != null) {
                adUnit.adListener.onRequestAd();
            }
            // A fresh callback per load, with an empty event position; it writes into the same
            // AdUnit the shows later read.
            StubAdNetwork.load(adUnit.placementId, new UnitCallback(activity, adUnit, ""));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean isReady(Activity activity, String adType, String talnenixUnitName) {
        AdUnit adUnit = mUnits.get(key(adType, talnenixUnitName));
        // An unknown unit counts as not ready and is not created; the answer is reported either
        // way as "true" or "false".
        boolean ready = adUnit != null && adUnit.loaded;
        new AdActionReport(activity).isReadyAds(adType, talnenixUnitName, String.valueOf(ready));
        return ready;
    }

    /**
     * Asks the show strategy, then the unit's load state. Refused: the show-failed callback with
     * the reason and a failed show result, and null. Allowed: triggerShowAPI, and the unit, which
     * is no longer ready.
     */
    private AdUnit startShow(Activity activity, String adType, String talnenixUnitName, String eventPosition) {
        // A one-element array lets the anonymous listener write the reason. It stays at the
        // "other" reason if the strategy refuses without calling onShowFail.
        final String[] reason = {ShowADController.SHOW_FAILURE_REASON_OTHER};
        // The reason is read right after this call, so only a reason given before showAdByStrategy
        // returns is used.
        boolean allowed = new ShowADController().showAdByStrategy(activity, adType, talnenixUnitName, new ShowAdListenerImpl() {
            @Override
            public void onShowFail(String errReason) {
                super.onShowFail(errReason);
                reason[0] = errReason;
            }
        });
        AdUnit adUnit = mUnits.get(key(adType, talnenixUnitName));
        AdActionReport report = new AdActionReport(activity);
        // The strategy is asked first. A strategy refusal keeps its own reason, while an allowed
        // show of a missing or unloaded unit is refused as "not ready".
        if (allowed && (adUnit == null || !adUnit.loaded)) {
            allowed = false;
            reason[0] = "not ready";
        }
        if (!allowed) {
            LogUtils.e(TAG, "startShow refused adType:" + adType + " unit:" + talnenixUnitName + " reason:" + reason[0]);
            report.triggerShowAPIResult(adType, talnenixUnitName, ReportConstans.REPORT_FAIL_MSG, reason[0], eventPosition);
            // A refused show is always reported; with no unit entry there is no listener to tell,
            // so only the report goes out.
            if (adUnit != null && adUnit.rewardListener != null) {
                adUnit.rewardListener.onRewardedVideoAdOpenFailed(reason[0]);
            } else if (adUnit != null && adUnit.adListener != null) {
                adUnit.adListener.onShowFailed(reason[0]);
            }
            return null;
        }
        // Uses the placement id from the last unit() call for this unit, normally the one made by
        // its load.
        report.triggerShowAPI(adType, adUnit.placementId, talnenixUnitName, eventPosition);
        // Cleared as the show starts, so a second show before the next successful load is refused
        // as "not ready".
        adUnit.loaded = false;
        adUnit.rewarded = false;
        return adUnit;
    }

    private void shown(Activity activity, AdUnit adUnit, String eventPosition) {
        // Records this show's time against the type and name, for the show strategy to consult.
        ShowADController.updateAdShowTime(activity, adUnit.type, adUnit.name);
        AdActionReport report = new AdActionReport(activity);
        report.triggerShowAPIResult(adUnit.type, adUnit.name, ReportConstans.REPORT_SUCCESS_MSG, "", eventPosition);
        if (adUnit.rewardListener != null) {
            adUnit.rewardListener.onRewardedVideoAdOpened();
            // Reward units also report their reward page with "0".
            report.triggerRewardUnitPage(adUnit.name, "0");
        } else if (adUnit.adListener != null) {
            adUnit.adListener.onShowSuccess();
        }
    }

    private void showFullScreen(Activity activity, String adType, String talnenixUnitName, String eventPosition) {
        try {
            AdUnit adUnit = startShow(activity, adType, talnenixUnitName, eventPosition);
            if (adUnit != null) {
                // The callback carries the caller's event position, so the open, reward and click
                // reports of this show use it.
                StubAdNetwork.show(AD_TYPE_REWARD.equals(adType), true, new UnitCallback(activity, adUnit, eventPosition));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the unit's view into the activity's content view with these layout params.
     */
    private void showView(Activity activity, String adType, String talnenixUnitName, FrameLayout.LayoutParams params) {
        try {
            AdUnit adUnit = startShow(activity, adType, talnenixUnitName, "");
            if (adUnit != null) {
                // A view can have only one parent, so it is detached from any earlier container
                // first; addView would throw for a view that still has a parent.
                if (adUnit.view.getParent() != null) {
                    ((ViewGroup) adUnit.view.getParent()).removeView(adUnit.view);
                }
                // hide left it GONE, and the same view object is reused when no new load has
                // replaced it.
                adUnit.view.setVisibility(View.VISIBLE);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adUnit.view, params);
                // View ads count as opened as soon as they are added; there is no network open
                // event for them here.
                shown(activity, adUnit, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private FrameLayout.LayoutParams bannerParams(Activity activity, AdUnit adUnit) {
        // Truncated to whole pixels: density 2.625 gives 131 px.
        int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        // Read at build time, so banners shown after a setBannerAlign call follow the new edge.
        boolean top = mBannerAlign == BANNER_ALIGN_TOP;
        // Full width, fixed height, centered horizontally, at the top or bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        if (top) {
            // The offset goes into only the margin of the aligned edge: offset 20 with top
            // alignment sets topMargin 20 and leaves bottomMargin 0.
            params.topMargin = adUnit.offset;
        } else {
            params.bottomMargin = adUnit.offset;
        }
        return params;
    }

    private void hide(String adType, String talnenixUnitName) {
        AdUnit adUnit = mUnits.get(key(adType, talnenixUnitName));
        if (adUnit != null && adUnit.view != null) {
            // The view stays in its parent and the unit stays in mUnits. Showing it again goes
            // through startShow, which needs a new load because the last show cleared loaded.
            adUnit.view.setVisibility(View.GONE);
        }
    }

    private void destroy(String adType, String talnenixUnitName) {
        // The entry is dropped, so the next call for this type and name creates a new unit with no
        // listener, offset 0 and not loaded.
        AdUnit adUnit = mUnits.remove(key(adType, talnenixUnitName));
        if (adUnit != null && adUnit.view != null && adUnit.view.getParent() != null) {
            ((ViewGroup) adUnit.view.getParent()).removeView(adUnit.view);
        }
    }

    /******************************** rewarded video ********************************/

    public void initReward(Activity activity, String talnenixUnitName) {
        // Only creates the entry and reads its placement id; no ad is requested.
        unit(activity, AD_TYPE_REWARD, talnenixUnitName);
    }

    public void setRewardListener(Activity activity, String talnenixUnitName, MyRewardListener listener) {
        // Creates the unit if needed; a later call replaces the listener, and the UnitCallback of
        // a load still running uses the new one.
        unit(activity, AD_TYPE_REWARD, talnenixUnitName).rewardListener = listener;
    }

    public void loadReward(Activity activity, String talnenixUnitName) {
        load(activity, AD_TYPE_REWARD, talnenixUnitName);
    }

    public boolean isReady(Activity activity, String talnenixUnitName) {
        return isReady(activity, AD_TYPE_REWARD, talnenixUnitName);
    }

    public void showReward(Activity activity, String talnenixUnitName, String eventPosition) {
        showFullScreen(activity, AD_TYPE_REWARD, talnenixUnitName, eventPosition);
    }

    /******************************** interstitial ********************************/

    public void initInterstitial(Activity activity, String talnenixUnitName) {
        unit(activity, AD_TYPE_INTERSTITIAL, talnenixUnitName);
    }

    public void setInterstitialListener(Activity activity, String talnenixUnitName, MyAdListener listener) {
        unit(activity, AD_TYPE_INTERSTITIAL, talnenixUnitName).adListener = listener;
    }

    public void loadInterstitial(Activity activity, String talnenixUnitName) {
        load(activity, AD_TYPE_INTERSTITIAL, talnenixUnitName);
    }

    public boolean isReadyInterstitial(Activity activity, String talnenixUnitName) {
        return isReady(activity, AD_TYPE_INTERSTITIAL, talnenixUnitName);
    }

    public void showInterstitial(Activity activity, String talnenixUnitName) {
        showFullScreen(activity, AD_TYPE_INTERSTITIAL, talnenixUnitName, "");
    }

    /******************************** banner ********************************/

    /**
     * offset: pixels from the edge the banner is aligned to.
     */
    public void initBanner(Activity activity, String talnenixUnitName, String offset) {
        // The parsed number is narrowed to int; it takes effect at the next show through
        // bannerParams.
        unit(activity, AD_TYPE_BANNER, talnenixUnitName).offset = (int) StringUtils.strParseLong(offset);
    }

    public void setBannerListener(Activity activity, String talnenixUnitName, MyAdListener listener) {
        unit(activity, AD_TYPE_BANNER, talnenixUnitName).adListener = listener;
    }

    /**
     * gravity: 1 top, 0 bottom, for every banner; offset: pixels from that edge.
     */
    public void loadBanner(Activity activity, int gravity, String talnenixUnitName, String offset) {
        // Overwrites the shared alignment for every banner, not only this unit.
        mBannerAlign = gravity;
        // Stored before the load so the show that follows it uses this offset.
        unit(activity, AD_TYPE_BANNER, talnenixUnitName).offset = (int) StringUtils.strParseLong(offset);
        load(activity, AD_TYPE_BANNER, talnenixUnitName);
    }

    public boolean isReadyBanner(Activity activity, String talnenixUnitName) {
        return isReady(activity, AD_TYPE_BANNER, talnenixUnitName);
    }

    public void showBanner(Activity activity, String talnenixUnitName) {
        // With no unit, params are null, and startShow then refuses the show as not ready, so the
        // null params are never used.
        AdUnit adUnit = mUnits.get(key(AD_TYPE_BANNER, talnenixUnitName));
        showView(activity, AD_TYPE_BANNER, talnenixUnitName, adUnit == null ? null : bannerParams(activity, adUnit));
    }

    /**
     * 1 top, 0 bottom; banners already shown move there.
     */
    public void setBannerAlign(Activity activity, int align) {
        // Banners not yet in a container get the new edge when next shown.
        mBannerAlign = align;
        for (AdUnit adUnit : mUnits.values()) {
            // Any banner still attached is moved, including one hidden with GONE.
            if (AD_TYPE_BANNER.equals(adUnit.type) && adUnit.view != null && adUnit.view.getParent() != null) {
                adUnit.view.setLayoutParams(bannerParams(activity, adUnit));
            }
        }
    }

    public void hideBanner(Activity activity, String talnenixUnitName) {
        hide(AD_TYPE_BANNER, talnenixUnitName);
    }

    public void destroyBanner(Activity activity, String talnenixUnitName) {
        destroy(AD_TYPE_BANNER, talnenixUnitName);
    }

    /******************************** native ********************************/

    public void initNaitve(Activity activity, String talnenixUnitName) {
        unit(activity, AD_TYPE_NATIVE, talnenixUnitName);
    }

    public void setNativeListener(Activity activity, String talnenixUnitName, MyAdListener listener) {
        unit(activity, AD_TYPE_NATIVE, talnenixUnitName).adListener = listener;
    }

    public void loadNative(Activity activity, String talnenixUnitName) {
        load(activity, AD_TYPE_NATIVE, talnenixUnitName);
    }

    public boolean isReadyNative(Activity activity, String talnenixUnitName) {
        return isReady(activity, AD_TYPE_NATIVE, talnenixUnitName);
    }

    /**
     * Puts the native view at (left, right) in the content view, width by height pixels.
     */
    public void showNative(Activity activity, String talnenixUnitName, float left, float right, float width, float height) {
        // TOP|LEFT gravity makes the margins count from the top-left corner. The floats are
        // truncated toward zero, so width 320.9 gives 320.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = (int) left;
        // The argument named right is what sets the top margin.
        params.topMargin = (int) right;
        showView(activity, AD_TYPE_NATIVE, talnenixUnitName, params);
    }

    public void hideNative(Activity activity, String talnenixUnitName) {
        hide(AD_TYPE_NATIVE, talnenixUnitName);
    }

    public void destroyNative(Activity activity, String talnenixUnitName) {
        destroy(AD_TYPE_NATIVE, talnenixUnitName);
    }

    /******************************** reports and ids ********************************/

    public static void talnenixEventLog(Activity activity, String eventSort, String eventType, String eventPosition, String eventExtra) {
        // Static and stateless; reports straight through a new AdActionReport for the activity.
        new AdActionReport(activity).talnenixEventLog(eventSort, eventType, eventPosition, eventExtra);
    }

    /**
     * Later reports send it as cgroup_id.
     */
    public void ReceiveGameGroupId(Activity activity, String groupId) {
        SpUtils.setParam(activity, "setting_request_c_group_id", groupId);
    }

    /**
     * The Adjust attribution JSON; later reports send it as adjustTrack.
     */
    public void ReceiveAdJustData(Activity activity, String data) {
        SpUtils.setParam(activity, "adjust_callback_json", data);
    }

    public String GetDeviceID(Activity activity) {
        // The same id init appends to startTime in the setting request time report.
        return CommonDeviceUtil.getJPID(activity);
    }
}
