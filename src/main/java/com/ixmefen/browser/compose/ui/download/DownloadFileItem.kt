/*
 * Adapts a DownloadFile entity to the two row composables, one for downloads in progress and one
 * for finished downloads. Both map the same entity fields and turn each entity callback into a
 * no-argument lambda bound to this entity. Both share one tap rule: when webType is set, the url
 * goes to the link list. Selection is reported only as the id, so the caller owns the selected
 * flag and must recompose with the change for the check mark to move.
 */
package com.ixmefen.browser.compose.ui.download

import androidx.compose.runtime.Composable
import com.ixmefen.browser.bean.db.entity.DownloadFile

/**
 * A downloading [DownloadFile] as a [DownloadingItem] row. A web download (a set of links) shows
 * its links on tap; a file goes to itemClick.
 */
@Composable
fun DownloadingFileItem(
    downloadFile: DownloadFile,
    isEdit: Boolean,
    showDownloadLinksClick: (String) -> Unit,
    btnClick: (DownloadFile) -> Unit,
    itemClick: (DownloadFile) -> Unit,
    selectedChange: (Int) -> Unit
) {
    // fileSize becomes totalSize, linkNum becomes pages, and isEdit becomes selectable. The
    // checked state is always read back from downloadFile.selected, never kept in the row.
    DownloadingItem(
        checked = downloadFile.selected,
        filename = downloadFile.filename,
        speed = downloadFile.speed,
        url = downloadFile.url,
        author = downloadFile.author,
        linkName = downloadFile.linkName,
        cover = downloadFile.cover,
        totalSize = downloadFile.fileSize,
        time = downloadFile.time,
        downloadedSize = downloadFile.downloadedSize,
        status = downloadFile.status,
        pages = downloadFile.linkNum,
        selectable = isEdit,
        isLink = downloadFile.webType,
        itemClick = {
            if (downloadFile.webType) showDownloadLinksClick(downloadFile.url) else itemClick(downloadFile)
        },
        toggleSelect = { selectedChange(downloadFile.id) },
        btnClick = { btnClick(downloadFile) }
    )
}

/**
 * A finished [DownloadFile] as a [DownloadedItem] row, with the same tap rule as
 * [DownloadingFileItem].
 */
@Composable
fun DownloadedFileItem(
    downloadFile: DownloadFile,
    isEdit: Boolean,
    showDownloadLinksClick: (String) -> Unit,
    deleteClick: (DownloadFile) -> Unit,
    importClick: (DownloadFile) -> Unit,
    itemClick: (DownloadFile) -> Unit,
    selectedChange: (Int) -> Unit
) {
    // Uses the same mapping as the downloading row, without speed and the single button. Instead
    // the finished row gets separate delete and import actions, and each is handed the whole
    // entity.
    DownloadedItem(
        checked = downloadFile.selected,
        filename = downloadFile.filename,
        url = downloadFile.url,
        author = downloadFile.author,
        linkName = downloadFile.linkName,
        cover = downloadFile.cover,
        totalSize = downloadFile.fileSize,
        time = downloadFile.time,
        downloadedSize = downloadFile.downloadedSize,
        status = downloadFile.status,
        pages = downloadFile.linkNum,
        selectable = isEdit,
        isLink = downloadFile.webType,
        toggleSelect = { selectedChange(downloadFile.id) },
        deleteClick = { deleteClick(downloadFile) },
        importClick = { importClick(downloadFile) },
        itemClick = {
            if (downloadFile.webType) showDownloadLinksClick(downloadFile.url) else itemClick(downloadFile)
        }
    )
}
