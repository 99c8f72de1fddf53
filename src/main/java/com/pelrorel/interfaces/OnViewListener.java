/*
 * Single callback that hands a newly created root view to caller code for setup.
 */
package com.pelrorel.interfaces;

import android.view.View;

/**
 * 在某些adpater创建view时，不想把view的初始化放入holder里面去处理时，可以在view的listener方法中做view的初始化
 */
public interface OnViewListener {
    void initView(View rootView);
}
