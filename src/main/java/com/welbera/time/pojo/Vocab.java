/*
 * A mutable bean for one vocabulary entry whose values are all strings, filled either through its
 * setters or through the five-argument constructor. The constructor sets word, description,
 * antonyms, synonymous and status, and leaves final_answer, iknow and forreview null until their
 * setters run.
 */
package com.welbera.time.pojo;

public class Vocab {
    /**
     * Package access, unlike the private fields below, so classes in this package can read or
     * write it directly as well as through getFinalAnswer and setFinalAnswer.
     */
    String final_answer;
    private String word;
    private String description;
    private String antonyms;
    private String synonymous;
    private String status;

    public String getFinalAnswer() {
        return final_answer;
    }

    public void setFinalAnswer(String final_answer) {
        this.final_answer = final_answer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIknow() {
        return iknow;
    }

    public void setIknow(String iknow) {
        this.iknow = iknow;
    }

    public String getForreview() {
        return forreview;
    }

    public void setForreview(String forreview) {
        this.forreview = forreview;
    }

    /**
     * These two fields are declared after their accessors. Java does not care about member order,
     * so the getters and setters above still reach them.
     */
    private String iknow;
    private String forreview;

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

    public Vocab() {
    }

    /**
     * Only five of the eight fields are set here. A Vocab built this way returns null from
     * getFinalAnswer, getIknow and getForreview.
     */
    public Vocab(String word, String description, String antonyms, String synonymous, String status) {
        this.word = word;
        this.description = description;
        this.antonyms = antonyms;
        this.synonymous = synonymous;
        this.status = status;
    }
}
