/*
 * Loads two kinds of data for one item and passes each parsed result to the attached view. Both
 * methods build a request with empty parameters and tag it with the caller's task id. A typed JSON
 * callback then parses the body.
 */
package com.bravalix.business.details.presenter

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.common.net.callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.bravalix.business.details.bean.DianJiBean
import com.bravalix.business.details.bean.DianJiIntroduceBean
import com.bravalix.business.details.contract.IDianJiDetailsContract

class DianJiDetailsPresenter : NetWorkPresenter<IDianJiDetailsContract.IView>(), IDianJiDetailsContract.IPresenter {

    override fun getDianJiDetailsData(taskId: Int, id: String) {
        // The id becomes the last path segment, so id "12" requests "/classics/detail/12".
        NetWorkRequest.request("/classics/detail/$id", HttpParams(),this)
            .execute(object : JsonCallback<DianJiBean>(taskId,this) {
                override fun onSuccess(bean: DianJiBean) {
                    view.showDianJiDetails(bean)
                }
            })
    }

    override fun getDianJiData(taskId: Int, id: String) {
        // Same flow against the directory path, with the body parsed into the introduce bean.
        NetWorkRequest.request("/classics/directorys/$id",HttpParams(),this)
            .execute(object : JsonCallback<DianJiIntroduceBean>(taskId,this) {
                override fun onSuccess(bean: DianJiIntroduceBean) {
                    view.showDianJiIntroduceDetails(bean)
                }
            })
    }

}
