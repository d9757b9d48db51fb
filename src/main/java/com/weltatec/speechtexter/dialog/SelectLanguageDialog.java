/*
 * Shows a full-width dialog listing speech languages, with the saved code passed to
 * LanguageAdapter as the row to mark. Tapping a row calls onLanguageSelect, which only records
 * that row's code. Nothing is saved until OK: that branch first hands the code to the listener
 * from setListener, then commits it under the same preference key onCreateDialog reads. Cancel
 * dismisses without touching preferences. A dialog that the system recreates takes the host
 * screen as its listener.
 */
package com.weltatec.speechtexter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.adapter.LanguageAdapter;
import com.weltatec.speechtexter.model.Language;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageDialog extends DialogFragment implements
        View.OnClickListener, LanguageAdapter.OnLanguageSelectListener {

    private TextView cancelButton;
    private TextView okButton;
    private RecyclerView languageList;
    private LanguageAdapter adapter;
    /**
     * Receives the chosen code when OK is tapped; assigned through setListener, or the host
     * screen after the system recreates the dialog.
     */
    private OnLanguageChosenListener listener;
    /**
     * Code of the marked row: the saved code on opening, then the last row tapped through
     * onLanguageSelect; read by the OK branch of onClick.
     */
    private String selectedLanguage;

    /**
     * Display name and code pairs in on-screen order; the adapter is given this same list
     * instance.
     */
    private List<Language> languages = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog builder supplies the container through
        // setView below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_language_home_main, null);

        // Cleared first so that a recreated dialog refills the field-initialised list instead of
        // appending a second copy of every entry.
        languages.clear();

        // Each entry pairs the label shown in the list with the code that is stored and passed to
        // the listener.
        languages.add(new Language("Tiếng Việt", "vi-VN"));
        languages.add(new Language("English (United States)", "en-US"));
        languages.add(new Language("English (Australia)", "en-AU"));
        languages.add(new Language("English (Canada)", "en-CA"));
        languages.add(new Language("English (India)", "en-IN"));
        languages.add(new Language("English (Philippines)", "en-PH"));
        languages.add(new Language("普通话 (中国大陆)", "zh"));
        languages.add(new Language("普通話 (香港)", "zh-HK"));
        languages.add(new Language("廣東話 (香港)", "yue-Hant-HK"));
        languages.add(new Language("國語 (台灣)", "zh-TW"));
        languages.add(new Language("Japanese (Japan)", "ja-JP"));
        languages.add(new Language("Korean (South Korea)", "ko-KR"));
        languages.add(new Language("हिन्दी (भारत)", "hi-IN"));
        languages.add(new Language("Bahasa Indonesia (Indonesia)", "id-ID"));
        languages.add(new Language("Jawa (Indonesia)", "jv-ID"));
        languages.add(new Language("Italiano (Italia)", "it-IT"));
        languages.add(new Language("Português (Brasil)", "pt-BR"));
        languages.add(new Language("Thai (Thailand)", "th-TH"));
        languages.add(new Language("Turkish (Turkey)", "tr-TR"));
        languages.add(new Language("Lao (Laos)", "lo-LA"));
        languages.add(new Language("Latvian (Latvia)", "lv-LV"));
        languages.add(new Language("Lithuanian (Lithuania)", "lt-LT"));
        languages.add(new Language("Hungarian (Hungary)", "hu-HU"));
        languages.add(new Language("Malayalam (India)", "ml-IN"));
        languages.add(new Language("Dutch (Netherlands)", "nl-NL"));
        languages.add(new Language("Hindi (India))", "hi-IN"));

        // Views are looked up on the inflated layout because the dialog itself is only built at
        // the end of this method.
        cancelButton = view.findViewById(R.id.txt_CancelDialogSelectLanguageHomeMain);
        okButton = view.findViewById(R.id.txt_OkDialogEditSelectlanguageHomeMain);
        languageList = view.findViewById(R.id.rcv_SelectLanguage);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Reads the code that the OK branch of onClick writes: same file, same key, and en-US when
        // nothing has been saved yet.
        SharedPreferences preferences = getContext().getSharedPreferences("Shared_Preferences_Main",
                Context.MODE_PRIVATE);
        String language = preferences.getString("LANGUAGETOSPEECH", "en-US");
        selectedLanguage = language;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        languageList.setLayoutManager(layoutManager);
        // The saved code goes to the adapter as its initial selection; taps come back through
        // onLanguageSelect once the listener is attached below.
        adapter = new LanguageAdapter(getContext(), languages, language);
        languageList.setAdapter(adapter);
        adapter.setOnLanguageSelectListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);

        // A dialog that the system recreates, after a rotation for example, has lost the listener
        // that setListener gave it; the host screen is that listener.
        if (listener == null) {
            listener = (OnLanguageChosenListener) getActivity();
        }
        return builder.create();
    }

    /**
     * Sets the dialog window to the full screen width every time the fragment resumes; only the
     * width is changed, and the height keeps its existing value.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * OK notifies the listener before saving, so the listener runs while the preference still
     * holds the old code; commit writes synchronously before dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_OkDialogEditSelectlanguageHomeMain:
                listener.onLanguageSelected(selectedLanguage);
                SharedPreferences preferences = getContext().getSharedPreferences("Shared_Preferences_Main",
                        Context.MODE_PRIVATE);
                preferences.edit().putString("LANGUAGETOSPEECH", selectedLanguage).commit();
                dismiss();
                break;
            case R.id.txt_CancelDialogSelectLanguageHomeMain:
                dismiss();
                break;
        }
    }

    /**
     * Callback through which the host receives the chosen language code.
     */
    public interface OnLanguageChosenListener{
        void onLanguageSelected(String language);
    }

    public void setListener(OnLanguageChosenListener listener) {
        this.listener = listener;
    }


    /**
     * Called by LanguageAdapter on a row tap; it only remembers the code and leaves saving to the
     * OK button.
     */
    @Override
    public void onLanguageSelect(Language language) {
        selectedLanguage = language.getCode();
    }
}
