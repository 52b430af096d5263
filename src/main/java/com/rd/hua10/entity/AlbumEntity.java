/*
 * Holds one album record with every field a String except member_id; it implements Serializable so
 * it can travel as an Intent extra.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

public class AlbumEntity implements Serializable {
    /**
     * The id is a String here, unlike the int album id used by the publish screen.
     */
    private String id;
    private int member_id;
    private String create_time;
    private String name;
    private String works;
    private String face;
    /**
     * is_public is kept as text, so comparisons must be made against strings such as "1", not
     * against numbers.
     */
    private String is_public;
    private String is_default;
    private String status;
    private String group_id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setMember_id(int member_id) { this.member_id = member_id; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setWorks(String works) { this.works = works; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getIs_public() { return is_public; }
    public void setIs_public(String is_public) { this.is_public = is_public; }
    public void setIs_default(String is_default) { this.is_default = is_default; }
    public void setStatus(String status) { this.status = status; }
    public void setGroup_id(String group_id) { this.group_id = group_id; }
}
