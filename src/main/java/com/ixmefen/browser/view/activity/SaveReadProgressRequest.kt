/*
 * Posts the reader's chapter progress for a shelf book to the base API, then checks the reply:
 * success posts the book id to the progress LiveData, code -10001 flags a login failure, and any
 * non-success code throws ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.ReadProgressUpdateLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun ReadFragment.saveReadProgressRequest(
    scope: CoroutineScope,
    currentChapter: Int,
    shelfBook: ShelfBook,
    nextChapterProgress: ReadProgress
) {
    // With 20 chapters, currentChapter 20 sends type 2 and any other value sends 1.
    val type = if (currentChapter == bookResponse.bookChapters.size) 2 else 1
    val value = Api.saveReadProgress(
        shelfBook.bookid,
        shelfBook.id,
        shelfBook.attach?.a_checkCode,
        "${readView.chapterProgress}",
        type,
        nextChapterProgress,
    )
    val uid = "uid"
    // A uid already in the map is kept; the stored user uid is added only when it is present and
    // not blank.
    if (!value.containsKey(uid)) {
        if (UserDataHelper.getInstance().uid.isNotBlank()) {
            value[uid] = UserDataHelper.getInstance().uid
        }
    }
    value["app_version"] = "13.7"
    value["platform"] = "android"
    value["appid"] = "com.ixmefen.browser"
    value["channel"] = ChannelUtils.getChannel()
    value["open_udid"] = DeviceUtils.getAndroidID()
    // Seconds since the epoch plus 43200; at time 1000 this sends 44200.
    value["expired_date"] =  "${System.currentTimeMillis() / 1000 + 43200}"
    val response = scope.Post<String>(API.BASE_URL, null) { json(value) }
        .await().run {
            return@run parseSaveProgressResponse(this)
        }
    if (response.code == 1) {
        val data = response.data
        // An empty id is posted when the book has none.
        ReadProgressUpdateLiveData.get().postValue(shelfBook.bookid ?: "")
    } else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
