/*
 * Shows the 打赏 page from its layout with a titled toolbar and back navigation; it has no
 * presenter, so createPresenter returns null.
 */
package com.bravalix.business.setting.view

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.poetry.R
import com.bravalix.base.CommonActivity

/**
 * 打赏: a thank-you page.
 */
class ReWardActivity : CommonActivity<NetWorkPresenter<*>>() {
    override fun getLayoutId() = R.layout.activity_reward_layout

    override fun createPresenter(): NetWorkPresenter<*>? = null

    override fun initEventAndData() {
        setToolbarTitle("打赏")
        initBackNavigation()
    }
}
