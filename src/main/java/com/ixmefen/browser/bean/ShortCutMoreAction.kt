/*
 * Enumerates ten shortcut actions, such as editing, sharing, exporting JSON and deleting.
 */
package com.ixmefen.browser.bean

enum class ShortCutMoreAction {
    LISTEN,
    EDIT,
    SHARE_SHORTCUT,
    SHARE_TO_COMMUNITY,
    EDIT_STYLE,
    EXPORT_JSON,
    DELETE,
    SKIP_READ,
    AUTO_TRANSLATE,
    ZHI_DING,
}
