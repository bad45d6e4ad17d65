/*
 * Holds a word with its description, antonyms and synonyms, using the same four string fields as
 * Forreview. Nothing links the two types, so converting between them means copying each field.
 */
package com.welbera.time.pojo;

public class Iknow {
    private String word;
    private String description;
    private String antonyms;
    private String synonymous;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAntonyms() {
        return antonyms;
    }

    public void setAntonyms(String antonyms) {
        this.antonyms = antonyms;
    }

    public String getSynonymous() {
        return synonymous;
    }

    public void setSynonymous(String synonymous) {
        this.synonymous = synonymous;
    }
    public Iknow() {
    }

    /**
     * The argument order is word, description, antonyms, synonymous, and all four are strings, so
     * a misordered call compiles silently.
     */
    public Iknow(String word, String description, String antonyms, String synonymous) {
        this.word = word;
        this.description = description;
        this.antonyms = antonyms;
        this.synonymous = synonymous;
    }
}
