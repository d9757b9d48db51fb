/*
 * Robolectric tests of dictation on the main screen. A mic tap starts listening through
 * ShadowSpeechRecognizer; each result is lower-cased, run through the dictionary and appended to
 * the editor. Music is muted while listening and put back on stop or when the screen leaves. setUp
 * seeds the entry "Full stop" to "." and sets music volume to 4, so asserts can tell muting, a
 * raise to maximum and a restore apart. Other tests cover the silence break timer, deleting and
 * undoing spoken pieces, clipboard copy and the keyboard toggle.
 */
package com.weltatec.speechtexter;

import static com.weltatec.speechtexter.AppDriver.context;
import static com.weltatec.speechtexter.AppDriver.dialog;
import static com.weltatec.speechtexter.AppDriver.idle;
import static com.weltatec.speechtexter.AppDriver.tap;
import static com.weltatec.speechtexter.AppDriver.text;
import static com.weltatec.speechtexter.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weltatec.speechtexter.database.DictionaryStore;
import com.weltatec.speechtexter.dialog.DeleteNoteDialog;
import com.weltatec.speechtexter.model.DictionaryEntry;
import com.weltatec.speechtexter.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DictationTest {

    private MainActivity activity;
    private AudioManager audio;

    @Before
    public void setUp() {
        // The entry is stored before any activity is built, so it is there whenever MainActivity
        // reads the dictionary.
        new DictionaryStore(context()).addEntry(new DictionaryEntry("Full stop", "."));
        audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // A start volume of 4 is neither 0 nor the maximum, so mute, raise and restore each give a
        // value the tests can tell apart.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
    }

    private void start() {
        // setup drives the activity through create, start and resume, so views and the recognizer
        // exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds the result bundle a recognizer delivers, gives it to the latest recognizer, then
     * idles so the text reaches the editor.
     */
    private void hear(String utterance) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(utterance)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }

    private String editor() {
        return text(activity, R.id.edt_HomeMain);
    }

    @Test
    public void micDictatesInLowerCaseAndReplacesDictionaryEntries() {
        start();
        tap(activity, R.id.imv_MicHomeMain);
        // The "Start" toast and a music volume of 0 show that listening began with music muted.
        assertEquals("Start", toast());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        hear("Hello World");
        // The seeded key is "Full stop", yet "FULL STOP" becomes "."; each piece is followed by
        // one space, which gives "hello world . ".
        hear("FULL STOP");
        assertEquals("hello world . ", editor());

        tap(activity, R.id.imv_MicHomeMain);
        // A second mic tap stops listening and puts back the volume of 4 that was there before
        // muting.
        assertEquals("Stop", toast());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void leavingGivesBackTheMusicVolumeAndReleasesTheRecognizer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        tap(activity, R.id.imv_MicHomeMain);
        controller.pause().stop();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The volume is changed while the screen is away, and after leaving again it is still 2,
        // so the earlier value 4 is not written back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        controller.restart().start().resume();
        // By the time the screen resumes, the recognizer from the first start is destroyed.
        assertTrue(shadowOf(first).isDestroyed());
        controller.pause().stop().destroy();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After destroy, the latest recognizer is destroyed as well, whichever instance it is.
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void beepSettingKeepsMusicVolumeWhileListening() {
        // With PEEP set, listening raises music to its maximum instead of muting it, and a
        // no-match error leaves it above zero.
        context().getSharedPreferences("Shared_Preferences_Settings", 0).edit().putBoolean("PEEP", true).commit();
        start();
        tap(activity, R.id.imv_MicHomeMain);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
    }

    @Test
    public void silenceRunsBreakTimerThatStopsDictation() {
        start();
        tap(activity, R.id.imv_MicHomeMain);
        // A speech timeout starts the break timer rather than stopping at once.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        // After 30 seconds the latest toast is still "Start", so the timer has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Start", toast());
        // By 61 seconds in total, the timer has stopped dictation: a "Stop" toast appears and the
        // volume is back to 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Stop", toast());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The next mic tap starts again, so the timer left the mic in its stopped state.
        tap(activity, R.id.imv_MicHomeMain);
        assertEquals("Start", toast());
    }

    @Test
    public void deleteRemovesLastPieceAndUndoBringsItBack() {
        start();
        tap(activity, R.id.imv_MicHomeMain);
        hear("one");
        hear("two");
        tap(activity, R.id.imv_DeleteHomeMain);
        assertEquals("one ", editor());
        // A second delete leaves "one " unchanged, so only the last recognized piece can be
        // removed.
        tap(activity, R.id.imv_DeleteHomeMain);
        assertEquals("one ", editor());
        // Back restores the removed piece once; pressing it again changes nothing.
        tap(activity, R.id.imv_BackHomeMain);
        assertEquals("one two ", editor());
        tap(activity, R.id.imv_BackHomeMain);
        assertEquals("one two ", editor());

        hear("three");
        // Once the text has been edited by hand, delete leaves it unchanged.
        activity.<EditText>findViewById(R.id.edt_HomeMain).append(", edited");
        tap(activity, R.id.imv_DeleteHomeMain);
        assertEquals("one two three , edited", editor());
        // New note, confirmed in DeleteNoteDialog, empties the editor, and delete on empty text
        // keeps it empty.
        shadowOf(activity).clickMenuItem(R.id.action_NewNote);
        tap(dialog(activity, DeleteNoteDialog.class), R.id.txt_OkDialogDeleteNote);
        tap(activity, R.id.imv_DeleteHomeMain);
        assertEquals("", editor());
    }

    @Test
    public void copyPutsTextOnClipboardAndKeyboardButtonToggles() {
        start();
        activity.<android.widget.EditText>findViewById(R.id.edt_HomeMain).setText("note to copy");
        // Copy puts the whole editor text in the first clip item and shows a toast; the keyboard
        // button shows the soft keyboard, and a second tap hides it.
        tap(activity, R.id.imv_CoppyHomeMain);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("note to copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to the clipboard", toast());

        InputMethodManager keyboard = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        tap(activity, R.id.imv_KeywordHomeMain);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        tap(activity, R.id.imv_KeywordHomeMain);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
