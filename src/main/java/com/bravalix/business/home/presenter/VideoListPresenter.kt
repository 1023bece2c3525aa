/*
 * Requests one page of videos by page index. It passes the result back to the view, or a failure
 * only while the view is attached, with the same type so the view can match the page to its
 * request.
 */
package com.bravalix.business.home.presenter

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.common.net.callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.bravalix.business.home.bean.VideoBean
import com.bravalix.business.home.contract.VideoListContract

class VideoListPresenter : NetWorkPresenter<VideoListContract.VideoListView>(), VideoListContract.VideoListPresenter {

    override fun getVideoList(type: Int, pageIndex: Int) {
        NetWorkRequest.request("/video/list", HttpParams().put("page", pageIndex), this)
            .execute(object : JsonCallback<VideoBean>(type, this) {
                override fun onSuccess(bean: VideoBean) {
                    view.showVideoList(type, bean)
                }

                override fun onError(message: String?) {
                    if (isViewAttached) view.showFailure(type)
                }
            })
    }
}
