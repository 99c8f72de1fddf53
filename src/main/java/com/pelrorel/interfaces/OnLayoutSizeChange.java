/*
 * Callback reporting a layout's new width and height plus its left, top, right and bottom bounds.
 */
package com.pelrorel.interfaces;

/**
 * 布局大小发生变化接口
 */
public interface OnLayoutSizeChange {

    void onSizeChanged(int w, int h, int left, int top, int right, int bottom);

}
