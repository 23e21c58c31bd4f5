/*
 * Captures the full BookInfo type so Gson can decode into it.
 */
package com.ixmefen.browser.view.activity

import com.google.gson.reflect.TypeToken
import com.ixmefen.browser.bean.BookInfo

internal class BookInfoTypeToken : TypeToken<BookInfo>()
