/*
 * Holds one member or join request: avatar, nickname, request message, city and status, plus two
 * boolean flags, issel and isshow.
 */
package com.rd.hua10.entity;

public class AssocationMemberEntity {
    private int id;
    private String header;
    private String nickname;
    private String requestmsg;
    private String city;
    private int status;
    /**
     * issel and isshow start false and change only through their setters; none of the other fields
     * set them.
     */
    private boolean issel;
    private boolean isshow;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRequestmsg() { return requestmsg; }
    public void setRequestmsg(String requestmsg) { this.requestmsg = requestmsg; }
    public void setCity(String city) { this.city = city; }
    public void setStatus(int status) { this.status = status; }
    public boolean isIssel() { return issel; }
    public void setIssel(boolean issel) { this.issel = issel; }
    public boolean isIsshow() { return isshow; }
    public void setIsshow(boolean isshow) { this.isshow = isshow; }
}
