package com.melmezo.core.utils.databinding

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Inflates the ViewBinding on the first read and sets its root as the content view; the binding
 * is dropped when the activity is destroyed.
 */
class ActivityViewBindingDelegate<T : ViewBinding>(classes: Class<T>, act: Activity) :
    ReadOnlyProperty<Activity, T> {
    private var viewBinding: T? = null
    private val layoutInflater = classes.inflateMethod()

    init {
        (act as? LifecycleOwner)?.lifecycle?.addObserver { viewBinding = null }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        return viewBinding ?: (layoutInflater.invoke(null, thisRef.layoutInflater) as T).also {
            thisRef.setContentView(it.root)
            viewBinding = it
        }
    }
}
