/*
 * Describes a destination shown in a full-screen dialog style, with six string arguments that are
 * path segments, so every one is required. invoke turns six strings or the typed args into a
 * Direction with the segments in route order. argsFrom reads each key back from a Bundle or a
 * SavedStateHandle and throws with the key's name if one is absent. Content shows
 * ShortcutAdvancedEditScreen with a navigator that hands a Boolean result back to the screen that
 * opened it.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.advanced.ShortcutAdvancedEditScreen
import com.ixmefen.browser.compose.ui.shortcut.advanced.ShortcutAdvancedEditScreenArgs

/**
 * com.ixmefen.browser.compose.ui.shortcut.advanced.ShortcutAdvancedEditScreen
 */
public object ShortcutAdvancedEditScreenDestination : BaseRoute(),
    TypedDestinationSpec<ShortcutAdvancedEditScreenArgs> {
    override val style: DestinationStyle = FullScreenDialogDestinationStyle.Default

    /**
     * Unlike the query arguments of AddShortCutManualDialogDestination, none of these has a
     * default value, so each must be present in the path.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument("id") { type = stringNavType },
                navArgument("url") { type = stringNavType },
                navArgument("name") { type = stringNavType },
                navArgument("desc") { type = stringNavType },
                navArgument("keyRule") { type = stringNavType },
                navArgument("linkRule") { type = stringNavType }
            )
        }

    /**
     * invoke joins the segments onto this prefix, and it must equal the start of route.
     */
    override val baseRoute: String = "shortcut_advanced_edit_screen"

    /**
     * Placeholder names must equal the keys in arguments, and their order must equal the segment
     * order in invoke. For example, invoke("1", "a", "b", "c", "d", "e"), whose values need no
     * encoding, yields shortcut_advanced_edit_screen/1/a/b/c/d/e.
     */
    override val route: String = "shortcut_advanced_edit_screen/{id}/{url}/{name}/{desc}/{keyRule}/{linkRule}"

    @Composable
    override fun DestinationScope<ShortcutAdvancedEditScreenArgs>.Content() {
        // The result is serialized with booleanNavType, so the screen that opens this one must
        // read its result as Boolean.
        ShortcutAdvancedEditScreen(
            resultNavigator = resultBackNavigator(booleanNavType),
            navigator = destinationsNavigator
        )
    }

    /**
     * Each key is read in constructor order, and the first missing one throws with a message that
     * names it.
     */
    override fun argsFrom(bundle: Bundle?): ShortcutAdvancedEditScreenArgs {
        return ShortcutAdvancedEditScreenArgs(
            id = stringNavType.safeGet(bundle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
            url = stringNavType.safeGet(bundle, "url")
                ?: throw RuntimeException("'url' argument is mandatory, but was not present!"),
            name = stringNavType.safeGet(bundle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!"),
            desc = stringNavType.safeGet(bundle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"),
            keyRule = stringNavType.safeGet(bundle, "keyRule")
                ?: throw RuntimeException("'keyRule' argument is mandatory, but was not present!"),
            linkRule = stringNavType.safeGet(bundle, "linkRule")
                ?: throw RuntimeException("'linkRule' argument is mandatory, but was not present!")
        )
    }

    /**
     * Same reads and messages as the Bundle version, taken from the SavedStateHandle instead.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShortcutAdvancedEditScreenArgs {
        return ShortcutAdvancedEditScreenArgs(
            id = stringNavType.get(savedStateHandle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
            url = stringNavType.get(savedStateHandle, "url")
                ?: throw RuntimeException("'url' argument is mandatory, but was not present!"),
            name = stringNavType.get(savedStateHandle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!"),
            desc = stringNavType.get(savedStateHandle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"),
            keyRule = stringNavType.get(savedStateHandle, "keyRule")
                ?: throw RuntimeException("'keyRule' argument is mandatory, but was not present!"),
            linkRule = stringNavType.get(savedStateHandle, "linkRule")
                ?: throw RuntimeException("'linkRule' argument is mandatory, but was not present!")
        )
    }

    /**
     * Each value passes through stringNavType.serializeValue before it becomes a segment, and
     * argsFrom reads it back with the same type, so both sides must keep using it.
     */
    public operator fun invoke(
        id: String,
        url: String,
        name: String,
        desc: String,
        keyRule: String,
        linkRule: String
    ): Direction = Direction(
        baseRoute +
            "/" + stringNavType.serializeValue("id", id) +
            "/" + stringNavType.serializeValue("url", url) +
            "/" + stringNavType.serializeValue("name", name) +
            "/" + stringNavType.serializeValue("desc", desc) +
            "/" + stringNavType.serializeValue("keyRule", keyRule) +
            "/" + stringNavType.serializeValue("linkRule", linkRule)
    )

    /**
     * Named arguments map each field to its parameter, so reordering invoke's parameters cannot
     * swap values here.
     */
    override operator fun invoke(navArgs: ShortcutAdvancedEditScreenArgs) =
        invoke(
            id = navArgs.id,
            url = navArgs.url,
            name = navArgs.name,
            desc = navArgs.desc,
            keyRule = navArgs.keyRule,
            linkRule = navArgs.linkRule
    )

    /**
     * Fixed name rather than the default identity text.
     */
    override fun toString(): String {
        return "ShortcutAdvancedEditScreenDestination"
    }
}
