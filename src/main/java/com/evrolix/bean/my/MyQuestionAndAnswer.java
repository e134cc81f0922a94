/*
 * One question paired with its answer, both Strings exposed through getters.
 */
package com.evrolix.bean.my;

public class MyQuestionAndAnswer {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
