/*
 * Defines a full-screen dialog destination whose eight route arguments map one-to-one onto the
 * fields of `CreateShortCutData`: two string lists, four strings and two ints. The typed `invoke`
 * unpacks a `CreateShortCutData` and forwards it to the parameter `invoke`. That method serializes
 * each value in route order into a path. On arrival, `argsFrom` reads the values back from a
 * `Bundle` or a `SavedStateHandle` in the same order and throws on the first one that is missing.
 * `Content` does not read these arguments; it passes only a navigator and a Boolean result
 * navigator to `CreateShortCutScreen2`.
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
import com.ramcosta.composedestinations.navargs.primitives.arraylist.stringArrayListNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.bean.CreateShortCutData
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.CreateShortCutScreen2

public object CreateShortCutScreen2Destination : BaseRoute(),
    TypedDestinationSpec<CreateShortCutData> {
  /**
   * Every argument is a path segment rather than a query parameter, so all eight must be supplied.
   * The segment order here must match the order in which `invoke` joins the values.
   */
  override val route: String =
      "create_short_cut_screen2/{rulesFilters}/{linkFilters}/{url}/{id}/{title}/{desc}/{filterCount}/{allLinkCount}"

  override val style: DestinationStyle = FullScreenDialogDestinationStyle

  override val baseRoute: String =
      "create_short_cut_screen2"

  /**
   * Each declared type must agree with the serializer used in `invoke` and the reader used in
   * `argsFrom`. The list fields use the string array-list type, and the two counts use the int
   * type.
   */
  override val arguments: List<NamedNavArgument> = listOf(
    navArgument("rulesFilters") {
      type = stringArrayListNavType
    },
    navArgument("linkFilters") {
      type = stringArrayListNavType
    },
    navArgument("url") {
      type = stringNavType
    },
    navArgument("id") {
      type = stringNavType
    },
    navArgument("title") {
      type = stringNavType
    },
    navArgument("desc") {
      type = stringNavType
    },
    navArgument("filterCount") {
      type = intNavType
    },
    navArgument("allLinkCount") {
      type = intNavType
    }
  )

  /**
   * Joins the serialized values with slashes in route order. For example, a `filterCount` of 3 and
   * an `allLinkCount` of 10 end the path with /3/10. Swapping two same-typed parameters here would
   * silently swap the fields when they are read back.
   */
  public operator fun invoke(
    rulesFilters: ArrayList<String>,
    linkFilters: ArrayList<String>,
    url: String,
    id: String,
    title: String,
    desc: String,
    filterCount: Int,
    allLinkCount: Int,
  ): Direction = Direction(
      "$baseRoute/${stringArrayListNavType.serializeValue(rulesFilters)}/${stringArrayListNavType.serializeValue(linkFilters)}/${stringNavType.serializeValue("url", url)}/${stringNavType.serializeValue("id", id)}/${stringNavType.serializeValue("title", title)}/${stringNavType.serializeValue("desc", desc)}/${intNavType.serializeValue(filterCount)}/${intNavType.serializeValue(allLinkCount)}"
  )

  /**
   * Copies each `CreateShortCutData` field to the parameter of the same name, so adding a field
   * means updating this call, the route, `arguments` and both `argsFrom` methods.
   */
  override operator fun invoke(navArgs: CreateShortCutData): Direction = this(
      rulesFilters = navArgs.rulesFilters,
      linkFilters = navArgs.linkFilters,
      url = navArgs.url,
      id = navArgs.id,
      title = navArgs.title,
      desc = navArgs.desc,
      filterCount = navArgs.filterCount,
      allLinkCount = navArgs.allLinkCount,
  )

  @Composable
  override fun DestinationScope<CreateShortCutData>.Content() {
    // `navArgs` is never read here. The screen receives only navigators, and its result type is
    // Boolean through `booleanNavType`.
    CreateShortCutScreen2(
        resultNavigator = resultBackNavigator(booleanNavType),
        navigator = destinationsNavigator,
    )
  }

  /**
   * The bundle may be null and goes straight to `safeGet`. Keys are read in declaration order, and
   * the first absent one throws a `RuntimeException`, so the keys after it are never read.
   */
  override fun argsFrom(bundle: Bundle?): CreateShortCutData {
    val rulesFilters = (stringArrayListNavType.safeGet(bundle,"rulesFilters"))
        ?: throw RuntimeException("'rulesFilters' argument is mandatory, but was not present!")
    val linkFilters = (stringArrayListNavType.safeGet(bundle,"linkFilters"))
        ?: throw RuntimeException("'linkFilters' argument is mandatory, but was not present!")
    val url = (stringNavType.safeGet(bundle,"url"))
        ?: throw RuntimeException("'url' argument is mandatory, but was not present!")
    val id = (stringNavType.safeGet(bundle,"id"))
        ?: throw RuntimeException("'id' argument is mandatory, but was not present!")
    val title = (stringNavType.safeGet(bundle,"title"))
        ?: throw RuntimeException("'title' argument is mandatory, but was not present!")
    val desc = (stringNavType.safeGet(bundle,"desc"))
        ?: throw RuntimeException("'desc' argument is mandatory, but was not present!")
    // The two counts are read with the int type, matching how `invoke` wrote them, and they fail
    // the same way when absent.
    val filterCount = (intNavType.safeGet(bundle,"filterCount"))
        ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!")
    val allLinkCount = (intNavType.safeGet(bundle,"allLinkCount"))
        ?: throw RuntimeException("'allLinkCount' argument is mandatory, but was not present!")
    return CreateShortCutData(
        rulesFilters = rulesFilters,
        linkFilters = linkFilters,
        url = url,
        id = id,
        title = title,
        desc = desc,
        filterCount = filterCount,
        allLinkCount = allLinkCount,
    )
  }

  /**
   * Mirrors the `Bundle` path but reads from a `SavedStateHandle`, such as the one a ViewModel
   * receives. It uses the same key names, types and throw-on-missing rule.
   */
  override fun argsFrom(savedStateHandle: SavedStateHandle): CreateShortCutData {
    val rulesFilters = (stringArrayListNavType.get(savedStateHandle,"rulesFilters"))
        ?: throw RuntimeException("'rulesFilters' argument is mandatory, but was not present!")
    val linkFilters = (stringArrayListNavType.get(savedStateHandle,"linkFilters"))
        ?: throw RuntimeException("'linkFilters' argument is mandatory, but was not present!")
    val url = (stringNavType.get(savedStateHandle,"url"))
        ?: throw RuntimeException("'url' argument is mandatory, but was not present!")
    val id = (stringNavType.get(savedStateHandle,"id"))
        ?: throw RuntimeException("'id' argument is mandatory, but was not present!")
    val title = (stringNavType.get(savedStateHandle,"title"))
        ?: throw RuntimeException("'title' argument is mandatory, but was not present!")
    val desc = (stringNavType.get(savedStateHandle,"desc"))
        ?: throw RuntimeException("'desc' argument is mandatory, but was not present!")
    val filterCount = (intNavType.get(savedStateHandle,"filterCount"))
        ?: throw RuntimeException("'filterCount' argument is mandatory, but was not present!")
    val allLinkCount = (intNavType.get(savedStateHandle,"allLinkCount"))
        ?: throw RuntimeException("'allLinkCount' argument is mandatory, but was not present!")
    return CreateShortCutData(
        rulesFilters = rulesFilters,
        linkFilters = linkFilters,
        url = url,
        id = id,
        title = title,
        desc = desc,
        filterCount = filterCount,
        allLinkCount = allLinkCount,
    )
  }

  /**
   * Returns a fixed name rather than the route, so logged output does not show argument values.
   */
  override fun toString(): String = "CreateShortCutScreen2Destination"
}
