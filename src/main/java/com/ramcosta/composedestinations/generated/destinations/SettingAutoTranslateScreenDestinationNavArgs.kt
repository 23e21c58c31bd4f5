/*
 * Bundles three navigation arguments, an id, a boolean flag and lang.
 */
package com.ramcosta.composedestinations.generated.destinations

data class SettingAutoTranslateScreenDestinationNavArgs(
    val id: String,
    val autoTranslate: Boolean,
    val lang: String,
)
