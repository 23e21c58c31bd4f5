// Stand-in for BRV (com.drake.brv): replaces the models of the RecyclerView's BindingAdapter.
package com.drake.brv.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setModels(models: List<Any?>?) {
    bindingAdapter.models = models
}
