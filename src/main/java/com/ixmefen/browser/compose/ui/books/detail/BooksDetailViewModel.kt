/*
 * Loads and holds the state of a book detail screen for the book passed in through saved state.
 * Book detail and related books are fetched in parallel when the view model is created and on
 * Refresh. The combined result is mapped into a BooksDetailState and exposed through state as
 * Loading, Success or Error. Adding to or removing from the shelf runs as a separate job that
 * toggles the loading flow and, on success, flips the added flag of a current Success state.
 */
package com.ixmefen.browser.compose.ui.books.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.utils.Result
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.TimeUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

@HiltViewModel
class BooksDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Throws when the "data" entry is absent, so the screen must always be opened with a BookInfo
     * argument.
     */
    internal val bookInfo: BookInfo = savedStateHandle.get<BookInfo>("data")!!
    private val _loading = MutableStateFlow(false)

    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    /**
     * 书籍详情页面状态
     */
    private val _state = MutableStateFlow<Result<BooksDetailState>>(Result.Loading)
    val state: StateFlow<Result<BooksDetailState>> = _state.asStateFlow()

    init {
        getBookDetail()
    }

    /**
     * 获取书籍详情
     */
    private fun getBookDetail() {
        viewModelScope.execute {
            // 相关书籍与书籍详情并行请求
            val getRelatedBooks = async { loadRelatedBooks(this@BooksDetailViewModel) }
            // Both jobs start before either await, so the two requests overlap, and a failure in
            // either surfaces at its await.
            val getBookDetail = async { bookDetailDeferred(this@BooksDetailViewModel) }
            val awaitReadBooks = getRelatedBooks.await()
            val awaitBookDetail = getBookDetail.await()
            Pair(awaitBookDetail, awaitReadBooks)
        }
            .onStart {
                // Refresh also passes through here, so existing content is replaced by Loading
                // until the new result arrives.
                _state.value = Result.Loading // 开始时设置 Loading
            }
            .onSuccess { (first, second) ->
                val booksDetailState=BooksDetailState(
                    bookInfo=first,
                    bookId=first.id.toString(),
                    cover=first.cover?:"",
                    title=first.name?:"",
                    author=first.author?:"",
                    intro=getWordCountDesc(first.novelCount),
                    desc=first.desc?:"",
                    lastChapterName= if (first.updateChapter.isNullOrBlank()) {
                        ""
                    }else{
                        "${TimeUtils.formatAgoTime(first.updateTime * 1000)} ${first.updateChapter}"
                    },
                    commentNum=0,
                    added=first.bookshelf==1,
                    granted =first.copyright_bid!=0,
                    comments = listOf(),
                    tags = listOf(),
                    relatedBooks=second
                )
                _state.value = Result.Success(booksDetailState) // 成功时设置 Success
            }
            .onError { exception ->
                _state.value = Result.Error(exception) // 错误时设置 Error
            }
    }

    /**
     * Whole ten-thousands use the 万 unit. For 123456, integer division drops the remainder and
     * gives 12万字, while 9999 divides to 0 and gives 9999字.
     */
    private fun getWordCountDesc(bookWordCount: Long): String {
        var wordDesc = ""
        val word2 = bookWordCount / 10000
        wordDesc = if(word2 != 0L){
            "${word2}万字"
        }else{
            "${bookWordCount}字"
        }
        return wordDesc
    }

    fun hideLoading(){
        // Lets the UI clear the loading flag itself, apart from the resets the shelf jobs do.
        _loading.value=false
    }

    /**
     * 处理状态改变的事件
     */
    fun onAction(action: BookDetailAction) {
        when (action) {
            // These actions change no view-model state and are ignored here.
            BookDetailAction.Back, BookDetailAction.ChaptersClick, is BookDetailAction.BookDetailClick -> {}
            is BookDetailAction.Refresh -> {
                getBookDetail()
            }
            BookDetailAction.AddToShelf -> {
                addToShelf()
            }
            is BookDetailAction.RemoveFromShelf -> {
                viewModelScope.execute {
                    removeFromShelf(action)
                }.onStart {
                    _loading.value=true
                }.onSuccess {
                    _loading.value=false
                    // Only a Success state is updated; if the page is still Loading or in Error,
                    // the shelf flag is left unchanged.
                    val value = _state.value
                    if (value is Result.Success) {
                        val newState = value.data.copy(
                            added = false
                        )
                        _state.value = Result.Success(newState)
                    }
                }.onError {
                    _loading.value=false
                    ToastUtils.showShort("加载失败：${it.message}")
                }
            }
        }
    }

    private fun addToShelf() {
        viewModelScope.execute {
            val params=Api.addBooksToShelf(bookInfo.id.toString())
            return@execute withContext(Dispatchers.IO) {
                // The request runs on the IO dispatcher, and its result is not read: success alone
                // sets added to true.
                BooksDetailViewModelDoRequest(HashMap(params), null, null).execute(this)
            }
        }.onStart {
            _loading.value=true
        }.onSuccess {
            _loading.value=false
            val value = _state.value
            if (value is Result.Success) {
                val newState = value.data.copy(
                    added = true
                )
                _state.value = Result.Success(newState)
            }
        }.onError {
            _loading.value=false
            ToastUtils.showShort("加载失败：${it.message}")
        }
    }


}
