/*
 * Converts a shortcut's stored JSON arrays of key rules, link rules and links into
 * newline-separated text, then navigates to the advanced edit screen with them. Each of the three
 * fields is parsed on its own, so one bad field does not blank the others.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.ramcosta.composedestinations.generated.destinations.ShortcutAdvancedEditScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.ui.shortcut.advanced.ShortcutAdvancedEditScreenArgs
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun advancedClick(item: ShortCutItem, navigator: DestinationsNavigator) {
    // A parse exception or a non-list result gives an empty list, so a stored value like ["a","b"]
    // becomes a and b on two lines, and a broken value becomes an empty string.
    val key = try {
        (GSON.fromJson<Any?>(item.keyRules, ParameterizedTypeImpl(String::class.java)) as? List<String>)
            ?: mutableListOf<String>()
    } catch (ex: Exception) {
        mutableListOf<String>()
    }.joinToString("\n")
    val link = try {
        (GSON.fromJson<Any?>(item.linkRules, ParameterizedTypeImpl(String::class.java)) as? List<String>)
            ?: mutableListOf<String>()
    } catch (ex: Exception) {
        mutableListOf<String>()
    }.joinToString("\n")
    val links: String = try {
        (GSON.fromJson<Any?>(item.links, ParameterizedTypeImpl(String::class.java)) as? List<String>)
            ?: mutableListOf<String>()
    } catch (ex: Exception) {
        mutableListOf<String>()
    }.joinToString("\n")
    // Navigation runs on the main dispatcher because the caller may be on a background one.
    withContext(Dispatchers.Main) {
        navigator.navigate(
            ShortcutAdvancedEditScreenDestination(
                ShortcutAdvancedEditScreenArgs(
                    id = item.id,
                    url = links,
                    name = item.name,
                    desc = item.desc,
                    keyRule = key,
                    linkRule = link,
                )
            )
        )
    }
}
