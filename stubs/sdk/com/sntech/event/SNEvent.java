// Stand-in for the SN ads SDK's SNEvent, which is not served by any Maven repository.
package com.sntech.event;

public class SNEvent {
    /** The ad networks a shown or clicked ad is reported under. */
    public enum AdPlatform {
        CSJ, YLH, BQT, KUAISHOU, SIGMOB, MTG
    }
}
