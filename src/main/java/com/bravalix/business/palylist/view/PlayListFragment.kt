/*
 * Plays a loaded list of audio items through one shared MediaPlayer, with a start/pause button, a
 * seek bar and a status text. The presenter fills the list through showPlayListData. A tap on an
 * item's state view sets up the player and controls once in initPlay. Later taps pause, resume or
 * switch tracks, and switching goes through beginPlay. The callbacks share three pieces of state:
 * position, mp3Url and each item's isPlaying string, which is written back into the adapter data
 * before each redraw. On completion the next item plays, CollectionEvent messages either pause
 * playback or refresh the list, and onDestroyView cancels the timer and releases the player.
 */
package com.bravalix.business.palylist.view

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.baiju.bjlib.mvp.base.AbstractLazyFragment
import com.baiju.bjlib.utils.LogUtils
import com.baiju.bjlib.widget.RefreshRecyclerView
import com.baiju.bjlib.widget.OnPullListActionListener
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.palylist.contract.IPlayListContract
import com.bravalix.business.palylist.adapter.PlayListAdapter
import com.bravalix.business.palylist.presenter.PlayListPresenter
import com.bravalix.business.palylist.bean.PlayListBean
import com.bravalix.utils.ViewUtils
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayListFragment : AbstractLazyFragment<PlayListPresenter>(), OnPullListActionListener<PlayListBean>, IPlayListContract.IView {

    /**
     * Created in initPlay, and cancelled in onDestroyView. Its task copies the player position
     * into the seek bar every 10 ms.
     */
    private var timer: Timer? = null
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch, so the timer task does not overwrite
     * the bar while the user drags it.
     */
    private var seeking = false


    private var mediaPlayer: MediaPlayer? = null

    /**
     * Index in the adapter data of the current item. A tap sets it, the completion listener
     * advances it, and the start button and prepared listener read it.
     */
    private var position = 0

    private val refreshRecyclerView by lazy {
        mView.findViewById<RefreshRecyclerView<PlayListBean>>(R.id.play_rrv)
    }

    /**
     * Allows one retry per source. The error listener clears it and the prepared listener sets it
     * again.
     */
    private var firstError: Boolean = true

    /**
     * The source currently loaded in the player. It is compared with a tapped item's URL to choose
     * between resuming and loading anew.
     */
    private var mp3Url: String = ""


    override fun reload(view: View?) {
        super.reload(view)
        // Uses the same task id as initView, so a reload repeats the first load.
        refreshRecyclerView.startLoad(101)
    }
    //创建Presenter
    override fun createPresenter(): PlayListPresenter {
        return PlayListPresenter()
    }

    override fun onLoadUI(): View? {
        mVsContent.setLayoutResource(R.layout.fragment_playlist_layout)
        val inflate = mVsContent.inflate()
        initView()
        return inflate
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    private fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        refreshRecyclerView.setOnRefreshListener(OnRefreshListener { refreshRecyclerView.refresh() })
        refreshRecyclerView.setOnPullListActionListener(this)
        refreshRecyclerView.initAdapter(playListAdapter, activity)
        refreshRecyclerView.startLoad(101)
        playListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.play_item_state_tv ->{
                    this.position = position

                    val playListBean = adapter.getItem(position) as PlayListBean

                    // mp3Url is empty only before the first tap on each view, so the player and its
                    // controls are set up once per view. The completion listener and the line
                    // below then keep it non-empty.
                    if(mp3Url.isEmpty()){
                        initPlay()
                    }

                    val data = playListAdapter.data

                    // isPlaying is a string flag, so it is compared with the literal "true". The
                    // comparison also works when the flag is null.
                    if ("true" == playListBean.isPlaying) {
                        playListBean.isPlaying = "false"
                        mediaPlayer?.pause()
                        requireView().findViewById<ImageButton>(R.id.details_start_ibtn)
                                .setImageResource(R.mipmap.sound_start)
                    } else {
                        // The same URL means the tapped item is the paused current track, so it
                        // resumes without reloading. For example, tap A to play A, tap again to
                        // pause, and a third tap resumes from the paused point.
                        if (mp3Url == playListBean.mp3Url) {
                            mediaPlayer?.start()
                            requireView().findViewById<ImageButton>(R.id.details_start_ibtn)
                                    .setImageResource(R.mipmap.sound_stop)
                        } else {
                            // A different item loads a new source, then clears every other "true"
                            // flag, so after this branch only the tapped item is marked playing.
                            mp3Url = playListBean.mp3Url
                            beginPlay()

                            data.forEachIndexed { index, bean ->
                                if ("true" == bean.isPlaying) {
                                    bean.isPlaying = "false"
                                    data[index] = bean
                                }
                            }

                        }

                        playListBean.isPlaying = "true"

                    }

                    // Writes the changed bean back and redraws, so the row state matches the
                    // flags.
                    data[position] = playListBean
                    playListAdapter.replaceData(data)
                    playListAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun loadData(taskId: Int, pageIndex: Int, keyword: String?) {
        // Passes the task id through so showPlayListData can hand it back to setListData.
        presenter.getPlayListData(taskId)
    }

    private val playListAdapter by lazy { PlayListAdapter(R.layout.fragment_play_item_layout, arrayListOf()) }

    override fun clickItem(view: View?, bean: PlayListBean?, position: Int) {
        val intent = Intent(mActivity, ShiDetailsActivity::class.java)
        // A null bean puts a null id extra.
        intent.putExtra(BaseConstants.ExtraKeys.detailIdKey, bean?.id)
        startActivity(intent)
    }

    override fun showPlayListData(taskId: Int, data: List<PlayListBean>) {
        // An empty result shows the empty state and leaves the list data as it was.
        if(data.isEmpty()){
            showEmpty()
        }else{
            showContent()
            refreshRecyclerView.setListData(taskId, data, 1)
        }
    }

    /**
     * Runs on the main thread, so the handler may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectionEvent){
        val id = event.id
        // Events without an id are ignored.
        if(!id.isNullOrEmpty()) {
            if(event.isPlaying){
                if(mediaPlayer!=null&&mediaPlayer!!.isPlaying){
                    // The player is playing, so a simulated click on the start button takes its
                    // pause branch. The return then skips the refresh.
                    requireView().findViewById<ImageButton>(R.id.details_start_ibtn).callOnClick()

                    return
                }
            }

            refreshRecyclerView.refresh()
        }
    }


    //初始化播放器及控件
    fun initPlay() {

        // Shows the player panel with a fade.
        ViewUtils.toggleVisibility(requireView().findViewById<RelativeLayout>(R.id.play_yong_rl), true, ViewUtils.animFade())

        // Reuses the existing player. After onDestroyView nulls it, a new one is made.
        if(mediaPlayer==null)
            mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener {
            requireView().findViewById<ImageButton>(R.id.details_start_ibtn).setImageResource(R.mipmap.sound_start)
            // Example with 3 items: finishing item 1 gives position 2, which is less than 3, so
            // item 2 plays and item 1 is cleared. Finishing item 2 gives position 3, so the else
            // branch shows the finished text and clears item 2. Position stays at 3, so the start
            // button returns early.
            position++
            if(position < playListAdapter.itemCount){
                val item = playListAdapter.getItem(position)
                mp3Url = item.mp3Url
                item.isPlaying = true.toString()
                beginPlay()

                val itemPrev = playListAdapter.data[position - 1]
                itemPrev.isPlaying = false.toString()

                playListAdapter.data[position] = item
                playListAdapter.data[position - 1] = itemPrev
                playListAdapter.notifyDataSetChanged()

            }else{
                val tvName = requireView().findViewById<TextView>(R.id.play_state_tv)
                tvName.text = "播放完毕"
                val item = playListAdapter.getItem(position-1)
                item.isPlaying = false.toString()
                playListAdapter.data[position - 1] = item
                playListAdapter.notifyDataSetChanged()
            }
        }
        //出错时只重试一次，准备成功后恢复
        mediaPlayer?.setOnErrorListener { player, what, extra ->
            if(firstError){
                firstError = false
                beginPlay()
            }
            true
        }

        val start = requireView().findViewById<ImageButton>(R.id.details_start_ibtn)
        start.setOnClickListener {
            // Guards the index once the list has played to its end.
            if(position>=playListAdapter.itemCount)
                return@setOnClickListener

            //当前位置的条目
            val item = playListAdapter.getItem(position)
            // Toggles by the player's real state rather than the item flag. The flag and the icon
            // follow that state.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                item.isPlaying = false.toString()
                requireView().findViewById<ImageButton>(R.id.details_start_ibtn).setImageResource(R.mipmap.sound_start)
                mediaPlayer?.pause()
            } else {
                item.isPlaying = true.toString()
                mediaPlayer?.start()
                requireView().findViewById<ImageButton>(R.id.details_start_ibtn).setImageResource(R.mipmap.sound_stop)
            }

            playListAdapter.data[position] = item
            playListAdapter.notifyDataSetChanged()

        }

        val seekBar = requireView().findViewById<SeekBar>(R.id.details_sound_sb)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The bar is in milliseconds, because the prepared listener sets max to the
                // duration and the timer writes currentPosition.
                mediaPlayer?.seekTo(seekBar.progress)
                seeking = false
            }

        })

        // Starts at once and repeats every 10 ms.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (seeking) {
                    return
                }
                val seekBar = requireView().findViewById<SeekBar>(R.id.details_sound_sb)

                seekBar.progress = mediaPlayer?.currentPosition ?: 0
            }
        }, 0, 10)
    }

    fun beginPlay() {
        // Resets first so setDataSource accepts a new source whatever the current state is.
        // prepareAsync returns at once, and playback starts in the prepared listener.
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(mp3Url)
        mediaPlayer?.prepareAsync()
        mediaPlayer?.setOnPreparedListener {
            // Re-arms the single retry for the next error.
            firstError = true
            LogUtils.debug("setOnPreparedListener")
            // Swaps the loading spinner for the start button once the source is ready.
            requireView().findViewById<ImageButton>(R.id.details_start_ibtn).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
            mediaPlayer?.start()
            // Makes the seek bar range the track duration in milliseconds.
            requireView().findViewById<SeekBar>(R.id.details_sound_sb).max = mediaPlayer?.duration ?: 0
            requireView().findViewById<ImageButton>(R.id.details_start_ibtn).setImageResource(R.mipmap.sound_stop)


            //当前播放的条目
            val item = playListAdapter.getItem(position)
            // The status text names the item at position, which a tap or completion has already
            // set.
            val tvName = requireView().findViewById<TextView>(R.id.play_state_tv)
            tvName.text = "正在播放：${item.title}"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the progress updates before the player is stopped and released. The next tap
        // then sets up a new player.
        timer?.cancel()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        mp3Url = ""
    }
}
