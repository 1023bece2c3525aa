/*
 * The presenter requests one page of videos for a type; the view gets either that type's VideoBean
 * or a failure tagged with the type.
 */
package com.bravalix.business.home.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView
import com.bravalix.business.home.bean.VideoBean

interface VideoListContract {

    interface VideoListPresenter: INetWorkPresenter {

        fun getVideoList(type: Int, pageIndex: Int)
    }

    interface VideoListView: INetWorkView {

        fun showFailure(type: Int)

        fun showVideoList(type: Int, videoData: VideoBean)
    }
}
