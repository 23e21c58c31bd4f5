package com.android.read.reader

/**
 * Result of turning a page or loading the chapter before or after.
 */
enum class ReaderStatus {
    LOAD_SUCCESS,
    NO_PRE_PAGE,
    NO_NEXT_PAGE,
    PRE_CHAPTER_LOAD_FAILURE,
    NEXT_CHAPTER_LOAD_FAILURE
}
