/*
 * Holds one vocabulary entry for review, made of a word with its description, antonyms and
 * synonyms, each held as a single string.
 */
package com.welbera.time.pojo;

public class Forreview {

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

    /**
     * The no-arg form leaves every field null until the setters run.
     */
    public Forreview() {
    }

    /**
     * The argument order is word, description, antonyms, synonymous, and all four are strings, so
     * passing two of them swapped compiles without any error.
     */
    public Forreview(String word, String description, String antonyms, String synonymous) {
        this.word = word;
        this.description = description;
        this.antonyms = antonyms;
        this.synonymous = synonymous;
    }


}
