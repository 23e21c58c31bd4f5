/*
 * Exposes an activity's data binding as a read-only delegated property. The first read inflates it
 * through a reflected static method, sets it as the content view and caches it, and later reads
 * return that cache. A FragmentActivity also becomes the binding's lifecycle owner, and its
 * lifecycle observer clears the cache.
 */
package com.melmezo.core.utils

import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.melmezo.core.R
import com.melmezo.core.utils.databinding.addObserver
import com.melmezo.core.utils.databinding.inflateMethod
import java.lang.reflect.Method
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityDataBindingDelegate<T : ViewDataBinding>(classes: Class<T>, private val act: Activity) :
    ReadOnlyProperty<Activity, T> {
    private var viewBinding: T? = null
    private val layoutInflater: Method = classes.inflateMethod()
    private var lifecycle: LifecycleOwner? = null

    init {
        // A plain Activity matches no branch, so lifecycle stays null and no observer ever clears
        // the cached binding.
        when (act) {
            is FragmentActivity -> {
                lifecycle = act
                act.lifecycle.addObserver { destroyed() }
            }

            is AppCompatActivity -> {
                lifecycle = act
                act.lifecycle.addObserver { destroyed() }
            }
        }
    }

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        var binding = viewBinding
        if (binding == null) {
            // Static inflate(LayoutInflater) of the generated binding class
            binding = layoutInflater.invoke(null, thisRef.layoutInflater) as T
            thisRef.setContentView(binding.root)
            // The back view is optional, and layouts without ivBack skip the click handler.
            binding.root.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
                act.finish()
            }
            binding.lifecycleOwner = lifecycle
            viewBinding = binding
        }
        return binding
    }

    /**
     * Called from the observer registered in init, so the next getValue inflates again and sets
     * fresh content.
     */
    private fun destroyed() {
        viewBinding = null
    }
}
