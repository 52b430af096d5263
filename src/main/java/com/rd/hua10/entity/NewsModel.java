/*
 * Holds one news item for a list: icon, title, subtitle, uv and add date strings.
 */
package com.rd.hua10.entity;

public class NewsModel {
    private String icon;
    private String title;
    private String subtitle;
    private String uv;
    private String add_date;

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getUv() { return uv; }
    public String getAdd_date() { return add_date; }
}
