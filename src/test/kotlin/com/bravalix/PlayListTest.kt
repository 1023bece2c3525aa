/*
 * Robolectric tests of the play list and favorites tabs of the main screen. open() inserts
 * playlist rows, makes every media player report 1000 ms of audio with no preparation delay and
 * keeps the newest player's shadow in sp. It then points the network at the local server, taps a
 * tab and waits for the rows. Tests tap row views or post a CollectionEvent on the default
 * EventBus to make a tab reload after rows are added. They then check shown text, player state and
 * started intents.
 */
package com.bravalix

import android.view.View
import com.baiju.bjlib.widget.RefreshRecyclerView
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants.ExtraKeys.detailIdKey
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.palylist.adapter.PlayListAdapter
import com.bravalix.business.palylist.view.PlayListFragment
import com.bravalix.data.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.db.insert
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowMediaPlayer.*
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class PlayListTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var sp: ShadowMediaPlayer

    /**
     * Each string fills every column of one row, so id, title and author are all that string, and
     * isPlaying is the text false.
     */
    private fun add(vararg rows: String) = rows.forEach { t -> app.playDatabase.use { insert("playlist", "id" to t, "title" to t,
                "author" to t, "langsongzhe" to t, "map3url" to t, "isPlaying" to "false") } }

    private fun open(vararg rows: String, tab: String = "播放列表"): View {
        add(*rows)
        setMediaInfoProvider { MediaInfo(1000, 0) }
        // Every player created from now on replaces sp. A test that needs an older player keeps
        // its own reference.
        setCreateListener { _, s -> sp = s }
        useServer()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView.also { r ->
            findText(r, tab)!!.performClick()
            // Waits until each row title shows. With no rows the check holds after the first idle.
            waitFor { rows.all { findText(r, it) != null } }
        }
    }

    /** An empty table shows 暂无数据; a row added, then a CollectionEvent, shows its title. */
    @Test
    fun emptyThenRefreshed() {
        val r = open()
        waitFor { findText(r, "暂无数据") != null }
        add("B")
        EventBus.getDefault().post(CollectionEvent("B", 1))
        waitFor { findText(r, "B") != null }
        assertNull(findText(r, "暂无数据"))
    }

    /** Row buttons play, pause, switch; tracks run on to 播放完毕; the start button pauses, resumes. */
    @Test
    fun playback() {
        val r = open("A", "B", "C")
        val d = (r.findViewById<RefreshRecyclerView<*>>(R.id.play_rrv).recyclerView.adapter as PlayListAdapter).data
        // Each step is a key and the expected line. A title taps that row's state button, > taps
        // the start button, and an empty key idles the looper one second, enough for a 1000 ms
        // track to end. Traced: A plays, then B takes over, and B again pauses. > resumes B, and
        // when B ends C follows. > pauses and resumes C. C, the last row, ends with 播放完毕 and no
        // row marked playing.
        for ((k, want) in listOf("A" to "[A] STARTED [正在播放：A]", "B" to "[B] STARTED [正在播放：B]",
                "B" to "[] PAUSED [正在播放：B]", ">" to "[B] STARTED [正在播放：B]", "" to "[C] STARTED [正在播放：C]",
                ">" to "[] PAUSED [正在播放：C]", ">" to "[C] STARTED [正在播放：C]", "" to "[] PLAYBACK_COMPLETED [播放完毕]")) {
            when (k) {
                "" -> ShadowLooper.idleMainLooper(1, SECONDS)
                ">" -> r.findViewById<View>(R.id.details_start_ibtn).performClick()
                else -> (findText(r, k)!!.parent.parent as View).findViewById<View>(R.id.play_item_state_tv).performClick()
            }
            waitFor { true }
            val st = shownTexts(r.findViewById(R.id.play_state_tv))
            // Joins the titles of rows whose isPlaying is the text true, the player state and the
            // status text. shownTexts of one TextView is a one-item list, hence the brackets.
            assertEquals(want, "${d.filter { it.isPlaying == "true" }.map { it.title }} ${sp.state} $st")
        }
    }

    /** A track failing to prepare is retried once. */
    @Test
    fun retry() {
        val r = open("A")
        // The provider is swapped before the tap, so the player the tap creates gets a preparation
        // delay of -1.
        setMediaInfoProvider { MediaInfo(1000, -1) }
        r.findViewById<View>(R.id.play_item_state_tv).performClick()
        sp.invokeErrorListener(1, 0)
        // After one error the player is preparing again. After the second it stays in ERROR, so
        // only one retry is made.
        assertEquals("PREPARING", "${sp.state}")
        sp.invokeErrorListener(1, 0)
        assertEquals("ERROR", "${sp.state}")
    }

    /** A CollectionEvent marked playing pauses the track; once the view is made again, events refresh and rows play on a new player. */
    @Test
    fun collectionEventPauses() {
        val r = open("A")
        r.findViewById<View>(R.id.play_item_state_tv).performClick()
        waitFor { sp.isReallyPlaying }
        EventBus.getDefault().post(CollectionEvent("A", 2, true))
        // The state is read right after posting, with no looper idle, so the pause happens during
        // the post.
        assertEquals("PAUSED", "${sp.state}")
        val m = (r.findViewById<View>(R.id.play_rrv).context as MainActivity).supportFragmentManager
        val f = m.fragments.filterIsInstance<PlayListFragment>()[0]
        // Detach then attach with commitNow tears the fragment's view down and creates it again at
        // once.
        m.beginTransaction().detach(f).commitNow()
        m.beginTransaction().attach(f).commitNow()
        // Kept because the row tapped below creates a new player that replaces sp.
        val released = sp
        add("B")
        EventBus.getDefault().post(CollectionEvent("B", 1))
        waitFor { findText(r, "B") != null }
        (findText(r, "B")!!.parent.parent as View).findViewById<View>(R.id.play_item_state_tv).performClick()
        waitFor { sp.isReallyPlaying }
        assertEquals("END", "${released.state}")
    }

    /** A play row opens its details. */
    @Test
    fun details() {
        (findText(open("A"), "A")!!.parent.parent as View).performClick()
        val i = Shadows.shadowOf(app).nextStartedActivity
        assertEquals(ShiDetailsActivity::class.java.name to "A", i.component!!.className to i.getStringExtra(detailIdKey))
    }

    /** 收藏: 暂无数据, then rows after a CollectionEvent; a row opens its details. */
    @Test
    fun collectionTab() {
        val r = open(tab = "收藏")
        waitFor { findText(r, "暂无数据") != null }
        // A favorites row with id 7 and title A, which the event below brings on screen.
        app.collectionDatabase.use { insert("collection", "id" to "7", "title" to "A", "content" to "", "type" to "1") }
        EventBus.getDefault().post(CollectionEvent("7", 1))
        waitFor { findText(r, "A") != null }
        assertNull(findText(r, "暂无数据"))
        (findText(r, "A")!!.parent as View).performClick()
        assertEquals("7", Shadows.shadowOf(app).nextStartedActivity.getStringExtra(detailIdKey))
    }
}
