package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the second ad SDK's entry point, which is not served here: it does nothing and
 * makes no network traffic.
 */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
