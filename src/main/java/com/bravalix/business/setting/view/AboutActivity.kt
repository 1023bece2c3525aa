/*
 * Shows the about screen with no presenter: a title, back navigation and the app's version name
 * from AppUtils.
 */
package com.bravalix.business.setting.view

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.utils.AppUtils
import com.baiju.poetry.R
import com.bravalix.base.CommonActivity
import kotlinx.android.synthetic.main.activity_about_layout.*

class AboutActivity : CommonActivity<NetWorkPresenter<*>>() {
    override fun getLayoutId() = R.layout.activity_about_layout

    override fun createPresenter(): NetWorkPresenter<*>? = null

    override fun initEventAndData() {
        setToolbarTitle("关于")
        initBackNavigation()
        about_version_tv.text = "版本：${AppUtils.getVersionName()}"
    }
}
