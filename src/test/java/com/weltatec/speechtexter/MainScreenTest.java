/*
 * Robolectric tests of the main screen beyond dictation: renaming the file, choosing the
 * recognition language, saving and starting notes, autosave on leaving, settings applied on
 * return, drawer items and the back button. setUp builds one activity per test. write sets the
 * editor text, drawer fires a navigation item and idles, and notes reads NoteStore directly.
 * Several tests recreate the activity while a dialog is open, to show that the restored dialog
 * still acts on the new activity.
 */
package com.weltatec.speechtexter;

import static com.weltatec.speechtexter.AppDriver.chosen;
import static com.weltatec.speechtexter.AppDriver.context;
import static com.weltatec.speechtexter.AppDriver.dialog;
import static com.weltatec.speechtexter.AppDriver.idle;
import static com.weltatec.speechtexter.AppDriver.row;
import static com.weltatec.speechtexter.AppDriver.tap;
import static com.weltatec.speechtexter.AppDriver.text;
import static com.weltatec.speechtexter.AppDriver.toast;
import static com.weltatec.speechtexter.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weltatec.speechtexter.database.NoteStore;
import com.weltatec.speechtexter.dialog.DeleteNoteDialog;
import com.weltatec.speechtexter.dialog.ExportDialog;
import com.weltatec.speechtexter.dialog.FontSizeDialog;
import com.weltatec.speechtexter.dialog.FontTypeDialog;
import com.weltatec.speechtexter.dialog.InfoDialog;
import com.weltatec.speechtexter.dialog.RenameFileDialog;
import com.weltatec.speechtexter.dialog.SelectLanguageDialog;
import com.weltatec.speechtexter.model.SavedText;
import com.weltatec.speechtexter.view.activity.DictionaryActivity;
import com.weltatec.speechtexter.view.activity.MainActivity;
import com.weltatec.speechtexter.view.activity.SettingActivity;
import com.weltatec.speechtexter.view.activity.TextSavedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The controller is kept so tests can recreate, pause, stop and restart this same
        // activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void write(String text) {
        activity.<EditText>findViewById(R.id.edt_HomeMain).setText(text);
    }

    private void drawer(int item) {
        // performIdentifierAction runs the item's selection as a tap would; idling then lets
        // dialogs show and started intents be recorded.
        activity.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private List<SavedText> notes() {
        return new NoteStore(context()).getAllNotes();
    }

    @Test
    public void renameRefusesEmptyAndShortNamesAndAddsTxt() {
        tap(activity, R.id.relative_FiletxtHomeMain);
        RenameFileDialog rename = dialog(activity, RenameFileDialog.class);
        // An empty name is refused with a toast.
        tap(rename, R.id.txt_OkDialogEditFiletxtHomeMain);
        assertEquals("The file name cannot be empty", toast());
        type(rename, R.id.edt_DialogEditFiletxtHomeMain, "abc");
        tap(rename, R.id.txt_OkDialogEditFiletxtHomeMain);
        // "abc" has 3 characters, below the minimum of 4, so it is refused as well.
        assertEquals("The file name must be 4 to 20 characters long", toast());
        type(rename, R.id.edt_DialogEditFiletxtHomeMain, "notes");
        tap(rename, R.id.txt_OkDialogEditFiletxtHomeMain);
        // "notes" is accepted and shown with ".txt" appended.
        assertEquals("notes.txt", text(activity, R.id.txt_FiletxtHomeMain));

        tap(activity, R.id.relative_FiletxtHomeMain);
        // Recreated with the rename dialog open, the restored dialog still renames: "turned"
        // becomes "turned.txt".
        activity = controller.recreate().get();
        rename = dialog(activity, RenameFileDialog.class);
        type(rename, R.id.edt_DialogEditFiletxtHomeMain, "turned");
        tap(rename, R.id.txt_OkDialogEditFiletxtHomeMain);
        assertEquals("turned.txt", text(activity, R.id.txt_FiletxtHomeMain));
    }

    @Test
    public void chosenLanguageIsSavedShownAndGivenToRecognizerAndStopsDictation() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // Dictation is started first, so the test can see that choosing a language stops it.
        tap(activity, R.id.imv_MicHomeMain);
        tap(activity, R.id.txt_DisplayCurrentLanguage);
        SelectLanguageDialog languages = dialog(activity, SelectLanguageDialog.class);
        RecyclerView list = (RecyclerView) AppDriver.view(languages, R.id.rcv_SelectLanguage);
        // Row 1 starts checked as the current language, and ticking row 0's checkbox picks
        // another.
        assertTrue(row(list, 1).<CheckBox>findViewById(R.id.checkboxLanguage).isChecked());
        tap(row(list, 0).findViewById(R.id.checkboxLanguage));
        tap(languages, R.id.txt_OkDialogEditSelectlanguageHomeMain);
        tap(activity, R.id.txt_DisplayCurrentLanguage);
        // Reopening the dialog and pressing OK without a new pick keeps the chosen language.
        tap(dialog(activity, SelectLanguageDialog.class), R.id.txt_OkDialogEditSelectlanguageHomeMain);

        // Changing the language stopped listening: a "Stop" toast appears and music is back to 4.
        assertEquals("Stop", toast());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The picked language shows as its code "vi-VN", is saved under LANGUAGETOSPEECH, and goes
        // to the next recognizer intent as EXTRA_LANGUAGE.
        assertEquals("vi-VN", text(activity, R.id.txt_DisplayCurrentLanguage));
        assertEquals("vi-VN", context().getSharedPreferences("Shared_Preferences_Main", 0).getString("LANGUAGETOSPEECH", null));
        tap(activity, R.id.imv_MicHomeMain);
        assertEquals("vi-VN", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
                .getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        tap(activity, R.id.txt_DisplayCurrentLanguage);
        activity = controller.recreate().get();
        // Recreated with the language dialog open, OK keeps "vi-VN".
        tap(dialog(activity, SelectLanguageDialog.class), R.id.txt_OkDialogEditSelectlanguageHomeMain);
        assertEquals("vi-VN", text(activity, R.id.txt_DisplayCurrentLanguage));
    }

    @Test
    public void saveStoresNewNoteThenUpdatesIt() {
        write("first");
        // The first save inserts a note, and the second, under the same title, updates that row.
        shadowOf(activity).clickMenuItem(R.id.action_Save);
        assertEquals("Saved", toast());
        write("second");
        shadowOf(activity).clickMenuItem(R.id.action_Save);
        assertEquals(1, notes().size());
        assertEquals("second", notes().get(0).getContent());
        assertEquals("Untitled.txt", notes().get(0).getTitle());
        // The one note is stored under "Untitled.txt" with today's date as dd/MM/yyyy in the
        // default locale.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), notes().get(0).getDate());
    }

    @Test
    public void newNoteAsksBeforeDroppingUnsavedText() {
        write("unsaved");
        // With unsaved text, New note asks first through DeleteNoteDialog, and OK empties the
        // editor.
        shadowOf(activity).clickMenuItem(R.id.action_NewNote);
        tap(dialog(activity, DeleteNoteDialog.class), R.id.txt_OkDialogDeleteNote);
        assertEquals("", text(activity, R.id.edt_HomeMain));
        write("unsaved");
        shadowOf(activity).clickMenuItem(R.id.action_NewNote);
        // The same flow works with the activity recreated while the dialog is open.
        activity = controller.recreate().get();
        tap(dialog(activity, DeleteNoteDialog.class), R.id.txt_OkDialogDeleteNote);
        assertEquals("", text(activity, R.id.edt_HomeMain));

        write("kept");
        shadowOf(activity).clickMenuItem(R.id.action_Save);
        // After the text is saved, New note from the drawer shows no DeleteNoteDialog and resets
        // both the text and the name.
        drawer(R.id.nav_NewNote);
        assertEquals(null, dialog(activity, DeleteNoteDialog.class));
        assertEquals("", text(activity, R.id.edt_HomeMain));
        assertEquals("Untitled.txt", text(activity, R.id.txt_FiletxtHomeMain));
    }

    @Test
    public void leavingKeepsTextAndNameAndAutoSaves() {
        // With AUTOSAVE on, pausing and stopping stores the editor text as a note.
        context().getSharedPreferences("Shared_Preferences_Settings", 0).edit().putBoolean("AUTOSAVE", true).commit();
        write("remember me");
        // onRename is called directly, without the dialog, to set the file name.
        activity.onRename("memo.txt");
        controller.pause().stop();
        assertEquals("remember me", notes().get(0).getContent());

        // A new activity brings back both the text and the name left by the first one.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("remember me", text(again, R.id.edt_HomeMain));
        assertEquals("memo.txt", text(again, R.id.txt_FiletxtHomeMain));
    }

    @Test
    public void settingsTakeEffectOnReturn() {
        drawer(R.id.nav_Settings);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Dark theme, font size 30 and Droid Serif are chosen in settings; then the main screen is
        // stopped and restarted so it can apply them.
        tap(settings, R.id.switch_DarkTheme);
        tap(settings, R.id.relative_FontSize);
        tap(dialog(settings, FontSizeDialog.class), R.id.radiobtn_30);
        // The font size dialog is dismissed by hand before the font type dialog opens, which stays
        // open for later.
        dialog(settings, FontSizeDialog.class).dismiss();
        tap(settings, R.id.relative_FontType);
        tap(dialog(settings, FontTypeDialog.class), R.id.radiobtn_DroidSerif);
        controller.pause().stop().restart().start().resume();
        idle();

        EditText editor = activity.findViewById(R.id.edt_HomeMain);
        // The editor's text size is 30 as getTextSize reports it, its color is appWhite, and its
        // typeface is the droidserif font resource.
        assertEquals(30f, editor.getTextSize(), 0.01f);
        assertEquals(activity.getResources().getColor(R.color.appWhite), editor.getCurrentTextColor());
        assertSame(ResourcesCompat.getFont(activity, R.font.droidserif), editor.getTypeface());

        // The still-open font type dialog now picks Nunito; after another restart the same editor
        // view shows it.
        tap(dialog(settings, FontTypeDialog.class), R.id.radiobtn_Nunito);
        controller.pause().stop().restart().start().resume();
        assertSame(ResourcesCompat.getFont(activity, R.font.nunito), editor.getTypeface());
    }

    @Test
    public void drawerItemsOpenDialogsScreensAndIntents() {
        drawer(R.id.nav_Information);
        // The info dialog's message view holds the formatted version text.
        assertTrue(((TextView) dialog(activity, InfoDialog.class).getDialog().findViewById(android.R.id.message))
                .getText().toString().contains("1.5"));

        drawer(R.id.nav_Rate);
        // Rate starts a VIEW intent whose data ends with the app's package id.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=com.weltatec.speechtexter"));
        drawer(R.id.nav_Share);
        // Share and Feedback go through choosers; chosen unwraps them to check the shared text and
        // the first mail recipient.
        assertTrue(chosen(activity).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.weltatec.speechtexter"));
        drawer(R.id.nav_Feedback);
        assertEquals("support@example.com", chosen(activity).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // TextSaved, Settings and Dictionary each start their activity, and every
        // getNextStartedActivity call takes the next recorded intent.
        drawer(R.id.nav_TextSaved);
        assertEquals(TextSavedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(R.id.nav_Settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(R.id.nav_Dictionary);
        assertEquals(DictionaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        drawer(R.id.nav_ExportSD);
        // Both export items open ExportDialog, told apart by the confirm button's label; the first
        // dialog is dismissed before the second opens.
        assertEquals("Export to SD card", ((TextView) AppDriver.view(dialog(activity, ExportDialog.class), R.id.txt_OkDialogExport)).getText().toString());
        dialog(activity, ExportDialog.class).dismiss();
        drawer(R.id.nav_ExportPDF);
        assertEquals("Export to PDF", ((TextView) AppDriver.view(dialog(activity, ExportDialog.class), R.id.txt_OkDialogExport)).getText().toString());
    }

    @Test
    public void backClosesDrawerThenNeedsTwoPressesToExit() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, and the first back closes it; idling,
        // computeScroll and idling again let the close finish.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, one back only shows a toast, and the next back finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit", toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
