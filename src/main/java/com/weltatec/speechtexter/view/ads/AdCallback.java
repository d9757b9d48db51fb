package com.weltatec.speechtexter.view.ads;

/**
 * Told when an ad has been shown or skipped, so the screen can go on.
 */
public interface AdCallback {
    void onComplete(Object object, int result);
}
