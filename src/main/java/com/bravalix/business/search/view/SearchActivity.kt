/*
 * Runs search with two presenters: SearchPresenter keeps the history, and a RecommendListPresenter
 * fetches results. A query moves its key to the front of the in-memory history, saves the whole
 * list, and redraws it. It then sets the keyword on the result list and starts a load with
 * TYPE_SEARCH. loadData turns each page request into a search request with that keyword.
 */
package com.bravalix.business.search.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.baiju.bjlib.widget.OnPullListActionListener
import com.baiju.bjlib.widget.RefreshRecyclerView
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.base.CommonActivity
import com.bravalix.business.details.view.ShiDetailsActivity
import com.bravalix.business.home.adapter.ClassicsListAdapter
import com.bravalix.business.home.bean.BaseListData
import com.bravalix.business.home.bean.DayRecommendBean
import com.bravalix.business.home.bean.RecommendBean
import com.bravalix.business.home.contract.RecommendListContract
import com.bravalix.business.home.presenter.RecommendListPresenter
import com.bravalix.business.search.contract.ISearchContract
import com.bravalix.business.search.presenter.SearchPresenter
import kotlinx.android.synthetic.main.activity_search_layout.*

/**
 * Search: the saved history, newest first, and the results of a query.
 */
class SearchActivity : CommonActivity<SearchPresenter>(), ISearchContract.IView,
    RecommendListContract.RecommendListView, OnPullListActionListener<BaseListData> {

    // Not made by createPresenter, so the base class never attaches or detaches it; this class
    // does both by hand.
    private val listPresenter = RecommendListPresenter()
    private val history = ArrayList<String>()
    // Looked up lazily, on first use in initEventAndData, after the layout is set.
    private val resultView by lazy { findViewById<RefreshRecyclerView<BaseListData>>(R.id.search_rrv) }

    override fun getLayoutId(): Int = R.layout.activity_search_layout

    override fun createPresenter(): SearchPresenter = SearchPresenter()

    override fun initEventAndData() {
        setToolbarTitle("搜索")
        initBackNavigation()
        listPresenter.attachView(this)
        history.addAll(mPresenter.getSearchHistory())
        showHistory()
        resultView.setOnPullListActionListener(this)
        resultView.initAdapter(ClassicsListAdapter(true, R.layout.fragment_recommend_item_layout, mutableListOf()), this)
        search_btn.setOnClickListener { search(search_et.text.toString().trim()) }
        // Any editor action, whatever its id, starts a search and is consumed by returning true.
        search_et.setOnEditorActionListener { _, _, _ ->
            search(search_et.text.toString().trim())
            true
        }
        search_clear_tv.setOnClickListener {
            mPresenter.clearSearchHistory()
            history.clear()
            showHistory()
        }
    }

    private fun search(key: String) {
        // A query that trims to empty does nothing and leaves the history unchanged.
        if (key.isEmpty()) return
        // Removing first keeps keys unique; for example, history [a, b] and a search for b give
        // [b, a].
        history.remove(key)
        history.add(0, key)
        mPresenter.addSearchHistory(history)
        showHistory()
        resultView.visibility = View.VISIBLE
        resultView.setKeyword(key)
        resultView.startLoad(RecommendListPresenter.TYPE_SEARCH)
    }

    private fun showHistory() {
        search_history_list_ll.removeAllViews()
        // Rows are rebuilt from scratch each time in history order, so the newest key comes first.
        history.forEach { word ->
            val item = layoutInflater.inflate(R.layout.item_mulu_list, search_history_list_ll, false)
            item.findViewById<TextView>(R.id.mulu_item_tv).text = word
            item.setOnClickListener {
                // Filling the field first makes a history tap look like a typed search.
                search_et.setText(word)
                search(word)
            }
            search_history_list_ll.addView(item)
        }
    }

    override fun loadData(taskId: Int, pageIndex: Int, keyword: String?) {
        // A null keyword is sent as empty, and the word parameter is always empty.
        listPresenter.getSearchData(taskId, keyword ?: "", pageIndex, "")
    }

    override fun clickItem(view: View?, item: BaseListData?, position: Int) {
        startActivity(Intent(this, ShiDetailsActivity::class.java).putExtra(BaseConstants.ExtraKeys.detailIdKey, item?.id))
    }

    override fun showRecommendData(type: Int, data: RecommendBean) {
        resultView.setListData(type, data.data.list, data.data.pager.max)
    }

    override fun showFailure(type: Int) {
        resultView.showLoadFailure(type)
    }

    // This screen never asks for a daily poem, so there is nothing to show.
    override fun showDayRecommend(data: DayRecommendBean) {
    }

    override fun onDestroy() {
        listPresenter.detachView()
        super.onDestroy()
    }
}
