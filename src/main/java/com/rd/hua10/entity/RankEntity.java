/*
 * Holds one ranking row: a member's score, nickname, header, mobile and time used, with the
 * question factory's id and name, a title, the member id and a creation time.
 */
package com.rd.hua10.entity;

public class RankEntity {
    private int id;
    /**
     * score and usetime are strings, so ordering rows by them compares text unless they are parsed
     * first; "9" sorts after "10" as text.
     */
    private String score;
    private String nickname;
    private String header;
    private String usetime;
    private String mobile;
    /**
     * question_factory_id and member_id are ints and read as 0 when unset.
     */
    private int question_factory_id;
    private String factory_name;
    private String title;
    private int member_id;
    private String create_time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getUsetime() { return usetime; }
    public void setUsetime(String usetime) { this.usetime = usetime; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public int getQuestion_factory_id() { return question_factory_id; }
    public void setQuestion_factory_id(int question_factory_id) { this.question_factory_id = question_factory_id; }
    public String getFactory_name() { return factory_name; }
    public void setFactory_name(String factory_name) { this.factory_name = factory_name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setMember_id(int member_id) { this.member_id = member_id; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
}
