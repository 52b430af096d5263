/*
 * Mutable holder for one group's data, eighteen private fields in all, each stored and returned
 * unchanged by its setter and getter; nothing here validates a field, derives one field from
 * another or links them.
 */
package com.rd.hua10.entity;

/**
 * Unset int fields read as 0 and unset Strings as null, so a freshly built instance has seqid 0,
 * level 0 and state 0 until a setter runs.
 */
public class GroupModel {
    private String group_desc;
    private String group_name;
    private String group_city;
    /**
     * group_wxinid, group_wxinewm and group_shopewm are opaque Strings here; this class neither
     * builds nor checks them.
     */
    private String group_wxinid;
    private String group_wxinewm;
    private String group_shopewm;
    /**
     * The three group_leader_ fields and group_leader_phone are separate values; setting one never
     * updates the others.
     */
    private String group_leader_openid;
    private String group_leader_nickname;
    private String group_leader_headimgurl;

    /**
     * Both times are Strings kept as given, not parsed or compared, so any ordering or format rule
     * lives with the caller.
     */
    private String lastlogintime;
    private String addtime;
    /**
     * A String rather than a number, so leading zeros and symbols survive as stored.
     */
    private String group_leader_phone;
    private String group_logo;
    /**
     * Level and state are raw ints with no range enforced; any int, negative ones included, is
     * accepted.
     */
    private int group_level;
    private int group_state;
    private int seqid;
    /**
     * The two counts are set independently: nothing keeps group_user_count at or below
     * group_user_count_all, and neither setter touches the other field.
     */
    private int group_user_count;
    private int group_user_count_all;

    public int getGroup_user_count() {
        return group_user_count;
    }

    public int getGroup_user_count_all() {
        return group_user_count_all;
    }

    public void setGroup_user_count_all(int group_user_count_all) {
        this.group_user_count_all = group_user_count_all;
    }

    public void setGroup_user_count(int group_user_count) {
        this.group_user_count = group_user_count;
    }

    public String getGroup_leader_headimgurl() {
        return group_leader_headimgurl;
    }

    public void setGroup_leader_headimgurl(String group_leader_headimgurl) {
        this.group_leader_headimgurl = group_leader_headimgurl;
    }

    public String getGroup_leader_nickname() {
        return group_leader_nickname;
    }

    public void setGroup_leader_nickname(String group_leader_nickname) {
        this.group_leader_nickname = group_leader_nickname;
    }

    public int getSeqid() {
        return seqid;
    }

    public void setSeqid(int seqid) {
        this.seqid = seqid;
    }

    public String getGroup_leader_openid() {
        return group_leader_openid;
    }

    public void setGroup_leader_openid(String group_leader_openid) {
        this.group_leader_openid = group_leader_openid;
    }

    public String getGroup_leader_phone() {
        return group_leader_phone;
    }

    public void setGroup_leader_phone(String group_leader_phone) {
        this.group_leader_phone = group_leader_phone;
    }

    public String getGroup_logo() {
        return group_logo;
    }

    public void setGroup_logo(String group_logo) {
        this.group_logo = group_logo;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_city() {
        return group_city;
    }

    public void setGroup_city(String group_city) {
        this.group_city = group_city;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public int getGroup_state() {
        return group_state;
    }

    public void setGroup_state(int group_state) {
        this.group_state = group_state;
    }

    public String getGroup_wxinid() {
        return group_wxinid;
    }

    public void setGroup_wxinid(String group_wxinid) {
        this.group_wxinid = group_wxinid;
    }

    public String getGroup_wxinewm() {
        return group_wxinewm;
    }

    public void setGroup_wxinewm(String group_wxinewm) {
        this.group_wxinewm = group_wxinewm;
    }

    public String getGroup_shopewm() {
        return group_shopewm;
    }

    public void setGroup_shopewm(String group_shopewm) {
        this.group_shopewm = group_shopewm;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public void setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
