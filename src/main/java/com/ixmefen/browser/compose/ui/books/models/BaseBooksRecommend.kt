/*
 * Base for recommendation rows: a type tag plus a uuid generated randomly unless one is passed.
 */
package com.ixmefen.browser.compose.ui.books.models

import java.util.UUID

open class BaseBooksRecommend(open val type: String, open val uuid: String = UUID.randomUUID().toString())
