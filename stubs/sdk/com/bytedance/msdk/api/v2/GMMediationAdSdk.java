// Stand-in for GroMore's (ByteDance mediation SDK) GMMediationAdSdk, which is not served by any Maven repository.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GMMediationAdSdk {
    private static Context sContext;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean configLoadSuccess() {
        return sContext != null;
    }

    /** The SDK's test tool has no counterpart here: the call is only logged. */
    public static void openTestTool(Activity activity) {
        Log.d("GMMediationAdSdk", "openTestTool: " + activity);
    }
}
