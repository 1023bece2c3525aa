/*
 * Ties a screen's presenter to the activity: onCreate makes it and attaches this view, and
 * onDestroy detaches it. When createPresenter() returns null, both steps are skipped.
 */
package com.bravalix.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.baiju.bjlib.mvp.network.INetWorkView
import com.baiju.bjlib.mvp.network.NetWorkPresenter

abstract class PMainActivity<P : NetWorkPresenter<*>> : AppCompatActivity(), INetWorkView {

    private var presenter: P? = null

    /**
     * Only screens whose createPresenter() returns one may read it.
     */
    protected val mPresenter: P
        get() = presenter!!

    /**
     * Called once in onCreate, right after super.onCreate.
     */
    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        presenter?.attachView(this)
    }

    override fun onDestroy() {
        // Detached before the activity's own teardown runs.
        presenter?.detachView()
        super.onDestroy()
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Screens that colour the status bar by theme override this.
     */
    open fun setStatusBar(isDark: Boolean) {
    }
}
