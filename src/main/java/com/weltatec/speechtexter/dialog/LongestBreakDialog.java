/*
 * Offers six longest-break values, 0.5 to 30, labelled in minutes, and keeps the choice as a float
 * in Shared_Preferences_Settings under LONGESTBREAK. onCreateDialog builds the labels, reads the
 * stored value and checks the matching button. onClick saves the clicked value, then reports it as
 * a float to the hosting SettingActivity. Picking a value leaves the dialog open; the cancel text
 * closes it.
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

public class LongestBreakDialog extends DialogFragment implements View.OnClickListener{

    private TextView cancelButton;
    private RadioButton radio0_5, radio1, radio2, radio5, radio10, radio30;
    /**
     * Holds the stored value only to choose the button that starts checked.
     */
    private float longestBreak;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_longest_break, null);

        // init views
        cancelButton = view.findViewById(R.id.txt_CancelDialogLongestBreak);
        radio0_5 = view.findViewById(R.id.radiobtn_0_5);
        radio1 = view.findViewById(R.id.radiobtn_1);
        radio2 = view.findViewById(R.id.radiobtn_2);
        radio5 = view.findViewById(R.id.radiobtn_5);
        radio10 = view.findViewById(R.id.radiobtn_10);
        radio30 = view.findViewById(R.id.radiobtn_30);

        // Set radio btn text
        radio0_5.setText("0.5" + " " + getResources().getString(R.string.min));
        radio1.setText("1" + " " + getResources().getString(R.string.min));
        radio2.setText("2" + " " + getResources().getString(R.string.min));
        radio5.setText("5" + " " + getResources().getString(R.string.min));
        radio10.setText("10" + " " + getResources().getString(R.string.min));
        radio30.setText("30" + " " + getResources().getString(R.string.min));

        // set action for radio button
        radio0_5.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio5.setOnClickListener(this);
        radio10.setOnClickListener(this);
        radio30.setOnClickListener(this);

        cancelButton.setOnClickListener(this);

        // display the current longest break
        SharedPreferences longestBreakPref = getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        // 1.0 is the default when nothing has been saved, so on a first run the 1 min button
        // starts checked.
        longestBreak = longestBreakPref.getFloat("LONGESTBREAK", 1.0f);

        // Exact comparison works because 0.5, 1, 2, 5, 10 and 30 are all exactly representable, so
        // the float widened to double equals the literal; any other stored value checks no button.
        if (longestBreak == 0.5) {
            radio0_5.setChecked(true);
        } else if (longestBreak == 1) {
            radio1.setChecked(true);
        } else if (longestBreak == 2) {
            radio2.setChecked(true);
        } else if (longestBreak == 5) {
            radio5.setChecked(true);
        } else if (longestBreak == 10) {
            radio10.setChecked(true);
        } else if (longestBreak == 30) {
            radio30.setChecked(true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SpinnerDialogDropdown);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window win = getDialog().getWindow();
        // set alert dialog width equal screen
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {

        // Each value case casts the host to SettingActivity, which must be the activity showing
        // this dialog; the value is saved before the callback runs.
        switch (v.getId()) {
            case R.id.radiobtn_0_5:
                saveLongestBreak(0.5);
                ((SettingActivity) getActivity()).onLongestBreakChanged(0.5f);
                break;
            case R.id.radiobtn_1:
                saveLongestBreak(1.0);
                ((SettingActivity) getActivity()).onLongestBreakChanged(1f);
                break;
            case R.id.radiobtn_2:
                saveLongestBreak(2.0);
                ((SettingActivity) getActivity()).onLongestBreakChanged(2f);
                break;
            case R.id.radiobtn_5:
                saveLongestBreak(5.0);
                ((SettingActivity) getActivity()).onLongestBreakChanged(5f);
                break;
            case R.id.radiobtn_10:
                saveLongestBreak(10.0);
                ((SettingActivity) getActivity()).onLongestBreakChanged(10f);
                break;
            case R.id.radiobtn_30:
                saveLongestBreak(30.0);
                ((SettingActivity) getActivity()).onLongestBreakChanged(30f);
                break;
            case R.id.txt_CancelDialogLongestBreak:
                dismiss();
                break;
        }

    }

    /**
     * Takes a double but stores a float; the cast is exact for every value passed from onClick,
     * e.g. 0.5 stays 0.5. commit writes synchronously, and the file and key match the read in
     * onCreateDialog.
     */
    public void saveLongestBreak(double longestBreak) {

        SharedPreferences longestBreakPrefs = getContext().getSharedPreferences("Shared_Preferences_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = longestBreakPrefs.edit();
        editor.putFloat("LONGESTBREAK", (float) longestBreak).commit();
    }

}
