/*
 * Picks an icon or cover for a downloaded file from its name's extension, and decides whether a
 * file can be imported. getDownloadTypeCover returns the caller's cover when it has text;
 * otherwise it tests the lowercased extension against the video, audio, picture, word and archive
 * groups in that order, then a few single extensions, then a generic icon. The group checks
 * compare the whole string ignoring case, so they expect a bare extension, not a file name.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.R

object FileTypeUtils {
    fun supportImport(fileName: String): Boolean {
        val ext = FileUtils.getFileExtension(fileName).lowercase()
        // A non-blank result from ImportFileUtils.getBookUrl, called with an empty second
        // argument, is what counts as importable.
        return !ImportFileUtils.getBookUrl(ext, "").isBlank()
    }

    /**
     * The result is either the cover String or an Int mipmap resource id, so callers must handle
     * both types.
     */
    fun getDownloadTypeCover(fileName: String, cover: String): Any {
        if (cover.isNotBlank()) {
            return cover
        }
        // Lowercasing only matters for the inner when, whose keys are lowercase; for example,
        // "Report.PDF" gives "pdf" and then ic_type_pdf.
        val suffix = FileUtils.getFileExtension(fileName).lowercase()
        // The first matching branch wins.
        return when {
            isVideoFile(suffix) -> R.mipmap.ic_type_video
            isAudioFile(suffix) -> R.mipmap.ic_type_audio
            isPicFile(suffix) -> R.mipmap.ic_type_pic
            isWordFile(suffix) -> R.mipmap.ic_type_word
            isZipFile(suffix) -> R.mipmap.ic_type_zip
            else -> {
                // ppt and pptx share one icon; any other suffix falls through to ic_type_other.
                when (suffix) {
                    "pdf" -> R.mipmap.ic_type_pdf
                    "ppt" -> R.mipmap.ic_type_ppt
                    "pptx" -> R.mipmap.ic_type_ppt
                    "txt" -> R.mipmap.ic_type_txt
                    "apk" -> R.mipmap.ic_type_apk
                    "video" -> R.mipmap.ic_type_video
                    "epub" -> R.mipmap.ic_type_epub
                    else -> R.mipmap.ic_type_other
                }
            }
        }
    }

    /**
     * Case is ignored, so the literal "GZ" also matches "gz".
     */
    private fun isZipFile(name: String): Boolean {
        return name.equals("zip", true)
                || name.equals("rar", true)
                || name.equals("7z", true)
                || name.equals("GZ", true)
                || name.equals("tar", true)
    }

    fun isWordFile(name: String): Boolean {
        return name.equals("doc", true)
                || name.equals("docx", true)
    }

    /**
     * Every comparison ignores case, so "avi" and "Mp4" both match.
     */
    fun isVideoFile(name: String): Boolean {
        return name.equals("mp4", true)
                || name.equals("mov", true)
                || name.equals("AVI", true)
                || name.equals("WMV", true)
                || name.equals("3GP", true)
                || name.equals("MKV", true)
                || name.equals("FLV", true)
                || name.equals("F4V", true)
                || name.equals("RMVB", true)
                || name.equals("MPEG", true)
                || name.equals("m2ts", true)
                || name.equals("ts", true)
                || name.equals("m2ts", true)
    }

    fun isAudioFile(name: String): Boolean {
        return name.equals("mp3", true)
                || name.equals("wav", true)
                || name.equals("m4a", true)
                || name.equals("flac", true)
    }

    /**
     * name must be the bare extension: "jpg" matches, but "photo.jpg" does not.
     */
    fun isPicFile(name: String): Boolean {
        return name.equals("jpg", true)
                || name.equals("png", true)
                || name.equals("gif", true)
                || name.equals("bmp", true)
                || name.equals("tiff", true)
                || name.equals("svg", true)
                || name.equals("webp", true)
                || name.equals("jpeg", true)
                || name.equals("ico", true)
                || name.equals("heic", true)
                || name.equals("raw", true)
    }
}
