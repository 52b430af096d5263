/*
 * Holds one saved history text with the time it was added.
 */
package com.rd.hua10.entity;

public class HistoryEntity {
    private int id;
    private String history_text;
    private String addtime;

    public String getHistory_text() { return history_text; }
    public void setHistory_text(String history_text) { this.history_text = history_text; }
    public void setAddtime(String addtime) { this.addtime = addtime; }
}
