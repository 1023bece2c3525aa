/*
 * Declares the play-list view and presenter pair: getPlayListData(taskId) answers through
 * showPlayListData with that same task id.
 */
package com.bravalix.business.palylist.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView
import com.bravalix.business.palylist.bean.PlayListBean

interface IPlayListContract {

    interface IView : INetWorkView {

        fun showPlayListData(taskId: Int, list: List<PlayListBean>)

    }

    interface IPresenter : INetWorkPresenter {

        fun getPlayListData(taskId: Int)

    }
}
