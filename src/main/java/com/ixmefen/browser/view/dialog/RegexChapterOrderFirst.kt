/*
 * Sorts chapters by regexChapter in ascending order, with nulls first.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import java.util.Comparator

/**
 * 下载章节 - 正则章节排序比较器
 *
 * 按 regexChapter 升序比较章节。
 */
class RegexChapterOrderFirst : Comparator<Any?> {
    override fun compare(o: Any?, o1: Any?): Int {
        // An argument that is not a WebBookChapter throws ClassCastException.
        val a = o as WebBookChapter
        val b = o1 as WebBookChapter
        // compareValues puts null before any non-null value.
        return compareValues(a.regexChapter, b.regexChapter)
    }
}
