package com.rd.hua10.entity;

/**
 * Ties a name to an index and an image url, as one entry in a list of chosen images.
 */
public class SelectImgEntity {
    private String name;
    private int index;
    private String imgurl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
}
