/*
 * Shows one poem's detail screen: the id from the launching intent goes to the presenter, and its
 * result arrives in showShiDetails to fill the title, body and author line, and to store the text
 * behind the author, translation and appreciation dialogs. collected and playAdded start from
 * lookups in two Anko-managed SQLite tables. They flip when the toolbar icons insert or delete the
 * row keyed by id, and an EventBus CollectionEvent is posted after each change. Recitation audio
 * is built lazily by initSound into one MediaPlayer, whose prepare, seek-bar and timer callbacks
 * share the prepared and seeking flags. The lifecycle overrides pause, restart and release that
 * player, and activity results are forwarded to the share API.
 */
package com.bravalix.business.details.view

import android.content.Intent
import android.media.MediaPlayer
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.baiju.poetry.R
import com.bravalix.base.CommonActivity
import com.bravalix.base.BaseConstants
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.bean.ShiDetailsBean
import com.bravalix.business.details.contract.IShiDetailsContract
import com.bravalix.business.details.presenter.ShiDetailsPresenter
import com.bravalix.business.palylist.bean.PlayListBean
import com.bravalix.data.CollectionDatabaseOpenHelper
import com.bravalix.data.PlayDatabaseOpenHelper
import com.bravalix.data.collectionDatabase
import com.bravalix.data.playDatabase
import com.bravalix.share.ShareManager
import com.bravalix.utils.CacheUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.utils.ViewUtils
import com.bravalix.widget.DialogUtils
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_details_layout.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.select

class ShiDetailsActivity : CommonActivity<ShiDetailsPresenter>(), View.OnClickListener, IShiDetailsContract.IView {
    override fun getLayoutId(): Int = R.layout.activity_details_layout

    override fun reload(view: View) {
        // Retry from the error view repeats the startup request, with the same 101 argument and
        // the current id.
        mPresenter.getShiDetailsData(101, id)
    }

    override fun createPresenter(): ShiDetailsPresenter = ShiDetailsPresenter()

    private var mediaPlayer: MediaPlayer? = null
    private var timer: Timer? = null
    private var seeking = false//是否在拖动
    /**
     * Set only by the prepared callback and cleared on a playback error; onResume reads it to
     * decide whether to restart playback.
     */
    private var prepared = false//是否已准备好
    /**
     * Comes from the collection table at startup and is toggled by the collect icon; it also picks
     * which toolbar image is shown.
     */
    private var collected = false//是否收藏
    private var playAdded = false//是否已加入播放列表
    private var authorContent = ""
    /**
     * Nullable because the values are copied straight from the response; the click handlers treat
     * null and empty alike.
     */
    private var translation: String? = ""
    private var appreciation: String? = ""
    private var detailId = ""
    /**
     * Empty when the response has no reciter; initSound and the playlist icon both stop with a
     * toast while it is empty.
     */
    private var langSongZhe = ""
    private var mp3Url = ""
    private var id = ""
    /**
     * Only the exact value "right" puts the menu on the right; any other value is treated as left
     * for both placement and animation.
     */
    private var menuDirection = "right"

    override fun initEventAndData() {
        // The same id keys the network request, both database lookups, every row written and every
        // event posted.
        id = intent.getStringExtra(BaseConstants.ExtraKeys.detailIdKey)
        mPresenter.getShiDetailsData(101, id)
        details_ll.setOnClickListener(this)
        details_yong_rbtn.setOnClickListener(this)
        details_yizhu_rbtn.setOnClickListener(this)
        details_shang_rbtn.setOnClickListener(this)
        details_author_rbtn.setOnClickListener(this)

        addShareIcon(R.mipmap.toolbar_share_icon, View.OnClickListener {
            // The whole scroll view is rendered to a bitmap and saved, and that image is shared
            // with empty text.
            val detailsBitmap = CacheUtils.viewToBitmap(details_horizontal_sv)
            val shareImage = CacheUtils.saveBitmap(detailsBitmap)
            ShareManager.instance.share(this, "", shareImage)
        })
        // parseOpt yields null when no row matches, so the id comparisons below become false
        // instead of failing.
        val collection = collectionDatabase.use {
            select(CollectionDatabaseOpenHelper.TABLE_NAME)
                    .whereSimple("id = ?", id)
                    .exec { parseOpt(classParser<CollectionBean>()) }
        }
        val playlist = playDatabase.use {
            select(PlayDatabaseOpenHelper.TABLE_NAME)
                    .whereSimple("id = ?", id)
                    .exec { parseOpt(classParser<PlayListBean>()) }
        }
        collected = collection?.id == id
        playAdded = playlist?.id == id
        // Font size is stored as a string; a missing value, or one that does not parse as a float,
        // falls back to 16.
        val fontSize = MMKV.defaultMMKV()?.decodeString(MMKVManager.FONT_SIZE_TAG, "16")?.toFloatOrNull() ?: 16f
        details_content_tv.textSize = fontSize

        menuDirection = MMKV.defaultMMKV()?.decodeString(MMKVManager.DETAILS_MENU_DIRECTION, "right") ?: "right"
        // The params are changed and then reassigned so the parent lays the menu out again on the
        // chosen side.
        val lp = details_more_ll.layoutParams as FrameLayout.LayoutParams
        if (menuDirection == "right") lp.gravity = Gravity.RIGHT
        else lp.gravity = Gravity.LEFT
        details_more_ll.layoutParams = lp

        // Three named values map to three background images; the default and any unknown value
        // fall back to the plain base colour.
        val background = MMKV.defaultMMKV()?.decodeString(MMKVManager.DETAILS_BG_TAG, "无")
        when (background) {
            "背景一" -> {
                details_horizontal_sv.setBackgroundResource(R.mipmap.detail_01)
            }
            "背景二" -> {
                details_horizontal_sv.setBackgroundResource(R.mipmap.detail_02)
            }
            "背景三" -> {
                details_horizontal_sv.setBackgroundResource(R.mipmap.detail_03)
            }
            else -> {
                details_horizontal_sv.setBackgroundColor(resources.getColor(R.color.base_bg_color))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.details_author_rbtn -> {
                if (authorContent.isNullOrEmpty()) {
                    showToast("暂时没有作者信息")
                } else {
                    DialogUtils.showDetailsMoreDialog(this, "作 者", authorContent)
                }
            }
            R.id.details_yizhu_rbtn -> {
                if (translation.isNullOrEmpty()) {
                    showToast("本文暂时没有译文")
                } else {
                    DialogUtils.showDetailsMoreDialog(this, "译 文", translation!!)
                }
            }
            R.id.details_shang_rbtn -> {
                if (appreciation.isNullOrEmpty()) {
                    showToast("本文暂时没有赏析")
                } else {
                    DialogUtils.showDetailsMoreDialog(this, "赏 析", appreciation!!)
                }
            }
            R.id.details_yong_rbtn -> {
                // Only the first tap builds and starts the player, because initSound does nothing
                // once mediaPlayer exists; every tap still posts the event with code 2 and a true
                // flag.
                initSound()
                EventBus.getDefault().post(CollectionEvent(id, 2, true))
            }
            R.id.details_ll -> {
                // Each tap flips the menu, sliding it from the side held in menuDirection; the
                // audio panel is flipped in step only once a player exists, so a tap before
                // recitation never reveals it.
                ViewUtils.toggleVisibility(details_more_ll,
                        details_more_ll.visibility != View.VISIBLE,
                        if (menuDirection == "right") ViewUtils.animRight() else ViewUtils.animLeft())
                if (mediaPlayer != null) ViewUtils.toggleVisibility(details_yong_rl,
                        details_yong_rl.visibility != View.VISIBLE,
                        ViewUtils.animFade())
            }
        }
    }

    override fun showShiDetails(data: ShiDetailsBean) {
        details_title_tv.text = data.data.detail.title
        authorContent = data.data.author.desc
        translation = data.data.translates
        appreciation = data.data.appreciates
        detailId = data.data.detail.id
        langSongZhe = data.data.detail.read.author
        mp3Url = data.data.detail.read.mp3

        // For 诗 or 词 a break is added after each sentence-ending mark, existing <br /> and
        // paragraph tags are dropped, then all whitespace is removed; the inserted "<br/>" has no
        // space, so it survives. Example: "<p>A。 B？</p>" becomes "A。<br/>B？<br/>", shown centred
        // as two lines.
        var htmlText = data.data.detail.content
        if (data.data.detail.type == "诗" || data.data.detail.type == "词") {//居中格式化分行
            details_content_tv.gravity = Gravity.CENTER
            htmlText = htmlText
                    .replace("。", "。<br/>")
                    .replace("；", "；<br/>")
                    .replace("？", "？<br/>")
                    .replace(")", ")<br/>")
                    .replace("！", "！<br/>")
                    .replace("<br />", "")
                    .replace("</p>", "")
                    .replace("<p>", "")
                    .replace(Regex("\\s"), "")
        } else {
            details_content_tv.gravity = Gravity.LEFT
        }


        val resultText = Html.fromHtml(htmlText)
        // trim drops the trailing line break left by a final punctuation mark, as in the example
        // above.
        details_content_tv.text = resultText.trim()
        // This "dynasty·name" text is also what the playlist row stores as its author, so it is
        // already set before the play icon is added.
        details_author_tv.text = "${data.data.detail.dynasty.trim()}·${data.data.author.name.trim()}"

        // The icons reflect collected and playAdded at the moment data arrives; after that the
        // click handlers keep them in step by swapping the images directly.
        val collIcon = if (collected) R.mipmap.details_collectioned else R.mipmap.details_collection
        val playIcon = if (playAdded) R.mipmap.details_play_yes else R.mipmap.details_play_no
        addCollectIcon(collIcon, View.OnClickListener {
            if (collected) {
                val collDeleted = collectionDatabase.use {
                    delete(CollectionDatabaseOpenHelper.TABLE_NAME, "id = {userID}", "userID" to id)
                }
                // Any result other than -1 counts as success; deletes post code 2 and inserts post
                // code 1, always with the same id.
                if (collDeleted != -1) {
                    showToast("取消收藏")
                    collected = false
                    mToolbarMoreIv2.setImageResource(R.mipmap.details_collection)
                    EventBus.getDefault().post(CollectionEvent(id, 2))
                } else {
                    showToast("取消失败")
                }
            } else {
                // The collection row stores the raw HTML content rather than the reformatted text,
                // under a fixed type string.
                val collRowId = collectionDatabase.use {
                    insert(CollectionDatabaseOpenHelper.TABLE_NAME,
                            "id" to id,
                            "title" to data.data.detail.title,
                            "content" to data.data.detail.content,
                            "type" to "诗词"
                    )
                }
                if (collRowId != -1L) {
                    showToast("收藏成功")
                    collected = true
                    mToolbarMoreIv2.setImageResource(R.mipmap.details_collectioned)
                    EventBus.getDefault().post(CollectionEvent(id, 1))
                } else {
                    showToast("收藏失败")
                }
            }
        })

        addPlayIcon(playIcon, View.OnClickListener {
            // Items without a reciter can be neither added nor removed here, even if a playlist
            // row already exists.
            if (langSongZhe.isNullOrEmpty()) {
                showToast("暂无朗诵")
                return@OnClickListener
            }
            if (playAdded) {
                val playDeleted = playDatabase.use {
                    delete(PlayDatabaseOpenHelper.TABLE_NAME, "id = {userID}", "userID" to id)
                }
                if (playDeleted != -1) {
                    showToast("从播放列表移除")
                    playAdded = false
                    mToolbarMoreIv3.setImageResource(R.mipmap.details_play_no)
                    EventBus.getDefault().post(CollectionEvent(id, 2))
                } else {
                    showToast("移除失败")
                }
            } else {
                val playRowId = playDatabase.use {
                    insert(PlayDatabaseOpenHelper.TABLE_NAME,
                            "id" to id,
                            "title" to data.data.detail.title,
                            "author" to details_author_tv.text,
                            "langsongzhe" to langSongZhe,
                            "map3url" to mp3Url,
                            "isPlaying" to "false"
                    )
                }
                if (playRowId != -1L) {
                    showToast("加入播放列表")
                    playAdded = true
                    mToolbarMoreIv3.setImageResource(R.mipmap.details_play_yes)
                    EventBus.getDefault().post(CollectionEvent(id, 1))
                } else {
                    showToast("加入失败")
                }
            }
        })
    }

    fun initSound() {
        if (langSongZhe.isNullOrEmpty()) {
            showToast("暂无朗诵")
            return
        }
        // The whole setup runs at most once per activity: a non-null mediaPlayer marks it as done,
        // and only onDestroy releases it.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            ViewUtils.toggleVisibility(details_yong_rl, details_yong_rl.visibility != View.VISIBLE, ViewUtils.animFade())
            mediaPlayer?.setDataSource(mp3Url)

            // prepareAsync returns at once; playback, the seek bar's maximum (the duration in
            // milliseconds) and the pause icon are set only when the prepared callback fires.
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                prepared = true
                details_start_ibtn.visibility = View.VISIBLE
                loading_progress.visibility = View.GONE
                mediaPlayer?.start()
                details_sound_sb.max = mediaPlayer?.duration ?: 0
                details_start_ibtn.setImageResource(R.mipmap.sound_stop)
            }
            // Completion only resets the icon; the player stays prepared, so the next start() from
            // the button plays again from the beginning.
            mediaPlayer?.setOnCompletionListener {
                details_start_ibtn.setImageResource(R.mipmap.sound_start)
            }
            // Returning false makes MediaPlayer also call the completion listener, which resets
            // the icon; reset() sends the player back to idle, and clearing prepared keeps
            // onResume from starting it.
            mediaPlayer?.setOnErrorListener { _, _, _ ->
                showToast("播放错误")
                prepared = false
                mediaPlayer?.reset()
                false
            }
            details_start_ibtn.setOnClickListener {
                if (mediaPlayer?.isPlaying == true) {
                    details_start_ibtn.setImageResource(R.mipmap.sound_start)
                    mediaPlayer?.pause()
                } else {
                    mediaPlayer?.start()
                    details_start_ibtn.setImageResource(R.mipmap.sound_stop)
                }
            }
            // While the thumb is held, seeking stops the timer from moving it; on release the
            // player jumps to the chosen position, in the same milliseconds used for the bar's
            // maximum.
            details_sound_sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(bar: SeekBar?) {
                    seeking = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mediaPlayer?.seekTo(seekBar.progress)
                    seeking = false
                }

                override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                }
            })
            // A java.util.Timer polls on its own thread every 10 ms from the start, copying
            // currentPosition into the seek bar unless a drag is in progress.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    if (seeking) return
                    details_sound_sb.progress = mediaPlayer?.currentPosition ?: 0
                }
            }, 0, 10)
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before the player is released, so no later scheduled run reads a
        // released player.
        timer?.cancel()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        super.onDestroy()
    }

    override fun onPause() {
        // Only a playing player is paused; prepared stays true, which lets onResume start it again
        // when the screen returns.
        if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
        super.onPause()
    }

    override fun onResume() {
        // A prepared player that is not playing is started again on return.
        if (prepared && !mediaPlayer!!.isPlaying) mediaPlayer?.start()
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to the share API's handler after the superclass has processed it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
