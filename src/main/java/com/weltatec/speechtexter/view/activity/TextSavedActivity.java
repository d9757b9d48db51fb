/*
 * Lists saved notes from NoteStore in two modes that share one RecyclerView: normal browsing with
 * SavedTextAdapter, and a multi-select mode with ChooseAdapter that a long press enters. In select
 * mode the back button is swapped for a leave-selection button plus delete and share, and
 * selectedCount tracks ticked rows for the title. Deleting waits for a confirmation dialog, whose
 * callback removes each ticked note by title and reloads. Sharing joins the ticked notes into one
 * text file on external storage and sends it through a FileProvider intent. Selection lives in
 * each SavedText's flag, so the delete and share loops inspect whatever savedTexts list is
 * currently shown.
 */
package com.weltatec.speechtexter.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.adapter.ChooseAdapter;
import com.weltatec.speechtexter.adapter.SavedTextAdapter;
import com.weltatec.speechtexter.database.NoteStore;
import com.weltatec.speechtexter.dialog.DeleteTextSavedDialog;
import com.weltatec.speechtexter.dialog.DeleteTextSavedDialog2;
import com.weltatec.speechtexter.model.SavedText;
import com.weltatec.speechtexter.view.ads.MyBaseActivityWithAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TextSavedActivity extends MyBaseActivityWithAds implements View.OnClickListener,
        SavedTextAdapter.SavedTextListener, ChooseAdapter.OnChooseListener,
        DeleteTextSavedDialog.DeleteTextSavedListener, DeleteTextSavedDialog2.OnDeleteConfirmedListener {

    private ImageView backButton;
    private ImageView deleteButton;
    private ImageView shareButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private ImageView backChooseButton;

    private NoteStore textStore;
    private ChooseAdapter adapter;

    private List<SavedText> savedTexts = new ArrayList<>();
    /**
     * Number of ticked rows in select mode, changed by onChooseItem and reset to 0 on leaving
     * select mode or after a bulk delete.
     */
    private int selectedCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_saved);

        backButton = findViewById(R.id.imv_BackTextSaved);
        deleteButton = findViewById(R.id.imv_DeleteTextSaved);
        shareButton = findViewById(R.id.imv_ShareTextSaved);
        titleText = findViewById(R.id.txt_TitleTextSaved);
        recyclerView = findViewById(R.id.rcv_TextSaved);
        backChooseButton = findViewById(R.id.imv_BackTextSavedChoose);

        // The select-mode buttons start hidden; onItemLongClick shows them.
        deleteButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        backChooseButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backChooseButton.setOnClickListener(this);

        textStore = new NoteStore(this);

        // The normal-mode adapter gets this list; onItemLongClick and both delete callbacks
        // replace it with a fresh read from the store.
        savedTexts = textStore.getAllNotes();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SavedTextAdapter textSavedAdapter = new SavedTextAdapter(this, savedTexts);
        recyclerView.setAdapter(textSavedAdapter);
        textSavedAdapter.setSavedTextListener(this);

    }

    @Override
    public void onClick(View view) {
        // Set true by the delete or share loop when at least one note is ticked; if it stays
        // false, those buttons do nothing.
        Boolean isSelect = false;
        switch (view.getId()){
            case R.id.imv_BackTextSaved:
                onBackPressed();
                break;
            case R.id.imv_DeleteTextSaved:
                // Only checks whether any note is ticked; the actual deletion waits until the
                // dialog calls onDeleteConfirmed.
                for (int i=0; i<savedTexts.size(); i++){
                    if (savedTexts.get(i).getSelected()){
                        isSelect = true;
                    }
                }

                if (isSelect){
                    DeleteTextSavedDialog2 dialog = new DeleteTextSavedDialog2();
                    dialog.show(getSupportFragmentManager(), "DIALOG");
                    dialog.setListener(this);
                }
                break;
            case R.id.imv_BackTextSavedChoose:
                // Returns to normal mode: a plain adapter over the current list, the counter
                // reset, the title back to text_saved, and the original back button in place of
                // the select-mode buttons.
                SavedTextAdapter textSavedAdapter = new SavedTextAdapter(this,
                        savedTexts);
                recyclerView.setAdapter(textSavedAdapter);
                textSavedAdapter.setSavedTextListener(this);
                selectedCount = 0;
                titleText.setText(getResources().getString(R.string.text_saved));
                deleteButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                backChooseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                break;
            case R.id.imv_ShareTextSaved:
                String message = "";
                // Builds one string from each ticked note's content followed by a line of hashes,
                // e.g. notes A and B give A, separator, B, separator.
                for (int i=0; i<savedTexts.size(); i++){
                    if (savedTexts.get(i).getSelected()){
                        isSelect = true;
                        message = message+savedTexts.get(i).getContent()+
                                "\n##########\n";
                    }
                }
                // Write the selected texts to a file on external storage, then share it
                if (isSelect) {
                    try {
                        // The folder is named by the speechtexter string and sits under the
                        // external storage root; mkdirs leaves an existing folder alone. The file
                        // inside is named the same plus .txt.
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+
                                File.separator+getResources().getString(R.string.speechtexter);
                        File file = new File(dir);
                        file.mkdirs();
                        File file1 = new File(dir+File.separator+
                                getResources().getString(R.string.speechtexter)+".txt");
                        // FileOutputStream truncates the file, so each share replaces the previous
                        // file's content.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file1)) {
                            // getBytes uses the platform default charset, which on Android is UTF-8.
                            fileOutputStream.write(message.getBytes());
                        }
                        shareFile(String.valueOf(file1));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemLongClick() {
        backButton.setVisibility(View.GONE);
        backChooseButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        savedTexts.clear();
        savedTexts = textStore.getAllNotes();

        adapter = new ChooseAdapter(this, savedTexts);
        recyclerView.setAdapter(adapter);
        adapter.setOnChooseListener(this);
    }

    @Override
    public void onDeleteRequested(String name) {
        DeleteTextSavedDialog dialog = new DeleteTextSavedDialog();
        Bundle bundle = new Bundle();
        bundle.putString("NAMETEXTSAVED", name);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "DIALOG");
        dialog.setListener(this);
    }

    @Override
    public void onChooseItem(SavedText savedText) {
        if (savedText.getSelected()){
            selectedCount = selectedCount + 1;
        }else {
            selectedCount = selectedCount - 1;
        }

        if (selectedCount>0){
            titleText.setText(getResources().getString(R.string.select)+" "+selectedCount);
        }else {
            titleText.setText(getResources().getString(R.string.select));
        }
    }

    @Override
    public void onDelete(String name) {
        textStore.deleteText(name);
        savedTexts = textStore.getAllNotes();

        SavedTextAdapter textSavedAdapter = new SavedTextAdapter(this, savedTexts);
        recyclerView.setAdapter(textSavedAdapter);
        textSavedAdapter.setSavedTextListener(this);
    }

    @Override
    public void onDeleteConfirmed() {
        for (int i=0; i<savedTexts.size(); i++){
            if (savedTexts.get(i).getSelected()){
                textStore.deleteText(savedTexts.get(i).getTitle());
            }
        }

        selectedCount = 0;
        titleText.setText(getResources().getString(R.string.select));

        savedTexts.clear();
        savedTexts = textStore.getAllNotes();
        adapter = new ChooseAdapter(this, savedTexts);
        recyclerView.setAdapter(adapter);
        adapter.setOnChooseListener(this);
    }

    private void shareFile(String path) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.speechtexter));
        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(TextSavedActivity.this,
                "com.weltatec.speechtexter", new File(path)));
        i.setType("*/*");
        startActivity(Intent.createChooser(i, ""));
    }
}
