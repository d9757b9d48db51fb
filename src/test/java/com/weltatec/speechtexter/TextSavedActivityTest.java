/*
 * Robolectric tests of the saved-notes list, seeded with three notes in a NoteStore before
 * TextSavedActivity is built. Each test acts through row views and AppDriver helpers, then checks
 * both the store and the screen. The tests cover the per-row bottom menu (open in MainActivity,
 * share through FileProvider, delete after confirming) and the multi-select mode entered by a long
 * click. Two tests recreate the activity while a confirm dialog is open, to check that the
 * restored dialog still acts on the new instance.
 */
package com.weltatec.speechtexter;

import static com.weltatec.speechtexter.AppDriver.chosen;
import static com.weltatec.speechtexter.AppDriver.context;
import static com.weltatec.speechtexter.AppDriver.dialog;
import static com.weltatec.speechtexter.AppDriver.idle;
import static com.weltatec.speechtexter.AppDriver.row;
import static com.weltatec.speechtexter.AppDriver.tap;
import static com.weltatec.speechtexter.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weltatec.speechtexter.database.NoteStore;
import com.weltatec.speechtexter.dialog.DeleteTextSavedDialog;
import com.weltatec.speechtexter.dialog.DeleteTextSavedDialog2;
import com.weltatec.speechtexter.dialog.TextSavedBottomDialog;
import com.weltatec.speechtexter.model.SavedText;
import com.weltatec.speechtexter.view.activity.MainActivity;
import com.weltatec.speechtexter.view.activity.TextSavedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextSavedActivityTest {

    private NoteStore store;
    private ActivityController<TextSavedActivity> controller;
    private TextSavedActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of the first test's storage folder; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible and is read with get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The notes go in before the activity is built, so its first load sees all three, in
        // insertion order.
        store = new NoteStore(context());
        store.insertNote(new SavedText("first text", "first.txt", "01/02/2026"));
        store.insertNote(new SavedText("second text", "second.txt", "02/02/2026"));
        store.insertNote(new SavedText("third text", "third.txt", "03/02/2026"));
        // The controller is kept so that tests can recreate() the activity later.
        controller = Robolectric.buildActivity(TextSavedActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rcv_TextSaved);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * The bottom sheet is opened from the row's dot icon and found by its class.
     */
    private TextSavedBottomDialog menu(int position) {
        tap(row(list, position).findViewById(R.id.imv_DotItemTextSaved));
        return dialog(activity, TextSavedBottomDialog.class);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A FileProvider content URI has the path /<root name>/<relative path>, so the path checks
     * both the "external" root and the file's place under the SpeechNotes folder.
     */
    private void assertSharedStream(File file) {
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.weltatec.speechtexter", stream.getAuthority());
        assertEquals("/external/SpeechNotes/" + file.getName(), stream.getPath());
    }

    @Test
    public void listsNotesWithTitleAndDate() {
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("first.txt", rowText(0, R.id.txt_NameItemTextSaved));
        assertEquals("03/02/2026", rowText(2, R.id.txt_DateItemTextSaved));
    }

    @Test
    public void menuOpenLoadsNoteIntoMainScreen() {
        // Row 1 is the second note; the started intent is passed into a new MainActivity, which
        // must fill the editor and the file name from it.
        tap(menu(1), R.id.imv_OpenBottomDialogTextSaved);
        Intent open = shadowOf(activity).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("second text", text(main, R.id.edt_HomeMain));
        assertEquals("second.txt", text(main, R.id.txt_FiletxtHomeMain));
    }

    @Test
    public void menuShareSendsFileThroughProvider() throws Exception {
        tap(menu(0), R.id.txt_ShareBottomDialogTextSaved);
        // Sharing one note writes its text to a file named after the note's title.
        File file = new File(Environment.getExternalStorageDirectory(), "SpeechNotes/first.txt");
        assertEquals("first text", read(file));
        assertSharedStream(file);
    }

    @Test
    public void menuDeleteAsksThenRemovesAndCancelCloses() {
        tap(menu(0), R.id.txt_CancelBottomDialogTextSaved);
        // After Cancel, the lookup must return null because the sheet is gone.
        assertNull(dialog(activity, TextSavedBottomDialog.class));

        tap(menu(0), R.id.txt_DeleteBottomDialogTextSaved);
        tap(dialog(activity, DeleteTextSavedDialog.class), R.id.txt_OkDialogDeleteTextSaved);
        assertEquals(2, store.getAllNotes().size());
        // The list is refreshed after the delete, so the former second row is now at position 0.
        assertEquals("second.txt", rowText(0, R.id.txt_NameItemTextSaved));

        tap(menu(0), R.id.txt_DeleteBottomDialogTextSaved);
        // The activity is recreated while the confirm dialog is open; confirming on the restored
        // dialog must still remove the note that was at row 0.
        activity = controller.recreate().get();
        tap(dialog(activity, DeleteTextSavedDialog.class), R.id.txt_OkDialogDeleteTextSaved);
        assertEquals("third.txt", store.getAllNotes().get(0).getTitle());
        assertEquals(1, store.getAllNotes().size());
    }

    @Test
    public void selectModeTicksCountsAndDeletesTicked() {
        row(list, 0).performLongClick();
        // idle() runs the work posted by the long click before the visibility check.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imv_ChooseItemTextSaved).getVisibility());
        tap(row(list, 0));
        tap(row(list, 1));
        tap(row(list, 2));
        assertEquals("Select 3", text(activity, R.id.txt_TitleTextSaved));
        // Tapping a ticked row unticks it, so the count drops from 3 to 2.
        tap(row(list, 2));
        assertEquals("Select 2", text(activity, R.id.txt_TitleTextSaved));

        tap(activity, R.id.imv_DeleteTextSaved);
        // Rows 0 and 1 were ticked, so only the third note remains.
        tap(dialog(activity, DeleteTextSavedDialog2.class), R.id.txt_OkDialogDeleteTextSaved);
        assertEquals(1, store.getAllNotes().size());
        assertEquals("third.txt", store.getAllNotes().get(0).getTitle());

        // Leaving select mode restores the title and the back icon and hides the delete icon.
        tap(activity, R.id.imv_BackTextSavedChoose);
        assertEquals("Saved texts", text(activity, R.id.txt_TitleTextSaved));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imv_BackTextSaved).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imv_DeleteTextSaved).getVisibility());

        row(list, 0).performLongClick();
        idle();
        tap(row(list, 0));
        tap(activity, R.id.imv_DeleteTextSaved);
        // The delete confirmation survives recreation; confirming on it must close it.
        activity = controller.recreate().get();
        tap(dialog(activity, DeleteTextSavedDialog2.class), R.id.txt_OkDialogDeleteTextSaved);
        assertNull(dialog(activity, DeleteTextSavedDialog2.class));
    }

    @Test
    public void selectModeSharesTickedNotesInOneFile() throws Exception {
        row(list, 0).performLongClick();
        idle();
        tap(row(list, 0));
        tap(row(list, 2));
        tap(activity, R.id.imv_ShareTextSaved);
        // Several ticked notes are shared as one SpeechNotes.txt, each text in list order followed
        // by a line of # characters.
        File file = new File(Environment.getExternalStorageDirectory(), "SpeechNotes/SpeechNotes.txt");
        assertEquals("first text\n##########\nthird text\n##########\n", read(file));
        assertSharedStream(file);
    }
}
