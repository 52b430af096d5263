/*
 * Holds one entry with a picture, a link URL, an integer start_time, a sequence number and a
 * display hint; setters fill it, and only pic, url and timehint can be read back.
 */
package com.rd.hua10.entity;

public class ActEntity {
    private int seqid;
    private String pic;
    private String url;
    private int start_time;
    private String timehint;

    public void setSeqid(int seqid) { this.seqid = seqid; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setStart_time(int start_time) { this.start_time = start_time; }
    public String getTimehint() { return timehint; }
    public void setTimehint(String timehint) { this.timehint = timehint; }
}
