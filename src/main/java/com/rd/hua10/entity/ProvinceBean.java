/*
 * Pairs an int id with a name for a picker, showing only the name while keeping the id for
 * lookups.
 */
package com.rd.hua10.entity;

public class ProvinceBean implements IPickerViewData {
    private int id;
    private String name;

    public ProvinceBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }

    @Override
    public String getPickerViewText() { return name; }

    @Override
    public String toString() { return name; }
}
