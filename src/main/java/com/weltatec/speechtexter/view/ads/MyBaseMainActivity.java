package com.weltatec.speechtexter.view.ads;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the main screen; its handler is cleared by MainActivity on exit.
 */
public class MyBaseMainActivity extends AppCompatActivity {
    protected final Handler handler = new Handler();
}
