/*
 * Loads the chapter list for one book and exposes it as a loading, success or error state for the
 * chapter screen. The book comes from saved state, and init and refresh both run getChapters,
 * which reads cached chapters from the local database first. When cached chapters exist, it shows
 * their titles and also starts a separate online fetch whose success replaces the list. With no
 * cache, it fetches online directly.
 */
package com.ixmefen.browser.compose.ui.books.detail

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.compose.utils.Result
import com.ixmefen.browser.utils.WebContentUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class BooksChaptersViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The "bookInfo" entry must be present in saved state, or construction fails with a null
     * pointer exception.
     */
    private val bookInfo: BookInfo = savedStateHandle.get<BookInfo>("bookInfo")!!

    private val _uiState = MutableStateFlow<Result<List<WebBookChapter>>>(Result.Loading)
    val uiState: StateFlow<Result<List<WebBookChapter>>> = _uiState.asStateFlow()

    init {
        getChapters()
    }

    fun refresh() {
        getChapters()
    }

    private fun getChapters() {
        viewModelScope.execute {
            // Cached chapters are looked up by the book id converted to a string.
            val chaptersInfo = appDb.bookChapterDao.getChapterList(bookInfo.id.toString())
            if (chaptersInfo.isNotEmpty()) {
                //检查更多章节
                getOnlineChapters()
                //先取缓存章节
                chaptersInfo.map { WebBookChapter(it.title) }
            } else {
                //如果没缓存先取在线章节
                WebContentUtils.getWebChaptersSuspend(null, bookInfo.source?.chapter_url ?: "")
            }
        }.onStart {
            // Each load, including a refresh, first resets the state to loading.
            _uiState.value = Result.Loading
        }.onSuccess {
            _uiState.value = Result.Success(it)
        }.onError {
            _uiState.value = Result.Error(it)
        }
    }

    // 获取在线章节
    private fun getOnlineChapters() {
        viewModelScope.execute {
            WebContentUtils.getWebChaptersSuspend(null, bookInfo.source?.chapter_url ?: "")
        }.onSuccess {
            _uiState.value = Result.Success(it)
        }
    }
}
