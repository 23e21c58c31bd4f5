/*
 * Declares an empty view model that Hilt can inject, with no state or logic.
 */
package com.ixmefen.browser.compose.ui.books

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BooksViewModel @Inject constructor() : ViewModel() {
}
