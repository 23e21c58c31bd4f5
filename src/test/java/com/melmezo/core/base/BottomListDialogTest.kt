/*
 * Shows a BottomListDialog over a bare AppCompatActivity with items given through both forms of
 * setData, then checks that the rows keep the order they were given in and that tapping a row
 * hands back its position and text and closes the dialog.
 */
package com.melmezo.core.base

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.melmezo.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.ixmefen.browser.FreshApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BottomListDialogTest {
    @get:Rule val fresh = FreshApp()

    @Test
    fun listsTheGivenItemsAndHandsBackTheTappedOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var tapped: Pair<Int, String>? = null
        val dialog = BottomListDialog.Builder(activity)
            .setData("Copy", "Share")
            .setData(arrayListOf("Delete"))
            .setItemClickListener(object : BottomListDialog.ItemClickListener {
                override fun onItemClick(position: Int, text: String) {
                    tapped = position to text
                }
            })
            .create()
        dialog.show()
        ShadowLooper.idleMainLooper()

        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Both measure specs of zero are UNSPECIFIED, and the fixed 1000x2000 layout leaves the
        // list room to create a row view for each of the three items.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textView).text.toString() }
        assertEquals(listOf("Copy", "Share", "Delete"), rows)

        // Child 1 is the row for Share, so the listener should receive position 1 with that text.
        list.getChildAt(1).performClick()
        assertEquals(1 to "Share", tapped)
        assertFalse(dialog.isShowing)
    }
}
