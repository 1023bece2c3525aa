/*
 * Drives ShiDetailsActivity under Robolectric for several poem ids and checks the text layout, the
 * 作者/译文/赏析 dialogs and toasts, and collect and play-list toggling against the two databases. It
 * also covers recitation through ShadowMediaPlayer, image sharing, settings stored in MMKV, and
 * the error state. Each open calls useServer, optionally overrides NetWorkRequest.baseUrl,
 * registers the test on EventBus to record CollectionEvents, and returns once either a title or
 * the error view shows; tearDown unregisters the test again.
 */
package com.bravalix

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.data.CollectionDatabaseOpenHelper
import com.bravalix.data.PlayDatabaseOpenHelper
import com.bravalix.data.collectionDatabase
import com.bravalix.data.playDatabase
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.db.select
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * Holds the CollectionEvents posted while the test is registered, in posting order;
     * collectAndPlayListToggle clears it before each table.
     */
    private val events = mutableListOf<CollectionEvent>()

    @Subscribe
    fun onEvent(event: CollectionEvent) {
        events += event
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    private fun open(id: String, url: String? = null): ShiDetailsActivity {
        useServer()
        // Set after useServer, so this URL wins over any base that call sets.
        url?.let { NetWorkRequest.baseUrl = it }
        // Several opens happen in one test; the check avoids a second registration, which EventBus
        // rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShiDetailsActivity::class.java)
        val a = Robolectric.buildActivity(ShiDetailsActivity::class.java,
                intent.putExtra(BaseConstants.ExtraKeys.detailIdKey, id)).setup().get()
        // Returns on either outcome, so tests can also open unknown ids and then inspect the error
        // view.
        waitFor { text(a, R.id.details_title_tv).isNotEmpty() || error(a).isShown }
        return a
    }

    private fun text(a: ShiDetailsActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun error(a: ShiDetailsActivity) = a.findViewById<View>(R.id.common_error_tv)
    /**
     * Robolectric records the resource id a drawable was created from, so icons can be compared by
     * id.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId
    private fun rows(a: ShiDetailsActivity, collect: Boolean) = if (collect) {
        // Counts every row of the table through collectionDatabase or playDatabase; count is the
        // cursor's row count.
        a.collectionDatabase.use { select(CollectionDatabaseOpenHelper.TABLE_NAME).exec { count } }
    } else {
        a.playDatabase.use { select(PlayDatabaseOpenHelper.TABLE_NAME).exec { count } }
    }

    /** Title, dynasty·author and text: poems centred one clause a line, prose left-aligned. */
    @Test
    fun showsPoem() {
        val a = open("1")
        assertEquals("静夜思", text(a, R.id.details_title_tv))
        assertEquals("唐·李白", text(a, R.id.details_author_tv))
        assertEquals("床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", text(a, R.id.details_content_tv))
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical part of the gravity, so only the
        // horizontal alignment is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, a.findViewById<TextView>(R.id.details_content_tv).gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        // Id 4 is expected to be prose, hence left-aligned.
        assertEquals(Gravity.LEFT, open("4").findViewById<TextView>(R.id.details_content_tv).gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
    }

    /** 作者 / 译文 / 赏析 open their dialog, or toast when the poem has none. */
    @Test
    fun moreTextsOrToasts() {
        val a = open("6")
        // Poem 6 is expected to lack both author information and a translation, so each of these
        // buttons only toasts.
        for ((button, toast) in listOf(R.id.details_author_rbtn to "暂时没有作者信息", R.id.details_yizhu_rbtn to "本文暂时没有译文")) {
            a.findViewById<View>(button).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        open("3").findViewById<View>(R.id.details_shang_rbtn).performClick()
        assertEquals("本文暂时没有赏析", ShadowToast.getTextOfLatestToast())
        open("1").findViewById<View>(R.id.details_yizhu_rbtn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("译 文", dialog.findViewById<TextView>(R.id.more_title_tv).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.more_tv).text.isNotEmpty())
    }

    /** The collect and play-list icons add the poem to their table and remove it on a second tap. */
    @Test
    fun collectAndPlayListToggle() {
        // Each pair is one table with the toasts expected on the first and second tap. Both taps
        // use a freshly opened activity, so the second tap also checks that the stored state is
        // read back on open.
        for ((collect, toasts) in listOf(true to listOf("收藏成功", "取消收藏"), false to listOf("加入播放列表", "从播放列表移除"))) {
            events.clear()
            for ((n, toast) in toasts.withIndex()) {
                val a = open("1")
                val iv = if (collect) a.mToolbarMoreIv2 else a.mToolbarMoreIv3
                // On the second open, the icon must already show the added state, read back from
                // the table.
                if (n == 1) assertTrue(icon(iv) in listOf(R.mipmap.details_collectioned, R.mipmap.details_play_yes))
                iv.performClick()
                // Example: the first tap (n = 0) expects the add toast and 1 row; the second (n =
                // 1) expects the remove toast and 0 rows.
                assertEquals(toast to 1 - n, ShadowToast.getTextOfLatestToast() to rows(a, collect))
            }
            // Exactly two events per table: type 1 from the add, then type 2 from the removal.
            assertEquals(listOf(1, 2), events.map { it.type })
        }
        open("3").mToolbarMoreIv3.performClick()
        // Poem 3 has no recitation, so the play-list tap only toasts and adds no row; a new
        // activity does the counting.
        assertEquals("暂无朗诵" to 0, ShadowToast.getTextOfLatestToast() to rows(open("3"), false))
    }

    /** 诵 plays the poem's mp3; the start button pauses and resumes; the seek bar seeks. */
    @Test
    fun recitation() {
        // Registers a 60 s duration for the poem's mp3 URL so ShadowMediaPlayer can prepare it; 10
        // is the preparation delay in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/audio/1.mp3"), ShadowMediaPlayer.MediaInfo(60000, 10))
        val a = open("1")
        a.findViewById<View>(R.id.details_yong_rbtn).performClick()
        // Exactly one CollectionEvent is expected, and it is flagged as playing.
        assertTrue(events.single().isPlaying)
        val start = a.findViewById<ImageView>(R.id.details_start_ibtn)
        waitFor { start.isShown }
        // While playing, the button shows sound_stop; each tap flips it between sound_start and
        // sound_stop.
        assertEquals(R.mipmap.sound_stop, icon(start))
        start.performClick()
        assertEquals(R.mipmap.sound_start, icon(start))
        start.performClick()
        assertEquals(R.mipmap.sound_stop, icon(start))
        val bar = a.findViewById<SeekBar>(R.id.details_sound_sb)
        // The bar's max equals the 60000 ms duration, so its progress is in milliseconds.
        assertEquals(60000, bar.max)
        // The listener is called by hand around the progress change, as a user drag would trigger
        // it, so the seek to 30000 ms happens on stop tracking.
        shadowOf(bar).onSeekBarChangeListener.onStartTrackingTouch(bar)
        bar.progress = 30000
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        waitFor {
            // Each check advances the main looper by 100 ms so playback and progress updates can
            // run. Reaching 30500 shows that playback went on from the seek point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            bar.progress >= 30500
        }
    }

    /** The share icon hands a saved image of the text to Android's share intent. */
    @Test
    fun shareImage() {
        val a = open("1")
        a.mToolbarMoreIv.performClick()
        // The started activity is the chooser, and the ACTION_SEND intent sits in its
        // EXTRA_INTENT, where Intent.createChooser puts it.
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Only the .png ending of the stream URI is checked, not the file's content.
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith(".png"))
    }

    /** The font size, menu side and reading background saved by the settings are applied. */
    @Test
    fun appliesSettings() {
        // MMKV has to be initialised before defaultMMKV is used, and the values are written before
        // open so the activity reads them on start.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MMKV.defaultMMKV().encode(MMKVManager.FONT_SIZE_TAG, "18")
        MMKV.defaultMMKV().encode(MMKVManager.DETAILS_MENU_DIRECTION, "left")
        MMKV.defaultMMKV().encode(MMKVManager.DETAILS_BG_TAG, "背景二")
        val a = open("1")
        val density = a.resources.displayMetrics.scaledDensity
        // textSize is in pixels: 18 sp times scaledDensity, for example 27 px at a scaled density
        // of 1.5.
        assertEquals(18f * density, a.findViewById<TextView>(R.id.details_content_tv).textSize)
        assertEquals(Gravity.LEFT, (a.findViewById<View>(R.id.details_more_ll).layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(R.mipmap.detail_02, shadowOf(a.findViewById<View>(R.id.details_horizontal_sv).background).createdFromResId)
    }

    /** An unknown id or a server that does not answer shows the error state; its reload repeats the request. */
    @Test
    fun errorStateAndReload() {
        // Id 99 is unknown, so open returns on the error view.
        assertTrue(error(open("99")).isShown)
        val a = open("1", "http://127.0.0.1:9")
        assertTrue(error(a).isShown)
        useServer()
        error(a).performClick()
        waitFor { text(a, R.id.details_title_tv) == "静夜思" }
    }
}
