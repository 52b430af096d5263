/*
 * Plain mutable holder for a set of choices: three boolean flags and many string resource slots,
 * plus the width and gua_type ints. No method checks or links one field to another, so each flag
 * and each slot must be set separately. Strings start null and booleans false, while width starts
 * at 50 and gua_type at 0. Setters accept any value, including null, zero or negative numbers.
 */
package com.rd.hua10.entity;

public class ChooseVO {


    /**
     * Independent of the eight frameResource strings below; setting those does not change this
     * flag.
     */
    private boolean frameIsChoose;

    /**
     * First of eight frameResource strings, one per position in the field names; each stays null
     * until its own setter runs.
     */
    private String frameResource_left_top;

    private String frameResource_right_top;

    private String frameResource_left_bottom;

    private String frameResource_right_bottom;

    private String frameResource_top;

    private String frameResource_bottom;

    private String frameResource_left;

    private String frameResource_right;

    /**
     * Separate from width: setting width leaves this flag false unless it is set too.
     */
    private boolean paparWidthIsChoose;

    /**
     * Null until set; nothing here ties it to paperIsChoose.
     */
    private String paperColorResource;

    /**
     * Defaults to false and is changed only through setPaperIsChoose.
     */
    private boolean paperIsChoose;

    //图钉
    private String picRes;

    //边框宽度
    private int width = 50;

    //框圆周设计
    private String zhouResource_line_top;

    /**
     * Part of the four zhouResource_line strings, one per side as named; none has a default.
     */
    private String zhouResource_line_bottom;

    private String zhouResource_line_left;

    private String zhouResource_line_right;

    /**
     * Four zhouResource strings follow, kept apart from the line and gua groups of the same sides.
     */
    private String zhouResource_top;

    private String zhouResource_bottom;

    private String zhouResource_left;

    private String zhouResource_right;

    //框卦绕周
    private String zhouResource_gua_top;

    /**
     * Part of the four zhouResource_gua strings; these are plain slots with no link to gua_type.
     */
    private String zhouResource_gua_bottom;

    private String zhouResource_gua_left;

    private String zhouResource_gua_right;


    /**
     * Starts at 0 and accepts any int; no set of allowed values is enforced here.
     */
    private int gua_type = 0;


    /**
     * Returns false until setFrameIsChoose(true) is called.
     */
    public boolean isFrameIsChoose() {
        return frameIsChoose;
    }

    public void setFrameIsChoose(boolean frameIsChoose) {
        this.frameIsChoose = frameIsChoose;
    }


    public String getFrameResource_left_top() {
        return frameResource_left_top;
    }

    public void setFrameResource_left_top(String frameResource_left_top) {
        this.frameResource_left_top = frameResource_left_top;
    }

    public String getFrameResource_right_top() {
        return frameResource_right_top;
    }

    public void setFrameResource_right_top(String frameResource_right_top) {
        this.frameResource_right_top = frameResource_right_top;
    }

    public String getFrameResource_left_bottom() {
        return frameResource_left_bottom;
    }

    public void setFrameResource_left_bottom(String frameResource_left_bottom) {
        this.frameResource_left_bottom = frameResource_left_bottom;
    }

    public String getFrameResource_right_bottom() {
        return frameResource_right_bottom;
    }

    public void setFrameResource_right_bottom(String frameResource_right_bottom) {
        this.frameResource_right_bottom = frameResource_right_bottom;
    }

    public String getFrameResource_top() {
        return frameResource_top;
    }

    public void setFrameResource_top(String frameResource_top) {
        this.frameResource_top = frameResource_top;
    }

    public String getFrameResource_bottom() {
        return frameResource_bottom;
    }

    public void setFrameResource_bottom(String frameResource_bottom) {
        this.frameResource_bottom = frameResource_bottom;
    }

    public String getFrameResource_left() {
        return frameResource_left;
    }

    public void setFrameResource_left(String frameResource_left) {
        this.frameResource_left = frameResource_left;
    }

    public String getFrameResource_right() {
        return frameResource_right;
    }

    public void setFrameResource_right(String frameResource_right) {
        this.frameResource_right = frameResource_right;
    }

    /**
     * Returns false by default even though width already holds 50.
     */
    public boolean isPaparWidthIsChoose() {
        return paparWidthIsChoose;
    }

    public void setPaparWidthIsChoose(boolean paparWidthIsChoose) {
        this.paparWidthIsChoose = paparWidthIsChoose;
    }

    public String getPaperColorResource() {
        return paperColorResource;
    }

    public void setPaperColorResource(String paperColorResource) {
        this.paperColorResource = paperColorResource;
    }

    /**
     * Returns false by default; no other setter changes it.
     */
    public boolean isPaperIsChoose() {
        return paperIsChoose;
    }

    public void setPaperIsChoose(boolean paperIsChoose) {
        this.paperIsChoose = paperIsChoose;
    }

    /**
     * Returns null until setPicRes is called.
     */
    public String getPicRes() {
        return picRes;
    }

    public void setPicRes(String picRes) {
        this.picRes = picRes;
    }

    /**
     * Returns 50 when setWidth has never been called.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Stores the value as given, with no range check; 0 or a negative number is kept unchanged.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Null until setZhouResource_line_top runs; the other three line getters behave the same.
     */
    public String getZhouResource_line_top() {
        return zhouResource_line_top;
    }

    public void setZhouResource_line_top(String zhouResource_line_top) {
        this.zhouResource_line_top = zhouResource_line_top;
    }

    public String getZhouResource_line_bottom() {
        return zhouResource_line_bottom;
    }

    public void setZhouResource_line_bottom(String zhouResource_line_bottom) {
        this.zhouResource_line_bottom = zhouResource_line_bottom;
    }

    public String getZhouResource_line_left() {
        return zhouResource_line_left;
    }

    public void setZhouResource_line_left(String zhouResource_line_left) {
        this.zhouResource_line_left = zhouResource_line_left;
    }

    public String getZhouResource_line_right() {
        return zhouResource_line_right;
    }

    public void setZhouResource_line_right(String zhouResource_line_right) {
        this.zhouResource_line_right = zhouResource_line_right;
    }

    /**
     * The plain zhouResource getters return null by default, like the line and gua groups.
     */
    public String getZhouResource_top() {
        return zhouResource_top;
    }

    public void setZhouResource_top(String zhouResource_top) {
        this.zhouResource_top = zhouResource_top;
    }

    public String getZhouResource_bottom() {
        return zhouResource_bottom;
    }

    public void setZhouResource_bottom(String zhouResource_bottom) {
        this.zhouResource_bottom = zhouResource_bottom;
    }

    public String getZhouResource_left() {
        return zhouResource_left;
    }

    public void setZhouResource_left(String zhouResource_left) {
        this.zhouResource_left = zhouResource_left;
    }

    public String getZhouResource_right() {
        return zhouResource_right;
    }

    public void setZhouResource_right(String zhouResource_right) {
        this.zhouResource_right = zhouResource_right;
    }

    /**
     * Returns null until set; it is read independently of gua_type.
     */
    public String getZhouResource_gua_top() {
        return zhouResource_gua_top;
    }

    public void setZhouResource_gua_top(String zhouResource_gua_top) {
        this.zhouResource_gua_top = zhouResource_gua_top;
    }

    public String getZhouResource_gua_bottom() {
        return zhouResource_gua_bottom;
    }

    public void setZhouResource_gua_bottom(String zhouResource_gua_bottom) {
        this.zhouResource_gua_bottom = zhouResource_gua_bottom;
    }

    public String getZhouResource_gua_left() {
        return zhouResource_gua_left;
    }

    public void setZhouResource_gua_left(String zhouResource_gua_left) {
        this.zhouResource_gua_left = zhouResource_gua_left;
    }

    public String getZhouResource_gua_right() {
        return zhouResource_gua_right;
    }

    public void setZhouResource_gua_right(String zhouResource_gua_right) {
        this.zhouResource_gua_right = zhouResource_gua_right;
    }

    /**
     * Returns 0 unless setGua_type stored another value.
     */
    public int getGua_type() {
        return gua_type;
    }

    /**
     * Any int is accepted and stored as given, with no range check.
     */
    public void setGua_type(int gua_type) {
        this.gua_type = gua_type;
    }
}
