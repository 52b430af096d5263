package com.rd.hua10.entity;

import java.io.Serializable;

/**
 * Holds one topic post: group and member ids, view, like and comment counts, a creation time, top
 * and status markers, admin1, and the author's nickname and header with the content, picture and
 * group name.
 */
public class TopicEntity implements Serializable {
    private int id;
    private int groupid;
    private int memberid;
    /**
     * The counts are ints that start at 0, so a topic built without setters shows zero views,
     * likes and comments.
     */
    private int views;
    private int likes;
    private int comments;
    /**
     * createtime is an int rather than a date string, so showing it needs a conversion whose unit
     * is set by whatever fills it.
     */
    private int createtime;
    /**
     * top and status are ints too, so an unset topic reads as 0 for both.
     */
    private int top;
    private int status;
    private int admin1;
    private String nickname;
    private String header;
    private String content;
    private String pic;
    private String groupName;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getGroupid() { return groupid; }
    public void setGroupid(int groupid) { this.groupid = groupid; }
    public void setMemberid(int memberid) { this.memberid = memberid; }
    public int getViews() { return views; }
    public void setViews(int views) { this.views = views; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public int getComments() { return comments; }
    public void setComments(int comments) { this.comments = comments; }
    public int getCreatetime() { return createtime; }
    public void setCreatetime(int createtime) { this.createtime = createtime; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getAdmin1() { return admin1; }
    public void setAdmin1(int admin1) { this.admin1 = admin1; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
}
