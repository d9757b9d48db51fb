/*
 * Single-choice list of languages. Each row shows the language name on a checkbox and its code in
 * a text view. Until the user taps a row, the row whose code matches currentLanguage is shown
 * checked. After a tap, only the tapped position is checked. Each tap also reports the Language to
 * OnLanguageSelectListener.
 */
package com.weltatec.speechtexter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.model.Language;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Language> languages;
    private OnLanguageSelectListener listener;

    /**
     * Stays -1 until the first tap, and that value is what lets the current-language match below
     * apply.
     */
    private int selectedPosition = -1;
    /**
     * Compared case-insensitively with each code, so it must not be null.
     */
    private String currentLanguage;

    public LanguageAdapter(Context context, List<Language> languages, String currentLanguage) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.languages = languages;
        this.currentLanguage = currentLanguage;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_language, null);
        return new LanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final Language language = languages.get(position);

        // Rows are checked by tapped position first, and the current-language rule below can only
        // add a check.
        if (selectedPosition == position) {
            ((LanguageHolder) holder).checkBox.setChecked(true);
        } else {
            ((LanguageHolder) holder).checkBox.setChecked(false);
        }

        // For example, with codes "en" and "vi" and currentLanguage "EN", row 0 starts checked.
        // After the user taps row 1, selectedPosition becomes 1, this test fails for every row and
        // row 0 is unchecked.
        if (language.getCode().toLowerCase().equals(currentLanguage.toLowerCase()) && selectedPosition == -1) {
            ((LanguageHolder) holder).checkBox.setChecked(true);
        }
        ((LanguageHolder) holder).checkBox.setText(language.getName());
        ((LanguageHolder) holder).nameText.setText(language.getCode());

        ((LanguageHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before a tap, and notifyDataSetChanged redraws every
                // row so the earlier check clears.
                listener.onLanguageSelect(language);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The checkbox carries the language name, and nameText carries its code.
     */
    public class LanguageHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView nameText;

        public LanguageHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkboxLanguage);
            nameText = itemView.findViewById(R.id.txt_Language);
        }
    }

    public interface OnLanguageSelectListener {
        void onLanguageSelect(Language language);
    }
}
