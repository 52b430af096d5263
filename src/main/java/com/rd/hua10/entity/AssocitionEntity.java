/*
 * Holds one association as received from the server and passes between screens as the "asso"
 * Intent extra, which is why it is Serializable. The create/edit form reads name, brief, face,
 * background, isPublic, city and showindex from it. The publish screen uses its id for album and
 * work requests.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

public class AssocitionEntity implements Serializable {
    private int id;
    private String name;
    /**
     * Five separate admin slots, each an int that defaults to 0 when unset.
     */
    private int admin1;
    private int admin2;
    private int admin3;
    private int admin4;
    private int admin5;
    /**
     * face and background are image URLs loaded with Glide; an edit sends them back unchanged
     * unless a new crop replaces them.
     */
    private String face;
    private String notice;
    private String brief;
    private int members;
    /**
     * 1 means public: the edit form checks its box only for 1 and sends 1 or 0 back.
     */
    private int isPublic;
    private String createTime;
    private int top;
    private int posts;
    private int comments;
    private int views;
    private int status;
    private int works;
    private String author;
    private String background;
    /**
     * Index into Contast.assoctionType for the page the association's home opens on; a value
     * outside that array makes the edit form throw when it builds its label.
     */
    private int showindex;
    /**
     * May be null, in which case the edit form keeps the account's city.
     */
    private String city;
    private int joinnum;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getAdmin1() { return admin1; }
    public void setAdmin1(int admin1) { this.admin1 = admin1; }
    public int getAdmin2() { return admin2; }
    public void setAdmin2(int admin2) { this.admin2 = admin2; }
    public int getAdmin3() { return admin3; }
    public void setAdmin3(int admin3) { this.admin3 = admin3; }
    public int getAdmin4() { return admin4; }
    public void setAdmin4(int admin4) { this.admin4 = admin4; }
    public int getAdmin5() { return admin5; }
    public void setAdmin5(int admin5) { this.admin5 = admin5; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public String getBrief() { return brief; }
    public void setBrief(String brief) { this.brief = brief; }
    public int getMembers() { return members; }
    public void setMembers(int members) { this.members = members; }
    public int getIsPublic() { return isPublic; }
    public void setIsPublic(int isPublic) { this.isPublic = isPublic; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setTop(int top) { this.top = top; }
    public int getPosts() { return posts; }
    public void setPosts(int posts) { this.posts = posts; }
    public void setComments(int comments) { this.comments = comments; }
    public void setViews(int views) { this.views = views; }
    public void setStatus(int status) { this.status = status; }
    public int getWorks() { return works; }
    public void setWorks(int works) { this.works = works; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public int getShowindex() { return showindex; }
    public void setShowindex(int showindex) { this.showindex = showindex; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getJoinnum() { return joinnum; }
    public void setJoinnum(int joinnum) { this.joinnum = joinnum; }
}
