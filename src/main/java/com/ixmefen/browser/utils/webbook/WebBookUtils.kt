/*
 * Loads chapter-heading detection rules from a bundled JSON asset once, then uses the enabled ones
 * to decide whether a piece of text looks like a table-of-contents entry. checkIsToc tries each
 * enabled rule in list order and returns the first that matches. WebBookPattern starts with no
 * rule, adopts the first rule that matches, and tests later text against only that rule.
 */
package com.ixmefen.browser.utils.webbook

import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.TxtTocRule
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

object WebBookUtils {
    /**
     * Parsed on first access only; if the JSON cannot be parsed or is not a list, the result is an
     * empty list, so checkIsToc then always returns null.
     */
    private val txtTocRules: List<TxtTocRule> by lazy {
        val json = MyApplication.context.assets.open(
            "defaultData" + File.separator + "txtTocRule.json"
        )
            .use { it.readBytes() }
            .let { String(it) }
        kotlin.runCatching {
            GSON.fromJson<Any?>(
                json,
                ParameterizedTypeImpl(TxtTocRule::class.java)
            ) as? List<TxtTocRule>
        }.getOrNull() ?: emptyList()
    }

    // 匹配目录的规则
    private val tocRules: List<TxtTocRule> get() = txtTocRules.filter { it.enable }

    /**
     * 判断是否是目录
     */
    fun checkIsToc(content: String): TxtTocRule? {
        // Rules are tried in the order of the asset list, so an earlier rule wins when several
        // would match the same text.
        tocRules.forEach { tocRule ->
            val pattern = Pattern.compile(tocRule.rule, Pattern.MULTILINE)
            // Underscores are removed before matching. MULTILINE lets ^ and $ match at each line
            // break, so a heading anywhere in a multi-line block counts.
            val matcher: Matcher = pattern.matcher(content.replace("_", ""))
            if (matcher.find()) {
                return tocRule
            }
            val pattern2 = Regex(tocRule.rule)
            if (pattern2.containsMatchIn(content.replace("_", ""))) {
                return tocRule
            }
        }
        return null
    }
    class WebBookPattern(
        var txtTocRule: TxtTocRule? = null
    ) {
        /**
         * The first call that finds a match stores that rule. Every later call on this instance
         * matches against the stored rule only and never falls back to other rules.
         */
        fun checkToc(content: String): Boolean {
            if (txtTocRule == null) {
                val rule = checkIsToc(content)
                if (rule == null) {
                    return false
                } else {
                    txtTocRule = rule
                    return true
                }
            } else {
                // Unlike checkIsToc, the stored rule is matched against the content with
                // underscores kept.
                val matcher: Matcher =
                    txtTocRule?.rule?.let {
                        Pattern.compile(
                            it,
                            Pattern.MULTILINE
                        )
                    }?.matcher(content) ?: return false
                if (matcher.find()) {
                    return true
                }
                return false
            }
        }

    }

    fun sortChapterName() {
    }
}
