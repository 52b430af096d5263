/*
 * Holds one province with an id, name and public marker, plus an issel flag for selection state.
 */
package com.rd.hua10.entity;

public class ProvinceEntity {
    private int id;
    private String name;
    private String is_public;
    private boolean issel;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIs_public() { return is_public; }
    public void setIs_public(String is_public) { this.is_public = is_public; }
    /**
     * issel() does not follow the getX or isX pattern, so tools that find properties by that
     * pattern will not see it as a getter.
     */
    public boolean issel() { return issel; }
    public void setIssel(boolean issel) { this.issel = issel; }
}
