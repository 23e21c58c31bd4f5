package com.ixmefen.browser.http

/**
 * 上传进度
 * @param currentByteCount 已上传字节数
 * @param intervalByteCount 本次间隔内上传的字节数
 * @param contentLength 总字节数
 */
data class UploadProgress(
    val currentByteCount: Long,
    val intervalByteCount: Long,
    val contentLength: Long
)
