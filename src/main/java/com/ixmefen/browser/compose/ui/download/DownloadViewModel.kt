/*
 * Holds the state of a downloads screen: two Compose snapshot lists of in-progress and finished
 * DownloadFile records, plus header counters, selection, edit mode, a total count and a refresh
 * flag, each exposed as a read-only StateFlow. getAllFiles reloads every record from the database
 * and swaps the list contents on the main thread. Progress and status callbacks then patch single
 * entries in place, falling back to a full reload when the url is not listed yet. Selection lives
 * on each record's selected flag, and the select counter is recomputed from both lists after each
 * change.
 */
package com.ixmefen.browser.compose.ui.download

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.service.DownloadWebService

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadViewModel : ViewModel() {
    private val _topNumUiState = MutableStateFlow(DownloadTopNumUiState())
    val topNumUiState = _topNumUiState.asStateFlow()

    private val _selectUiState = MutableStateFlow(DownloadSelectUiState())
    val selectUiState = _selectUiState.asStateFlow()

    private val _editUiState = MutableStateFlow(false)
    val editUiState = _editUiState.asStateFlow()

    /**
     * The flow holds one list that is changed in place, so screens see item changes through
     * snapshot state rather than new flow emissions; only updateStatus swaps in a new list.
     */
    private val _downloadingList = MutableStateFlow(mutableStateListOf<DownloadFile>())
    val downloadingList = _downloadingList.asStateFlow()

    private val _downloadedList = MutableStateFlow(mutableStateListOf<DownloadFile>())
    val downloadedList = _downloadedList.asStateFlow()


    private val _downloadCount = MutableStateFlow(0)
    val downloadCount = _downloadCount.asStateFlow()

    private val _refreshingState = MutableStateFlow(false)
    val refreshingState = _refreshingState.asStateFlow()

    fun getAllFiles() {
        viewModelScope.execute {
            _refreshingState.update { true }
            // Records whose author is "@" are left out of both lists and of the count.
            val allFiles = appDb.downloadFileDao.getAll().filter { it.author != "@" }
            val downloadingList = arrayListOf<DownloadFile>()
            val downloadedList = arrayListOf<DownloadFile>()
            allFiles.forEach {
                val file = File(it.localPath, it.filename)
                // webType is recomputed from disk on every load: a directory at localPath/filename
                // sets it, and then downloadedSize comes from FileUtils.getLength on that
                // directory instead of the stored value.
                it.webType = file.isDirectory
                if (it.webType) {
                    it.downloadedSize = FileUtils.getLength(file)
                }
                // Status 1 goes to the finished list. Any other status goes to the downloading
                // list and is rewritten to 2 unless it is 8, so a record stored with status 6
                // shows as 2 after a reload.
                if (it.status == 1) {
                    downloadedList.add(it)
                } else {
                    if (it.status != 8) {
                        it.status = 2
                        LogUtils.logD("updateStatus", "2getAllFiles")
                    }
                    downloadingList.add(it)
                }
            }
            // Both lists are shown in reverse of the DAO order; the finished list is reversed into
            // a fresh copy below.
            downloadingList.reverse()
            _downloadCount.value = downloadingList.size + downloadedList.size
            // On the main thread, as the screen's other changes: two loads that ran at once (each
            // progress of a file not listed yet asks for one) emptied and refilled the lists
            // together, and a file came twice.
            withContext(Dispatchers.Main) {
                updateDownloadFiles(downloadingList, arrayListOf<DownloadFile>().apply {
                    addAll(downloadedList.reversed())
                })
            }
            // Keeps the refresh indicator up for at least 500 ms after the lists change; the
            // onError branch clears it if the load throws.
            delay(500)
            _refreshingState.update { false }
        }.onError { _refreshingState.update { false } }
    }

    private fun updateDownloadFiles(
        downloadingFiles: ArrayList<DownloadFile>,
        downloadedFiles: ArrayList<DownloadFile>
    ) {
        // True when any downloading item has status 6 or 8; it is passed positionally as the
        // second copy argument, after the downloading count.
        val not = downloadingFiles.any { it.status == 6 || it.status == 8 }
        _downloadingList.value.clear()
        _downloadingList.value.addAll(downloadingFiles)
        _downloadedList.value.clear()
        _downloadedList.value.addAll(downloadedFiles)
        _topNumUiState.update { it.copy(downloadingFiles.size, not) }
        // selectAll also needs at least one selection, so two empty lists never read as all
        // selected.
        val selected = downloadingFiles.count { it.selected } + downloadedFiles.count { it.selected }
        _selectUiState.update {
            it.copy(
                selected,
                selectAll = selected > 0 && selected == (downloadingFiles.size + downloadedFiles.size)
            )
        }
    }

    fun toggleSelectItem(id: Int) {
        // Searches the downloading list first; an unknown id flips nothing, but the counter is
        // still recounted.
        val item = (_downloadingList.value.firstOrNull() { it.id == id }) ?: (
                _downloadedList.value.firstOrNull { it.id == id })
        item?.let { it.selected = !it.selected }
        updateSelectNum(_downloadingList.value.filter { it.selected }.size + _downloadedList.value.filter { it.selected }.size)
    }

    fun getSelectItems(): List<DownloadFile> {
        return _downloadedList.value.filter { it.selected } + _downloadingList.value.filter { it.selected }
    }

    /**
     * Locks on the view model, like the two progress methods, so an index found by one call is not
     * shifted by another call's removal before it is used.
     */
    @Synchronized
    fun deleteDownloadItem(url: String) {
        val downloadingIndex = _downloadingList.value.indexOfFirst { it.url == url }
        if (downloadingIndex == -1) {
            val downloadedIndex = _downloadedList.value.indexOfFirst { it.url == url }
            if (downloadedIndex != -1) {
                val removed = _downloadedList.value.removeAt(downloadedIndex)
                if (removed.selected) {
                    // selectAll is compared after the removal, for example with 3 items all
                    // selected, removing one gives 2 == 2, so it stays true.
                    _selectUiState.value =
                        _selectUiState.value.copy(_selectUiState.value.selectNum - 1,
                            (_selectUiState.value.selectNum - 1) == (_downloadingList.value.size + _downloadedList.value.size)
                        )
                }
            }
        } else {
            val removed = _downloadingList.value.removeAt(downloadingIndex)
            if (removed.selected) {
                _selectUiState.value =
                    _selectUiState.value.copy(_selectUiState.value.selectNum - 1,
                        (_selectUiState.value.selectNum - 1) == (_downloadingList.value.size + _downloadedList.value.size)
                    )
            }
        }
        _downloadCount.value = _downloadingList.value.size + _downloadedList.value.size
        // Edit mode ends once nothing is left to edit.
        if (_downloadingList.value.isEmpty() && _downloadedList.value.isEmpty()) {
            _editUiState.update { false }
        }
    }

    fun toggleStartAll() {
        // Flips only the header flag; no download is started or paused here.
        _topNumUiState.update { it.copy(downloadAll = !it.downloadAll) }
    }

    fun toggleSelectAll() {
        if (_downloadingList.value.isEmpty() && _downloadedList.value.isEmpty()) return
        // The current selectAll flag decides the action: true clears every flag, false sets every
        // flag.
        val selectAll = _selectUiState.value.selectAll
        if (selectAll) {
            _downloadedList.value.forEach {
                it.selected = false
            }
            _downloadingList.value.forEach {
                it.selected = false
            }
            updateSelectNum(0)
        } else {
            _downloadingList.value.forEach {
                it.selected = true
            }
            _downloadedList.value.forEach {
                it.selected = true
            }
            updateSelectNum(_downloadingList.value.size + _downloadedList.value.size)
        }
    }

    @Synchronized
    fun updateWebProgress(url: String, length: Long) {
        val index = _downloadingList.value.indexOfFirst { it.url == url }
        // Computed before this item becomes status 6: true if any listed item is in a status other
        // than 2.
        val downloadAll =
            _downloadingList.value.any { it.status != 2 }
        _topNumUiState.update { it.copy(downloadAll = downloadAll) }
        if (index != -1) {
            // Web progress accumulates. For example, a size of 100 with length 50 becomes 150, and
            // linkNum goes from 3 to 4. Replacing the element, not mutating it, makes the snapshot
            // list report the change.
            val item = _downloadingList.value[index].copy(
                linkNum = _downloadingList.value[index].linkNum + 1,
                downloadedSize = _downloadingList.value[index].downloadedSize + length,
                status = 6
            )
            _downloadingList.value[index] = item
        } else {
            // Not in the list: drop the web download if its record is gone, otherwise reload
            viewModelScope.launch(Dispatchers.IO) {
                // The database lookup runs on IO; the service call and the reload switch back to
                // Main.
                if (appDb.downloadFileDao.getDownloadFileByUrl(url) == null) {
                    withContext(Dispatchers.Main) {
                        DownloadWebService.instance?.delete(url)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        getAllFiles()
                    }
                }
            }
        }
    }

    @Synchronized
    fun updateProgress(url: String, downloadSize: Long, totalSize: Long, speed: String) {
        val index = _downloadingList.value.indexOfFirst { it.url == url }
        if (index != -1) {
            // Unlike web progress, these are absolute values from the callback and overwrite the
            // stored ones.
            val item = _downloadingList.value[index].copy(
                fileSize = totalSize,
                downloadedSize = downloadSize,
                speed = speed,
                status = 6
            )
            _downloadingList.value[index] = item
        } else {
            getAllFiles()
        }
    }

    fun downloadComplete(url: String) {
        // A full reload moves records whose stored status is now 1 into the finished list.
        getAllFiles()
    }


    fun updateStatus(url: String, status: Int) {
        // Changes the record's field in place, which the snapshot list itself does not track.
        _downloadingList.value.firstOrNull { it.url == url }?.run {
            this.status = status
            LogUtils.logD("updateStatus", "${this.status}updateStatus")
        }
        // Publishes a new snapshot list holding the same records, so collectors of downloadingList
        // receive a new list instance.
        _downloadingList.update { _downloadingList.value.toMutableStateList() }
        val downloadAll =
            _downloadingList.value.any { it.status != 2 }
        _topNumUiState.update { it.copy(downloadAll = downloadAll) }
    }

    fun updateDownloadNum(num: Int) {
        _topNumUiState.update { it.copy(downloadNum = num) }

    }

    fun updateDownloadAll(all: Boolean) {
        _topNumUiState.update { it.copy(downloadAll = all) }

    }

    fun updateEdit(edit: Boolean) {
        _editUiState.update { edit }
    }

    /**
     * selectAll is true whenever num equals the combined size of both lists.
     */
    private fun updateSelectNum(num: Int) {
        _selectUiState.update {
            it.copy(
                num,
                selectAll = (num == (_downloadingList.value.size + _downloadedList.value.size))
            )
        }
    }
}
