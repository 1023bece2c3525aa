/*
 * Shows the collection table as a pull-to-refresh list and has no presenter. Each load reads the
 * table on a background thread with doAsync, parses every row into a CollectionBean by column
 * order, and hands the list back on the UI thread as a single page. The fragment registers with
 * EventBus when its UI is loaded and unregisters in onDestroy, so adds and removes posted from
 * other screens reload the list. Tapping a row opens the poem details by the row's id.
 */
package com.bravalix.business.collection.view

import android.content.Intent
import android.view.View
import com.baiju.bjlib.mvp.base.AbstractLazyFragment
import com.baiju.bjlib.mvp.network.INetWorkView
import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.util.AppUtil
import com.baiju.bjlib.widget.OnPullListActionListener
import com.baiju.bjlib.widget.RefreshRecyclerView
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.data.CollectionDatabaseOpenHelper
import com.bravalix.data.collectionDatabase
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.find
import org.jetbrains.anko.uiThread

/**
 * Tab 收藏: the rows of the collection table.
 */
class CollectionListFragment : AbstractLazyFragment<NetWorkPresenter<INetWorkView>>(),
    OnPullListActionListener<CollectionBean>, INetWorkView {

    private val refreshRecyclerView by lazy {
        mView.find<RefreshRecyclerView<CollectionBean>>(R.id.mRefreshRecyclerView)
    }

    /**
     * Each row shows only the title; the list starts empty and is filled through setListData.
     */
    private val collectionAdapter = object : BaseQuickAdapter<CollectionBean, BaseViewHolder>(
            R.layout.fragment_collection_item_layout, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: CollectionBean) {
            helper.setText(R.id.collection_item_title_tv, item.title)
        }
    }

    override fun createPresenter(): NetWorkPresenter<INetWorkView>? = null

    override fun onLoadUI(): View? {
        mVsContent.layoutResource = R.layout.layout_recyclerview
        val inflate = mVsContent.inflate()
        // The check keeps a second onLoadUI from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        refreshRecyclerView.apply {
            setOnRefreshListener(OnRefreshListener { refresh() })
            setOnPullListActionListener(this@CollectionListFragment)
            initAdapter(collectionAdapter, activity)
            startLoad(101)
        }
        return inflate
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun loadData(taskId: Int, pageIndex: Int, keyword: String?) {
        doAsync {
            // The whole table is read with no ordering or paging, so every call returns all
            // collected rows.
            val list = AppUtil.INSTANCE.collectionDatabase.use {
                select(CollectionDatabaseOpenHelper.TABLE_NAME).parseList(classParser<CollectionBean>())
            }
            uiThread {
                // An empty table shows the empty state instead of calling setListData.
                if (list.isEmpty()) {
                    it.showEmpty()
                } else {
                    it.showContent()
                    // A page count of 1 marks the whole table as one page.
                    it.refreshRecyclerView.setListData(taskId, list, 1)
                }
            }
        }
    }

    override fun clickItem(view: View?, item: CollectionBean?, position: Int) {
        // item is nullable, and a null item puts a null id extra.
        startActivity(Intent(mActivity, ShiDetailsActivity::class.java)
                .putExtra(BaseConstants.ExtraKeys.detailIdKey, item?.id))
    }

    /**
     * Runs on the main thread because refresh touches views; any event, whatever its id or type,
     * reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectionEvent) {
        refreshRecyclerView.refresh()
    }
}
