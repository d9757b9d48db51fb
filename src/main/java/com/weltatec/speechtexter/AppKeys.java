/*
 * String constants shared across the app: Bundle keys, a fragment tag, setting names and font
 * display names. SavedTextAdapter puts a saved text's title and content into a Bundle under
 * NAME_TEXT_SAVED and MY_TEXT and shows its dialog with the DIALOG tag.
 */
package com.weltatec.speechtexter;

public class AppKeys {
    public static final String GUIDE = "GUIDE";
    public static final String DIALOG = "DIALOG";
    public static final String EXPORT = "EXPORT";
    public static final String FONT_SIZE = "FONTSIZE";
    public static final String DARK_THEME = "DARKTHEME";
    public static final String LONGEST_BREAK = "LONGESTBREAK";
    public static final String YOU_SAY = "YOUSAY";
    public static final String APP_UNDERSTAND = "APPUNDERSTAND";
    /**
     * Paired with MY_TEXT to pass one saved text's title and content as Bundle arguments. Whatever
     * reads the Bundle must use these same constants, so editing a value changes both sides at
     * once.
     */
    public static final String NAME_TEXT_SAVED = "NAMETEXTSAVED";
    public static final String MY_TEXT = "MYTEXT";
    public static final String SETTINGS_PREFS = "Shared_Preferences_Settings";
    public static final String MAIN_PREFS = "Shared_Preferences_Main";
    public static final String SAVE_EDIT_TEXT = "SAVEEDITTEXT";
    public static final String SAVE_FILE_TEXT = "SAVEFILETEXT";
    public static final String FONT_TYPE = "FONTTYPE";
    /**
     * The font entries below are human-readable names rather than upper-case keys, so a change to
     * one of these strings changes the text that is stored or compared.
     */
    public static final String FONT_DROID_SANS = "Droid Sans";
    public static final String FONT_DROID_SERIF = "Droid Serif";
    public static final String FONT_INDIE_FLOWER = "Indie Flower";
    public static final String  FONT_JOSEFIN_SANS= "Josefin Sans ";
    public static final String FONT_LIBRE_BASKERVILLE = "Libre Baskerville";
    public static final String FONT_NUNITO = "Nunito";
    public static final String FONT_DEFAULT = "Default Font";
    public static final String FONT_ROBOTO_SLAB = "Robotos Slab";
    public static final String NEW_NOTE_ON_STARTUP = "NEWNOTEONSTARTUP";
    public static final String AUTOSAVE = "AUTOSAVE";
    public static final String PEEP = "PEEP";
    public static final String LANGUAGE_TO_SPEECH = "LANGUAGETOSPEECH";
}
