/*
 * Hosts the app's home screen. getFragment picks the root fragment from static Constant flags and
 * the ROM name, and onCreate starts the battery watcher, requests an interstitial, reports
 * entering home to the view model, initialises DPHolder and registers for app foreground and
 * background changes. The static MAIN_ALIVE flag is raised only after that setup and cleared in
 * onDestroy, so other code can test whether this activity exists. Each return to the foreground
 * relaunches SplashActivity tagged "main", and a new intent tagged "splash" requests the same
 * interstitial again.
 */
package com.calsalix.power.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import cn.mengcui.newyear.common.Constant;
import cn.mengcui.newyear.switchmanager.MyBatteryInfoWatch;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.calsalix.lib_ad.interstitial.InterstitialManager;
import com.calsalix.lib_ad.manager.AdManager;
import com.calsalix.lib_common.base.BaseFragment;
import com.calsalix.lib_common.base.BaseFragmentActivity;
import com.calsalix.lib_common.utils.RomAdUtils;
import com.calsalix.power.ad.DPHolder;
import com.calsalix.power.net.PowerViewModel;
import com.calsalix.power.splash.SplashActivity;
import com.calsalix.power.stub.MainStubFragment;

public class MainActivity extends BaseFragmentActivity implements Utils.OnAppStatusChangedListener {

    private static final String TAG = "Power-Main-Activity::";

    /**
     * 主页面是否在
     */
    public static boolean MAIN_ALIVE = false;

    @Override
    public BaseFragment getFragment() {
        // SHOW_ANSWER wins outright; the ROM check runs only when it is false, and the stub
        // fragment is chosen only when the ROM name matches and SWITCH_TYPE is anything other than
        // "0".
        if (Constant.SHOW_ANSWER) {
            return new com.belranex.answer.main.MainFragment();
        } else {
            if (TextUtils.equals("xiaomi", RomAdUtils.getName()) && !TextUtils.equals("0", Constant.SWITCH_TYPE)) {
                return new MainStubFragment();
            } else {
                return new MainFragment();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        MyBatteryInfoWatch.getInstance(this).begin();
        // 主页面插屏广告
        InterstitialManager.getInstance().show(this, "102138889");
        PowerViewModel viewModel = new ViewModelProvider(this).get(PowerViewModel.class);
        viewModel.enterHome();
        DPHolder.getInstance().init(getApplicationContext(), RomAdUtils.getChannelName());
        // This activity is the registered listener, and onDestroy removes it again.
        AppUtils.registerAppStatusChangedListener(this);
        MAIN_ALIVE = true;
    }

    /**
     * Releases the battery watcher and the status listener that onCreate registered and clears
     * MAIN_ALIVE, before super.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        MAIN_ALIVE = false;
        MyBatteryInfoWatch.getInstance(this).unregisterListener();
        AppUtils.unregisterAppStatusChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onForeground(Activity activity) {
        Log.d(TAG, "onForeground: ");
        // 开屏页
        if (AdManager.getInstance().isSplashEnable()) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("source_form", "main");
            startActivity(intent);
        }
    }

    @Override
    public void onBackground(Activity activity) {
        Log.d(TAG, "onBackground: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
        // Clears the shared reward-showing flag whenever this activity comes back from the stopped
        // state.
        AdManager.IS_REWARD_SHOW = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        String sourceForm = intent.getStringExtra("source_form");
        // TextUtils.equals accepts null, so an intent without the extra does nothing.
        if (TextUtils.equals(sourceForm, "splash")) {
            // 主页面插屏广告
            InterstitialManager.getInstance().show(this, "102138889");
        }
    }

}
