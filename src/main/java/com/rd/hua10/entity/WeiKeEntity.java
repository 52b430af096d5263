/*
 * Holds one course item: an id, title, image url, class name, content type, its own url and a
 * creation time.
 */
package com.rd.hua10.entity;

public class WeiKeEntity {
    private int id;
    private String title;
    private String img_url;
    private String class_name;
    /**
     * content_type is a String, so any choice between kinds of content is a text comparison.
     */
    private String content_type;
    private String wk_url;
    private String create_time;

    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
    public String getClass_name() { return class_name; }
    public void setClass_name(String class_name) { this.class_name = class_name; }
    public String getContent_type() { return content_type; }
    public void setContent_type(String content_type) { this.content_type = content_type; }
    public String getWk_url() { return wk_url; }
    public void setWk_url(String wk_url) { this.wk_url = wk_url; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
}
