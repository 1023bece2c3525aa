/*
 * Provides a settings presenter that adds no behavior beyond the base network presenter.
 */
package com.bravalix.business.setting.presenter

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.bravalix.business.setting.contract.ISettingContract

class SettingPresenter : NetWorkPresenter<ISettingContract.IView>(), ISettingContract.IPresenter {
}
