/*
 * Serializable record for one goods type: name, value string, seqid and an issel flag that starts
 * false. All members are plain getter and setter pairs.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

public class GoodsTypeModel implements Serializable{

    private String mall_goods_typename;

    private String mall_goods_val;

    private int seqid;

    /**
     * Starts false and changes only through setIssel.
     */
    private boolean issel=false;

    public int getSeqid() {
        return seqid;
    }

    public void setSeqid(int seqid) {
        this.seqid = seqid;
    }

    public String getMall_goods_typename() {
        return mall_goods_typename;
    }

    public void setMall_goods_typename(String mall_goods_typename) {
        this.mall_goods_typename = mall_goods_typename;
    }

    /**
     * Named issel() rather than isIssel(); callers must use this exact name.
     */
    public boolean issel() {
        return issel;
    }

    public void setIssel(boolean issel) {
        this.issel = issel;
    }

    /**
     * Returns null until setMall_goods_val is called; no relation to mall_goods_typename is kept.
     */
    public String getMall_goods_val() {
        return mall_goods_val;
    }

    public void setMall_goods_val(String mall_goods_val) {
        this.mall_goods_val = mall_goods_val;
    }
}
