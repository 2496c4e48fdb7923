package com.talnenix.coresdk.listener;

/**
 * Result of the SDK's init.
 */
public interface InitAdapterListener {
    void initSuccess(String appExtra, String unitExtra);

    void initFaile(String error);
}
