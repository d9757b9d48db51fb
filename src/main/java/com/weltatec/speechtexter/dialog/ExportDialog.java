/*
 * Lets the user pick one saved note and write it to a folder on external storage, either as its
 * raw text or as a one-paragraph PDF. onCreateDialog loads the notes from NoteStore into a
 * RecyclerView and leaves the action button disabled. The adapter's selection callback,
 * onExportSelect, fills fileName and text and enables the button. The label passed in the
 * arguments both names the button and, in onClick, chooses the output format.
 */
package com.weltatec.speechtexter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.adapter.ExportAdapter;
import com.weltatec.speechtexter.database.NoteStore;
import com.weltatec.speechtexter.model.SavedText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExportDialog extends DialogFragment implements View.OnClickListener, ExportAdapter.OnExportSelectListener {

    private TextView cancelButton, okButton;
    private RecyclerView recyclerView;
    private ExportAdapter adapter;
    private List<SavedText> savedTexts = new ArrayList<>();
    private NoteStore store;
    /**
     * fileName and text stay null until a row is selected; exportLabel is read once when the
     * dialog is built.
     */
    private String fileName, text, exportLabel;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_export, null);
        // init savedTexts
        store = new NoteStore(getContext());
        // Notes are read on the calling thread while the dialog is built, replacing the empty list
        // from the field initializer.
        savedTexts = store.getAllNotes();

        cancelButton = view.findViewById(R.id.txt_CancelDialogExport);
        okButton = view.findViewById(R.id.txt_OkDialogExport);
        recyclerView = view.findViewById(R.id.rcv_Export);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // exportLabel
        exportLabel = getArguments().getString("EXPORT");
        okButton.setText(exportLabel);
        // The button stays disabled until onExportSelect runs, so fileName and text are set before
        // the OK branch reads them.
        okButton.setEnabled(false);

        // recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExportAdapter(getContext(), savedTexts);
        recyclerView.setAdapter(adapter);
        adapter.setOnExportSelectListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window win = getDialog().getWindow();
        // Set alert dialog width equal screen width
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_CancelDialogExport:
                dismiss();
                break;

            case R.id.txt_OkDialogExport:
                // Text branch: writes the note's content into a file named by its title, in a
                // folder named by the speechtexter string at the external storage root; mkdirs
                // creates any missing folders.
                if (exportLabel.equals(getResources().getString(R.string.export_file_to_sd))) {
                    try {
                        String folderDir = Environment.getExternalStorageDirectory().
                                getAbsolutePath() + File.separator + getResources().getString(R.string.speechtexter);
                        File exportFolder = new File(folderDir);
                        exportFolder.mkdirs();
                        File export = new File(folderDir + File.separator + fileName);
                        // FileOutputStream truncates an existing file of the same name, and
                        // try-with-resources closes the stream even if write throws; getBytes
                        // encodes with the platform default charset.
                        try (FileOutputStream outputStream = new FileOutputStream(export)) {
                            outputStream.write(text.getBytes());
                        }
                        Toast.makeText(getContext(), getResources().getString(R.string.export_file_to_SD_card_successfully), Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    String folderDir = Environment.getExternalStorageDirectory().
                            getAbsolutePath() + File.separator + getResources().getString(R.string.speechtexter);
                    File exportFolder = new File(folderDir);
                    exportFolder.mkdirs();
                    // Replaces the last three characters of the title with pdf, e.g. note.txt (8
                    // characters) keeps note. and becomes note.pdf; the field keeps the new name
                    // afterwards.
                    fileName = fileName.substring(0, fileName.length() - 3);
                    fileName = fileName + "pdf";
                    File export = new File(folderDir + File.separator + fileName);
                    // The whole note becomes a single iText Paragraph; the writer is attached
                    // before open, and close writes the finished document to the file.
                    Document document = new Document();
                    try {
                        // Location to save
                        PdfWriter.getInstance(document, new FileOutputStream(export));
                        // Open to write
                        document.open();
                        document.add(new Paragraph(text));
                        document.close();
                        Toast.makeText(getContext(), getResources().getString(R.string.export_file_to_PDF_card_successfully), Toast.LENGTH_SHORT).show();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onExportSelect(SavedText savedText) {
        // Stores the chosen note's title and content for onClick and enables the button that was
        // disabled at creation; a later selection overwrites both.
        fileName = savedText.getTitle();
        text = savedText.getContent();
        okButton.setEnabled(true);
    }
}
