/*
 * Holds a picture and a link URL for one entry, with plain getters and setters.
 */
package com.rd.hua10.entity;

public class AdEntity {
    private String pic;
    private String url;

    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
