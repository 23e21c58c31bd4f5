package com.ixmefen.browser.compose.ui.books.category.models

/**
 * Base of the category list entries: each one carries its type.
 */
abstract class BaseBooksCategory(open val type: String)
