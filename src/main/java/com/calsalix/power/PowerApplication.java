package com.calsalix.power;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.calsalix.lib_ad.manager.AdManager;
import com.tencent.mmkv.MMKV;

/**
 * Starts what needs a context before any page: the key-value store, the ad SDK and utilcode (whose
 * own start-up provider comes only with a merged manifest).
 */
public class PowerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        MMKV.initialize(this);
        AdManager.getInstance().init(this);
    }
}
