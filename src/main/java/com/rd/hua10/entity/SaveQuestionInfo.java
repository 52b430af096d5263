package com.rd.hua10.entity;

/**
 * Records one answered question for submission: its id, type, the answer given, the score and
 * whether it was correct, all as strings.
 */
public class SaveQuestionInfo {
    private String questionId;
    private String questionType;
    private String realAnswer;
    private String score;
    /**
     * is_correct is a String, so any check against it is a text comparison.
     */
    private String is_correct;

    public void setQuestionId(String questionId) { this.questionId = questionId; }
    public void setQuestionType(String questionType) { this.questionType = questionType; }
    public void setRealAnswer(String realAnswer) { this.realAnswer = realAnswer; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getIs_correct() { return is_correct; }
    public void setIs_correct(String is_correct) { this.is_correct = is_correct; }
}
