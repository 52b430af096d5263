/*
 * Serializable pair of a String and an int count, each set and read unchanged; pcount is 0 until
 * set.
 */
package com.rd.hua10.entity;

import java.io.Serializable;

public class PriseEntity implements Serializable {
    private String praise;
    private int pcount;

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public int getPcount() {
        return pcount;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }
}
