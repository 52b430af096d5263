/*
 * Lets any implementing entity hand a picker its single display String.
 */
package com.rd.hua10.entity;

public interface IPickerViewData {

    /**
     * 返回在条目上需要显示的文本String
     * 
     */
    String getPickerViewText();
}
