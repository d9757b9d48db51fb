package com.weltatec.speechtexter.view.ads;

/**
 * Stand-in for the ad network, which is not rebuilt: it shows no ad and calls the callback at
 * once, so the screen behind the ad opens.
 */
public class AdManager {

    public static void showAd(AdCallback callback) {
        callback.onComplete(null, 0);
    }

    public static void release() {
    }
}
