/*
 * Reports bookResponse.bookUrl as the chosen source for the fragment's shelf book through
 * ApiRequest on the IO dispatcher. A missing book or URL becomes an empty string.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.utils.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordChooseSourceFromResponse(private val fragment: ReadFragment){
    suspend operator fun invoke(): Any? {
        return fragment.run {
            val bookid = shelfBook?.bookid ?: ""
            val sourceid = shelfBook?.sourceid ?: ""
            val source = bookResponse.bookUrl ?: ""
            val map = Api.recordChooseSource(bookid, sourceid, source)
            withContext(Dispatchers.IO) {
                ApiRequest(map).invoke()
            }
        }

    }
}
