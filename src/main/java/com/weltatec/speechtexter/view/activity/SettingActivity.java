/*
 * Shows and edits the settings kept in the Shared_Preferences_Settings file. onCreate reads each
 * flag and value and copies them onto the switches and labels, using defaults of false, 18, the
 * default_font string and 1 minute. Each switch tap writes the switch's checked state straight
 * back under its key with commit. The font size, font type and longest break rows open dialogs
 * instead. Their labels are refreshed through the public onFontSizeChanged, onFontTypeChanged and
 * onLongestBreakChanged methods, which only update text and write no preferences.
 */
package com.weltatec.speechtexter.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.dialog.FontSizeDialog;
import com.weltatec.speechtexter.dialog.FontTypeDialog;
import com.weltatec.speechtexter.dialog.LongestBreakDialog;
import com.weltatec.speechtexter.view.ads.MyBaseActivityWithAds;

public class SettingActivity extends MyBaseActivityWithAds implements View.OnClickListener{

    private ImageView backButton;

    private Switch newNoteOnStartupSwitch;
    private Switch autoSaveSwitch;
    private RelativeLayout fontSizeLayout;
    private RelativeLayout fontTypeLayout;
    private Switch darkThemeSwitch;
    private RelativeLayout longestBreakLayout;
    private Switch beepSwitch;
    private TextView fontSizeText;
    private TextView longestBreakText;
    private TextView fontTypeText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        backButton = findViewById(R.id.imv_BackSetting);

        autoSaveSwitch = findViewById(R.id.switchAutoSave);
        newNoteOnStartupSwitch = findViewById(R.id.switch_NewNotOnStartup);
        fontSizeLayout = findViewById(R.id.relative_FontSize);
        fontTypeLayout = findViewById(R.id.relative_FontType);
        darkThemeSwitch = findViewById(R.id.switch_DarkTheme);
        longestBreakLayout = findViewById(R.id.relative_LongestBreak);
        beepSwitch = findViewById(R.id.switch_Beep);

        fontSizeText = findViewById(R.id.txt_FontSize);
        longestBreakText = findViewById(R.id.txt_LongestBreak);
        fontTypeText = findViewById(R.id.txt_FontType);

        backButton.setOnClickListener(this);
        autoSaveSwitch.setOnClickListener(this);
        newNoteOnStartupSwitch.setOnClickListener(this);
        fontSizeLayout.setOnClickListener(this);
        fontTypeLayout.setOnClickListener(this);
        darkThemeSwitch.setOnClickListener(this);
        longestBreakLayout.setOnClickListener(this);
        beepSwitch.setOnClickListener(this);

        SharedPreferences preferences = getSharedPreferences("Shared_Preferences_Settings",
                Context.MODE_PRIVATE);

        boolean isDarkTheme = preferences.getBoolean("DARKTHEME", false);
        boolean isNewNoteOnStartupChecked = preferences.getBoolean("NEWNOTEONSTARTUP", false);
        boolean isAutoSaveChecked = preferences.getBoolean("AUTOSAVE", false);
        // The beep switch is stored under the key PEEP, read here and written in the switch_Beep
        // branch of onClick; both places must use the same spelling.
        boolean isPeepChecked = preferences.getBoolean("PEEP", false);

        // Each if/else sets the switch to exactly the stored boolean, the same as calling
        // setChecked with the flag.
        if (!isNewNoteOnStartupChecked){
            newNoteOnStartupSwitch.setChecked(false);
        }else {
            newNoteOnStartupSwitch.setChecked(true);
        }

        if (!isDarkTheme){
            darkThemeSwitch.setChecked(false);
        }else {
            darkThemeSwitch.setChecked(true);
        }

        if (!isAutoSaveChecked){
            autoSaveSwitch.setChecked(false);
        }else {
            autoSaveSwitch.setChecked(true);
        }

        if (!isPeepChecked){
            beepSwitch.setChecked(false);
        }else {
            beepSwitch.setChecked(true);
        }

        // Shown as a bare number, 18 if never saved. The empty-string prefix turns the int into
        // text so that setText doesn't treat it as a string resource id.
        int fontSize = preferences.getInt("FONTSIZE", 18);
        fontSizeText.setText(""+fontSize);
        // Falls back to the default_font string resource when no font type has been saved.
        String fontType = preferences.getString("FONTTYPE",
                getResources().getString(R.string.default_font));
        fontTypeText.setText(""+fontType);
        // Stored as float minutes, so an unset value shows as 1.0 followed by the min string.
        float longestBreakMin = preferences.getFloat("LONGESTBREAK", 1);
        longestBreakText.setText(longestBreakMin+" "+getResources().getString(R.string.min));
    }

    @Override
    public void onClick(View view) {
        // A switch's click listener runs after the switch has toggled, so isChecked already holds
        // the new state that each branch saves.
        switch (view.getId()){
            case R.id.imv_BackSetting:
                onBackPressed();
                break;
            case R.id.relative_FontSize:
                // Opened without setting any listener here; the labels change only when one of the
                // public on...Changed methods below is called.
                FontSizeDialog dialog = new FontSizeDialog();
                dialog.show(getSupportFragmentManager(), "DIALOG");
                break;
            case R.id.relative_FontType:
                FontTypeDialog dialog1 = new FontTypeDialog();
                dialog1.show(getSupportFragmentManager(), "DIALOG");
                break;
            case R.id.relative_LongestBreak:
                LongestBreakDialog dialog2 = new LongestBreakDialog();
                dialog2.show(getSupportFragmentManager(), "DIALOG");
                break;
            case R.id.switch_DarkTheme:
                if (!darkThemeSwitch.isChecked()){
                    // commit writes synchronously, so any screen that reads DARKTHEME right
                    // afterwards sees the new value.
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("DARKTHEME", false).commit();
                }else {
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("DARKTHEME", true).commit();
                }
                break;
            case R.id.switchAutoSave:
                if (!autoSaveSwitch.isChecked()){
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("AUTOSAVE", false).commit();
                }else {
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("AUTOSAVE", true).commit();
                }
                break;
            case R.id.switch_NewNotOnStartup:
                if (!newNoteOnStartupSwitch.isChecked()){
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("NEWNOTEONSTARTUP", false).commit();
                }else {
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("NEWNOTEONSTARTUP", true).commit();
                }
                break;
            case R.id.switch_Beep:
                // The branches are in the opposite order to the other switches, with the same
                // effect: the stored flag equals the checked state.
                if (beepSwitch.isChecked()){
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("PEEP", true).commit();
                }else {
                    getSharedPreferences("Shared_Preferences_Settings",
                            Context.MODE_PRIVATE).edit().putBoolean("PEEP", false).commit();
                }
                break;
        }
    }

    /**
     * Updates only the label; the empty-string prefix keeps setText from taking the int as a
     * resource id, as in onCreate.
     */
    public void onFontSizeChanged(int size){
        fontSizeText.setText(""+size);
    }

    /**
     * Formats the value the same way as onCreate, e.g. 1.5f shows as 1.5 followed by the min
     * string.
     */
    public void onLongestBreakChanged(float minutes){
        longestBreakText.setText(minutes+" "+getResources().getString(R.string.min));
    }

    /**
     * Updates only the font type label; nothing is written to preferences here.
     */
    public void onFontTypeChanged(String type){
        fontTypeText.setText(""+type);
    }
}
