/*
 * Describes a dialog navigation destination whose twenty-one arguments are the fields of a
 * ShortCutItem, and converts that item to a route string and back. Navigating starts at
 * invoke(ShortCutItem). It spreads the item into the flat invoke overload, which serializes each
 * field into a path segment or into the added query parameter. The arguments list gives the
 * navigation library the type of each placeholder in route, so it can parse an incoming route into
 * a Bundle or SavedStateHandle. The two argsFrom overloads then rebuild a ShortCutItem from those
 * containers and throw RuntimeException on any missing value. The placeholder names in route, the
 * keys in arguments and the keys read in argsFrom must stay identical.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.ui.shortcut.loading.ShortcutLoadingScreen

/**
 * A singleton object, so one shared instance serves as both the route definition and the argument
 * codec. It holds only immutable vals and no mutable state.
 */
public object ShortcutLoadingScreenDestination : BaseRoute(), TypedDestinationSpec<ShortCutItem>
    {
    /**
     * Prefix shared by the route template and every concrete route that invoke builds, so changing
     * it changes both at once.
     */
    override val baseRoute: String = "shortcut_loading_screen"

    /**
     * Template with twenty required path placeholders, followed by the optional added query
     * parameter. The placeholder order is the order in which invoke writes segments: the seventh
     * segment is filterCount and the fourteenth is autoTranslate. Reordering here without
     * reordering invoke would hand values to the wrong arguments.
     */
    override val route: String = baseRoute +
            "/{id}/{name}/{desc}/{links}/{keyRules}/{linkRules}/{filterCount}/{linkCount}/{listen}/{useNum}/{style}/{share}/{skipRead}/{autoTranslate}/{color}/{avatar}/{username}/{uid}/{lang}/{translateLanguage}" +
            "?added={added}"

    /**
     * Shows the screen as a dialog over the current destination, using the library's default
     * dialog settings, instead of as a full-screen page.
     */
    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    /**
     * Typed entry point that copies each ShortCutItem property by name into the flat overload
     * below, so callers holding an item need not list twenty-one values. A property added to
     * ShortCutItem is not carried through unless it is also added here, to route, to arguments and
     * to both argsFrom overloads.
     */
    public override operator fun invoke(navArgs: ShortCutItem): Direction = invoke(
        id = navArgs.id,
        name = navArgs.name,
        desc = navArgs.desc,
        links = navArgs.links,
        keyRules = navArgs.keyRules,
        linkRules = navArgs.linkRules,
        filterCount = navArgs.filterCount,
        linkCount = navArgs.linkCount,
        listen = navArgs.listen,
        useNum = navArgs.useNum,
        style = navArgs.style,
        share = navArgs.share,
        skipRead = navArgs.skipRead,
        autoTranslate = navArgs.autoTranslate,
        color = navArgs.color,
        avatar = navArgs.avatar,
        username = navArgs.username,
        uid = navArgs.uid,
        lang = navArgs.lang,
        translateLanguage = navArgs.translateLanguage,
        added = navArgs.added,
            )


    /**
     * Builds the concrete route by joining baseRoute and each serialized value with slashes, in
     * template order, and then appending ?added=. String values go through stringNavType together
     * with their argument name, the eight Int values go through intNavType, and added goes through
     * booleanNavType. For example, a call that leaves out added writes the serialized form of
     * false into the query, which matches the default declared in arguments.
     */
    public operator fun invoke(
        id: String,
        name: String,
        desc: String,
        links: String,
        keyRules: String,
        linkRules: String,
        filterCount: Int,
        linkCount: Int,
        listen: Int,
        useNum: Int,
        style: Int,
        share: Int,
        skipRead: Int,
        autoTranslate: Int,
        color: String,
        avatar: String,
        username: String,
        uid: String,
        lang: String,
        translateLanguage: String,
        added: Boolean = false,
            ): Direction = Direction(
            route = baseRoute +
            "/" +
            "${stringNavType.serializeValue("id", id)}" +
            "/" +
            "${stringNavType.serializeValue("name", name)}" +
            "/" +
            "${stringNavType.serializeValue("desc", desc)}" +
            "/" +
            "${stringNavType.serializeValue("links", links)}" +
            "/" +
            "${stringNavType.serializeValue("keyRules", keyRules)}" +
            "/" +
            "${stringNavType.serializeValue("linkRules", linkRules)}" +
            "/" +
            "${intNavType.serializeValue(filterCount)}" +
            "/" +
            "${intNavType.serializeValue(linkCount)}" +
            "/" +
            "${intNavType.serializeValue(listen)}" +
            "/" +
            "${intNavType.serializeValue(useNum)}" +
            "/" +
            "${intNavType.serializeValue(style)}" +
            "/" +
            "${intNavType.serializeValue(share)}" +
            "/" +
            "${intNavType.serializeValue(skipRead)}" +
            "/" +
            "${intNavType.serializeValue(autoTranslate)}" +
            "/" +
            "${stringNavType.serializeValue("color", color)}" +
            "/" +
            "${stringNavType.serializeValue("avatar", avatar)}" +
            "/" +
            "${stringNavType.serializeValue("username", username)}" +
            "/" +
            "${stringNavType.serializeValue("uid", uid)}" +
            "/" +
            "${stringNavType.serializeValue("lang", lang)}" +
            "/" +
            "${stringNavType.serializeValue("translateLanguage", translateLanguage)}" +
            "?added=" +
            "${booleanNavType.serializeValue(added)}"
        )
    /**
     * Declares the type of every placeholder so the navigation library knows how to parse each
     * segment of an incoming route. There are twenty-one entries, one per placeholder, and each
     * name must match its placeholder in route exactly. Only added carries a default, which
     * matches its being the only query parameter and the only value that may be absent from a
     * route.
     */
    override val arguments: List<NamedNavArgument> = listOf(
        navArgument("id") {
            // String arguments use stringNavType here, in invoke and in argsFrom alike. Changing
            // the type of any entry requires changing the matching serializer in invoke and the
            // matching reader in both argsFrom overloads.
            type = stringNavType
        },
        navArgument("name") {
            type = stringNavType
        },
        navArgument("desc") {
            type = stringNavType
        },
        navArgument("links") {
            type = stringNavType
        },
        navArgument("keyRules") {
            type = stringNavType
        },
        navArgument("linkRules") {
            type = stringNavType
        },
        navArgument("filterCount") {
            // filterCount through autoTranslate are eight consecutive arguments declared as Int.
            // This matches the intNavType serialization used for them in invoke and the intNavType
            // reads in both argsFrom overloads.
            type = intNavType
        },
        navArgument("linkCount") {
            type = intNavType
        },
        navArgument("listen") {
            type = intNavType
        },
        navArgument("useNum") {
            type = intNavType
        },
        navArgument("style") {
            type = intNavType
        },
        navArgument("share") {
            type = intNavType
        },
        navArgument("skipRead") {
            type = intNavType
        },
        navArgument("autoTranslate") {
            type = intNavType
        },
        navArgument("color") {
            type = stringNavType
        },
        navArgument("avatar") {
            type = stringNavType
        },
        navArgument("username") {
            type = stringNavType
        },
        navArgument("uid") {
            type = stringNavType
        },
        navArgument("lang") {
            type = stringNavType
        },
        navArgument("translateLanguage") {
            type = stringNavType
        },
        navArgument("added") {
            type = booleanNavType
            // Lets a route without ?added= still resolve, so added reaches both argsFrom overloads
            // as false instead of missing.
            defaultValue = false
        },
    )

    /**
     * Renders the dialog body. This call passes only the navigator from the destination scope and
     * hands none of the ShortCutItem fields to ShortcutLoadingScreen.
     */
    @Composable
    override fun DestinationScope<ShortCutItem>.Content()    {
            ShortcutLoadingScreen(

            navigator = destinationsNavigator
            ,
            )
    }

    /**
     * Rebuilds the item from a Bundle that holds the parsed arguments. Each key is read with the
     * nav type declared for it in arguments, and a null result throws a RuntimeException that
     * names the key.
     */
    override fun argsFrom(bundle: Bundle?): ShortCutItem {
        ShortCutItem.CREATOR
        // Named arguments keep each key paired with the correct field whatever the constructor
        // order is. Values are read top to bottom, so the first missing one stops construction,
        // and its message is the one reported.
        return ShortCutItem(
            id = stringNavType.safeGet(bundle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!")
            ,
            name = stringNavType.safeGet(bundle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
            ,
            desc = stringNavType.safeGet(bundle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!")
            ,
            links = stringNavType.safeGet(bundle, "links")
                ?: throw RuntimeException("'links' argument is mandatory, but was not present!")
            ,
            keyRules = stringNavType.safeGet(bundle, "keyRules")
                ?: throw RuntimeException("'keyRules' argument is mandatory, but was not present!")
            ,
            linkRules = stringNavType.safeGet(bundle, "linkRules")
                ?: throw RuntimeException("'linkRules' argument is mandatory, but was not present!")
            ,
            filterCount = intNavType.safeGet(bundle, "filterCount")
                ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!")
            ,
            linkCount = intNavType.safeGet(bundle, "linkCount")
                ?: throw RuntimeException("'linkCount' argument is mandatory, but was not present!")
            ,
            listen = intNavType.safeGet(bundle, "listen")
                ?: throw RuntimeException("'listen' argument is mandatory, but was not present!")
            ,
            useNum = intNavType.safeGet(bundle, "useNum")
                ?: throw RuntimeException("'useNum' argument is mandatory, but was not present!")
            ,
            style = intNavType.safeGet(bundle, "style")
                ?: throw RuntimeException("'style' argument is mandatory, but was not present!")
            ,
            share = intNavType.safeGet(bundle, "share")
                ?: throw RuntimeException("'share' argument is mandatory, but was not present!")
            ,
            skipRead = intNavType.safeGet(bundle, "skipRead")
                ?: throw RuntimeException("'skipRead' argument is mandatory, but was not present!")
            ,
            autoTranslate = intNavType.safeGet(bundle, "autoTranslate")
                ?: throw RuntimeException("'autoTranslate' argument is mandatory, but was not present!")
            ,
            color = stringNavType.safeGet(bundle, "color")
                ?: throw RuntimeException("'color' argument is mandatory, but was not present!")
            ,
            avatar = stringNavType.safeGet(bundle, "avatar")
                ?: throw RuntimeException("'avatar' argument is mandatory, but was not present!")
            ,
            username = stringNavType.safeGet(bundle, "username")
                ?: throw RuntimeException("'username' argument is mandatory, but was not present!")
            ,
            uid = stringNavType.safeGet(bundle, "uid")
                ?: throw RuntimeException("'uid' argument is mandatory, but was not present!")
            ,
            lang = stringNavType.safeGet(bundle, "lang")
                ?: throw RuntimeException("'lang' argument is mandatory, but was not present!")
            ,
            translateLanguage = stringNavType.safeGet(bundle, "translateLanguage")
                ?: throw RuntimeException("'translateLanguage' argument is mandatory, but was not present!")
            ,
            added = booleanNavType.safeGet(bundle, "added")
                ?: throw RuntimeException("'added' argument is not mandatory and not nullable but was not present!")
            ,
        )
    }

    /**
     * Performs the same reconstruction as the Bundle overload, but reads from a SavedStateHandle
     * with get instead of safeGet, for callers such as a ViewModel that receive their arguments
     * that way. Keys, types and failure rules must stay identical to the Bundle version so that
     * both paths yield equal items.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShortCutItem {
        ShortCutItem.CREATOR
        // added goes through the same null check as the mandatory fields, and its default of false
        // in arguments is what keeps it present when a route omits the query.
        return ShortCutItem(
            id = stringNavType.get(savedStateHandle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!")
            ,
            name = stringNavType.get(savedStateHandle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
            ,
            desc = stringNavType.get(savedStateHandle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!")
            ,
            links = stringNavType.get(savedStateHandle, "links")
                ?: throw RuntimeException("'links' argument is mandatory, but was not present!")
            ,
            keyRules = stringNavType.get(savedStateHandle, "keyRules")
                ?: throw RuntimeException("'keyRules' argument is mandatory, but was not present!")
            ,
            linkRules = stringNavType.get(savedStateHandle, "linkRules")
                ?: throw RuntimeException("'linkRules' argument is mandatory, but was not present!")
            ,
            filterCount = intNavType.get(savedStateHandle, "filterCount")
                ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!")
            ,
            linkCount = intNavType.get(savedStateHandle, "linkCount")
                ?: throw RuntimeException("'linkCount' argument is mandatory, but was not present!")
            ,
            listen = intNavType.get(savedStateHandle, "listen")
                ?: throw RuntimeException("'listen' argument is mandatory, but was not present!")
            ,
            useNum = intNavType.get(savedStateHandle, "useNum")
                ?: throw RuntimeException("'useNum' argument is mandatory, but was not present!")
            ,
            style = intNavType.get(savedStateHandle, "style")
                ?: throw RuntimeException("'style' argument is mandatory, but was not present!")
            ,
            share = intNavType.get(savedStateHandle, "share")
                ?: throw RuntimeException("'share' argument is mandatory, but was not present!")
            ,
            skipRead = intNavType.get(savedStateHandle, "skipRead")
                ?: throw RuntimeException("'skipRead' argument is mandatory, but was not present!")
            ,
            autoTranslate = intNavType.get(savedStateHandle, "autoTranslate")
                ?: throw RuntimeException("'autoTranslate' argument is mandatory, but was not present!")
            ,
            color = stringNavType.get(savedStateHandle, "color")
                ?: throw RuntimeException("'color' argument is mandatory, but was not present!")
            ,
            avatar = stringNavType.get(savedStateHandle, "avatar")
                ?: throw RuntimeException("'avatar' argument is mandatory, but was not present!")
            ,
            username = stringNavType.get(savedStateHandle, "username")
                ?: throw RuntimeException("'username' argument is mandatory, but was not present!")
            ,
            uid = stringNavType.get(savedStateHandle, "uid")
                ?: throw RuntimeException("'uid' argument is mandatory, but was not present!")
            ,
            lang = stringNavType.get(savedStateHandle, "lang")
                ?: throw RuntimeException("'lang' argument is mandatory, but was not present!")
            ,
            translateLanguage = stringNavType.get(savedStateHandle, "translateLanguage")
                ?: throw RuntimeException("'translateLanguage' argument is mandatory, but was not present!")
            ,
            added = booleanNavType.get(savedStateHandle, "added")
                ?: throw RuntimeException("'added' argument is not mandatory and not nullable but was not present!")
            ,
        )
    }

    /**
     * Returns a fixed name instead of the object's default identity string, so logs and debugging
     * output show a readable destination name.
     */
    public override fun toString(): String =
        "ShortcutLoadingScreenDestination"
}
