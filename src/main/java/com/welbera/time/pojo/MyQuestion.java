/*
 * Holds one question's text and an int answer marker that stays 0 until setQuestion_answed runs.
 */
package com.welbera.time.pojo;

public class MyQuestion {

    private String mQuestion;
    private int question_answed;

    public String getmQuestion() {
        return mQuestion;
    }

    public void setmQuestion(String mQuestion) {
        this.mQuestion = mQuestion;
    }

    public int getQuestion_answed() {
        return question_answed;
    }

    public void setQuestion_answed(int question_answed) {
        this.question_answed = question_answed;
    }
}
