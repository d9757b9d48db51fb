/*
 * Holds one saved note (its text, title and a date string) plus a selection flag that
 * TextSavedActivity reads in its multi-select mode.
 */
package com.weltatec.speechtexter.model;

public class SavedText {

    /**
     * Starts false, so every new note begins unselected and getSelected can be tested directly in
     * if-statements.
     */
    private Boolean selected = false;
    private String content;
    /**
     * TextSavedActivity deletes notes from the store by title, so the title acts as the note's
     * key.
     */
    private String title;
    private String date;

    public SavedText() {
    }

    public SavedText(String content, String title, String date) {
        this.content = content;
        this.title = title;
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

}
