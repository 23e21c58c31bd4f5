/*
 * Opens the manual shortcut dialog prefilled from a shortcut item, turning the item's stored JSON
 * array of links into newline-separated text.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.ramcosta.composedestinations.generated.destinations.AddShortCutManualDialogDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun itemClickLinks(
    item: ShortCutItem,
    navigator: DestinationsNavigator
) {
    // A value that does not cast to a list falls back to an empty list, so the dialog opens with
    // blank link text instead of failing.
    val listLink = GSON.fromJson<Any?>(
        item.links, ParameterizedTypeImpl(
            String::class.java
        )
    ) as? List<String> ?: mutableListOf()
    val sb = StringBuilder()
    // The links are joined by newlines with none after the last one, so ["a","b"] becomes "a\nb".
    listLink.forEachIndexed { index: Int, value: String ->
        if (index != listLink.size - 1) {
            sb.append(value)
            sb.append("\n")
        } else {
            sb.append(value)
        }
    }
    // Navigation is switched to the main dispatcher because this function may be called from a
    // background coroutine.
    withContext(Dispatchers.Main) {
        navigator.navigate(
            AddShortCutManualDialogDestination(
                item.id,
                sb.toString(),
                item.name,
                item.desc,
                item.keyRules,
                item.linkRules
            )
        )
    }
}
