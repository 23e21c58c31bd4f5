/*
 * Callback interface whose three methods each return a String for page text.
 */
package com.android.read.reader;

public interface ReadPageListener {

    String onLastPage();

    String onNextPage();

    /**
     * @return 带有后缀的章节名字
     */
    String onChapterTitle(String titleName);
}
