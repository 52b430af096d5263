/*
 * Holds one answer to a question: its text, a display number answerNo, and an int isright flag; it
 * is Serializable so it can be passed in an Intent.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

public class AnswerEntity implements Serializable {
    private int id;
    private int question_id;
    private String answer;
    /**
     * An int rather than a boolean, so callers compare its value.
     */
    private int isright;
    private String create_time;
    private String answerNo;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setQuestion_id(int question_id) { this.question_id = question_id; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    public int getIsright() { return isright; }
    public void setIsright(int isright) { this.isright = isright; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getAnswerNo() { return answerNo; }
    public void setAnswerNo(String answerNo) { this.answerNo = answerNo; }
}
