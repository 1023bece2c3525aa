/*
 * Declares the contract for a single-item details screen, where one fetch by task id and item id
 * ends in one view callback.
 */
package com.bravalix.business.details.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView
import com.bravalix.business.details.bean.ShiDetailsBean

interface IShiDetailsContract {

    interface IView : INetWorkView {
        fun showShiDetails(data: ShiDetailsBean)
    }

    interface IPresenter : INetWorkPresenter {
        fun getShiDetailsData(taskId: Int, id: String)
    }
}
