/*
 * Robolectric tests of what MainActivity does at start. On a first start the main views and action
 * bar exist, "Untitled.txt" is shown, audio and storage permissions are asked for, a daily alarm
 * is set for hour 9, and the guide shows once. Other tests check that the alarm's broadcast posts
 * a notification opening the main screen, that the last note's text and name come back unless
 * NEWNOTEONSTARTUP is set, and that the network warning appears only without a network.
 */
package com.weltatec.speechtexter;

import static com.weltatec.speechtexter.AppDriver.context;
import static com.weltatec.speechtexter.AppDriver.dialog;
import static com.weltatec.speechtexter.AppDriver.tap;
import static com.weltatec.speechtexter.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.weltatec.speechtexter.broadcast.BroadcastNotification;
import com.weltatec.speechtexter.dialog.GuideDialog;
import com.weltatec.speechtexter.dialog.NetworkWarningDialog;
import com.weltatec.speechtexter.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsScreenAsksPermissionsSetsAlarmAndGuideOnce() {
        MainActivity activity = start();
        assertNotNull(activity.findViewById(R.id.edt_HomeMain));
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Untitled.txt", text(activity, R.id.txt_FiletxtHomeMain));
        // Both permissions go in one request, with audio first.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        // Only the first scheduled alarm is read; its trigger time, in the default time zone, must
        // be in hour 9 and repeat once a day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        GuideDialog guide = dialog(activity, GuideDialog.class);
        assertNotNull(guide);
        // OK on the guide stores GUIDE false, so a second activity started after it shows no
        // guide.
        tap(((AlertDialog) guide.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(dialog(start(), GuideDialog.class));
    }

    @Test
    public void alarmBroadcastPostsNotificationThatOpensMainScreen() {
        start();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0);
        // The alarm's PendingIntent targets BroadcastNotification; calling onReceive directly
        // plays the part of the alarm firing.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(new ComponentName(context(), BroadcastNotification.class), broadcast.getComponent());

        new BroadcastNotification().onReceive(context(), broadcast);
        Notification notification = shadowOf((NotificationManager) context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The posted notification's content intent opens MainActivity.
        assertEquals(new ComponentName(context(), MainActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void lastNoteComesBackUnlessNewNoteOnStartup() {
        context().getSharedPreferences("Shared_Preferences_Main", 0).edit()
                .putString("SAVEEDITTEXT", "buy milk ").putString("SAVEFILETEXT", "shopping.txt").commit();
        MainActivity activity = start();
        assertEquals("buy milk ", text(activity, R.id.edt_HomeMain));
        assertEquals("shopping.txt", text(activity, R.id.txt_FiletxtHomeMain));

        context().getSharedPreferences("Shared_Preferences_Settings", 0).edit()
                .putBoolean("NEWNOTEONSTARTUP", true).commit();
        activity = start();
        assertEquals("", text(activity, R.id.edt_HomeMain));
        assertEquals("Untitled.txt", text(activity, R.id.txt_FiletxtHomeMain));
    }

    @Test
    public void warningShowsOnlyWithoutNetwork() {
        // With the default networks, no warning shows.
        assertNull(dialog(start(), NetworkWarningDialog.class));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing both mobile and wifi network info makes the next start show the warning.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertNotNull(dialog(start(), NetworkWarningDialog.class));
    }
}
