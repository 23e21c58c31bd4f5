/*
 * Property delegates that read or write a shared-preferences entry on each access, keyed by the
 * receiving string. Nothing is cached, so each get sees the stored value.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.utils.SPStaticUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A setting kept in the shared preferences under this key.
 */
fun String.boolSP(default: Boolean): ReadWriteProperty<Any?, Boolean> {
    val key = this
    return object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            SPStaticUtils.getBoolean(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
            SPStaticUtils.put(key, value)
    }
}

/**
 * The String counterpart of boolSP, with the same key and default handling.
 */
fun String.stringSP(default: String): ReadWriteProperty<Any?, String> {
    val key = this
    return object : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String =
            SPStaticUtils.getString(key, default) ?: default

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) =
            SPStaticUtils.put(key, value)
    }
}
