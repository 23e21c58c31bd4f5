// Stand-in for UnPeekLiveData (com.kunminx.architecture): observeInActivity and observeInFragment do
// not replay a value set before the observer came: they get only the values set after it registered.
// observe and observeForever are LiveData's own, and give the current value too.
package com.kunminx.architecture.ui.callback

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class UnPeekLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    fun observeInActivity(activity: FragmentActivity, observer: Observer<in T>) {
        observe(activity, wrap(observer))
    }

    /** Observes for the fragment's view lifecycle. */
    fun observeInFragment(fragment: Fragment, observer: Observer<in T>) {
        observe(fragment.viewLifecycleOwner, wrap(observer))
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        var seen = version
        return Observer {
            if (version > seen) {
                seen = version
                observer.onChanged(it)
            }
        }
    }
}
