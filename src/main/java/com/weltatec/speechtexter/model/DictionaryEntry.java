/*
 * Plain holder pairing a phrase the user says with the text that replaces it; DictionaryActivity
 * builds these and reads both fields.
 */
package com.weltatec.speechtexter.model;

public class DictionaryEntry {

    /**
     * DictionaryActivity deletes and updates store entries by this text, so it acts as the entry's
     * key.
     */
    private String spokenText;
    private String replacement;

    public DictionaryEntry() {
    }

    public DictionaryEntry(String spokenText, String replacement) {
        this.spokenText = spokenText;
        this.replacement = replacement;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public void setSpokenText(String spokenText) {
        this.spokenText = spokenText;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }
}
