/*
 * Holds one member's profile as strings: contact details, nickname, header, sex, birthday, memo,
 * location, follow and fan counts, and role and vip markers.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

/**
 * Being Serializable lets a profile be passed whole through Java serialization; all its fields are
 * Strings, which serialize without extra work.
 */
public class FriendEntity implements Serializable {
    private String id;
    private String email;
    private String header;
    private String nickname;
    private String sex;
    private String birthday;
    private String memo;
    private String status;
    private String create_at;
    private String update_at;
    private String mobile;
    /**
     * top, follows, point and fans look like numbers but are stored as text, so sorting or summing
     * them needs parsing and a plan for null.
     */
    private String top;
    private String follows;
    private String province;
    private String city;
    /**
     * lat and lng stay as strings; turning them into coordinates needs a parse that can fail on
     * empty or malformed text.
     */
    private String lat;
    private String lng;
    private String point;
    private String role;
    private String unique_role;
    private String vip;
    private String fans;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setEmail(String email) { this.email = email; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
    public void setStatus(String status) { this.status = status; }
    public void setCreate_at(String create_at) { this.create_at = create_at; }
    public void setUpdate_at(String update_at) { this.update_at = update_at; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setTop(String top) { this.top = top; }
    public String getFollows() { return follows; }
    public void setFollows(String follows) { this.follows = follows; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public void setLat(String lat) { this.lat = lat; }
    public void setLng(String lng) { this.lng = lng; }
    public void setPoint(String point) { this.point = point; }
    public void setRole(String role) { this.role = role; }
    public void setUnique_role(String unique_role) { this.unique_role = unique_role; }
    public void setVip(String vip) { this.vip = vip; }
    public String getFans() { return fans; }
    public void setFans(String fans) { this.fans = fans; }
}
