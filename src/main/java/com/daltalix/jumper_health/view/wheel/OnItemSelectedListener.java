/*
 * Callback receiving the index a wheel settled on.
 */
package com.daltalix.jumper_health.view.wheel;

/**
 * 滚轮停下后选中的位置
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
