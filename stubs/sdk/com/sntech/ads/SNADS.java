// Stand-in for the SN ads SDK's SNADS, which is not served by any Maven repository: reports are
// only logged.
package com.sntech.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.sntech.event.SNEvent;

import java.util.Arrays;

public class SNADS {
    private static final String TAG = "SNADS";

    public static void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void clickAd(SNEvent.AdPlatform platform, String adId) {
        Log.d(TAG, "clickAd: " + platform + " " + adId);
    }

    public static void showAd(View view, SNEvent.AdPlatform platform, String adId, double ecpm) {
        Log.d(TAG, "showAd: " + platform + " " + adId + " " + ecpm);
    }
}
