/*
 * Holds a category screen's filter groups and book list as read-only StateFlows backed by private
 * MutableStateFlows. Both start with fixed values set at construction: three filter groups, in
 * each of which only the first item gets true as its third argument, and a book list built by
 * getFakeBooks. No method here sets a new value on either flow, so collectors receive only these
 * initial values.
 */
package com.ixmefen.browser.compose.ui.books.category.detail

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.compose.ui.books.category.detail.models.BookCategoryFilter
import com.ixmefen.browser.compose.ui.books.category.detail.models.BookCategoryFilterItem
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class BookCategoryViewModel @Inject constructor() : ViewModel() {
    
    /**
     * Each group's items sit in a mutableListOf, so changing them in place would not emit from the
     * StateFlow; only assigning a new outer list notifies collectors.
     */
    private val _filterList = MutableStateFlow(
        listOf(
            BookCategoryFilter(
                title = "状态",
                list = mutableListOf(
                    BookCategoryFilterItem("全部", "全部", true),
                    BookCategoryFilterItem("连载中", "连载中", false),
                    BookCategoryFilterItem("已完结", "已完结", false)
                )
            ),
            BookCategoryFilter(
                title = "字数",
                list = mutableListOf(
                    BookCategoryFilterItem("全部", "全部", true),
                    BookCategoryFilterItem("20万字内", "20万字内", false),
                    BookCategoryFilterItem("20-50万字", "20-50万字", false),
                    BookCategoryFilterItem("50-100万字", "50-100万字", false)
                )
            ),
            BookCategoryFilter(
                title = "排序",
                list = mutableListOf(
                    BookCategoryFilterItem("人气优先", "人气优先", true),
                    BookCategoryFilterItem("新书优先", "新书优先", false),
                    BookCategoryFilterItem("字数优先", "字数优先", false)
                )
            )
        )
    )
    /**
     * Exposed read-only so only this view model can replace the filter groups.
     */
    val filterList: StateFlow<List<BookCategoryFilter>> = _filterList.asStateFlow()
    
    /**
     * Filled by calling getFakeBooks during construction; that function is declared below but
     * reads no fields, so initialisation order does not matter.
     */
    private val _bookList = MutableStateFlow(
        getFakeBooks()
    )
    val bookList: StateFlow<List<ShelfBook>> = _bookList.asStateFlow()
    
    private fun getFakeBooks(): List<ShelfBook> {
        // Maps the range 0 until 11 and ignores the index, giving 11 separate ShelfBook objects
        // with identical BookInfo values.
        return (0 until 11).map {
            ShelfBook(
                book = BookInfo(
                    name = "凡人修仙传(精校版) ",
                    cover = "https://cdn.example/uploadimg/cover/2022/06/11/2022061105390293024.png",
                    author = "妄语"
                )
            )
        }
    }
}
