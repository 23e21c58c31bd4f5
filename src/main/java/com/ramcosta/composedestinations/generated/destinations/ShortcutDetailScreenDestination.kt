/*
 * Defines the navigation destination for the shortcut detail screen. It turns a ShortCutItem into
 * a route string, declares the type of each route argument, and reads those arguments back into a
 * ShortCutItem. A caller passes the item to the single-argument invoke, which spreads its fields
 * into the long invoke that builds the Direction. The navigation library matches that route
 * against the route pattern using the arguments list, and then argsFrom rebuilds the item from a
 * Bundle or a SavedStateHandle. The route placeholders, the segments built in invoke, the
 * arguments list and the constructor order in argsFrom all have to agree, name by name and
 * position by position.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.ShortcutDetailScreen

/**
 * Acts both as the route (BaseRoute) and as a typed destination whose nav-args type is
 * ShortCutItem, so argsFrom must return a fully built ShortCutItem.
 */
object ShortcutDetailScreenDestination : BaseRoute(), TypedDestinationSpec<ShortCutItem> {

    override val baseRoute = "shortcut_detail_screen"

    /**
     * Holds twenty path placeholders plus one query parameter. Path segments have no default, so
     * every one of them must be filled. Only added sits after the "?", which matches it being the
     * sole argument with a default value.
     */
    override val route =
        "$baseRoute/{id}/{name}/{desc}/{links}/{keyRules}/{linkRules}/{filterCount}/{linkCount}/{listen}/{useNum}/{style}/{share}/{skipRead}/{autoTranslate}/{color}/{avatar}/{username}/{uid}/{lang}/{translateLanguage}?added={added}"

    /**
     * Tells the navigation host to show this destination with the full-screen dialog style rather
     * than as a plain screen.
     */
    override val style = FullScreenDialogDestinationStyle.Default

    @Composable
    override fun DestinationScope<ShortCutItem>.Content() {
        // The result back navigator is typed with stringNavType, so this screen can hand a String
        // result back to the destination that opened it. destinationsNavigator comes from the
        // DestinationScope and handles forward navigation.
        ShortcutDetailScreen(resultBackNavigator(stringNavType), destinationsNavigator)
    }

    /**
     * Passes the item's fields positionally in route order, including added, so the default value
     * in the long invoke is not used on this path.
     */
    override operator fun invoke(navArgs: ShortCutItem): Direction = invoke(navArgs.id, navArgs.name, navArgs.desc, navArgs.links, navArgs.keyRules, navArgs.linkRules, navArgs.filterCount, navArgs.linkCount, navArgs.listen, navArgs.useNum, navArgs.style, navArgs.share, navArgs.skipRead, navArgs.autoTranslate, navArgs.color, navArgs.avatar, navArgs.username, navArgs.uid, navArgs.lang, navArgs.translateLanguage, navArgs.added)

    /**
     * Each parameter maps to the placeholder of the same name. added defaults to false, matching
     * the defaultValue declared for it in arguments.
     */
    operator fun invoke(id: String, name: String, desc: String, links: String, keyRules: String, linkRules: String, filterCount: Int, linkCount: Int, listen: Int, useNum: Int, style: Int, share: Int, skipRead: Int, autoTranslate: Int, color: String, avatar: String, username: String, uid: String, lang: String, translateLanguage: String, added: Boolean = false): Direction {
        // Builds the route by appending one "/" segment per path argument, in the exact order of
        // the route pattern, followed by "?added=". A segment out of order would land under the
        // wrong placeholder, and a mismatched type would then fail when read back. String values
        // go through stringNavType.serializeValue together with their argument name, while Int and
        // Boolean values are serialized without a name.
        return Direction(
                route = baseRoute + "/${stringNavType.serializeValue("id", id)}" + "/${stringNavType.serializeValue("name", name)}" + "/${stringNavType.serializeValue("desc", desc)}" + "/${stringNavType.serializeValue("links", links)}" + "/${stringNavType.serializeValue("keyRules", keyRules)}" + "/${stringNavType.serializeValue("linkRules", linkRules)}" + "/${intNavType.serializeValue(filterCount)}" + "/${intNavType.serializeValue(linkCount)}" + "/${intNavType.serializeValue(listen)}" + "/${intNavType.serializeValue(useNum)}" + "/${intNavType.serializeValue(style)}" + "/${intNavType.serializeValue(share)}" + "/${intNavType.serializeValue(skipRead)}" + "/${intNavType.serializeValue(autoTranslate)}" + "/${stringNavType.serializeValue("color", color)}" + "/${stringNavType.serializeValue("avatar", avatar)}" + "/${stringNavType.serializeValue("username", username)}" + "/${stringNavType.serializeValue("uid", uid)}" + "/${stringNavType.serializeValue("lang", lang)}" + "/${stringNavType.serializeValue("translateLanguage", translateLanguage)}" + "?added=${booleanNavType.serializeValue(added)}"
        )
    }

    override fun argsFrom(bundle: Bundle?): ShortCutItem  {
        // Reads all twenty-one arguments from the Bundle and passes them positionally to the
        // ShortCutItem constructor, so this order must match the constructor's parameter order.
        // Any key that is absent or null throws a RuntimeException naming that argument. Because
        // arguments gives added a default of false, it is normally present after navigation, and
        // the throw covers a bundle that lacks it anyway.
        val result = ShortCutItem(stringNavType.safeGet(bundle, "id") ?: throw RuntimeException("'id' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "name") ?: throw RuntimeException("'name' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "desc") ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "links") ?: throw RuntimeException("'links' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "keyRules") ?: throw RuntimeException("'keyRules' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "linkRules") ?: throw RuntimeException("'linkRules' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "filterCount") ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "linkCount") ?: throw RuntimeException("'linkCount' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "listen") ?: throw RuntimeException("'listen' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "useNum") ?: throw RuntimeException("'useNum' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "style") ?: throw RuntimeException("'style' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "share") ?: throw RuntimeException("'share' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "skipRead") ?: throw RuntimeException("'skipRead' argument is mandatory, but was not present!"), intNavType.safeGet(bundle, "autoTranslate") ?: throw RuntimeException("'autoTranslate' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "color") ?: throw RuntimeException("'color' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "avatar") ?: throw RuntimeException("'avatar' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "username") ?: throw RuntimeException("'username' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "uid") ?: throw RuntimeException("'uid' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "lang") ?: throw RuntimeException("'lang' argument is mandatory, but was not present!"), stringNavType.safeGet(bundle, "translateLanguage") ?: throw RuntimeException("'translateLanguage' argument is mandatory, but was not present!"), booleanNavType.safeGet(bundle, "added") ?: throw RuntimeException("'added' argument is not mandatory and not nullable but was not present!"))
        // Returns the item only after every argument has been resolved; a single missing value
        // stops construction before this point.
        return result
    }

    /**
     * Mirrors the Bundle overload but reads each value with get from the SavedStateHandle, so both
     * sources produce the same ShortCutItem for the same route.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShortCutItem  {
        // Uses the same order and the same exception messages as the Bundle version. A change to
        // one argument has to be made in both overloads as well as in route, invoke and arguments.
        val result = ShortCutItem(stringNavType.get(savedStateHandle, "id") ?: throw RuntimeException("'id' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "name") ?: throw RuntimeException("'name' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "desc") ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "links") ?: throw RuntimeException("'links' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "keyRules") ?: throw RuntimeException("'keyRules' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "linkRules") ?: throw RuntimeException("'linkRules' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "filterCount") ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "linkCount") ?: throw RuntimeException("'linkCount' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "listen") ?: throw RuntimeException("'listen' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "useNum") ?: throw RuntimeException("'useNum' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "style") ?: throw RuntimeException("'style' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "share") ?: throw RuntimeException("'share' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "skipRead") ?: throw RuntimeException("'skipRead' argument is mandatory, but was not present!"), intNavType.get(savedStateHandle, "autoTranslate") ?: throw RuntimeException("'autoTranslate' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "color") ?: throw RuntimeException("'color' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "avatar") ?: throw RuntimeException("'avatar' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "username") ?: throw RuntimeException("'username' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "uid") ?: throw RuntimeException("'uid' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "lang") ?: throw RuntimeException("'lang' argument is mandatory, but was not present!"), stringNavType.get(savedStateHandle, "translateLanguage") ?: throw RuntimeException("'translateLanguage' argument is mandatory, but was not present!"), booleanNavType.get(savedStateHandle, "added") ?: throw RuntimeException("'added' argument is not mandatory and not nullable but was not present!"))
        // Like the Bundle overload, any missing argument has already thrown before this return.
        return result
    }

    /**
     * The getter builds a new list on each access. It declares the NavType for every placeholder:
     * strings for the text fields, Ints for the counters and flags from filterCount to
     * autoTranslate, and a Boolean for added. Only added carries a defaultValue, which is why it
     * alone may be left out of a route.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("id") { type = stringNavType }, navArgument("name") { type = stringNavType }, navArgument("desc") { type = stringNavType }, navArgument("links") { type = stringNavType }, navArgument("keyRules") { type = stringNavType }, navArgument("linkRules") { type = stringNavType }, navArgument("filterCount") { type = intNavType }, navArgument("linkCount") { type = intNavType }, navArgument("listen") { type = intNavType }, navArgument("useNum") { type = intNavType }, navArgument("style") { type = intNavType }, navArgument("share") { type = intNavType },     navArgument("skipRead") { type = intNavType }, navArgument("autoTranslate") { type = intNavType }, navArgument("color") { type = stringNavType }, navArgument("avatar") { type = stringNavType }, navArgument("username") { type = stringNavType }, navArgument("uid") { type = stringNavType }, navArgument("lang") { type = stringNavType },navArgument("translateLanguage") { type = stringNavType }, navArgument("added") { type = booleanNavType; defaultValue = false })

    /**
     * Returns a fixed name in place of the default object string, so logs and debug output show
     * the destination by name.
     */
    override fun toString(): String =
        "ShortcutDetailScreenDestination"
}
