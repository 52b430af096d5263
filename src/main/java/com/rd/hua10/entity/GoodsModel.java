/*
 * Serializable record for one goods item: name, two float prices, text info, company, type id and
 * name, timestamps kept as strings, and wxinid, wxinewm, headimgurl, nickname, seqid and hit.
 * Every field is a plain getter and setter pair with no checks. Numbers default to 0 and strings
 * to null.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, for example as an Intent
 * extra, so every field type here must stay serializable.
 */
public class GoodsModel implements Serializable {

    private String mall_goods_name;

    /**
     * Float price, 0.0 until set; it is separate from mall_goods_scprice and neither is derived
     * from the other.
     */
    private float mall_goods_price;

    private float mall_goods_scprice;

    private String mall_goods_basicinfo;

    private String mall_goods_details;

    private String mall_goods_company;

    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String addtime;

    private String mall_goods_typename;

    /**
     * Also a raw string, unrelated to addtime.
     */
    private String lastlogintime;//最后登陆时间

    /**
     * Paired only by name with mall_goods_typename; nothing keeps the id and the name consistent.
     */
    private int mall_goods_typeid;

    private String wxinid;

    private String wxinewm;

    private String headimgurl;

    private String nickname;

    /**
     * Int that defaults to 0 when never set.
     */
    private int seqid;

    /**
     * Int, 0 by default; the setter replaces it and does not add to it.
     */
    private int hit;

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWxinid() {
        return wxinid;
    }

    public void setWxinid(String wxinid) {
        this.wxinid = wxinid;
    }

    public String getWxinewm() {
        return wxinewm;
    }

    public void setWxinewm(String wxinewm) {
        this.wxinewm = wxinewm;
    }

    public String getMall_goods_typename() {
        return mall_goods_typename;
    }

    public void setMall_goods_typename(String mall_goods_typename) {
        this.mall_goods_typename = mall_goods_typename;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public int getSeqid() {
        return seqid;
    }

    public void setSeqid(int seqid) {
        this.seqid = seqid;
    }

    public int getMall_goods_typeid() {
        return mall_goods_typeid;
    }

    public void setMall_goods_typeid(int mall_goods_typeid) {
        this.mall_goods_typeid = mall_goods_typeid;
    }

    public String getMall_goods_name() {
        return mall_goods_name;
    }

    public void setMall_goods_name(String mall_goods_name) {
        this.mall_goods_name = mall_goods_name;
    }

    public float getMall_goods_price() {
        return mall_goods_price;
    }

    /**
     * Any float is stored unchanged, including negatives or NaN.
     */
    public void setMall_goods_price(float mall_goods_price) {
        this.mall_goods_price = mall_goods_price;
    }

    public float getMall_goods_scprice() {
        return mall_goods_scprice;
    }

    /**
     * Same as setMall_goods_price: no check and no link between the two prices.
     */
    public void setMall_goods_scprice(float mall_goods_scprice) {
        this.mall_goods_scprice = mall_goods_scprice;
    }

    public String getMall_goods_basicinfo() {
        return mall_goods_basicinfo;
    }

    public void setMall_goods_basicinfo(String mall_goods_basicinfo) {
        this.mall_goods_basicinfo = mall_goods_basicinfo;
    }

    public String getMall_goods_details() {
        return mall_goods_details;
    }

    public void setMall_goods_details(String mall_goods_details) {
        this.mall_goods_details = mall_goods_details;
    }

    public String getMall_goods_company() {
        return mall_goods_company;
    }

    public void setMall_goods_company(String mall_goods_company) {
        this.mall_goods_company = mall_goods_company;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
