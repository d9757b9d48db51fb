/*
 * Pairs the label shown in the language list with the code that SelectLanguageDialog stores and
 * passes to its listener.
 */
package com.weltatec.speechtexter.model;

public class Language {

    private String name;
    private String code;

    public Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
