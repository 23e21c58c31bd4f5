/*
 * Reports the chapter's URL as the chosen source for the fragment's shelf book through ApiRequest
 * on the IO dispatcher. It returns the response data or throws ServerException.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.BookChapter
import com.ixmefen.browser.utils.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordChooseSourceFromChapter(private val fragment: ReadFragment, private val bookChapter: BookChapter){
    suspend operator fun invoke(): Any? {
        return fragment.run {
            // A missing shelf book sends empty strings.
            val bookid = shelfBook?.bookid ?: ""
            val sourceid = shelfBook?.sourceid ?: ""
            val source = bookChapter.url
            val map = Api.recordChooseSource(bookid, sourceid, source)
            withContext(Dispatchers.IO) {
                ApiRequest(map).invoke()
            }
        }

    }
}
