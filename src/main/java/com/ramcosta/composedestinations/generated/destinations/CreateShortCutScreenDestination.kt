/*
 * Declares the navigation destination for the shortcut-creation screen, mapping a
 * CreateShortCutData value to a path route and back. invoke turns the eight fields into a
 * Direction whose path segments follow the placeholder order in route. The navigation library
 * matches that path against arguments, and argsFrom rebuilds CreateShortCutData by key from a
 * Bundle or a SavedStateHandle. The object holds no mutable state. route, arguments, invoke and
 * both argsFrom overloads must agree on the same eight keys and types.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navargs.primitives.arraylist.stringArrayListNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.bean.CreateShortCutData
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.CreateShortCutScreen

/**
 * com.ixmefen.browser.compose.ui.shortcut.CreateShortCutScreen
 */
public object CreateShortCutScreenDestination : BaseRoute(),
    TypedDestinationSpec<CreateShortCutData> {
    /**
     * Presents this destination with FullScreenDialogDestinationStyle.Default instead of a plain
     * screen style.
     */
    override val style: DestinationStyle = FullScreenDialogDestinationStyle.Default

    /**
     * This is a getter, so a fresh list is built on each read. Each key's NavType here must match
     * the type used for that key in invoke and argsFrom, or a value written into the path cannot
     * be parsed back.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument("rulesFilters") { type = stringArrayListNavType },
                navArgument("linkFilters") { type = stringArrayListNavType },
                navArgument("url") { type = stringNavType },
                navArgument("id") { type = stringNavType },
                navArgument("title") { type = stringNavType },
                navArgument("desc") { type = stringNavType },
                navArgument("filterCount") { type = intNavType },
                navArgument("allLinkCount") { type = intNavType }
            )
        }

    override val baseRoute: String = "create_short_cut_screen"

    /**
     * Every placeholder is a required path segment, so a path with only seven segments would not
     * match. The placeholder order is the order in which invoke appends values.
     */
    override val route: String = "create_short_cut_screen/{rulesFilters}/{linkFilters}/{url}/{id}/{title}/{desc}/{filterCount}/{allLinkCount}"

    @Composable
    override fun DestinationScope<CreateShortCutData>.Content() {
        // Only the navigator is handed to the screen; the parsed CreateShortCutData is not passed
        // as a parameter here.
        CreateShortCutScreen(
            navigator = destinationsNavigator
        )
    }
    /**
     * Reads each key with safeGet and throws a RuntimeException naming the first absent key in
     * field order. For example, a bundle lacking both url and id fails on url. No field has a
     * default, so all eight are mandatory.
     */
    override fun argsFrom(bundle: Bundle?): CreateShortCutData {
        return CreateShortCutData(
            rulesFilters = stringArrayListNavType.safeGet(bundle, "rulesFilters")
                ?: throw RuntimeException("'rulesFilters' argument is mandatory, but was not present!"),
            linkFilters = stringArrayListNavType.safeGet(bundle, "linkFilters")
                ?: throw RuntimeException("'linkFilters' argument is mandatory, but was not present!"),
            url = stringNavType.safeGet(bundle, "url")
                ?: throw RuntimeException("'url' argument is mandatory, but was not present!"),
            id = stringNavType.safeGet(bundle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
            title = stringNavType.safeGet(bundle, "title")
                ?: throw RuntimeException("'title' argument is mandatory, but was not present!"),
            desc = stringNavType.safeGet(bundle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"),
            filterCount = intNavType.safeGet(bundle, "filterCount")
                ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!"),
            allLinkCount = intNavType.safeGet(bundle, "allLinkCount")
                ?: throw RuntimeException("'allLinkCount' argument is mandatory, but was not present!")
        )
    }

    /**
     * Rebuilds the same data from a SavedStateHandle, with the same mandatory keys and error
     * messages, so both sources yield equal data for one back-stack entry.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): CreateShortCutData {
        return CreateShortCutData(
            rulesFilters = stringArrayListNavType.get(savedStateHandle, "rulesFilters")
                ?: throw RuntimeException("'rulesFilters' argument is mandatory, but was not present!"),
            linkFilters = stringArrayListNavType.get(savedStateHandle, "linkFilters")
                ?: throw RuntimeException("'linkFilters' argument is mandatory, but was not present!"),
            url = stringNavType.get(savedStateHandle, "url")
                ?: throw RuntimeException("'url' argument is mandatory, but was not present!"),
            id = stringNavType.get(savedStateHandle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
            title = stringNavType.get(savedStateHandle, "title")
                ?: throw RuntimeException("'title' argument is mandatory, but was not present!"),
            desc = stringNavType.get(savedStateHandle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"),
            filterCount = intNavType.get(savedStateHandle, "filterCount")
                ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!"),
            allLinkCount = intNavType.get(savedStateHandle, "allLinkCount")
                ?: throw RuntimeException("'allLinkCount' argument is mandatory, but was not present!")
        )
    }

    /**
     * Builds baseRoute plus eight "/"-separated segments, e.g.
     * create_short_cut_screen/<rulesFilters>/<linkFilters>/<url>/<id>/<title>/<desc>/<filterCount>/<allLinkCount>.
     * String values are serialized together with their key name; list and int values are
     * serialized without one. Reordering these appends would silently hand values to the wrong
     * keys.
     */
    public operator fun invoke(
        rulesFilters: ArrayList<String>,
        linkFilters: ArrayList<String>,
        url: String,
        id: String,
        title: String,
        desc: String,
        filterCount: Int,
        allLinkCount: Int
    ): Direction = Direction(
        baseRoute +
            "/" + stringArrayListNavType.serializeValue(rulesFilters) +
            "/" + stringArrayListNavType.serializeValue(linkFilters) +
            "/" + stringNavType.serializeValue("url", url) +
            "/" + stringNavType.serializeValue("id", id) +
            "/" + stringNavType.serializeValue("title", title) +
            "/" + stringNavType.serializeValue("desc", desc) +
            "/" + intNavType.serializeValue(filterCount) +
            "/" + intNavType.serializeValue(allLinkCount)
    )

    /**
     * Unpacks the data object into the positional overload, so both entry points produce the same
     * route.
     */
    override operator fun invoke(navArgs: CreateShortCutData) =
        invoke(
            rulesFilters = navArgs.rulesFilters,
            linkFilters = navArgs.linkFilters,
            url = navArgs.url,
            id = navArgs.id,
            title = navArgs.title,
            desc = navArgs.desc,
            filterCount = navArgs.filterCount,
            allLinkCount = navArgs.allLinkCount
    )

    override fun toString(): String {
        return "CreateShortCutScreenDestination"
    }
}
