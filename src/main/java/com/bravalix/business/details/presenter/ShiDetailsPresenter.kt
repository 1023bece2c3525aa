/*
 * Fetches one item's details over the network and hands the parsed result to the attached view.
 */
package com.bravalix.business.details.presenter

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.common.net.callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.bravalix.business.details.bean.ShiDetailsBean
import com.bravalix.business.details.contract.IShiDetailsContract

class ShiDetailsPresenter : NetWorkPresenter<IShiDetailsContract.IView>(), IShiDetailsContract.IPresenter {

    override fun getShiDetailsData(taskId: Int, id: String) {
        // Sends empty parameters with the id as the last path segment, so id "7" requests
        // "/poetry/detail/7".
        NetWorkRequest.request("/poetry/detail/$id", HttpParams(),this)
            .execute(object : JsonCallback<ShiDetailsBean>(taskId,this) {
                override fun onSuccess(bean: ShiDetailsBean) {
                    // Runs when the callback reports success, with the body already parsed into
                    // the bean.
                    view.showShiDetails(bean)
                }
            })
    }
}
