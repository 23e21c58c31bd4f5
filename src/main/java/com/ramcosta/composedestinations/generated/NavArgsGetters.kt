/*
 * Finds the destination that owns a navigation-argument class and asks it to read its arguments
 * from a back-stack entry or a SavedStateHandle. The reified extensions supply the class. The
 * public navArgs overloads do the lookup and the cast. The private mapping holds every
 * class-to-destination pair this module knows.
 */
package com.ramcosta.composedestinations.generated

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.generated.destinations.ChooseTranslateLanguageScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ChooseTranslateLanguageScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.CreateShortCutScreen2Destination
import com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestination
import com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.ShortCutAllLinksScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutAdvancedEditScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutLoadingScreenDestination
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.bean.CreateShortCutData
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.ui.shortcut.AddShortCutManualDialogNavArgs
import com.ixmefen.browser.compose.ui.shortcut.advanced.ShortcutAdvancedEditScreenArgs

/**
 * Reified T lets callers write handle.navArgs<SomeArgs>() and have T::class.java passed down
 * without naming the class twice.
 */
inline fun <reified T> SavedStateHandle.navArgs(): T = navArgs(T::class.java, this)

inline fun <reified T> NavBackStackEntry.navArgs(): T = navArgs(T::class.java, this)

/**
 * argsFrom returns the destination's arguments untyped, so the result is cast to T; the cast is
 * unchecked because T is erased here.
 */
fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry) = destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle) = destinationWithArgsType(argsClass).argsFrom(argsContainer) as T

/**
 * Matches by exact Class equality, so a subclass of an argument type is not found. For example,
 * ShortCutItem::class.java yields ShortcutLoadingScreenDestination, and
 * AddShortCutManualDialogNavArgs maps to ShortCutAllLinksScreenDestination rather than to a
 * destination with a similar name.
 */
private fun <T> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> = when (argsClass) {
    AddShortCutManualDialogNavArgs::class.java -> ShortCutAllLinksScreenDestination
    ChooseTranslateLanguageScreenDestinationNavArgs::class.java -> ChooseTranslateLanguageScreenDestination
    CreateShortCutData::class.java -> CreateShortCutScreen2Destination
    EditShortCutStyleScreenDestinationNavArgs::class.java -> EditShortCutStyleScreenDestination
    SettingAutoTranslateScreenDestinationNavArgs::class.java -> SettingAutoTranslateScreenDestination
    ShortCutItem::class.java -> ShortcutLoadingScreenDestination
    ShortcutAdvancedEditScreenArgs::class.java -> ShortcutAdvancedEditScreenDestination

    else -> {
        // Any other class fails fast here instead of reading arguments through the wrong
        // destination.
        throw IllegalStateException("Class $argsClass is not a destination arguments class known by this module!")
    }
}
