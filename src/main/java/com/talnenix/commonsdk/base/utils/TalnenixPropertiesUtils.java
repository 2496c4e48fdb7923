/*
 * Loads key=value pairs from an asset file into one shared Properties once initProperties runs,
 * and answers lookups from it.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The basic config: assets/talnenix_config.properties.
 */
public class TalnenixPropertiesUtils {
    private static final String TAG = "TalnenixPropertiesUtils";
    private static final String CONFIG_FILE = "talnenix_config.properties";
    private static final TalnenixPropertiesUtils INSTANCE = new TalnenixPropertiesUtils();
    private final Properties mProperties = new Properties();

    public static TalnenixPropertiesUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A missing or unreadable file is only logged, and earlier values stay. Loading again
     * overwrites the keys that the file repeats and keeps the rest.
     */
    public void initProperties(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            mProperties.load(in);
        } catch (Throwable e) {
            LogUtils.e(TAG, "initProperties failed:" + e);
        }
    }

    /**
     * null when the key is absent or the config is not loaded.
     */
    public String getBasicConfigValue(String key) {
        return mProperties.getProperty(key);
    }
}
