/*
 * Declares the search screen's view and presenter contract, where the presenter saves, reads and
 * clears a list of search history strings.
 */
package com.bravalix.business.search.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView

interface ISearchContract {
    interface IView : INetWorkView{
    }

    interface IPresenter : INetWorkPresenter {
        fun addSearchHistory(historyList: ArrayList<String>)
        fun getSearchHistory(): List<String>

        fun clearSearchHistory()
    }
}
