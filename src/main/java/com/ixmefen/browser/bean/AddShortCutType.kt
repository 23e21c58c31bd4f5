/*
 * Lists how a shortcut was added: manually, by import, or from the community.
 */
package com.ixmefen.browser.bean

enum class AddShortCutType {
    MANUAL,
    IMPORT,
    FROM_COMMUNITY,
}
