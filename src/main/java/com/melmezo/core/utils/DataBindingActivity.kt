/*
 * Extension functions that build binding delegates from the reified binding class and the
 * receiving activity. dataBinding is declared for AppCompatActivity, FragmentActivity and Activity
 * receivers; Kotlin picks the most specific one, and all three build the same delegate type.
 */
package com.melmezo.core.utils

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.melmezo.core.utils.databinding.ActivityViewBindingDelegate

/**
 * 创建Activity的DataBinding委托
 */
@Throws(NoSuchMethodException::class)
inline fun <reified T : ViewDataBinding> AppCompatActivity.dataBinding(): ActivityDataBindingDelegate<T> {
    return ActivityDataBindingDelegate(T::class.java, this)
}

/**
 * 创建Activity的ViewBinding委托
 */
@Throws(NoSuchMethodException::class)
inline fun <reified T : ViewBinding> AppCompatActivity.viewBinding(): ActivityViewBindingDelegate<T> {
    // Accepts any ViewBinding, including generated data-binding classes, but only on
    // AppCompatActivity receivers.
    return ActivityViewBindingDelegate(T::class.java, this)
}

@Throws(NoSuchMethodException::class)
inline fun <reified T : ViewDataBinding> FragmentActivity.dataBinding(): ActivityDataBindingDelegate<T> {
    return ActivityDataBindingDelegate(T::class.java, this)
}

@Throws(NoSuchMethodException::class)
inline fun <reified T : ViewDataBinding> Activity.dataBinding(): ActivityDataBindingDelegate<T> {
    return ActivityDataBindingDelegate(T::class.java, this)
}
