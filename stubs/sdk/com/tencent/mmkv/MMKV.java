// Stand-in for MMKV (com.tencent:mmkv), whose AAR's Java classes call its Android native libraries,
// so they can't run on the JVM: it hands every value on to Android's SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class MMKV {
    private static Context sContext;
    private static MMKV sDefault;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        sDefault = null;
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return sDefault;
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** Gives a copy, so the caller may change it (SharedPreferences' own set must stay untouched). */
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> value = prefs.getStringSet(key, null);
        return value == null ? defaultValue : new HashSet<>(value);
    }
}
