package com.calsalix.power.ad;

import android.content.Context;

/**
 * Holds what the video page's content SDK is started with: the application context and the channel.
 */
public class DPHolder {

    private static DPHolder sInstance;

    private Context mContext;
    private String mChannel;

    private DPHolder() {
    }

    public static synchronized DPHolder getInstance() {
        if (sInstance == null) {
            sInstance = new DPHolder();
        }
        return sInstance;
    }

    public void init(Context context, String channel) {
        mContext = context;
        mChannel = channel;
    }
}
