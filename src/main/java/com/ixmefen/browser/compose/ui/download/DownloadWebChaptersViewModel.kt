/*
 * Reads one root URL's download record, chapters and read record from the database on the IO
 * dispatcher, then publishes title and pages through a read-only state flow that stays empty until
 * init completes.
 */
package com.ixmefen.browser.compose.ui.download

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DownloadWebChaptersViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(
        DownloadWebChapterUiState(
            rootUrl = "",
            title = "",
            pages = arrayListOf()
        )
    )

    val uiState = _uiState.asStateFlow()

    fun init(rootUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // With no download record for this URL the coroutine stops here and the state stays
            // unchanged.
            val downloadFile = appDb.downloadFileDao.getDownloadFileByUrl(rootUrl) ?: return@launch
            val webChapters = appDb.downloadWebChapterDao.getDownloadWebChapterByRootUrl(rootUrl)
            val webReadRecord = appDb.downloadWebReadRecordDao.getDownloadWebReadRecordByRootUrl(rootUrl)
            if (webReadRecord != null) {
                // Only the first chapter whose URL matches the read record's URL gets lastRead
                // set.
                webChapters.find {
                    it.url == webReadRecord.url
                }?.apply {
                    lastRead = true
                }
            }
            // update applies the copy as an atomic compare-and-set on the flow's current value.
            _uiState.update {
                it.copy(
                    rootUrl = rootUrl,
                    title = downloadFile.linkName,
                    pages = webChapters
                )
            }
        }
    }
}
