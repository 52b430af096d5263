/*
 * Holds one published work with its author's member id, nickname and header, its url, title,
 * description and album. It also keeps counts for views, comments, likes, favourites and praises,
 * plus tags, top and public markers, status, verification, group, creation time, location and a
 * display time hint. Serializable lets a work be passed whole through Java serialization.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

public class WorkEntity implements Serializable {
    /**
     * Every field is a String, ids and counts included, so numeric use needs parsing and an unset
     * field is null rather than 0.
     */
    private String id;
    private String member_id;
    private String nickname;
    private String header;
    private String url;
    private String title;
    private String description;
    private String author;
    private String album_id;
    /**
     * views, comments, likes, favs and praises are counts kept as text; "10" sorts before "9" if
     * they are ordered without parsing.
     */
    private String views;
    private String comments;
    private String likes;
    private String favs;
    private String praises;
    private String tags;
    /**
     * top, is_public, status and is_verified are markers stored as strings, so tests against them
     * compare text.
     */
    private String top;
    private String top_time;
    private String is_public;
    private String status;
    private String is_verified;
    private String group_id;
    private String create_time;
    private String location;
    /**
     * work_create_date is kept apart from create_time, so a work can carry two dates.
     */
    private String work_create_date;
    /**
     * timehint is a ready-made display string, kept next to the raw times.
     */
    private String timehint;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMember_id() { return member_id; }
    public void setMember_id(String member_id) { this.member_id = member_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getAlbum_id() { return album_id; }
    public void setAlbum_id(String album_id) { this.album_id = album_id; }
    public void setViews(String views) { this.views = views; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public void setLikes(String likes) { this.likes = likes; }
    public String getFavs() { return favs; }
    public void setFavs(String favs) { this.favs = favs; }
    public String getPraises() { return praises; }
    public void setPraises(String praises) { this.praises = praises; }
    public void setTags(String tags) { this.tags = tags; }
    public void setTop(String top) { this.top = top; }
    public void setTop_time(String top_time) { this.top_time = top_time; }
    public void setIs_public(String is_public) { this.is_public = is_public; }
    public void setStatus(String status) { this.status = status; }
    public void setIs_verified(String is_verified) { this.is_verified = is_verified; }
    public String getGroup_id() { return group_id; }
    public void setGroup_id(String group_id) { this.group_id = group_id; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getWork_create_date() { return work_create_date; }
    public void setWork_create_date(String work_create_date) { this.work_create_date = work_create_date; }
    public String getTimehint() { return timehint; }
    public void setTimehint(String timehint) { this.timehint = timehint; }
}
