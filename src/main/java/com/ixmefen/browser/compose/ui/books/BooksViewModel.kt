package com.ixmefen.browser.compose.ui.books

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class BooksViewModel @Inject constructor() : ViewModel() {
}
