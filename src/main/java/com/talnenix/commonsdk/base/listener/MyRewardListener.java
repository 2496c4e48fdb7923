/*
 * Callbacks that the caller of a rewarded video unit implements: loading, readiness, opening,
 * playback start and end, click, leaving the app, closing and the reward. Failures arrive as
 * strings.
 */
package com.talnenix.commonsdk.base.listener;

/**
 * Callbacks of one rewarded video unit.
 */
public interface MyRewardListener {
    void onRewarded(String typeId, String params);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed(String error);

    void onRewardedVideoAdFailedToLoad(String error);

    void onRewardedVideoCampaignLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdOpenFailed(String error);

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClickAd();

    void onRewardedReadyAd();
}
