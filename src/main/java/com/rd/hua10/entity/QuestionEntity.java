/*
 * Holds one exam question: its text, a picture, a multiple-choice marker, a score, its answer
 * choices, the correct answer and the chosen state. Serializable lets a question travel whole
 * through Java serialization.
 */
package com.rd.hua10.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionEntity implements Serializable {
    private int id;
    private String create_time;
    private String question;
    private String pic;
    private String ismuti;
    private int scrore;
    /**
     * Serializing a question also serializes this list, so the list and each AnswerEntity in it
     * must be serializable or writing fails with NotSerializableException.
     */
    private List<AnswerEntity> answer_list;
    /**
     * The correct answer and isSelect are strings, so checking an answer means comparing text.
     */
    private String correctAnswer;
    private String dateTxt;
    private String isSelect;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getIsmuti() { return ismuti; }
    public void setIsmuti(String ismuti) { this.ismuti = ismuti; }
    public int getScrore() { return scrore; }
    public void setScrore(int scrore) { this.scrore = scrore; }
    public List<AnswerEntity> getAnswer_list() { return answer_list; }
    public void setAnswer_list(List<AnswerEntity> answer_list) { this.answer_list = answer_list; }
    public String getCorrectAnswer() { return correctAnswer; }
    public void setCorrectAnswer(String correctAnswer) { this.correctAnswer = correctAnswer; }
    public void setDateTxt(String dateTxt) { this.dateTxt = dateTxt; }
    public String getIsSelect() { return isSelect; }
    public void setIsSelect(String isSelect) { this.isSelect = isSelect; }
}
