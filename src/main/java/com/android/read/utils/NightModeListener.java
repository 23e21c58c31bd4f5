/*
 * Callback contract that lets a component ask whether night mode is currently on.
 */
package com.android.read.utils;

public interface NightModeListener {

    /**
     * 夜间模式监听接口
     */
    boolean isNightMode();
}
