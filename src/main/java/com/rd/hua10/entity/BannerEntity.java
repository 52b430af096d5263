/*
 * Holds one banner: the link in url and the picture URL in picturl; id has no accessor.
 */
package com.rd.hua10.entity;

public class BannerEntity {
    private int id;
    private String url;
    private String picturl;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPicturl() { return picturl; }
    public void setPicturl(String picturl) { this.picturl = picturl; }
}
