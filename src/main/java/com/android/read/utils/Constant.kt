package com.android.read.utils

import java.io.File

/**
 * Folders of the reader and the app, under the app's external files folder (its internal files
 * folder when there is no external storage). They are made on first use.
 */
object Constant {
    private val ROOT: String = (ReadApp.getContext().getExternalFilesDir(null) ?: ReadApp.getContext().filesDir).absolutePath

    /** Chapter text cache, one folder per book and source. */
    @JvmField
    val DIR_NOVEL: String = dir("novel")

    /** Fonts that the reader can use, as "<name>.ttf". */
    @JvmField
    val DIR_FONT: String = dir("font")

    /** Fonts the user imported from the device. */
    @JvmField
    val DIR_LOCAL_FONT: String = dir("localFont")

    @JvmField
    val DIR_DOWNLOAD: String = dir("download")

    /** Saved web pages. */
    @JvmField
    val DIR_DOWNLOAD_WEB: String = dir("download" + File.separator + "web")

    /** Synthesized speech files of the read-aloud engines. */
    @JvmField
    val DIR_DOWNLOAD_VOICE: String = dir("download" + File.separator + "voice")

    /** Images of the pages shown by the reader. */
    @JvmField
    val DIR_READ_IMG_CACHE: String = dir("cache" + File.separator + "readImg")

    @JvmField
    val DIR_CACHE: String = (ReadApp.getContext().externalCacheDir ?: ReadApp.getContext().cacheDir).absolutePath

    private fun dir(name: String): String {
        val file = File(ROOT, name)
        file.mkdirs()
        return file.absolutePath
    }
}
