/*
 * Turns each navigation-argument type into a SavedStateHandle by writing every property under its
 * own key, using the nav type that matches the property's Kotlin type: string, int, boolean or
 * string list. Each function writes into the handle it is given, or into a new one by default, and
 * returns that same handle. Several argument sets can therefore be written into one handle. Where
 * keys overlap, such as "id", "desc" or "lang", the later call overwrites the earlier value. The
 * keys must match the names the receiving side reads back.
 */
package com.ramcosta.composedestinations.generated.navargs

import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.generated.destinations.ChooseTranslateLanguageScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestinationNavArgs
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navargs.primitives.arraylist.stringArrayListNavType
import com.ixmefen.browser.bean.CreateShortCutData
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.ui.shortcut.AddShortCutManualDialogNavArgs
import com.ixmefen.browser.compose.ui.shortcut.advanced.ShortcutAdvancedEditScreenArgs

/**
 * Writes six string keys. The rule keys here are the plural "keyRules" and "linkRules", whereas
 * ShortcutAdvancedEditScreenArgs writes the singular "keyRule" and "linkRule".
 */
fun AddShortCutManualDialogNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
    stringNavType.put(handle, "id", id)
    stringNavType.put(handle, "url", url)
    stringNavType.put(handle, "title", title)
    stringNavType.put(handle, "desc", desc)
    stringNavType.put(handle, "keyRules", keyRules)
    stringNavType.put(handle, "linkRules", linkRules)
    return handle
}

/**
 * Writes only "lang". This is the same key that SettingAutoTranslateScreenDestinationNavArgs and
 * ShortCutItem write, so whichever of them is written last sets the value.
 */
fun ChooseTranslateLanguageScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
    stringNavType.put(handle, "lang", lang)
    return handle
}

/**
 * The two filter lists go through stringArrayListNavType. The four strings and the two counts use
 * the plain string and int types.
 */
fun CreateShortCutData.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
    stringArrayListNavType.put(handle, "rulesFilters", rulesFilters)
    stringArrayListNavType.put(handle, "linkFilters", linkFilters)
    stringNavType.put(handle, "url", url)
    stringNavType.put(handle, "id", id)
    stringNavType.put(handle, "title", title)
    stringNavType.put(handle, "desc", desc)
    intNavType.put(handle, "filterCount", filterCount)
    intNavType.put(handle, "allLinkCount", allLinkCount)
    return handle
}

/**
 * "listen" and "style" are stored as Int values, not as Boolean flags.
 */
fun EditShortCutStyleScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
    stringNavType.put(handle, "id", id)
    stringNavType.put(handle, "color", color)
    stringNavType.put(handle, "name", name)
    stringNavType.put(handle, "desc", desc)
    intNavType.put(handle, "listen", listen)
    intNavType.put(handle, "style", style)
    return handle
}

/**
 * "autoTranslate" is written here as a Boolean, but ShortCutItem writes the same key as an Int.
 * Code that reads the key must expect the type written by the function that was called.
 */
fun SettingAutoTranslateScreenDestinationNavArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
    stringNavType.put(handle, "id", id)
    booleanNavType.put(handle, "autoTranslate", autoTranslate)
    stringNavType.put(handle, "lang", lang)
    return handle
}

/**
 * Writes 21 keys: twelve strings, eight ints and one boolean. Flag-like values such as "share",
 * "skipRead" and "autoTranslate" are ints, and only "added" is a Boolean.
 */
fun ShortCutItem.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
    stringNavType.put(handle, "id", id)
    stringNavType.put(handle, "name", name)
    stringNavType.put(handle, "desc", desc)
    stringNavType.put(handle, "links", links)
    stringNavType.put(handle, "keyRules", keyRules)
    stringNavType.put(handle, "linkRules", linkRules)
    intNavType.put(handle, "filterCount", filterCount)
    intNavType.put(handle, "linkCount", linkCount)
    intNavType.put(handle, "listen", listen)
    intNavType.put(handle, "useNum", useNum)
    intNavType.put(handle, "style", style)
    intNavType.put(handle, "share", share)
    intNavType.put(handle, "skipRead", skipRead)
    intNavType.put(handle, "autoTranslate", autoTranslate)
    stringNavType.put(handle, "color", color)
    stringNavType.put(handle, "avatar", avatar)
    stringNavType.put(handle, "username", username)
    stringNavType.put(handle, "uid", uid)
    stringNavType.put(handle, "lang", lang)
    stringNavType.put(handle, "translateLanguage", translateLanguage)
    booleanNavType.put(handle, "added", added)
    return handle
}

/**
 * Uses the singular keys "keyRule" and "linkRule", so a handle built from
 * AddShortCutManualDialogNavArgs does not fill these keys.
 */
fun ShortcutAdvancedEditScreenArgs.toSavedStateHandle(handle: SavedStateHandle = SavedStateHandle()): SavedStateHandle {
    stringNavType.put(handle, "id", id)
    stringNavType.put(handle, "url", url)
    stringNavType.put(handle, "name", name)
    stringNavType.put(handle, "desc", desc)
    stringNavType.put(handle, "keyRule", keyRule)
    stringNavType.put(handle, "linkRule", linkRule)
    return handle
}
