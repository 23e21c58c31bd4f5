/*
 * Renders one row of a recommendation list by taking the entry at the given index and choosing a
 * composable from its runtime type. A title entry becomes a clickable heading that opens the full
 * list for its type and title. The three book-list kinds hand over their books with the same click
 * rule, which checks login at click time. A logged-in user gets a source chooser for the book as a
 * shelf book; anyone else is sent to the login screen. BooksRecommendItem is the entry point: it
 * builds this class and invokes it with its own item scope.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.compose.ui.books.models.BaseBooksRecommend
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendNew
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendNormal
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendNormalNoTitle
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendTitle
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.ChooseSourceUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.BooksRecommendListActivity
import com.ixmefen.browser.view.activity.LoginActivity

/**
 * Keeps the whole entry list and a context used to start activities, so one instance can render
 * any index of that list.
 */
@SuppressLint("UnrememberedMutableInteractionSource")
@ExperimentalMaterialApi
class BooksRecommendItemContent(
    private val items: List<BaseBooksRecommend>,
    private val context: Context
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
       // The index must be within items, or the list access throws IndexOutOfBoundsException.
       val item = items[p2]
        // The checks run in order, and an entry that matches none of the four types renders
        // nothing.
        if(item is BooksRecommendTitle){
            // The click is debounced, and it passes the entry's own type and title to the list
            // screen.
            BooksRecommendTitle(item.title, modifier = Modifier.debouncedClickable { BooksRecommendListActivity.start(context,item.type,item.title) })
        }else if(item is BooksRecommendNew){
            // Logged-in users pick a source for the book; others are sent to login first.
            NewBookList(books = item.books, onBookClick = {
                if (UserDataHelper.getInstance().isLogin){
                // The conversion to a shelf book happens on each click, not when the row is
                // composed.
                ChooseSourceUtils.showChooseSource(context,it.toShelfBook())
                }else{
                // The login intent carries no extras, so the clicked book is not passed to the
                // login screen.
                context.startActivity(Intent(context,LoginActivity::class.java))
                }
            }, modifier = Modifier.fillMaxWidth())
        }
        else if(item is BooksRecommendNormalNoTitle){
            NormalNoTitleBookList(books = item.books, onBookClick = {
                if (UserDataHelper.getInstance().isLogin){
                    ChooseSourceUtils.showChooseSource(context,it.toShelfBook())
                }else{
                    context.startActivity(Intent(context,LoginActivity::class.java))
                }
            })
        }
        else if (item is BooksRecommendNormal){
            NormalBookList(books = item.books, onBookClick = {
                if (UserDataHelper.getInstance().isLogin){
                    ChooseSourceUtils.showChooseSource(context,it.toShelfBook())
                }else{
                    context.startActivity(Intent(context,LoginActivity::class.java))
                }
            })

        }

    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun LazyItemScope.BooksRecommendItem(items: List<BaseBooksRecommend>, context: Context, index: Int) {
    // Each recomposition creates a new content object and invokes it with this scope and the
    // index.
    BooksRecommendItemContent(items, context)(this, index)
}
