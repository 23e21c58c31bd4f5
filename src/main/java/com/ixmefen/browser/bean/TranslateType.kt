/*
 * Two constants whose declaration order fixes their ordinals and comparison.
 */
package com.ixmefen.browser.bean

enum class TranslateType {
    GOOGLE,
    APPLE
}
