package com.melmezo.core.utils

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in its arguments under the property's name, so it survives the
 * fragment being recreated. Reading one that was never set throws.
 */
fun <T> arg(): ReadWriteProperty<Fragment, T> = FragmentArgument { name ->
    throw IllegalStateException("Argument $name was never set")
}

/**
 * Like arg, but reads defaultValue while the property was never set.
 */
fun <T> argOrDefault(defaultValue: T): ReadWriteProperty<Fragment, T> = FragmentArgument { defaultValue }

/**
 * Like arg, but reads null while the property was never set.
 */
fun <T> argOrNull(): ReadWriteProperty<Fragment, T?> = FragmentArgument { null }

private class FragmentArgument<T>(private val missing: (String) -> T) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val args = thisRef.arguments
        return if (args != null && args.containsKey(property.name)) {
            args.get(property.name) as T
        } else {
            missing(property.name)
        }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        val key = property.name
        // A list of Parcelables or Strings is put as such; as a Serializable ArrayList its items
        // could not be written when the state is saved.
        @Suppress("UNCHECKED_CAST")
        when {
            value is ArrayList<*> && value.all { it is Parcelable } ->
                args.putParcelableArrayList(key, value as ArrayList<Parcelable>)
            value is ArrayList<*> && value.all { it is String } ->
                args.putStringArrayList(key, value as ArrayList<String>)
            else -> args.putAll(bundleOf(key to value))
        }
    }
}
