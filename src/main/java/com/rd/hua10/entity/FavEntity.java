/*
 * Carries one favourite record: who saved it (member id, nickname, header), which work it points
 * to (work id, title, url), a status and a creation time.
 */
package com.rd.hua10.entity;

public class FavEntity {
    /**
     * Every field, ids and status included, is a String, so comparisons are by text and an unset
     * field is null.
     */
    private String id;
    private String member_id;
    private String nickname;
    private String header;
    private String work_id;
    private String title;
    private String url;
    private String status;
    private String create_time;

    public void setId(String id) { this.id = id; }
    public void setMember_id(String member_id) { this.member_id = member_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setHeader(String header) { this.header = header; }
    public String getWork_id() { return work_id; }
    public void setWork_id(String work_id) { this.work_id = work_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setStatus(String status) { this.status = status; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
}
