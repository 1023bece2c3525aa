/*
 * Shows a pull-to-refresh list of videos loaded page by page and opens a tapped video in
 * WebViewActivity. onLoadUI inflates the list layout, then initView wires the RefreshRecyclerView
 * and starts the first load. The widget calls loadData with a task id and page index, which asks
 * VideoListPresenter for that page. The presenter answers through showVideoList or showFailure,
 * which pass the same task id back to the widget.
 */
package com.bravalix.business.home.view

import android.content.Intent
import android.view.View
import com.baiju.bjlib.mvp.base.AbstractLazyFragment
import com.baiju.bjlib.widget.OnPullListActionListener
import com.baiju.bjlib.widget.RefreshRecyclerView
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.business.home.adapter.VideoListAdapter
import com.bravalix.business.home.bean.Video
import com.bravalix.business.home.bean.VideoBean
import com.bravalix.business.home.contract.VideoListContract
import com.bravalix.business.home.presenter.VideoListPresenter
import com.bravalix.webview.WebViewActivity
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.find

class VideoListFragment : AbstractLazyFragment<VideoListPresenter>(), OnPullListActionListener<Video>,
    VideoListContract.VideoListView {
    /**
     * Found in mView on first access; initView is the first caller, and it runs only after the
     * layout is inflated in onLoadUI.
     */
    private val mRefreshRecyclerView by lazy {
        mView.find<RefreshRecyclerView<Video>>(R.id.mRefreshRecyclerView)
    }

    override fun reload(v: View?) {
        super.reload(v)
        // Restarts loading with the same task id that initView uses for the first load.
        mRefreshRecyclerView.startLoad(101)
    }

    override fun onLoadUI(): View? {
        mVsContent.layoutResource = R.layout.layout_recyclerview
        val inflate = mVsContent.inflate()
        // Must follow inflate, since initView looks up the list view inside the new layout.
        initView()
        return inflate
    }


    private fun initView() {
        mRefreshRecyclerView.setPadding(0, 0, 0, 0)
        // Registers this fragment so the widget calls back into loadData and clickItem. The
        // adapter starts with an empty mutable list, which setListData later fills.
        mRefreshRecyclerView?.apply {
            setOnRefreshListener(OnRefreshListener { refresh() })
            setOnPullListActionListener(this@VideoListFragment)
            initAdapter(VideoListAdapter(R.layout.fragment_video_item_layout, mutableListOf()),activity)
            startLoad(101)
        }

    }

    override fun showVideoList(taskId: Int, videoList: VideoBean) {
        // Hands over this page's items and pager.max, tagged with the task id that loadData
        // received.
        mRefreshRecyclerView.setListData(taskId, videoList.data.list, videoList.data.pager.max)
    }

    override fun loadData(taskId: Int, pageIndex: Int, tips: String?) {
        presenter.getVideoList(taskId, pageIndex)
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter()
    }

    /**
     * If item is null, both extras are put as null.
     */
    override fun clickItem(view: View?, item: Video?, position: Int) {
        val intent = Intent(mActivity, WebViewActivity::class.java)
        intent.putExtra(BaseConstants.ExtraKeys.urlKey, item?.url)
        intent.putExtra(BaseConstants.ExtraKeys.titleKey, item?.title)
        startActivity(intent)
    }

    override fun showFailure(taskId: Int) {
        mRefreshRecyclerView.showLoadFailure(taskId)
    }
}
