/*
 * Holds the single lang string passed to the translate-language chooser.
 */
package com.ramcosta.composedestinations.generated.destinations

data class ChooseTranslateLanguageScreenDestinationNavArgs(
    val lang: String,
)
