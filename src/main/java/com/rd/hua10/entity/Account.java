/*
 * Holds the signed-in member's profile and settings as plain fields with getters and setters; it
 * is stored through DatabaseManager and read back as the first row by the association screens.
 */
package com.rd.hua10.entity;

public class Account {
    /**
     * A String id, sent as the member id in association and work requests.
     */
    private String id;
    private String userid;
    private String password;
    private String email;
    private String header;
    /**
     * Prefills the author field when a work is published.
     */
    private String nickname;
    private String sex;
    private String birthday;
    private String memo;
    private String create_at;
    private String mobile;
    private String province;
    /**
     * The default city in a new association's form.
     */
    private String city;
    private String role;
    private String fans;
    /**
     * top, follows, vip and the two alert settings are ints and default to 0 when unset; every
     * other field is a String and defaults to null.
     */
    private int top;
    private int follows;
    private int vip;
    /**
     * sys_alert and dynamic_alert are plain ints; nothing in this class limits them to 0 or 1.
     */
    private int sys_alert;
    private int dynamic_alert;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getEmail() { return email; }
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
    public void setCreate_at(String create_at) { this.create_at = create_at; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public void setRole(String role) { this.role = role; }
    public String getFans() { return fans; }
    public void setFans(String fans) { this.fans = fans; }
    public void setTop(int top) { this.top = top; }
    public int getFollows() { return follows; }
    public void setFollows(int follows) { this.follows = follows; }
    public void setVip(int vip) { this.vip = vip; }
    public int getSys_alert() { return sys_alert; }
    public void setSys_alert(int sys_alert) { this.sys_alert = sys_alert; }
    public int getDynamic_alert() { return dynamic_alert; }
    public void setDynamic_alert(int dynamic_alert) { this.dynamic_alert = dynamic_alert; }
}
