// Stand-in for the Klevin ads SDK's KlevinManager, which is not served by any Maven repository:
// reported exceptions are only logged.
package com.tencent.klevin;

import android.util.Log;

public class KlevinManager {
    public static void reportException(Throwable throwable) {
        Log.e("KlevinManager", "reportException: ", throwable);
    }
}
