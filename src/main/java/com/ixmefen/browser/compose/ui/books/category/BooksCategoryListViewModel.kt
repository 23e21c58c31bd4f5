/*
 * Backs a paged book-category listing with a filter panel. A category tree is fetched once at
 * construction and merged into the panel state. Edits made in the panel go into
 * _searchFilterUiState through the click handlers and take effect only when confirmFilter copies
 * the selections into the private filter fields and _id. Each confirm or reset then builds a new
 * Pager whose paging source reads those fields, and uiState hands that pager to the screen.
 * getSearchFilterState rebuilds the panel from the last confirmed values.
 */
package com.ixmefen.browser.compose.ui.books.category

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryGroup
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryType
import com.ixmefen.browser.compose.ui.books.category.pagingsource.BooksCategoryListPagingSource
import com.ixmefen.browser.compose.ui.books.search.SearchFilterItem
import com.ixmefen.browser.compose.ui.books.search.SearchFilterUiState
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType

import javax.inject.Inject

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class BooksCategoryListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Confirmed filters passed to the paging source. An empty string means no filter, and
     * "popularity" matches the sort item that getDefaultFilter selects. These fields and _id must
     * stay declared above _uiState, because its initializer calls newPager, which reads them.
     */
    private var filterState = ""
    private var filterWordCount = ""
    private var filterSort = "popularity"
    /**
     * Confirmed category id; 0 stands for the combined group's all entry. As a StateFlow it emits
     * only when the value actually changes.
     */
    private val _id = MutableStateFlow(0)
    private val _uiState = MutableStateFlow<BooksCategoryListUiState>(
        BooksCategoryListUiState(
            pager = newPager()
        )
    )
    val uiState = _uiState.asStateFlow()
    /**
     * defaultGroup keeps the tree exactly as loaded and is what reset restores. filterGroup holds
     * the tree with the selections from the last confirm.
     */
    private var defaultGroup: List<BooksCategoryGroup> = emptyList()
    private var filterGroup: List<BooksCategoryGroup> = emptyList()
    private val _searchFilterUiState = MutableStateFlow(
        getDefaultFilter()
    )
    val searchFilterUiState = _searchFilterUiState.asStateFlow()
    private val _hasFilter = MutableStateFlow(false)
    val hasFilter = _hasFilter.asStateFlow()

    init {
        viewModelScope.launch {
            // A StateFlow emits its current value on subscription, so this also replaces the
            // initial pager once. After that it runs again on each distinct change of _id.
            _id.collect {
                _uiState.update { state ->
                    state.copy(
                        pager = newPager()
                    )
                }
            }
        }
        getCategoryList()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun getCategoryList() {
        viewModelScope.execute {
            val params: HashMap<String, Any> = Api.getBooksCategory()
            val categoryList: List<BooksCategoryGroup> = withContext(Dispatchers.IO) {
                val cacheMode: CacheMode? = null
                val cacheKey: String? = null
                // uid is added only when the parameters lack it and the user has a non-blank id.
                if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    params["uid"] = UserDataHelper.getInstance().uid
                }
                // Cache key derived from the request parameters when no explicit key is given
                val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(params) else cacheKey ?: ""
                params["app_version"] = "13.4"
                params["platform"] = "android"
                params["appid"] = "com.ixmefen.browser"
                params["channel"] = ChannelUtils.getChannel()
                params["open_udid"] = DeviceUtils.getAndroidID()
                // Current Unix time in seconds plus 43200, sent as text; at 1,000,000 seconds this
                // gives "1043200".
                params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val body = Post<String>(API.BASE_URL) {
                    if (cacheMode != null) {
                        setCacheMode(cacheMode)
                        setCacheKey(cacheKey ?: paramMd5)
                    }
                    // Every collected parameter is sent in its string form, and the fixed params
                    // below are added after this loop.
                    for ((key, value) in params) {
                        param(key, value.toString())
                    }
                    param("appid", "YOUR_APP_ID")
                    param("platform", "android")
                    param("version", 184)
                    param("medium", "DEFAULT")
                }.await()
                val response = withContext(Dispatchers.IO) {
                    // buildType receives BaseResponse and the reflected List<BooksCategoryGroup>
                    // type, so Gson is given the full generic type rather than an erased class.
                    // The javaType call is what needs the opt-in on this method.
                    GSON.fromJson<BaseResponse<List<BooksCategoryGroup>>>(
                        body,
                        buildType(BaseResponse::class.java, typeOf<List<BooksCategoryGroup>>().javaType)
                    )
                }
                // Code 1 yields data, which must be non-null or !! throws. Code -10001 also posts
                // a login failure before the ServerException is thrown, and any other code just
                // throws.
                if (response.code == 1) {
                    response.data!!
                } else {
                    if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    throw ServerException(response.code, response.msg)
                }
            }
            // A synthetic first group with id 0 holds an all entry followed by every type from
            // every group. Example: groups A (id 5, types x, y) and B (id 7, type z) become
            // [all(0): all 0, x, y, z], [A: all 5, x, y], [B: all 7, z].
            val group = BooksCategoryGroup(
                type = BooksCategoryType(0, "全部", 0, true),
                list = listOf(
                    BooksCategoryType(0, "全部", 0, true)
                ) + categoryList.flatMap { it.list }
            )
            listOf(group) + categoryList.map { list ->
                list.copy(
                    list = list.list.toMutableList().apply {
                        // Each group's own all entry carries the group's id, so confirming it
                        // filters by the whole group rather than by a single type.
                        add(0, BooksCategoryType(list.type.id, "全部", list.type.id, true))
                    }
                )
            }
        }
            .onSuccess {
                // The default and confirmed trees both start as the loaded tree. The panel gets it
                // too, since getDefaultFilter starts with an empty category list.
                defaultGroup = it
                filterGroup = it
                _searchFilterUiState.update { state ->
                    state.copy(
                        groupCategory = it,
                    )
                }
            }
    }

    /**
     * Restores defaults in both the panel and the confirmed fields, then recomputes hasFilter.
     */
    fun resetFilter() {
        _searchFilterUiState.value = getDefaultFilter().copy(
            groupCategory = defaultGroup
        )
        _id.value = 0
        filterState = ""
        filterWordCount = ""
        filterSort = "popularity"
        filterGroup = defaultGroup
        initHasFilter()
        // Assigning 0 to _id emits nothing if it was already 0, so the pager is replaced here
        // explicitly to make sure the reset is applied.
        _uiState.update { state ->
            state.copy(
                pager = newPager()
            )
        }
    }

    /**
     * The factory lambda reads _id and the filter fields each time Paging creates a source, for
     * example after invalidation, so it sees the values current at that moment. cachedIn keeps
     * loaded pages in viewModelScope, and the page size is 10.
     */
    private fun newPager() = Pager(PagingConfig(10)) {
        BooksCategoryListPagingSource(
            id = _id.value,
            state = filterState,
            wordCount = filterWordCount,
            sort = filterSort,
        )
    }.flow.cachedIn(viewModelScope)

    /**
     * Turns the panel's current selections into the confirmed filters; a list with no selected
     * item yields an empty string.
     */
    fun confirmFilter() {
        filterState =
            _searchFilterUiState.value.states.find { it.select }?.type?.toString() ?: ""
        filterWordCount =
            _searchFilterUiState.value.wordCounts.find { it.select }?.type?.toString() ?: ""
        filterGroup = _searchFilterUiState.value.groupCategory
        filterSort =
            _searchFilterUiState.value.sortList.find { it.select }?.type?.toString() ?: ""
        // The id comes from the selected type inside the selected group, falling back to 0 when
        // either is missing. Example: group A selected with its all entry chosen gives 5.
        _id.value = _searchFilterUiState.value.groupCategory.find { it.type.select }?.list?.find { it.select }?.id
            ?: 0
        initHasFilter()
        _uiState.update { state ->
            state.copy(
                pager = newPager()
            )
        }
    }

    /**
     * Rebuilds the panel from the confirmed values and discards any unconfirmed edits. An item is
     * selected when the string form of its type equals the stored value, so state type 1 matches
     * filterState "1" and the empty all type matches "".
     */
    fun getSearchFilterState() {
        val defaultFilter = getDefaultFilter()
        val newState = defaultFilter.states.map {
            it.copy(
                select = it.type.toString() == filterState
            )
        }
        val newWordCounts = defaultFilter.wordCounts.map {
            it.copy(
                select = it.type.toString() == filterWordCount
            )
        }
        val newSortList = defaultFilter.sortList.map {
            it.copy(
                select = it.type.toString() == filterSort
            )
        }
        val newState2 = defaultFilter.copy(
            states = newState,
            wordCounts = newWordCounts,
            sortList = newSortList,
            groupCategory = filterGroup
        )
        _searchFilterUiState.update {
            newState2
        }
    }

    private fun initHasFilter() {
        // True when any confirmed value differs from its default; for example, choosing only sort
        // "new" gives true.
        _hasFilter.value =
            filterState.isNotBlank() || filterWordCount.isNotBlank() || filterSort != "popularity" || _id.value != 0
    }

    /**
     * Marks exactly the clicked group as selected by comparing types, and leaves each group's type
     * list untouched.
     */
    fun onChannelClick(type: BooksCategoryType) {
        _searchFilterUiState.update { state ->
            val newCategory = state.groupCategory.map { group ->
                if (group.type == type) {
                    // 选中
                    group.copy(
                        type = group.type.copy(select = true)
                    )
                } else {
                    // 取消选中
                    group.copy(
                        type = group.type.copy(select = false)
                    )
                }
            }
            state.copy(
                groupCategory = newCategory
            )
        }
    }

    /**
     * Only the list in the selected group changes, so other groups keep their earlier selections.
     * confirmFilter reads the type only from the selected group.
     */
    fun onTypeClick(type: BooksCategoryType) {
        _searchFilterUiState.update { state ->
            val newCategory = state.groupCategory.map { group ->
                if (group.type.select) {
                    group.copy(list = group.list.map { t ->
                        if (t == type) {
                            t.copy(select = true)
                        } else {
                            t.copy(select = false)
                        }
                    })
                } else {
                    group
                }
            }

            state.copy(
                groupCategory = newCategory
            )
        }
    }

    /**
     * Toggles the clicked item and clears all others, so at most one stays selected. Clicking an
     * already selected item leaves none, which confirmFilter reads as an empty value.
     */
    fun onStateFilterClick(item: SearchFilterItem) {
        _searchFilterUiState.update { state ->
            state.copy(
                states = state.states.map {
                    if (it == item) {
                        it.copy(select = !item.select)
                    } else {
                        it.copy(select = false)
                    }
                }
            )
        }
    }

    /**
     * Same toggle rule as onStateFilterClick, applied to the word-count list.
     */
    fun onWordCountFilterClick(item: SearchFilterItem) {
        _searchFilterUiState.update { state ->
            state.copy(
                wordCounts = state.wordCounts.map {
                    if (it == item) {
                        it.copy(select = !item.select)
                    } else {
                        it.copy(select = false)
                    }
                }
            )
        }
    }

    /**
     * Same toggle rule as onStateFilterClick, applied to the sort list.
     */
    fun onSortFilterClick(item: SearchFilterItem) {
        _searchFilterUiState.update { state ->
            state.copy(
                sortList = state.sortList.map {
                    if (it == item) {
                        it.copy(select = !item.select)
                    } else {
                        it.copy(select = false)
                    }
                }
            )
        }
    }

    /**
     * Returns a fresh panel state with the first item of each list selected and an empty category
     * list until the tree loads. Item types mix strings and numbers; they are compared later
     * through toString.
     */
    private fun getDefaultFilter(): SearchFilterUiState {
        return SearchFilterUiState(
            // 状态 传空全部
            listOf(
                SearchFilterItem("全部", "", true),
                SearchFilterItem("连载中", 1, false),
                SearchFilterItem("已完结", 2, false)
            ),
            // 字数 传空全部
            listOf(
                SearchFilterItem("全部", "", select = true),
                SearchFilterItem("20万以内", "20-", select = false),
                SearchFilterItem("20万-50万", "20-50", select = false),
                SearchFilterItem("50万-100万", "50-100", select = false),
                SearchFilterItem("100万-200万", "100-200", select = false),
                SearchFilterItem("200万以上", "200+", select = false)
            ),
            // 排序 默认是人气
            listOf(
                SearchFilterItem("人气优先", "popularity", select = true),
                SearchFilterItem("新书优先", "new", select = false),
                SearchFilterItem("字数优先", "words", select = false)
            ),
            // 初始分类为空
            emptyList()
        )
    }
}
