/*
 * Reads every saved play-list row from the local database off the main thread and gives the rows
 * to the view. getPlayListData runs the query inside doAsync and parses each row into
 * PlayListBean. It then switches to the UI thread to call showPlayListData with the caller's task
 * id.
 */
package com.bravalix.business.palylist.presenter

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.util.AppUtil
import com.bravalix.business.palylist.bean.PlayListBean
import com.bravalix.business.palylist.contract.IPlayListContract
import com.bravalix.data.PlayDatabaseOpenHelper
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlayListPresenter : NetWorkPresenter<IPlayListContract.IView>(), IPlayListContract.IPresenter {

    override fun getPlayListData(taskId: Int) {
        doAsync {
            // Starts empty, so the view gets an empty list when the table has no rows.
            var list: List<PlayListBean> = emptyList()

            // use opens the helper's database for this query and closes it afterwards.
            PlayDatabaseOpenHelper.getInstance(AppUtil.INSTANCE).use {

                list = select(PlayDatabaseOpenHelper.TABLE_NAME)
                    .parseList<PlayListBean>(classParser<PlayListBean>())

            }
            uiThread {
                // deliver the result only while the view is still attached
                if (isViewAttached()) getView().showPlayListData(taskId, list)
            }
        }
    }
}
