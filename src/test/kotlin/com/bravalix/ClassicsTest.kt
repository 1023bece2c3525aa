/*
 * Runs DianJiDetailsActivity under Robolectric with a book id and checks the reader through its
 * views. It covers the first chapter's title, book name and text free of <p> tags, the chapter
 * directory dialog with the current row highlighted, and the error state for an unknown id. open
 * calls useServer before it builds and sets up the activity, and waitFor is given the condition
 * that must hold before each assertion.
 */
package com.bravalix

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.business.details.view.DianJiDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ClassicsTest {

    private fun open(id: String): DianJiDetailsActivity {
        useServer()
        val intent = Intent(RuntimeEnvironment.getApplication(), DianJiDetailsActivity::class.java)
        return Robolectric.buildActivity(DianJiDetailsActivity::class.java,
                intent.putExtra(BaseConstants.ExtraKeys.detailIdKey, id)).setup().get()
    }

    private fun text(a: DianJiDetailsActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The book opens at its first chapter; the directory marks it and switches to another; close closes. */
    @Test
    fun readsChaptersThroughTheDirectory() {
        val a = open("b1")
        waitFor { text(a, R.id.dianji_title_tv) == "学而" }
        assertEquals("论语", text(a, R.id.dianji_book_tv))
        assertFalse(text(a, R.id.dianji_content_tv).contains("<p>"))
        a.findViewById<View>(R.id.dianji_mulu_tv).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        val rv = dialog.findViewById<RecyclerView>(R.id.more_mulu_rv)
        waitFor { rv.findViewHolderForAdapterPosition(1) != null }
        // Rows 0 and 1 must both be bound before their text views are read, which the previous
        // wait ensures.
        val rows = (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }.map { it.findViewById<TextView>(R.id.mulu_item_tv) }
        assertEquals(listOf("学而", "为政"), rows.map { it.text.toString() })
        // The current chapter is drawn in base_red and the others in base_text_color, compared as
        // resolved colour values.
        assertEquals(listOf(R.color.base_red, R.color.base_text_color).map { a.resources.getColor(it) }, rows.map { it.currentTextColor })
        (rows[1].parent as View).performClick()
        // The click above went to the parent of row 1's text, which is the row view. Picking a
        // chapter other than the current one must close the dialog before the new chapter loads.
        assertFalse(dialog.isShowing)
        waitFor { text(a, R.id.dianji_title_tv) == "为政" }
        a.findViewById<View>(R.id.dianji_mulu_tv).performClick()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.close_itbn).performClick()
        assertFalse(dialog.isShowing)
    }

    /** An unknown book shows the error state; its reload asks again. */
    @Test
    fun unknownBookShowsErrorAndReloads() {
        val a = open("zz")
        val error = a.findViewById<View>(R.id.common_error_tv)
        waitFor { error.isShown }
        error.performClick()
        // Right after the click the error view is hidden while the request is repeated.
        assertFalse(error.isShown)
        waitFor { error.isShown }
    }
}
