/*
 * Starts MainActivity under Robolectric and checks the home pager's three lists (poems, classics
 * and videos), the daily poem dialog, and search with its history. list selects the pager page by
 * index and takes the RecyclerView from that page's child fragment; started reads the next
 * activity the main activity launched. A url argument points NetWorkRequest at another server, and
 * list then returns without waiting for rows.
 */
package com.bravalix

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.bjlib.widget.RefreshRecyclerView
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.business.home.view.HomeFragment
import com.bravalix.business.search.view.SearchActivity
import com.bravalix.data.CollectionDatabaseOpenHelper
import com.bravalix.data.collectionDatabase
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV
import org.jetbrains.anko.db.select
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Set by each list call; started reads launches from it.
     */
    private lateinit var main: MainActivity

    /** Starts the app and shows the home page at index; waits for its list view. */
    private fun list(index: Int, url: String? = null): RecyclerView {
        useServer()
        url?.let { NetWorkRequest.baseUrl = it }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.home_vp).currentItem = index
        var rv: RecyclerView? = null
        waitFor {
            // The home fragment is looked up again on every check, since its child pages may not
            // exist yet.
            val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
            // The child fragment at the pager's index is taken as the page being shown.
            rv = home.childFragmentManager.fragments.getOrNull(index)?.view
                    ?.findViewById<RefreshRecyclerView<*>>(R.id.mRefreshRecyclerView)?.recyclerView
            // When a url is given, the wait ends at once, since no rows are expected.
            rv?.findViewHolderForAdapterPosition(0) != null || url != null
        }
        return rv!!
    }

    private fun row(rv: RecyclerView, position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun started() = shadowOf(main).nextStartedActivity

    /** Poems, also after a return from 视频: title, dynasty·author, text to the first 。; all pages; a row opens its details; the round button collects. */
    @Test
    fun poemList() {
        val rv = list(0)
        // Switching to page 2 (视频) and back checks that the poem list survives the return.
        main.findViewById<ViewPager>(R.id.home_vp).run { setCurrentItem(2, false); setCurrentItem(0, false) }
        // Scrolling down lets further pages load; 6 rows is the count expected once all pages are
        // in.
        rv.scrollToPosition(2)
        waitFor { rv.adapter!!.itemCount == 6 }
        rv.scrollToPosition(0)
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        // The row's text stops at the first 。, while the details view shows the whole poem.
        assertEquals(listOf("静夜思", "唐·李白", "床前明月光，疑是地上霜。"),
                listOf(R.id.rec_item_title_tv, R.id.rec_item_author_tv, R.id.rec_item_content_tv).map { text(row(rv, 0), it) })
        row(rv, 0).performClick()
        assertEquals("1", started().getStringExtra(BaseConstants.ExtraKeys.detailIdKey))
        // The first tap collects (1 row, red ring) and the second removes (0 rows, black ring).
        for ((rows, background) in listOf(1 to R.mipmap.base_quan_red, 0 to R.mipmap.base_quan_black)) {
            row(rv, 0).findViewById<View>(R.id.rec_item_collection_tv).performClick()
            waitFor { true }
            assertEquals(rows, main.collectionDatabase.use { select(CollectionDatabaseOpenHelper.TABLE_NAME).exec { count } })
            assertEquals(background, shadowOf(row(rv, 0).findViewById<View>(R.id.rec_item_collection_tv).background).createdFromResId)
        }
    }

    /** Classics: the intro without <p>; a row opens the classics reader with the book's id. */
    @Test
    fun classicsList() {
        val rv = list(1)
        assertEquals("《论语》记录孔子及其弟子的言行，是儒家经典。", text(row(rv, 0), R.id.class_content_tv))
        row(rv, 0).performClick()
        val intent = started()
        // Only the class's simple name after the last dot is compared.
        assertEquals("DianJiDetailsActivity", intent.component!!.shortClassName.substringAfterLast('.'))
        assertEquals("b1", intent.getStringExtra(BaseConstants.ExtraKeys.detailIdKey))
    }

    /** Videos: a failed load shows the failure state, its retry loads the rows; a row opens the web page. */
    @Test
    fun videoList() {
        val rv = list(2, "http://127.0.0.1:9")
        // The failure text is searched for in the view two levels above the list.
        val failure = { findText(rv.parent.parent as View, "加载失败，点击重试") }
        waitFor { failure() != null }
        // Called before the retry, which is then expected to load rows.
        useServer()
        failure()!!.performClick()
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals("静夜思 朗诵", text(row(rv, 0), R.id.video_item_title_tv))
        row(rv, 0).performClick()
        val intent = started()
        // The video row passes its URL and title to the web page through the intent extras.
        assertEquals(server.url() + "/video/v1", intent.getStringExtra(BaseConstants.ExtraKeys.urlKey))
        assertEquals("静夜思 朗诵", intent.getStringExtra(BaseConstants.ExtraKeys.titleKey))
    }

    /** The daily poem: the token is kept; the dialog shows the poem a sentence a line; share and close. */
    @Test
    fun dailyPoem() {
        // The launch runs twice: once the dialog is left by share, once by close.
        for (share in listOf(true, false)) {
            list(0)
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.one_title_tv) != null }
            assertEquals("baiju-stub-token", MMKV.defaultMMKV().decodeString(MMKVManager.JINRISHICI_TAG))
            val dialog = ShadowDialog.getLatestDialog()
            // Every trimmed line of the content must end in 。, ？ or ！, so there is one sentence
            // per line.
            assertTrue(text(dialog.window!!.decorView, R.id.one_content_tv).trim().lines().all { it.last() in "。？！" })
            dialog.findViewById<View>(if (share) R.id.share_itbn else R.id.close_itbn).performClick()
            assertFalse(dialog.isShowing)
            // Share is expected to start the chooser, whose EXTRA_INTENT is an ACTION_SEND.
            if (share) assertEquals(Intent.ACTION_SEND, started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        }
    }

    /** Search from home: results as title·author without collect button; history kept, shown again, cleared. */
    @Test
    fun search() {
        list(0)
        main.findViewById<View>(R.id.home_search_tv).performClick()
        val intent = started()
        // Robolectric only records the launch, so the search activity is built by hand from that
        // intent.
        var search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        search.findViewById<EditText>(R.id.search_et).setText("李白")
        search.findViewById<View>(R.id.search_btn).performClick()
        val rv = search.findViewById<RefreshRecyclerView<*>>(R.id.search_rrv).recyclerView
        // Two results are expected for 李白, and the first row must be bound before it is read.
        waitFor { rv.adapter!!.itemCount == 2 && rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals("静夜思·李白", text(row(rv, 0), R.id.rec_item_title_tv))
        assertEquals("床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", text(row(rv, 0), R.id.rec_item_content_tv))
        // Search rows hide the collect button that home rows show.
        assertEquals(View.GONE, row(rv, 0).findViewById<View>(R.id.rec_item_collection_tv).visibility)
        row(rv, 0).performClick()
        assertEquals("1", shadowOf(search).nextStartedActivity.getStringExtra(BaseConstants.ExtraKeys.detailIdKey))
        // A second SearchActivity built from the same intent must show the history saved by the
        // first one.
        search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val history = search.findViewById<LinearLayout>(R.id.search_history_list_ll)
        assertEquals(listOf("李白"), shownTexts(history))
        search.findViewById<View>(R.id.search_clear_tv).performClick()
        assertEquals(0, history.childCount)
        // Clearing removes the MMKV entry itself, not only the shown views.
        assertTrue(MMKV.defaultMMKV().decodeString(MMKVManager.SEARCH_HISTORY) == null)
    }
}
