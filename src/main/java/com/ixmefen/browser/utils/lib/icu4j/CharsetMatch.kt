package com.ixmefen.browser.utils.lib.icu4j

/**
 * 检测得到的编码名称
 */
class CharsetMatch(val name: String?)
