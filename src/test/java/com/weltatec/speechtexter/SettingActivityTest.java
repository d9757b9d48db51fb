/*
 * Robolectric tests of the settings screen that drive SettingActivity through AppDriver taps, then
 * check both the "Shared_Preferences_Settings" store and the views. The switch test turns every
 * switch on, reads the stored booleans, and then builds a new activity to see that the switches
 * come back checked from storage. The dialog test seeds stored values before opening, so each
 * dialog must already mark the seeded option; the test then picks another option, which has to
 * reach both the preference and the summary text on the screen.
 */
package com.weltatec.speechtexter;

import static com.weltatec.speechtexter.AppDriver.context;
import static com.weltatec.speechtexter.AppDriver.dialog;
import static com.weltatec.speechtexter.AppDriver.tap;
import static com.weltatec.speechtexter.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.widget.RadioButton;
import android.widget.Switch;

import com.weltatec.speechtexter.dialog.FontSizeDialog;
import com.weltatec.speechtexter.dialog.FontTypeDialog;
import com.weltatec.speechtexter.dialog.LongestBreakDialog;
import com.weltatec.speechtexter.view.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each id is tapped once and later checked on a new activity; the key list checked in between
     * is kept separately, so the two lists must change together.
     */
    private static final int[] SWITCHES = {R.id.switch_NewNotOnStartup, R.id.switchAutoSave, R.id.switch_DarkTheme, R.id.switch_Beep};

    /**
     * Read through the test context in private mode, so the assertions see exactly what the
     * activity wrote.
     */
    private final SharedPreferences settings = context().getSharedPreferences("Shared_Preferences_Settings", 0);

    private SettingActivity open() {
        // setup() runs create, start and resume so the views and listeners are live; each call
        // gives a new instance.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void switchesAreSavedAndShownAgain() {
        SettingActivity activity = open();
        for (int id : SWITCHES) {
            // One tap turns each switch on only because every switch starts unchecked here.
            tap(activity, id);
        }
        for (String key : new String[]{"NEWNOTEONSTARTUP", "AUTOSAVE", "DARKTHEME", "PEEP"}) {
            // With default false, a missing key fails the same way a stored false does.
            assertTrue(key, settings.getBoolean(key, false));
        }
        // A second instance can only show checked switches by reading them back from storage.
        activity = open();
        for (int id : SWITCHES) {
            assertTrue(activity.<Switch>findViewById(id).isChecked());
        }
    }

    /**
     * The option for the stored value must be checked before the pick; dismiss() then closes the
     * dialog explicitly, whether or not the pick closed it.
     */
    private void assertMarkedThenPick(SettingActivity activity, Class<? extends DialogFragment> type, int row,
                                      int marked, int picked) {
        tap(activity, row);
        DialogFragment dialog = dialog(activity, type);
        assertTrue(((RadioButton) AppDriver.view(dialog, marked)).isChecked());
        tap(dialog, picked);
        dialog.dismiss();
    }

    @Test
    public void dialogsMarkStoredValueAndPickIsSavedAndShown() {
        // commit() writes synchronously, so the values are in place before onCreate reads them.
        settings.edit().putInt("FONTSIZE", 22).putString("FONTTYPE", "Josefin Sans ").putFloat("LONGESTBREAK", 5f).commit();
        SettingActivity activity = open();
        assertEquals("22", text(activity, R.id.txt_FontSize));

        assertMarkedThenPick(activity, FontSizeDialog.class, R.id.relative_FontSize, R.id.radiobtn_22, R.id.radiobtn_14);
        assertEquals(14, settings.getInt("FONTSIZE", 0));
        assertEquals("14", text(activity, R.id.txt_FontSize));

        assertMarkedThenPick(activity, FontTypeDialog.class, R.id.relative_FontType, R.id.radiobtn_JosefinSan, R.id.radiobtn_default_font);
        assertEquals("Default Font", settings.getString("FONTTYPE", null));
        assertEquals("Default Font", text(activity, R.id.txt_FontType));
        // Reopening shows that "Default Font", stored by the previous pick, is now the marked
        // option.
        assertMarkedThenPick(activity, FontTypeDialog.class, R.id.relative_FontType, R.id.radiobtn_default_font, R.id.radiobtn_DroidSans);

        assertMarkedThenPick(activity, LongestBreakDialog.class, R.id.relative_LongestBreak, R.id.radiobtn_5, R.id.radiobtn_0_5);
        // A delta of 0f demands an exact match, which works because 0.5 is exactly representable
        // as a float.
        assertEquals(0.5f, settings.getFloat("LONGESTBREAK", 0), 0f);
        assertEquals("0.5 min", text(activity, R.id.txt_LongestBreak));
    }
}
