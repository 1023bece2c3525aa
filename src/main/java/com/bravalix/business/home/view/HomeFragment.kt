/*
 * Builds the home tab without a presenter. onLoadUI inflates the stub's layout, puts three pages
 * (poems, classics and videos) into a view pager, and links the tab strip to the pager so the tabs
 * take their titles from getPageTitle. The search field opens the search screen.
 */
package com.bravalix.business.home.view

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.baiju.bjlib.mvp.base.AbstractLazyFragment
import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.poetry.R
import com.bravalix.business.home.contract.HomeContract
import com.bravalix.business.home.presenter.RecommendListPresenter
import com.bravalix.business.search.view.SearchActivity
import kotlinx.android.synthetic.main.fragment_home_layout.*

/**
 * Tab 首页: the poem list, the classics list and the videos, and the way to search.
 */
class HomeFragment : AbstractLazyFragment<NetWorkPresenter<HomeContract.HomeView>>(), HomeContract.HomeView {

    override fun createPresenter(): NetWorkPresenter<HomeContract.HomeView>? = null

    override fun onLoadUI(): View? {
        mVsContent.layoutResource = R.layout.fragment_home_layout
        val inflate = mVsContent.inflate()
        // Titles and fragments pair by index, so both lists must keep the same order and length.
        val titles = arrayOf("诗词", "古籍", "视频")
        val fragments: List<Fragment> = listOf(RecommendListFragment.newInstance(RecommendListPresenter.TYPE_POETRY),
                RecommendListFragment.newInstance(RecommendListPresenter.TYPE_CLASSICS), VideoListFragment())
        // Uses childFragmentManager because the pages are nested inside this fragment.
        home_vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = fragments[position]

            override fun getCount() = fragments.size

            override fun getPageTitle(position: Int) = titles[position]
        }
        home_tab_tl.setupWithViewPager(home_vp)
        home_search_tv.setOnClickListener { startActivity(Intent(mActivity, SearchActivity::class.java)) }
        return inflate
    }
}
