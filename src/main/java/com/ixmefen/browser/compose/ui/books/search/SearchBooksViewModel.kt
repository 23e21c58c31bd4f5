/*
 * Holds the state for a book search screen and turns user actions into state changes and network
 * calls. Two flows are exposed: uiState carries the keyword, history, hot searches, whether a
 * filter is applied and the current result state, while searchFilterUiState carries the three
 * single-choice filter groups being edited. Filter choices affect a search only after
 * ConfirmFilter copies the selected types into three private strings, which searchBooks reads
 * whenever its pager builds a new paging source. Keyword edits go both straight into uiState and
 * through a separate debounced keyword flow.
 */
package com.ixmefen.browser.compose.ui.books.search

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.search.pagesource.SearchBookPagingSource
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SearchBooksViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Keyword handed in through the saved state under "content"; when it is absent or blank, no
     * initial search runs and the keyboard is shown by default.
     */
    private val content: String = savedStateHandle["content"] ?: ""

    internal val _uiState = MutableStateFlow(
        SearchBooksUiState(
            keyword = content,
            showKeyboardDefault = content.isBlank(),
            hasFilter = false,
            searchHistory = emptyList(),
            hotSearch = emptyList(),
            state = SearchBooksState.Default,
        ),
    )
    /**
     * Same MutableStateFlow instance as _uiState, not a read-only view of it.
     */
    val uiState = _uiState

    /**
     * Filter selections as edited in the UI; they start at the defaults and reach a search only
     * through ConfirmFilter.
     */
    private val _searchFilterUiState = MutableStateFlow(getDefaultFilter())
    val searchFilterUiState = _searchFilterUiState.asStateFlow()

    /**
     * Feeds the debounced pipeline started in init; it is separate from uiState.keyword and
     * receives values only from SearchKeywordChanged.
     */
    private val keyword = MutableStateFlow("")
    /**
     * Confirmed filter values, each the string form of the chosen item's type; empty when nothing
     * was chosen in that group or the chosen item's type is the empty string.
     */
    private var filterState: String = ""
    private var filterWordCount: String = ""
    private var filterSort: String = ""

    init {
        if (content.isNotBlank()) {
            // Searches with the handed-in keyword at once rather than waiting for the debounced
            // flow.
            searchBooks(content)
        }
        getSearchHistory()
        getHotSearch()
        viewModelScope.launch {
            // drop(1) skips the initial empty value; debounce(300) waits for 300 ms with no new
            // value, so typing "a", "ab", "abc" within that time passes only "abc";
            // distinctUntilChanged drops a value equal to the last one passed; transformLatest
            // cancels the work for an older keyword when a newer one arrives.
            keyword.drop(1).debounce(300).distinctUntilChanged()
                .transformLatest { KeywordFlatMapLatest().invoke(this, it) }
                .collect(SearchKeywordCollector(this@SearchBooksViewModel))
        }
    }

    /**
     * 热门搜索
     */
    private fun getHotSearch() {
        viewModelScope.execute {
            hotSearchLoad()
        }.onSuccess { data ->
            val list: List<BookInfo> = GSON.fromJson(GSON.toJson(data), ParameterizedTypeImpl(BookInfo::class.java))
            _uiState.update { it.copy(hotSearch = list) }
        }
    }

    /**
     * 获取历史搜索
     */
    private fun getSearchHistory() {
        viewModelScope.execute {
            // Fully qualified so it resolves to the package-level function; an unqualified call
            // would bind to this member and recurse.
            com.ixmefen.browser.compose.ui.books.search.getSearchHistory()
        }.onSuccess { list ->
            _uiState.update { it.copy(searchHistory = list) }
        }
    }

    fun onAction(action: SearchBooksAction) {
        when (action) {

            // These actions need no state change here.
            SearchBooksAction.BackClick, SearchBooksAction.ShowFilter, is SearchBooksAction.BookClick -> {}

            // No keyword argument, so the pager uses whatever keyword uiState holds when it builds
            // the paging source.
            SearchBooksAction.ReloadSearchBooks -> searchBooks()

            SearchBooksAction.ClearHistory -> {
                viewModelScope.execute {
                    val query = Api.deleteSearchBooksHistory("0")
                    query.searchBooksDoRequest()
                    // Runs only after searchBooksDoRequest returns inside the same block.
                    _uiState.update { it.copy(searchHistory = emptyList()) }
                }
            }

            is SearchBooksAction.SearchKeywordChanged -> {
                // uiState is updated at once so the text field follows every keystroke, while the
                // keyword flow gets the same value for the debounced pipeline.
                _uiState.update { it.copy(keyword = action.keyword) }
                keyword.value = action.keyword

                // 如果当前搜索关键字为空，设置数据为空
                if (action.keyword.isBlank()) {
                    // A blank keyword returns the result state to Default straight away, without
                    // waiting for the debounce.
                    _uiState.update { it.copy(state = SearchBooksState.Default) }
                }
            }

            is SearchBooksAction.DeleteHistory -> {
                viewModelScope.execute {
                    deleteSearchBooksHistoryAction(action)
                }.onSuccess {
                    // Only after the request succeeds, removes the local entry with the same id,
                    // so the history is not fetched again.
                    _uiState.update { state ->
                        state.copy(searchHistory = state.searchHistory.filter { it.id != action.id })
                    }
                }
            }

            is SearchBooksAction.SearchTriggered -> {
                searchBooks()
            }

            is SearchBooksAction.SearchBook -> {
                // Unlike SearchKeywordChanged, this does not push to the keyword flow, so the
                // debounced pipeline does not also run for this keyword.
                _uiState.update { it.copy(keyword = action.keyword) }
                searchBooks(action.keyword)
            }

            is SearchBooksAction.EventBookClick -> {
                viewModelScope.execute {
                    // The result is ignored; no state depends on it.
                    eventSearchBookClickAction(action)
                }
            }

            SearchBooksAction.ResetFilter -> {
                _searchFilterUiState.value = getDefaultFilter()
                // hasFilter is recomputed from the confirmed filter strings, which this action
                // leaves as they were; only the edited selections go back to defaults.
                initHasFilter()
            }

            SearchBooksAction.ConfirmFilter -> {
                // After the click handlers below, each group has at most one selected item; with
                // none selected the value becomes empty. Example: the states item with type 1
                // gives filterState "1", while the first item with type "" gives "" and so counts
                // as no filter.
                val state = _searchFilterUiState.value.states.firstOrNull { it.select }
                filterState = state?.type?.toString() ?: ""
                val wordCount = _searchFilterUiState.value.wordCounts.firstOrNull { it.select }
                filterWordCount = wordCount?.type?.toString() ?: ""
                val sort = _searchFilterUiState.value.sortList.firstOrNull { it.select }
                filterSort = sort?.type?.toString() ?: ""
                initHasFilter()
                // Runs after the three strings are set because the new pager's paging source reads
                // them.
                searchBooks()
            }

            is SearchBooksAction.StateFilterClick -> {
                // Toggles the clicked item and clears all others, so the group keeps at most one
                // selection; clicking the selected item again leaves none selected.
                _searchFilterUiState.update {
                    it.copy(states = it.states.map { filterItem ->
                        if (filterItem == action.filterItem) {
                            filterItem.copy(select = filterItem.select.not())
                        } else {
                            filterItem.copy(select = false)
                        }
                    })
                }
            }

            is SearchBooksAction.WordCountFilterClick -> {
                // Same single-choice toggle as for states, applied to the word count group.
                _searchFilterUiState.update {
                    it.copy(wordCounts = it.wordCounts.map { filterItem ->
                        if (filterItem == action.filterItem) {
                            filterItem.copy(select = filterItem.select.not())
                        } else {
                            filterItem.copy(select = false)
                        }
                    })
                }
            }

            is SearchBooksAction.SortFilterClick -> {
                // Same single-choice toggle as for states, applied to the sort group.
                _searchFilterUiState.update {
                    it.copy(sortList = it.sortList.map { filterItem ->
                        if (filterItem == action.filterItem) {
                            filterItem.copy(select = filterItem.select.not())
                        } else {
                            filterItem.copy(select = false)
                        }
                    })
                }
            }
        }
    }

    private fun initHasFilter() {
        _uiState.update {
            // True if any of the three confirmed values is non-blank; `or` evaluates all three,
            // which has no side effect here.
            it.copy(hasFilter = filterState.isNotBlank() or filterWordCount.isNotBlank() or filterSort.isNotBlank())
        }
    }

    /**
     * Rebuilds the editable filter from the confirmed values and discards unconfirmed clicks. An
     * item is selected when its type's string equals the stored value: with filterState "" the
     * first states item (type "") is selected, but filterSort "" matches no sort item, so no sort
     * shows as selected.
     */
    fun getSearchFilterState() {
        val defaultFilter = getDefaultFilter()
        val states = defaultFilter.states.map { it.copy(select = it.type.toString() == filterState) }
        val wordCounts = defaultFilter.wordCounts.map { it.copy(select = it.type.toString() == filterWordCount) }
        val sort = defaultFilter.sortList.map { it.copy(select = it.type.toString() == filterSort) }
        val newFilter = defaultFilter.copy(states = states, wordCounts = wordCounts, sortList = sort)
        _searchFilterUiState.value = newFilter

    }

    /**
     * Each call builds a new Pager with 10 items per page and replaces the result state with its
     * flow. The factory runs whenever Paging needs a new source, so the keyword fallback and
     * filter fields are read then, not when searchBooks is called; a blank argument means the
     * current uiState keyword.
     */
    private fun searchBooks(keyword: String = "") {
        _uiState.update {
            it.copy(
                state = SearchBooksState.ShowSearchResult(
                    Pager(
                        config = PagingConfig(pageSize = 10),
                        initialKey = null,
                        pagingSourceFactory = {
                            val searchKeyword = if (keyword.isBlank()) _uiState.value.keyword else keyword
                            SearchBookPagingSource(
                                keyword = searchKeyword,
                                state = filterState,
                                wordCount = filterWordCount,
                                sort = filterSort,
                            )
                        },
                    ).flow,
                ),
            )
        }
    }

    /**
     * Type values are mixed: the first entry in states and in wordCounts uses the empty string,
     * the other states entries use the Ints 1 and 2, and all are compared later only through
     * toString. States and wordCounts start with their first item selected; no sort item starts
     * selected.
     */
    private fun getDefaultFilter(): SearchFilterUiState {
        return SearchFilterUiState(
            states = listOf(
                SearchFilterItem(name = "全部", type = "", true),
                SearchFilterItem(name = "连载中", type = 1, false),
                SearchFilterItem(name = "已完结", type = 2, false)
            ),
            wordCounts = listOf(
                SearchFilterItem(name = "全部", type = "", true),
                SearchFilterItem(name = "20万以内", type = "20-", false),
                SearchFilterItem(name = "20万-50万", type = "20-50", false),
                SearchFilterItem(name = "50万-100万", type = "50-100", false),
                SearchFilterItem(name = "100万-200万", type = "100-200", false),
                SearchFilterItem(name = "200万以上", type = "200+", false)
            ),
            sortList = listOf(
                SearchFilterItem(name = "人气优先", type = "popularity", false),
                SearchFilterItem(name = "新书优先",  type = "new", false),
                SearchFilterItem(name = "字数优先",  type = "words", false)
            ),
            emptyList()

        )
    }
}
