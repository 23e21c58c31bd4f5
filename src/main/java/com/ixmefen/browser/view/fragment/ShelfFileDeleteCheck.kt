/*
 * Deletes the given file, returning true only when it was removed.
 */
package com.ixmefen.browser.view.fragment

import java.io.File

internal suspend fun deleteFile(file: File): Boolean {
    return file.delete()
}
