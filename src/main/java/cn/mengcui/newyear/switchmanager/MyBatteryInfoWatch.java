/*
 * Keeps one app-wide record of the battery level as a percentage and of whether the device is
 * charging, filled in by a receiver for the battery-changed broadcast. getInstance builds the
 * single holder on the application context, begin registers the receiver and unregisterListener
 * removes it. Until a broadcast arrives after begin, getLevel returns -1 and isCharging false.
 */
package cn.mengcui.newyear.switchmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Watches the battery-changed broadcast and keeps the latest level (percent) and charging state.
 */
public class MyBatteryInfoWatch {

    private static MyBatteryInfoWatch sInstance;

    private final Context mContext;
    private boolean mRegistered = false;
    private int mLevel = -1;
    private boolean mCharging = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Worked: level 45 on scale 50 gives 90, and integer division floors, so 1 on scale 3
            // gives 33; a zero or negative scale falls back to the raw level.
            mLevel = scale > 0 ? level * 100 / scale : level;
            // A full battery is reported as charging as well.
            mCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
    };

    private MyBatteryInfoWatch(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MyBatteryInfoWatch getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MyBatteryInfoWatch(context);
        }
        return sInstance;
    }

    public void begin() {
        // The flag stops a second begin from registering twice; the battery broadcast is sticky,
        // so registering delivers the current state at once.
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mRegistered = true;
        }
    }

    public void unregisterListener() {
        // Unregistering a receiver that is not registered throws, so the flag guards this call.
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public int getLevel() {
        return mLevel;
    }

    public boolean isCharging() {
        return mCharging;
    }
}
