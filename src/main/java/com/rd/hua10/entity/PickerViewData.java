/*
 * Wraps a single string as a picker entry; the picker text and toString are both that string.
 */
package com.rd.hua10.entity;

public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() { return content; }

    @Override
    public String toString() { return content; }
}
