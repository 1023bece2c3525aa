/*
 * Declares the contract between a details screen and its presenter. The presenter fetches data by
 * task id and item id, and it hands each result back to the view.
 */
package com.bravalix.business.details.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView
import com.bravalix.business.details.bean.DianJiBean
import com.bravalix.business.details.bean.DianJiIntroduceBean

interface IDianJiDetailsContract {

    interface IView : INetWorkView {
        fun showDianJiDetails(data: DianJiBean)
        fun showDianJiIntroduceDetails(data: DianJiIntroduceBean)
    }

    interface IPresenter : INetWorkPresenter {
        fun getDianJiDetailsData(taskId: Int, id: String)
        fun getDianJiData(taskId: Int, id: String)
    }
}
