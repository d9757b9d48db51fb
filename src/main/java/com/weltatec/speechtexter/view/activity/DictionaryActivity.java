/*
 * Lists the user's spoken-phrase replacements from DictionaryStore and lets them be added, edited,
 * deleted or reset to four punctuation defaults. Each change comes back from a dialog through a
 * callback (onAdd, onEdit, onDelete, onRestoreConfirmed). That callback writes to the store, rereads
 * every entry and installs a fresh DictionaryAdapter, so the list always mirrors the store rather
 * than being patched in place. Entries are identified by their spoken text, which is what the
 * store's update and delete calls take.
 */
package com.weltatec.speechtexter.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.adapter.DictionaryAdapter;
import com.weltatec.speechtexter.database.DictionaryStore;
import com.weltatec.speechtexter.dialog.AddDictionaryDialog;
import com.weltatec.speechtexter.dialog.EditDictionaryDialog;
import com.weltatec.speechtexter.dialog.RestoreDictionaryDialog;
import com.weltatec.speechtexter.model.DictionaryEntry;
import com.weltatec.speechtexter.view.ads.MyBaseActivityWithAds;

import java.util.ArrayList;
import java.util.List;

public class DictionaryActivity extends MyBaseActivityWithAds implements View.OnClickListener,
        DictionaryAdapter.OnItemClickListener, AddDictionaryDialog.AddDictionaryListener,
        EditDictionaryDialog.EditDictionaryListener, RestoreDictionaryDialog.OnRestoreConfirmedListener {

    private ImageView backButton;
    private RecyclerView recyclerView;
    private TextView addButton;
    private TextView restoreButton;

    private DictionaryStore dictionaryStore;
    private DictionaryAdapter adapter;

    /**
     * Replaced by a new list from the store after every change; each new adapter is given the
     * current instance.
     */
    private List<DictionaryEntry> entries = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        backButton = findViewById(R.id.imv_BackDictionary);
        recyclerView = findViewById(R.id.rcv_Dictionary);
        addButton = findViewById(R.id.txt_AddDictionary);
        restoreButton = findViewById(R.id.txt_RestoreDictionary);

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);

        dictionaryStore = new DictionaryStore(this);

        entries.clear();
        // Seed the default punctuation entries when the dictionary is empty
        if (dictionaryStore.getAllEntries().isEmpty()){
            dictionaryStore.addEntry(new DictionaryEntry("Comma", ","));
            dictionaryStore.addEntry(new DictionaryEntry("Exclamation point", "!"));
            dictionaryStore.addEntry(new DictionaryEntry("Full stop", "."));
            dictionaryStore.addEntry(new DictionaryEntry("Question mark", "?"));
        }
        // Read after seeding, so the defaults just added appear on the first launch.
        entries = dictionaryStore.getAllEntries();


        // A grid with a single column, so rows span the full width like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DictionaryAdapter(this, entries);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imv_BackDictionary:
                onBackPressed();
                break;
            case R.id.txt_AddDictionary:
                // show commits its fragment transaction asynchronously, so setting the listener on
                // the next line still happens before the user can tap anything in the dialog.
                AddDictionaryDialog dialog = new AddDictionaryDialog();
                dialog.show(getSupportFragmentManager(), "DIALOG");
                dialog.setListener(this);
                break;
            case R.id.txt_RestoreDictionary:
                RestoreDictionaryDialog dialog2 = new RestoreDictionaryDialog();
                dialog2.show(getSupportFragmentManager(), "DIALOG");
                dialog2.setListener(this);
                break;
        }
    }

    @Override
    public void onAdd(String spokenText, String replacement) {
        // Adds the entry, then rereads and swaps in a new adapter; the item-click listener must be
        // attached again because it belonged to the replaced adapter.
        dictionaryStore.addEntry(new DictionaryEntry(spokenText, replacement));
        entries.clear();
        entries = dictionaryStore.getAllEntries();
        adapter = new DictionaryAdapter(this, entries);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    // Removes every entry, then puts the default entries back
    @Override
    public void onRestoreConfirmed() {
        // Deletes each on-screen entry by its spoken text; the reseed below runs only if the store
        // is empty afterwards.
        for (int i=0; i<entries.size(); i++){
            dictionaryStore.deleteEntry(entries.get(i).getSpokenText());
        }
        entries.clear();

        if (dictionaryStore.getAllEntries().isEmpty()){
            dictionaryStore.addEntry(new DictionaryEntry("Comma", ","));
            dictionaryStore.addEntry(new DictionaryEntry("Exclamation point", "!"));
            dictionaryStore.addEntry(new DictionaryEntry("Full stop", "."));
            dictionaryStore.addEntry(new DictionaryEntry("Question mark", "?"));
        }

        entries = dictionaryStore.getAllEntries();
        adapter = new DictionaryAdapter(this, entries);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(DictionaryEntry entry) {
        // Passes both texts as fragment arguments under YOUSAY and APPUNDERSTAND, which persist if
        // the dialog fragment is recreated.
        EditDictionaryDialog dialog = new EditDictionaryDialog();
        Bundle bundle = new Bundle();
        bundle.putString("YOUSAY", entry.getSpokenText());
        bundle.putString("APPUNDERSTAND", entry.getReplacement());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "DIALOG");
        dialog.setListener(this);
    }

    @Override
    public void onEdit(String spokenText, String replacement, String original) {
        dictionaryStore.updateEntry(original, spokenText, replacement);
        entries.clear();
        entries = dictionaryStore.getAllEntries();
        adapter = new DictionaryAdapter(this, entries);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onDelete(String spokenText) {
        dictionaryStore.deleteEntry(spokenText);
        entries.clear();
        entries = dictionaryStore.getAllEntries();
        adapter = new DictionaryAdapter(this, entries);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }
}
