/*
 * Robolectric tests of the dictionary screen, checked through both its RecyclerView and
 * DictionaryStore itself. The first open stores four defaults in the order of DEFAULTS. Adding
 * needs both fields, editing can overwrite an existing pair, deleting removes the tapped pair, and
 * restore brings back exactly the defaults. Several steps recreate the activity while a dialog is
 * open, to show that the restored dialog still acts on the new activity.
 */
package com.weltatec.speechtexter;

import static com.weltatec.speechtexter.AppDriver.context;
import static com.weltatec.speechtexter.AppDriver.dialog;
import static com.weltatec.speechtexter.AppDriver.row;
import static com.weltatec.speechtexter.AppDriver.tap;
import static com.weltatec.speechtexter.AppDriver.toast;
import static com.weltatec.speechtexter.AppDriver.type;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weltatec.speechtexter.database.DictionaryStore;
import com.weltatec.speechtexter.dialog.AddDictionaryDialog;
import com.weltatec.speechtexter.dialog.EditDictionaryDialog;
import com.weltatec.speechtexter.dialog.RestoreDictionaryDialog;
import com.weltatec.speechtexter.model.DictionaryEntry;
import com.weltatec.speechtexter.view.activity.DictionaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    /**
     * Defaults as "spoken=replacement" in their stored order; stored() lists rows in rowid order,
     * so this is also insertion order.
     */
    private static final List<String> DEFAULTS = Arrays.asList(
            "Comma=,", "Exclamation point=!", "Full stop=.", "Question mark=?");

    private ActivityController<DictionaryActivity> controller;
    private DictionaryActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(DictionaryActivity.class).setup();
        activity = controller.get();
    }

    private List<String> stored() {
        List<String> pairs = new ArrayList<>();
        // Reads the table itself rather than the adapter, so asserts see what was really written.
        for (DictionaryEntry entry : new DictionaryStore(context()).getAllEntries()) {
            pairs.add(entry.getSpokenText() + "=" + entry.getReplacement());
        }
        return pairs;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rcv_Dictionary);
    }

    /**
     * Taps the laid-out row at this position and returns the EditDictionaryDialog it opens.
     */
    private EditDictionaryDialog edit(int position) {
        tap(row(list(), position));
        return dialog(activity, EditDictionaryDialog.class);
    }

    @Test
    public void firstOpenListsFourDefaults() {
        // Opening the screen alone leaves the four defaults stored and listed.
        assertEquals(DEFAULTS, stored());
        assertEquals(4, list().getAdapter().getItemCount());
        // Row 1 shows the second default: "Exclamation point" as the spoken text and "!" as the
        // replacement.
        assertEquals("Exclamation point", ((TextView) row(list(), 1).findViewById(R.id.txt_ItemYouSay)).getText().toString());
        assertEquals("!", ((TextView) row(list(), 1).findViewById(R.id.txt_ItemAppUnderstanđ)).getText().toString());
    }

    @Test
    public void addNeedsBothFields() {
        tap(activity, R.id.txt_AddDictionary);
        AddDictionaryDialog add = dialog(activity, AddDictionaryDialog.class);
        type(add, R.id.edt_DialogAddYouSay, "New line");
        // With only the spoken text filled in, a toast refuses and nothing is stored; the same
        // dialog then takes the second field.
        tap(add, R.id.txt_OkDialogAddDictionary);
        assertEquals("Both fields must be filled in", toast());
        assertEquals(4, stored().size());

        type(add, R.id.edt_DialogAddAppUnderstand, "\n");
        tap(add, R.id.txt_OkDialogAddDictionary);
        // A lone newline counts as filled, and the new pair goes to the end, at index 4.
        assertEquals("New line=\n", stored().get(4));
        assertEquals(5, list().getAdapter().getItemCount());

        tap(activity, R.id.txt_AddDictionary);
        // The add dialog is opened and the activity recreated; the restored dialog still saves,
        // and the pair lands at index 5.
        activity = controller.recreate().get();
        add = dialog(activity, AddDictionaryDialog.class);
        type(add, R.id.edt_DialogAddYouSay, "Smiley");
        type(add, R.id.edt_DialogAddAppUnderstand, ":)");
        tap(add, R.id.txt_OkDialogAddDictionary);
        assertEquals("Smiley=:)", stored().get(5));
    }

    @Test
    public void editChangesPairAndDeleteRemovesIt() {
        EditDictionaryDialog edit = edit(2);
        type(edit, R.id.edt_DialogEditYouSay, "Period");
        type(edit, R.id.edt_DialogEditAppUnderstand, ". ");
        // Editing index 2 ("Full stop") changes it in place and keeps four pairs.
        tap(edit, R.id.txt_OkDialogEditDictionay);
        assertEquals("Period=. ", stored().get(2));
        assertEquals(4, stored().size());

        edit = edit(0);
        type(edit, R.id.edt_DialogEditYouSay, "Period");
        // Although "Period" was typed, delete removes the tapped row, "Comma", not a row named by
        // the typed text.
        tap(edit, R.id.txt_DeleteDialogEditDictionay);
        assertEquals(Arrays.asList("Exclamation point=!", "Period=. ", "Question mark=?"), stored());

        edit = edit(0);
        type(edit, R.id.edt_DialogEditYouSay, "Question mark");
        type(edit, R.id.edt_DialogEditAppUnderstand, "?!");
        tap(edit, R.id.txt_OkDialogEditDictionay);
        // Renaming "Exclamation point" to the existing key "Question mark" keeps the edited row
        // first with "?!", and the old "Question mark" row is gone.
        assertEquals(Arrays.asList("Question mark=?!", "Period=. "), stored());

        tap(row(list(), 1));
        activity = controller.recreate().get();
        // The edit dialog for row 1 ("Period") survives recreation, and its delete still removes
        // that pair.
        tap(dialog(activity, EditDictionaryDialog.class), R.id.txt_DeleteDialogEditDictionay);
        assertEquals(Arrays.asList("Question mark=?!"), stored());
    }

    @Test
    public void restoreBringsBackExactlyTheDefaults() {
        tap(edit(1), R.id.txt_DeleteDialogEditDictionay);
        // After one default is deleted and "Smiley" added, the table differs from the defaults in
        // both directions before restore.
        activity.onAdd("Smiley", ":)");
        tap(activity, R.id.txt_RestoreDictionary);
        tap(dialog(activity, RestoreDictionaryDialog.class), R.id.txt_OkDialogRestoreDictionary);
        // Restore gives exactly DEFAULTS in order: the removed pair is back and the added one is
        // gone.
        assertEquals(DEFAULTS, stored());
        assertEquals(4, list().getAdapter().getItemCount());

        activity.onAdd("Smiley", ":)");
        tap(activity, R.id.txt_RestoreDictionary);
        activity = controller.recreate().get();
        // With the restore dialog open across recreation, confirming still resets the table.
        tap(dialog(activity, RestoreDictionaryDialog.class), R.id.txt_OkDialogRestoreDictionary);
        assertEquals(DEFAULTS, stored());
    }
}
