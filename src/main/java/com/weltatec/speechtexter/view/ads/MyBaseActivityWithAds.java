package com.weltatec.speechtexter.view.ads;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens opened from the drawer behind an ad.
 */
public class MyBaseActivityWithAds extends AppCompatActivity {
}
