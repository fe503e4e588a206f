package com.calsalix.power;

import android.app.Application;

import com.calsalix.lib_ad.manager.AdManager;
import com.tencent.mmkv.MMKV;

/**
 * Starts what needs a context before any page: the key-value store and the ad SDK.
 */
public class PowerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        AdManager.getInstance().init(this);
    }
}
