/*
 * Seven constants whose declaration order fixes each ordinal and compareTo result.
 */
package com.ixmefen.browser.bean

enum class TestSpeedStatus {
    TESTING,
    SUPER_FAST,
    FAILED,
    IDLE,
    FAST,
    NOT_FAST,
    SLOW
}
