package com.ixmefen.browser.bean

/**
 * Reordering these constants changes their ordinal values and the order values() returns.
 */
enum class BookInfoLoadingType {
    //提取当前页面信息
    CURRENT,
    //提取章节信息
    CHAPTER,
    //提取所有章节信息
    ALL_CHAPTER,
    //打开电脑版
    PC_PAGE,
    //书籍信息界面的方式跳到阅读界面
    BOOK_INFO,
}
