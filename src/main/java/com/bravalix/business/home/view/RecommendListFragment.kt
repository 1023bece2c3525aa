/*
 * Serves as either list tab: the type argument picks the adapter, the request path (through the
 * type passed as task id) and which details screen a tap opens. The poem list also fetches the
 * daily poem once its UI is loaded and shows it in a dialog whose share action renders the dialog
 * view to a bitmap. In the poem list, the round button toggles a poem in the collection table and
 * posts a CollectionEvent, so the collection tab reloads.
 */
package com.bravalix.business.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.baiju.bjlib.mvp.base.AbstractLazyFragment
import com.baiju.bjlib.widget.OnPullListActionListener
import com.baiju.bjlib.widget.RefreshRecyclerView
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.view.DianJiDetailsActivity
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.home.adapter.ClassicsListAdapter
import com.bravalix.business.home.adapter.RecommendListAdapter
import com.bravalix.business.home.bean.BaseListData
import com.bravalix.business.home.bean.DayRecommendBean
import com.bravalix.business.home.bean.RecommendBean
import com.bravalix.business.home.contract.RecommendListContract
import com.bravalix.business.home.presenter.RecommendListPresenter
import com.bravalix.data.CollectionDatabaseOpenHelper
import com.bravalix.data.collectionDatabase
import com.bravalix.share.ShareManager
import com.bravalix.utils.CacheUtils
import com.bravalix.widget.DialogUtils
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.find

/**
 * The poem list (with the daily poem) or the classics list, by the type argument.
 */
class RecommendListFragment : AbstractLazyFragment<RecommendListPresenter>(), OnPullListActionListener<BaseListData>,
    RecommendListContract.RecommendListView {

    /**
     * With no arguments, as when the fragment is created without newInstance, it acts as the poem
     * list.
     */
    private val type by lazy { arguments?.getInt(TYPE_KEY) ?: RecommendListPresenter.TYPE_POETRY }

    private val mRefreshRecyclerView by lazy {
        mView.find<RefreshRecyclerView<BaseListData>>(R.id.mRefreshRecyclerView)
    }

    override fun createPresenter() = RecommendListPresenter()

    /**
     * Restarts loading with the tab type as task id after the base reload.
     */
    override fun reload(v: View?) {
        super.reload(v)
        mRefreshRecyclerView.startLoad(type)
    }

    override fun onLoadUI(): View? {
        mVsContent.layoutResource = R.layout.layout_recyclerview
        val inflate = mVsContent.inflate()
        // Only the poem adapter gets a child click listener, so collecting from a list works only
        // in the poem list.
        val adapter = if (type == RecommendListPresenter.TYPE_CLASSICS) {
            ClassicsListAdapter(false, R.layout.fragment_classics_item_layout, mutableListOf())
        } else {
            RecommendListAdapter(R.layout.fragment_recommend_item_layout, mutableListOf()).apply {
                setOnItemChildClickListener { _, _, position -> toggleCollection(this, position) }
            }
        }
        mRefreshRecyclerView.apply {
            setOnRefreshListener(OnRefreshListener { refresh() })
            setOnPullListActionListener(this@RecommendListFragment)
            initAdapter(adapter, activity)
            startLoad(type)
        }
        if (type == RecommendListPresenter.TYPE_POETRY) presenter.getDayRecomment()
        return inflate
    }

    /**
     * The round button adds the poem to the collection or removes it; the row is bound again, which
     * reads the table for its flag and background.
     */
    private fun toggleCollection(adapter: RecommendListAdapter, position: Int) {
        // A position without an item does nothing.
        val item = adapter.getItem(position) ?: return
        // The flag is read before the write, so it chooses both the table action and the event
        // type.
        val collected = item.isCollected()
        mActivity.collectionDatabase.use {
            if (collected) {
                delete(CollectionDatabaseOpenHelper.TABLE_NAME, "id = {id}", "id" to item.id)
            } else {
                // Only these four columns are written, with type fixed to 诗词, since the toggle
                // exists only in the poem list.
                insert(CollectionDatabaseOpenHelper.TABLE_NAME, "id" to item.id, "title" to item.title,
                        "content" to item.content, "type" to "诗词")
            }
        }
        adapter.notifyItemChanged(position)
        // Type 1 marks an add and type 2 a removal; for example, toggling an already collected
        // poem deletes its row and posts type 2.
        EventBus.getDefault().post(CollectionEvent(item.id, if (collected) 2 else 1))
    }

    override fun loadData(taskId: Int, pageIndex: Int, keyword: String?) {
        // taskId is the tab type given to startLoad, so it selects /classics/list or /poetry/list;
        // every filter parameter is sent empty.
        presenter.getRecommentData(taskId, pageIndex, "", "", "", "", "")
    }

    override fun clickItem(view: View?, item: BaseListData?, position: Int) {
        val target = if (type == RecommendListPresenter.TYPE_CLASSICS) DianJiDetailsActivity::class.java
        else ShiDetailsActivity::class.java
        startActivity(Intent(mActivity, target).putExtra(BaseConstants.ExtraKeys.detailIdKey, item?.id))
    }

    override fun showRecommendData(type: Int, data: RecommendBean) {
        // pager.max tells the list how many pages exist.
        mRefreshRecyclerView.setListData(type, data.data.list, data.data.pager.max)
    }

    override fun showFailure(type: Int) {
        mRefreshRecyclerView.showLoadFailure(type)
    }

    override fun showDayRecommend(data: DayRecommendBean) {
        val origin = data.data.origin
        // The share passes an empty string and the result of saving a bitmap drawn from the
        // dialog's view.
        DialogUtils.showOneDialog(mActivity, R.mipmap.detail_01, origin.title, origin.content) { view ->
            ShareManager.instance.share(mActivity, "", CacheUtils.saveBitmap(CacheUtils.viewToBitmap(view)))
        }
    }

    companion object {
        private const val TYPE_KEY = "type"

        /**
         * The only place the type argument is set; the type field supplies the default otherwise.
         */
        fun newInstance(type: Int) = RecommendListFragment().apply {
            arguments = Bundle().apply { putInt(TYPE_KEY, type) }
        }
    }
}
