package com.melmezo.core.utils

object RegexUtils {
    private val URL = Regex("[a-zA-Z]+://[^\\s]*")
    private val EMAIL = Regex("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")

    /**
     * A scheme followed by "://" and no whitespace, e.g. "https://a.b/c".
     */
    @JvmStatic
    fun isUrlSimple(input: CharSequence?): Boolean = input != null && URL.matches(input)

    @JvmStatic
    fun isEmail(input: CharSequence?): Boolean = input != null && EMAIL.matches(input)
}
