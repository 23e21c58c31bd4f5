package com.ixmefen.browser.compose.ui.books.detail

import com.ixmefen.browser.bean.BookInfo

/**
 * MVI - Action for Book Detail Screen
 */
sealed interface BookDetailAction {
    /** Refresh book info */
    object Refresh : BookDetailAction
    
    /** View chapters */
    object ChaptersClick : BookDetailAction
    
    /** Add to shelf */
    object AddToShelf : BookDetailAction
    
    /** Remove from shelf */
    data class RemoveFromShelf(val shelfId: String) : BookDetailAction
    
    /** Click back button */
    object Back : BookDetailAction
    
    /** Click on book in details */
    data class BookDetailClick(val book: BookInfo) : BookDetailAction
}
