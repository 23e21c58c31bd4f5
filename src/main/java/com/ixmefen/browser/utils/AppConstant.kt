package com.ixmefen.browser.utils

object AppConstant {
    /**
     * Download action names carry the com.ixmefen.browser prefix. Every place that matches them
     * must use the exact same string.
     */
    const val DOWNLOAD_FILE = "com.ixmefen.browser.ACTION_DOWNLOAD_FILE"

    const val DOWNLOAD_FILE_STARTED = "com.ixmefen.browser.DOWNLOAD_FILE_STARTED"

    const val DOWNLOAD_FILE_PROGRESS = "com.ixmefen.browser.DOWNLOAD_FILE_PROGRESS"

    const val DOWNLOAD_FILE_COMPLETE = "com.ixmefen.browser.DOWNLOAD_FILE_COMPLETE"

    const val DOWNLOAD_FILE_FAILURE = "com.ixmefen.browser.DOWNLOAD_FILE_FAILURE"
    /**
     * 每页条数
     */
    const val PAGE_SIZE = 15

    //用户协议
    const val SERVICE_URL = "https://www.browser-app.example/terms.php"

    //隐私政策
    const val PRIVACY_URL = "https://www.browser-app.example/privacy.php"

    /**
     * Renaming a cache key makes values stored under the old name unreachable.
     */
    object CacheKey {

        const val BOOK_FOLDER = "book_folder"
        const val BOOK_NUM = "book_num"

    }


}
