/*
 * Shows seven font sizes, 10 to 34 in steps of 4, as radio buttons and keeps the choice in the
 * Shared_Preferences_Settings file under FONTSIZE. onCreateDialog reads the stored size and checks
 * its button. Each click in onClick first saves the new size, then tells the hosting
 * SettingActivity. A choice leaves the dialog open, so only the cancel text closes it.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.view.activity.SettingActivity;

public class FontSizeDialog extends DialogFragment implements View.OnClickListener {

    private TextView cancelButton;
    private RadioGroup fontSizeGroup;
    private RadioButton radio10, radio14, radio18, radio22, radio26, radio30, radio34;
    /**
     * A copy of the stored size, used only to choose the button that starts checked.
     */
    private int fontSize;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_font_size, null);

        // Init views
        cancelButton = view.findViewById(R.id.txt_CancelDialogFontSize);
        fontSizeGroup = view.findViewById(R.id.radioGroup_FontSize);
        radio10 = view.findViewById(R.id.radiobtn_10);
        radio14 = view.findViewById(R.id.radiobtn_14);
        radio18 = view.findViewById(R.id.radiobtn_18);
        radio22 = view.findViewById(R.id.radiobtn_22);
        radio26 = view.findViewById(R.id.radiobtn_26);
        radio30 = view.findViewById(R.id.radiobtn_30);
        radio34 = view.findViewById(R.id.radiobtn_34);

        // Set action for radio buttons
        radio10.setOnClickListener(this);
        radio14.setOnClickListener(this);
        radio18.setOnClickListener(this);
        radio22.setOnClickListener(this);
        radio26.setOnClickListener(this);
        radio30.setOnClickListener(this);
        radio34.setOnClickListener(this);

        cancelButton.setOnClickListener(this);

        // Display the current font size
        SharedPreferences fontSizePref = getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        // 18 is used when nothing has been saved yet, so on a first run the 18 button starts
        // checked.
        fontSize = fontSizePref.getInt("FONTSIZE", 18);

        // Only exact matches check a button; a stored value outside the seven listed, say 12,
        // leaves every button unchecked.
        if (fontSize == 10) {
            radio10.setChecked(true);
        } else if (fontSize == 14) {
            radio14.setChecked(true);
        } else if (fontSize == 18) {
            radio18.setChecked(true);
        } else if (fontSize == 22) {
            radio22.setChecked(true);
        } else if (fontSize == 26) {
            radio26.setChecked(true);
        } else if (fontSize == 30) {
            radio30.setChecked(true);
        } else if (fontSize == 34) {
            radio34.setChecked(true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);

        return builder.create();
    }

    /**
     * Runs on every resume, so the full-width setting is applied again whenever the dialog comes
     * back to the foreground.
     */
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

        // Each radio case casts the host to SettingActivity, so a different host activity makes
        // the cast throw ClassCastException.
        switch (v.getId()) {
            case R.id.radiobtn_10:
                // Saving comes before the callback, so the new size is already in preferences when
                // the host reacts.
                saveFontSize(10);
                ((SettingActivity) getActivity()).onFontSizeChanged(10);
                break;
            case R.id.radiobtn_14:
                saveFontSize(14);
                ((SettingActivity) getActivity()).onFontSizeChanged(14);
                break;
            case R.id.radiobtn_18:
                saveFontSize(18);
                ((SettingActivity) getActivity()).onFontSizeChanged(18);
                break;
            case R.id.radiobtn_22:
                saveFontSize(22);
                ((SettingActivity) getActivity()).onFontSizeChanged(22);
                break;
            case R.id.radiobtn_26:
                saveFontSize(26);
                ((SettingActivity) getActivity()).onFontSizeChanged(26);
                break;
            case R.id.radiobtn_30:
                saveFontSize(30);
                ((SettingActivity) getActivity()).onFontSizeChanged(30);
                break;
            case R.id.radiobtn_34:
                saveFontSize(34);
                ((SettingActivity) getActivity()).onFontSizeChanged(34);
                break;
            case R.id.txt_CancelDialogFontSize:
                dismiss();
                break;
        }
    }

    /**
     * commit writes synchronously, so the value is stored before this returns; the file name and
     * key must match the ones read in onCreateDialog.
     */
    public void saveFontSize(int fontSize) {

        SharedPreferences fontSizePrefs = getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fontSizePrefs.edit();
        editor.putInt("FONTSIZE", fontSize).commit();
    }

}
