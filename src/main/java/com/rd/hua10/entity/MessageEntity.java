/*
 * Holds one message for display: its content, creation and read times, a url, the sender's header,
 * nickname and id, and a ready-made time hint string.
 */
package com.rd.hua10.entity;

public class MessageEntity {
    /**
     * The id is an int, unlike the String ids of most other entities, so it defaults to 0 when
     * unset.
     */
    private int id;
    private String create_time;
    private String content;
    /**
     * read_time is a String; whether it is null or empty is all the class itself can tell about a
     * message being read.
     */
    private String read_time;
    private String url;
    private String header;
    private String nickname;
    private String timehint;
    private String from_id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRead_time() { return read_time; }
    public void setRead_time(String read_time) { this.read_time = read_time; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getTimehint() { return timehint; }
    public void setTimehint(String timehint) { this.timehint = timehint; }
    public void setFrom_id(String from_id) { this.from_id = from_id; }
}
