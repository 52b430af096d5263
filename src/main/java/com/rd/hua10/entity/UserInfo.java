package com.rd.hua10.entity;

/**
 * Exposes a user's hit count, head image url, level, nick, description and two further strings,
 * wxinewm and wxingroupewm, through getters only.
 */
public class UserInfo {
    private int id;
    /**
     * hit and level are ints and read as 0 when nothing has filled them.
     */
    private int hit;
    private String headimgurl;
    private int level;
    private String nick;
    private String mydesc;
    private String wxinewm;
    private String wxingroupewm;

    public int getHit() { return hit; }
    public String getHeadimgurl() { return headimgurl; }
    public int getLevel() { return level; }
    public String getNick() { return nick; }
    public String getMydesc() { return mydesc; }
    public String getWxinewm() { return wxinewm; }
    public String getWxingroupewm() { return wxingroupewm; }
}
