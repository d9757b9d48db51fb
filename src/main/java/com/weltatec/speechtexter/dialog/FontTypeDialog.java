/*
 * Lets the user choose one of eight fonts by radio button and stores the choice as a name string
 * in Shared_Preferences_Settings under FONTTYPE. onCreateDialog reads that string and checks the
 * button whose name equals it. onClick saves the name for the clicked button, then passes the same
 * string to the hosting SettingActivity. Choosing a font keeps the dialog open; only the cancel
 * text dismisses it.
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
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.view.activity.SettingActivity;

public class FontTypeDialog extends DialogFragment implements View.OnClickListener {

    private TextView cancelButton;
    private RadioButton radioDroidSans, radioDroidSerif, radioDefaultFont, radioIndieFlower,
            radioLibreBasker, radioRobotoSlab, radioJosefinSans, radioNunito;
    /**
     * Used only to choose the button that starts checked.
     */
    private String fontType;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_font_type, null);

        // Init views
        cancelButton = view.findViewById(R.id.txt_CancelDialogFontType);
        radioDroidSans = view.findViewById(R.id.radiobtn_DroidSans);
        radioDroidSerif = view.findViewById(R.id.radiobtn_DroidSerif);
        radioDefaultFont = view.findViewById(R.id.radiobtn_default_font);
        radioIndieFlower = view.findViewById(R.id.radiobtn_IndieFlower);
        radioLibreBasker = view.findViewById(R.id.radiobtn_LibreBasker);
        radioRobotoSlab = view.findViewById(R.id.radiobtn_RobotoSlab);
        radioJosefinSans = view.findViewById(R.id.radiobtn_JosefinSan);
        radioNunito = view.findViewById(R.id.radiobtn_Nunito);

        // Set action for radio btn
        radioNunito.setOnClickListener(this);
        radioDroidSans.setOnClickListener(this);
        radioDroidSerif.setOnClickListener(this);
        radioDefaultFont.setOnClickListener(this);
        radioIndieFlower.setOnClickListener(this);
        radioLibreBasker.setOnClickListener(this);
        radioRobotoSlab.setOnClickListener(this);
        radioJosefinSans.setOnClickListener(this);

        cancelButton.setOnClickListener(this);

        // Display the current font type
        SharedPreferences fontTypePref = getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        // Default Font is the fallback when no font has been stored, so its button starts checked
        // on a first run.
        fontType = fontTypePref.getString("FONTTYPE", "Default Font");

        // Matching is exact and case-sensitive, so each literal must equal the one saved in
        // onClick, including the trailing space in Josefin Sans and the spelling Robotos Slab; an
        // unmatched string leaves no button checked.
        if (fontType.equals("Default Font")) {
            radioDefaultFont.setChecked(true);
        } else if (fontType.equals("Droid Sans")) {
            radioDroidSans.setChecked(true);
        } else if (fontType.equals("Droid Serif")) {
            radioDroidSerif.setChecked(true);
        } else if (fontType.equals("Indie Flower")) {
            radioIndieFlower.setChecked(true);
        } else if (fontType.equals("Libre Baskerville")) {
            radioLibreBasker.setChecked(true);
        } else if (fontType.equals("Robotos Slab")) {
            radioRobotoSlab.setChecked(true);
        } else if (fontType.equals("Josefin Sans ")) {
            radioJosefinSans.setChecked(true);
        } else if (fontType.equals("Nunito")) {
            radioNunito.setChecked(true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);

        return builder.create();
    }

    /**
     * Runs on every resume, so the full-width setting is applied again each time the dialog comes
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

        // Each font case casts the host to SettingActivity, so this dialog must be shown from that
        // activity or the cast throws.
        switch (v.getId()) {
            case R.id.radiobtn_DroidSans:
                // Saving comes before the callback, so preferences already hold the new name when
                // the host reacts.
                saveFontType("Droid Sans");
                ((SettingActivity) getActivity()).onFontTypeChanged("Droid Sans");
                break;

            case R.id.radiobtn_DroidSerif:
                saveFontType("Droid Serif");
                ((SettingActivity) getActivity()).onFontTypeChanged("Droid Serif");
                break;

            case R.id.radiobtn_default_font:
                // This case saves the default_font string resource rather than a literal; the
                // lookup in onCreateDialog checks this button only when that resource text equals
                // Default Font.
                saveFontType(getResources().getString(R.string.default_font));
                ((SettingActivity) getActivity()).onFontTypeChanged(getResources().getString(R.string.default_font));
                break;

            case R.id.radiobtn_IndieFlower:
                saveFontType("Indie Flower");
                ((SettingActivity) getActivity()).onFontTypeChanged("Indie Flower");
                break;

            case R.id.radiobtn_LibreBasker:
                saveFontType("Libre Baskerville");
                ((SettingActivity) getActivity()).onFontTypeChanged("Libre Baskerville");
                break;

            case R.id.radiobtn_RobotoSlab:
                saveFontType("Robotos Slab");
                ((SettingActivity) getActivity()).onFontTypeChanged("Robotos Slab");
                break;

            case R.id.radiobtn_JosefinSan:
                // The trailing space is part of both the stored value and the string the host
                // receives.
                saveFontType("Josefin Sans ");
                ((SettingActivity) getActivity()).onFontTypeChanged("Josefin Sans ");
                break;

            case R.id.radiobtn_Nunito:
                saveFontType("Nunito");
                ((SettingActivity) getActivity()).onFontTypeChanged("Nunito");
                break;

            case R.id.txt_CancelDialogFontType:
                dismiss();
                break;
        }
    }

    /**
     * commit writes synchronously; the same file and key are read back in onCreateDialog.
     */
    public void saveFontType(String fontType) {

        SharedPreferences fontTypePrefs = getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fontTypePrefs.edit();
        editor.putString("FONTTYPE", fontType).commit();
    }

}
