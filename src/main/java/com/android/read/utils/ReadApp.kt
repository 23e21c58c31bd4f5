package com.android.read.utils

import android.annotation.SuppressLint
import android.content.Context
import java.security.MessageDigest

/**
 * Entry point of the reader library: the host application hands over its context, its package
 * name and a night mode source once, in Application.onCreate.
 */
@SuppressLint("StaticFieldLeak")
object ReadApp {
    private lateinit var context: Context

    /**
     * Package name of the host app; PrefsUtils keeps the reader settings under it.
     */
    @JvmStatic
    lateinit var packageName: String
        private set

    private var nightModeListener: NightModeListener? = null

    @JvmStatic
    fun init(context: Context, packageName: String, nightModeListener: NightModeListener) {
        this.context = context.applicationContext ?: context
        this.packageName = packageName
        this.nightModeListener = nightModeListener
    }

    /**
     * Application context given to init. Reading it before init throws.
     */
    @JvmStatic
    fun getContext(): Context = context

    /**
     * The middle 16 characters (digest bytes 4 to 11) of the lowercase hex MD5 of the UTF-8 text.
     */
    @JvmStatic
    fun md5Encode16(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
        val hex = StringBuilder(digest.size * 2)
        for (b in digest) {
            hex.append(String.format("%02x", b.toInt() and 0xFF))
        }
        return hex.substring(8, 24)
    }
}
