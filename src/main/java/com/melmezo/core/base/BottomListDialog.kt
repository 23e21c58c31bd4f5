/*
 * Bottom sheet that lists strings and reports which one was tapped. Callers fill a Builder with
 * items and an ItemClickListener. create() then inflates the sheet, binds the items to its
 * RecyclerView and wires the cancel button. Tapping a row passes its index and text to the
 * listener, then dismisses the sheet.
 */
package com.melmezo.core.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melmezo.core.R
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup

class BottomListDialog(context: Context) : BottomSheetDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, text: String)
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private val data = arrayListOf<String>()
        private var listener: ItemClickListener? = null

        fun setTitle(title: String?) = apply {
            this.title = title
        }

        /**
         * Both setData overloads append, so repeated calls add up, duplicates included, in call
         * order.
         */
        fun setData(vararg data: String) = apply {
            data.forEach { this.data.add(it) }
        }

        fun setItemClickListener(listener: ItemClickListener) = apply {
            this.listener = listener
        }

        fun setData(list: ArrayList<String>) = apply {
            data.addAll(list)
        }

        fun create(): BottomListDialog {
            val dialog = BottomListDialog(context)
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_bottom_list, null)
            dialog.setContentView(rootView)
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
            // Cancel only dismisses the sheet and never calls the listener.
            rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }
            // Each row inflates adapter_bottom_list_item, with its textView set to the item
            // string.
            recyclerView.linear().setup<String>(R.layout.adapter_bottom_list_item, data) {
                onBind { holder, item ->
                    holder.setText(R.id.textView, item)
                }
                // position indexes the same data list the adapter was built from, so the text
                // passed on is the tapped row's text; the listener may be null, and the sheet
                // still closes.
                onItemClick { position, _ ->
                    listener?.onItemClick(position, data[position])
                    dialog.dismiss()
                }
            }


            return dialog
        }
    }

}
