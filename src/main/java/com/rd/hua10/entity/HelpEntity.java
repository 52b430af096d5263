/*
 * Holds one help article: a url, status, title, content, hidden title and creation time, all as
 * strings.
 */
package com.rd.hua10.entity;

public class HelpEntity {
    private String id;
    private String url;
    private String status;
    private String title;
    private String content;
    private String create_time;
    private String hidden_title;

    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setStatus(String status) { this.status = status; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public void setHidden_title(String hidden_title) { this.hidden_title = hidden_title; }
}
