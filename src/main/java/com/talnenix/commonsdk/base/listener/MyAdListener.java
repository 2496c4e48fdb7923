package com.talnenix.commonsdk.base.listener;

/**
 * Callbacks of one interstitial, banner or native ad unit.
 */
public interface MyAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onShowSuccess();

    void onShowFailed(String error);

    void onClick(String error);

    void onRequestAd();

    void onReadyAd();
}
