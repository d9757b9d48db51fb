package com.weltatec.speechtexter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.weltatec.speechtexter.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsEditorToolbarDrawerAndDefaultFileName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.edt_HomeMain));
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(((AppCompatActivity) activity).getSupportActionBar());
        assertEquals("Untitled.txt", ((TextView) activity.findViewById(R.id.txt_FiletxtHomeMain)).getText().toString());
    }
}
