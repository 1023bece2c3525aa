/*
 * Empty home-screen presenter and view contracts that add nothing to the base network interfaces.
 */
package com.bravalix.business.home.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView

interface HomeContract {

    interface HomePresenter: INetWorkPresenter {

    }


    interface HomeView: INetWorkView {

    }
}
