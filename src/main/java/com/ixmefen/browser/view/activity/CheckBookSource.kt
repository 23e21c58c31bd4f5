/*
 * Decides how to treat the loaded page. A blacklisted domain with no whitelist entry shows the
 * add-to-shelf hint at once. Otherwise the HTML is parsed on IO and its title chooses between that
 * hint and checkHasChapters. Only the paths that show the hint fall through to the delayed read
 * mode.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.bean.db.entity.WhiteUrl
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 校验网站是否为书籍源
 */
suspend fun WebViewActivity.checkBookSource(blackUrl: BlackUrl?, whiteUrl: WhiteUrl?) {
    if (blackUrl != null && whiteUrl == null) {
        showAddBookHint()
    } else {
        val nowDocument = withContext(Dispatchers.IO) {
            parseWebHtml()
        }
        val pageTitle = nowDocument.title()
        if (pageTitle.isNotBlank()) {
            //非空白标题，匹配章节
            checkHasChapters(nowDocument)
            return
        } else {
            // The document title is blank here, so scan every title element for the first
            // non-blank text, keeping the blank title if none is found.
            val currTitles = nowDocument.select("title")
            var nowTargetTitle = pageTitle
            for (titleE in currTitles) {
                val currTitle = titleE.text()
                if (currTitle.isNotBlank()) {
                    nowTargetTitle = currTitle
                    break
                }
            }
            // A non-null checkIsToc result shows the hint instead of matching chapters.
            if (WebBookUtils.checkIsToc(nowTargetTitle) != null) {
                //匹配为章节页面
                withContext(Dispatchers.Main) {
                    showAddBookHint()
                }

            } else {
                checkHasChapters(nowDocument)
                return
            }
        }
    }
    // Clearing the flag before entering makes the delayed read mode run only once.
    if (showReadPage) {
        //延迟进入阅读模式
        showReadPage = false
        enterReadMode(true, downloadLinks)
    }
}
