/*
 * Robolectric tests of exporting one saved note from the drawer into a SpeechNotes folder on
 * external storage, as a text file or as a PDF. export seeds two notes, opens ExportDialog through
 * a drawer item, ticks the second row and confirms, then reads the written file back. The expected
 * file name is the note's title for SD export, and the same name ending in .pdf for PDF export.
 */
package com.weltatec.speechtexter;

import static com.weltatec.speechtexter.AppDriver.context;
import static com.weltatec.speechtexter.AppDriver.dialog;
import static com.weltatec.speechtexter.AppDriver.idle;
import static com.weltatec.speechtexter.AppDriver.row;
import static com.weltatec.speechtexter.AppDriver.tap;
import static com.weltatec.speechtexter.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.weltatec.speechtexter.database.NoteStore;
import com.weltatec.speechtexter.dialog.ExportDialog;
import com.weltatec.speechtexter.model.SavedText;
import com.weltatec.speechtexter.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportDialogTest {

    private byte[] export(int drawerItem) throws Exception {
        NoteStore store = new NoteStore(context());
        // SavedText takes content, title and date in that order, as NoteStore.getAllNotes builds
        // it; the second note is the one to export.
        store.insertNote(new SavedText("other", "other.txt", "01/02/2026"));
        store.insertNote(new SavedText("meeting at nine", "meeting.txt", "02/02/2026"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(drawerItem, 0);
        idle();
        ExportDialog export = dialog(activity, ExportDialog.class);
        // Row 1 is expected to be "meeting.txt", the second note in oldest-first order, and only
        // its checkbox is ticked.
        tap(row((RecyclerView) AppDriver.view(export, R.id.rcv_Export), 1).findViewById(R.id.checkboxExport));
        tap(export, R.id.txt_OkDialogExport);
        File folder = new File(Environment.getExternalStorageDirectory(), "SpeechNotes");
        String name = drawerItem == R.id.nav_ExportSD ? "meeting.txt" : "meeting.pdf";
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    @Test
    public void exportsChosenNoteAsTextFile() throws Exception {
        // SD export writes the note content alone, decoded as UTF-8, and shows its toast.
        assertEquals("meeting at nine", new String(export(R.id.nav_ExportSD), StandardCharsets.UTF_8));
        assertEquals("Exported to the SD card", toast());
    }

    @Test
    public void exportsChosenNoteAsPdf() throws Exception {
        byte[] pdf = export(R.id.nav_ExportPDF);
        // A PDF file starts with the ASCII bytes "%PDF"; then iText reads page 1 back to compare
        // its text with the note.
        assertTrue(new String(pdf, 0, 4, StandardCharsets.US_ASCII).equals("%PDF"));
        assertEquals("meeting at nine", PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1));
        assertEquals("Exported as PDF", toast());
    }
}
