package com.appnext.base;

import android.content.Context;

/**
 * Stand-in for the third ad SDK's entry point, which is not served here: it does nothing and
 * makes no network traffic.
 */
public class Appnext {
    public static void init(Context context) {
    }
}
