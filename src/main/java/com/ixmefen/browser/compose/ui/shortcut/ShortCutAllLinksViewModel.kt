/*
 * Loads every anchor from one or more pages in `currUrl`, groups them, and marks which links the
 * key rules (exact link text) and link rules (URL substrings) filter out, publishing the result as
 * a state flow of snapshot lists for a Compose screen. Each load runs `getWebAllLinks` or an
 * inline flow through `remoteDataFromFlow2`. The latest `RemoteData` and its value are stored so
 * the UI can observe and reload them. `webLinks`, `keyRulesSet` and `linkRulesSet` are shared
 * state; loads clear and refill `webLinks` under `loadMutex`. The toggle methods edit list items
 * in place and keep `keyRulesSet` and `selectCount` in step with what is checked.
 */
package com.ixmefen.browser.compose.ui.shortcut

import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.Post
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.execute
import com.ramcosta.composedestinations.generated.destinations.CreateShortCutScreenDestination
import com.ramcosta.composedestinations.generated.navArgs
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.bean.CreateShortCutData
import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.compose.composepaging.RemoteData
import com.ixmefen.browser.compose.composepaging.remoteDataFromFlow2
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.comparisons.compareBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jsoup.Jsoup

@HiltViewModel
class ShortCutAllLinksViewModel @Inject constructor(private val savedStateHandle: SavedStateHandle) :
    ViewModel() {

    /**
     * If reading the navigation arguments throws, default arguments are used, so the view model
     * can still be built without them.
     */
    val navArgs: AddShortCutManualDialogNavArgs = try {
        savedStateHandle.navArgs<AddShortCutManualDialogNavArgs>()
    } catch (e: Exception) {
        AddShortCutManualDialogNavArgs()
    }

    val id: String = navArgs.id
    val title: String = navArgs.title

    val desc: String = navArgs.desc

    /**
     * Total links counted by the last `getAllLinks` run, filtered ones included; passed on by
     * `createShortcutClick`.
     */
    var allLinkNum = 0

    private val _linkNumDesc = MutableStateFlow("")
    val linkNumDesc: StateFlow<String> = _linkNumDesc.asStateFlow()

    /**
     * `getAllLinks` sets this to the number of links its rules filtered; the toggle methods then
     * adjust or recompute it.
     */
    private val _selectCount = MutableStateFlow(0)
    val selectCount: StateFlow<Int> = _selectCount.asStateFlow()

    /**
     * Link texts that are marked. `getAllLinks` matches them by exact equality against the anchor
     * text, and the toggle methods add and remove names as the user checks items.
     */
    var keyRulesSet: LinkedHashSet<String> = LinkedHashSet()

    /**
     * 子URL排除规则
     */
    var linkRulesSet: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Raw anchors gathered by `getAllLinks`, which only appends, so every load clears it first
     * under `loadMutex`.
     */
    private val webLinks = ArrayList<WebLink>()

    /**
     * Serializes each clear-and-collect of `webLinks`, so two overlapping loads cannot mix their
     * anchors.
     */
    private val loadMutex = Mutex()

    /**
     * Null until the first load emits; the snapshot list inside is edited in place by the toggle
     * methods.
     */
    internal val _urlResult = MutableStateFlow<Result<SnapshotStateList<ShortCutLinkItem>>?>(null)
    val urlsResult: StateFlow<Result<SnapshotStateList<ShortCutLinkItem>>?> = _urlResult.asStateFlow()

    /**
     * The wrapper of the last collected load, kept so `reloadAllLinks` can rerun it.
     */
    internal var remoteData: RemoteData<SnapshotStateList<ShortCutLinkItem>>? = null

    var currUrl: String = navArgs.url
        private set

    /**
     * Existing rules are kept; default key rules are fetched only if `keyRulesSet` is empty at
     * load time.
     */
    fun setUrl(url: String) {
        currUrl = url

        viewModelScope.execute {
            remoteDataFromFlow2(getWebAllLinks()).collect {
                remoteData = it
                _urlResult.value = it.value
            }
        }
    }

    /**
     * Loading starts only for a non-blank URL. Both rule sets are parsed first, in the same
     * coroutine, so the first `getAllLinks` already sees them.
     */
    init {
        if (currUrl.isNotBlank()) {
            viewModelScope.launch(Dispatchers.IO) {
                if (navArgs.keyRules.isNotBlank()) {
                    try {
                        // Invalid JSON is swallowed by the catch and a null cast becomes an empty
                        // list, so either case leaves the set unchanged. Blank entries are
                        // dropped, e.g. `["a",""]` adds only "a".
                        val list = GSON.fromJson<Any>(
                            navArgs.keyRules,
                            ParameterizedTypeImpl(String::class.java)
                        ) as? List<String>
                        val list2 = list ?: arrayListOf()
                        keyRulesSet.addAll(list2.filter {
                            it.isNotBlank()
                        })
                    } catch (_: Exception) {
                    }
                }

                if (navArgs.linkRules.isNotBlank()) {
                    try {
                        val list = GSON.fromJson<Any>(
                            navArgs.linkRules,
                            ParameterizedTypeImpl(String::class.java)
                        ) as? List<String>

                        val list2 = list ?: arrayListOf()
                        linkRulesSet.addAll(list2.filter {
                            it.isNotBlank()
                        })
                    } catch (_: Exception) {
                    }
                }

                remoteDataFromFlow2(getWebAllLinks()).collect {
                    remoteData = it
                    _urlResult.value = it.value
                }
            }
        }
    }

    /**
     * The sets are copied into new lists, so the destination gets a snapshot rather than the live
     * sets.
     */
    fun createShortcutClick(navigator: DestinationsNavigator) {
        navigator.navigate(
            CreateShortCutScreenDestination(
                CreateShortCutData(
                    ArrayList(keyRulesSet), ArrayList(linkRulesSet),
                    currUrl,
                    navArgs.id,
                    navArgs.title,
                    navArgs.desc,
                    _selectCount.value,
                    allLinkNum
                )
            )
        )
    }

    /**
     * 根据传入的规则重新筛选链接
     */
    fun confirmFilterRules(rule: String) {
        // Replaces the key rules with the non-blank lines of `rule`, e.g. "a\n\nb" gives {a, b}.
        // If every line is blank the set ends up empty, and `getWebAllLinks` then refills it with
        // `getShortCutRules`.
        viewModelScope.execute {
            keyRulesSet.clear()
            keyRulesSet.addAll(rule.split("\n").filter {
                it.isNotBlank()
            }.toSet())

            remoteDataFromFlow2(getWebAllLinks()).collect {
                remoteData = it
                _urlResult.value = it.value
            }
        }
    }

    /**
     * 恢复默认规则
     */
    fun resetDefaultFilterRules() {
        viewModelScope.execute {
            keyRulesSet.clear()
            // `set` is the same object as `keyRulesSet`, cleared before the request, so a failed
            // request leaves the key rules empty.
            val set = keyRulesSet

            val params = Api.getShortCutLinkFilterRules()
            if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank())
                params["uid"] = UserDataHelper.getInstance().uid
            params["app_version"] = "13.7"
            params["platform"] = "android"
            params["appid"] = "com.ixmefen.browser"
            params["channel"] = ChannelUtils.getChannel()
            params["open_udid"] = DeviceUtils.getAndroidID()
            // The current Unix time in seconds plus 43200.
            params["expired_date"] =
                ((System.currentTimeMillis() / 1000) + 43200).toString()

            val json = Post<String>(API.BASE_URL) {
                params.forEach { (key, value) ->
                    param(key, value.toString())
                }
            }.await()

            val response = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<List<String>>>(
                    json,
                    object : TypeToken<BaseResponse<List<String>>>() {}.type
                )
            }
            // Any code other than 1 ends the coroutine with a `ServerException` before the set is
            // refilled or the links are reloaded.
            if (response.code != 1) {
                // -10001: login expired
                if (response.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                }
                throw ServerException(response.code, response.msg)
            }
            set.addAll(response.data!!)

            // This bypasses getWebAllLinks, so an empty server list is not replaced by
            // the default rules of getShortCutRules.
            remoteDataFromFlow2(
                flow<SnapshotStateList<ShortCutLinkItem>> {
                    // The clear happens inside the lock because `getAllLinks` only appends to
                    // `webLinks`.
                    emit(loadMutex.withLock {
                        webLinks.clear()
                        getAllLinks().toMutableStateList()
                    })
                }
            ).collect {
                remoteData = it
                _urlResult.value = it.value
            }
        }
    }

    /**
     * Does nothing before the first load, since `remoteData` is still null then.
     */
    fun reloadAllLinks() {
        viewModelScope.launch {
            remoteData?.reload()
        }
    }

    /**
     * Runs on the calling thread. The item is replaced by a copy so the snapshot list reports the
     * change, and the group's `select` becomes true only when every child is checked.
     */
    fun updateChildSelected(index: Int, childIndex: Int) {
        _urlResult.value?.getOrNull()?.let { list ->
            list[index].links[childIndex] =
                list[index].links[childIndex].copy(checked = !list[index].links[childIndex].checked)

            list[index] = list[index].copy(select = list[index].links.all {
                it.checked
            })

            initSelectCount()

            // Read after the toggle, so the name is added exactly when the child is now checked.
            if (list[index].links[childIndex].checked) {
                keyRulesSet.add(list[index].links[childIndex].name ?: "")
            } else {
                keyRulesSet.remove(list[index].links[childIndex].name)
            }
        }
    }

    /**
     * A single-link item (`num == 1`) flips its own `select` and moves the count by one. A group
     * sets every enabled child to the opposite of the group's current `select`, so children
     * disabled by a link rule stay checked, and then the count is recomputed.
     */
    fun updateSelected(index: Int) {
        viewModelScope.execute {
            _urlResult.value?.getOrNull()?.let { list ->
                if (list[index].num == 1) {
                    list[index] = list[index].copy(select = !list[index].select)
                    _selectCount.update {
                        if (list[index].select) {
                            _selectCount.value + 1
                        } else {
                            _selectCount.value - 1
                        }
                    }
                    if (list[index].select) {
                        keyRulesSet.add(list[index].name)
                    } else {
                        keyRulesSet.remove(list[index].name)
                    }
                } else {
                    list[index].links.forEach {
                        if (it.enable)
                            it.checked = !list[index].select
                    }
                    // The children were changed in place, so a new list and a new item are set to
                    // make Compose see the change.
                    list[index] =
                        list[index].copy(
                            links = list[index].links.toMutableStateList(),
                            select = !list[index].select
                        )

                    initSelectCount()

                    // Brings `keyRulesSet` in line with every child, disabled ones included.
                    list[index].links.forEach {
                        if (it.checked) {
                            keyRulesSet.add(it.name ?: "")
                        } else {
                            keyRulesSet.remove(it.name ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * Only flips the UI expansion flag; counts and rules are unaffected.
     */
    fun updateExpand(index: Int) {
        _urlResult.value?.getOrNull()?.let { list ->
            list[index] = list[index].copy(expand = !list[index].expand)
        }
    }


    /**
     * A single item counts 1 when selected; a group counts `num` when selected, or else its
     * checked children. Example: one selected single plus a five-link group with two checked
     * children gives 3.
     */
    private fun initSelectCount() {
        _urlResult.value?.getOrNull()?.let { list ->
            _selectCount.update {
                var result = 0

                list.forEach {
                    if (it.num == 1) {
                        if (it.select) result++
                    } else {
                        if (it.select) {
                            result += it.num
                        } else {
                            result += it.links.count {
                                it.checked
                            }
                        }
                    }
                }
                result
            }
        }
    }

    /**
     * Fetches the HTML of each line of `currUrl` and keeps anchors with a non-blank absolute href
     * that does not start with "javascript" (any case) and with non-blank text. It removes
     * duplicate links and groups them by URL shape. It also sets `allLinkNum`, `linkNumDesc` and
     * `selectCount`. Callers clear `webLinks` first.
     */
    internal suspend fun getAllLinks(): List<ShortCutLinkItem> {
        val list = ArrayList<ShortCutLinkItem>()
        val list2 = ArrayList<ShortCutLinkItem>()

        var linkNum = 0

        var filterNum = 0

        currUrl.split("\n").forEach {
            val html = WebContentUtils.getWebHtml(it)

            // The page URL is passed as the base URI so `absUrl` resolves relative hrefs.
            Jsoup.parse(html, it).select("a").forEach {
                val url = it.absUrl("href")
                if (url.isNotBlank() && !url.startsWith("javascript", true)) {
                    val text = it.text()
                    if (text.isNotBlank())
                        webLinks.add(
                            WebLink(
                                url,
                                it.text()
                            )
                        )
                }
            }
        }

        // Links of every URL are grouped together, so each group is counted and named once.
        var fenzuIndex = 0

        // group links by host, path depth and every path segment except the last
        webLinks.distinctBy {
            it.link
        }.groupBy {
            val uri = Uri.parse(it.link)
            buildString {
                append(uri.host)
                append(uri.pathSegments.size)
                append("/")
                uri.pathSegments.forEachIndexed { a, b ->
                    if (a != uri.pathSegments.size - 1) {
                        append(b)
                        append("/")
                    }
                }
            }
        }.forEach {

            // Only the first link's text decides whether a group's children get sorted.
            val show = WebBookUtils.checkIsToc(it.value[0].name ?: "") != null

            if (it.value.size == 1) {
                linkNum++

                val isLinkFilter = it.value[0].link?.let { link ->
                    linkRulesSet.any { rule ->
                        link.contains(rule)
                    }
                } ?: false

                var isKeyFilter = false

                if (isLinkFilter) {
                    filterNum++
                } else {
                    isKeyFilter = keyRulesSet.contains(it.value[0].name)

                    if (isKeyFilter) filterNum++
                }

                list.add(
                    ShortCutLinkItem(
                        it.value[0].name ?: "",
                        1,
                        it.value[0].link ?: "",
                        mutableStateListOf<WebLink>(),
                        isKeyFilter || isLinkFilter,
                        false,
                        !isLinkFilter
                    )
                )
            } else {
                // Every link in a group adds to the total, however many are filtered.
                linkNum += it.value.size

                fenzuIndex++

                it.value.forEach {
                    val isLinkFilter = linkRulesSet.any { rule ->
                        (it.link ?: "").contains(rule)
                    }

                    // A link-rule match is checked and disabled, so group toggles cannot uncheck
                    // it. A key-rule match is only checked. Both mutate the shared `WebLink`
                    // objects.
                    if (isLinkFilter) {
                        it.checked = true
                        it.enable = false
                        filterNum++
                    } else if (keyRulesSet.contains(it.name)) {
                        it.checked = true
                        filterNum++
                    }
                }

                list2.add(
                    ShortCutLinkItem(
                        "分组${fenzuIndex}",
                        it.value.size,
                        "",
                        (if (show) it.value.sortedWith(
                            compareBy<WebLink>({
                                // Sorts by URL length, then by URL text; `compareBy` puts null
                                // values first.
                                it.link?.length
                            }, {
                                it.link
                            })
                        ) else it.value).toMutableStateList(),
                        it.value.all {
                            it.checked
                        },
                        false,
                        it.value.any {
                            it.enable
                        }
                    )
                )
            }
        }

        allLinkNum = linkNum

        // Example: 20 links with 5 filtered gives a text with 20 and 15; with none filtered only
        // the total is shown.
        if (filterNum != 0) {
            _linkNumDesc.update {
                "共获取" + linkNum + "链接，已筛选出" + (linkNum - filterNum) + "个链接"
            }
        } else {
            _linkNumDesc.update {
                "共获取" + linkNum + "链接"
            }
        }

        _selectCount.update {
            // For fresh data this equals what `initSelectCount` would compute: groups with every
            // child checked count `num`, and the rest count their checked children.
            filterNum
        }

        // Single-link items come first, then the groups in the order their keys first appeared.
        return list + list2
    }

    /**
     * Under the lock it clears `webLinks`, loads the default key rules only when none are set, and
     * builds the list. `flowOn` keeps the network work and parsing off the collector's thread.
     */
    private fun getWebAllLinks(): Flow<SnapshotStateList<ShortCutLinkItem>> {
        return flow {
            val list = loadMutex.withLock {
                webLinks.clear()

                if (keyRulesSet.isEmpty()) {
                    keyRulesSet.clear()
                    keyRulesSet.addAll(withContext(Dispatchers.IO) {
                        getShortCutRules()
                    })
                }


                val data = getAllLinks()

                data.toMutableStateList()
            }

            emit(
                list
            )
        }.flowOn(Dispatchers.IO)
    }
}
