/*
 * Holds one exam's data as plain fields with getters and setters: a name, poster and cover
 * strings, a description, matching text, question count and time, an open flag, a creation time
 * and a success flag. Implementing Serializable lets a whole instance be written and read back
 * through Java serialization, for example as an Intent extra.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

public class ExamEntity implements Serializable {
    private int id;
    private String factory_name;
    private String poster;
    private String cover;
    private String desc;
    private String matching;
    /**
     * The question count and time are kept as strings, so any arithmetic on them needs parsing
     * first.
     */
    private String question_count;
    private String question_time;
    /**
     * isopen and issuccess are ints, so a flag that was never set reads as 0.
     */
    private int isopen;
    private String create_time;
    private int issuccess;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFactory_name() { return factory_name; }
    public void setFactory_name(String factory_name) { this.factory_name = factory_name; }
    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setMatching(String matching) { this.matching = matching; }
    public void setQuestion_count(String question_count) { this.question_count = question_count; }
    public String getQuestion_time() { return question_time; }
    public void setQuestion_time(String question_time) { this.question_time = question_time; }
    public int getIsopen() { return isopen; }
    public void setIsopen(int isopen) { this.isopen = isopen; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public int getIssuccess() { return issuccess; }
    public void setIssuccess(int issuccess) { this.issuccess = issuccess; }
}
