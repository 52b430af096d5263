/*
 * Holds one comment on a work, with every field, counts included, kept as a String, and its
 * replies as a nested list of the same type. It is Serializable so a comment can be put into an
 * Intent.
 */
package com.rd.hua10.entity;

import java.io.Serializable;
import java.util.List;

public class CommentEntity implements Serializable {
    private String id;
    private String member_id;
    private String nickname;
    private String header;
    private String pid;
    /**
     * work_id is the work's id, held as text.
     */
    private String work_id;
    /**
     * is_like is text, so a liked check has to compare strings.
     */
    private String is_like;
    private String content;
    private String create_time;
    private String status;
    private String top;
    private String comments;
    private String is_verified;
    /**
     * likes and comments are counts held as Strings, so they must be parsed before any arithmetic.
     */
    private String likes;
    /**
     * Replies use the same class, so a reply can hold its own comment_second list; the list is
     * null until it is set.
     */
    private List<CommentEntity> comment_second;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setMember_id(String member_id) { this.member_id = member_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public void setPid(String pid) { this.pid = pid; }
    public void setWork_id(String work_id) { this.work_id = work_id; }
    public String getIs_like() { return is_like; }
    public void setIs_like(String is_like) { this.is_like = is_like; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public void setStatus(String status) { this.status = status; }
    public void setTop(String top) { this.top = top; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public void setIs_verified(String is_verified) { this.is_verified = is_verified; }
    public String getLikes() { return likes; }
    public void setLikes(String likes) { this.likes = likes; }
    public List<CommentEntity> getComment_second() { return comment_second; }
    public void setComment_second(List<CommentEntity> comment_second) { this.comment_second = comment_second; }
}
