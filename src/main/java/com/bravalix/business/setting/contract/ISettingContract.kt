/*
 * Declares the settings screen's view and presenter contract, adding nothing to the base network
 * interfaces.
 */
package com.bravalix.business.setting.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView

interface ISettingContract {
    interface IView : INetWorkView{
    }

    interface IPresenter : INetWorkPresenter {

    }
}
