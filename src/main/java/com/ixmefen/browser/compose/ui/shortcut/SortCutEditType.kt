package com.ixmefen.browser.compose.ui.shortcut

/**
 * The choices of the edit menu of an existing shortcut.
 */
enum class SortCutEditType {
    EDIT,
    DELETE
}
