/*
 * Builds each screen on one shared frame. onCreate sets the common layout, inflates the subclass's
 * layout into the content frame, and looks up the three icon slots and the error view. Only then
 * does it call initEventAndData(), so subclasses can use all of these views there. Any network
 * error shows the error view, and a tap on it hides the view and calls reload(), which does
 * nothing unless a subclass overrides it.
 */
package com.bravalix.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.poetry.R

/**
 * A screen with a toolbar (title, back, three icon slots) above the layout from getLayoutId(), and
 * an error state whose tap calls reload().
 */
abstract class CommonActivity<P : NetWorkPresenter<*>> : PMainActivity<P>() {

    /**
     * Share, collect and play slots, in that order; each is filled only by its own add*Icon
     * method.
     */
    lateinit var mToolbarMoreIv: ImageView
    lateinit var mToolbarMoreIv2: ImageView
    lateinit var mToolbarMoreIv3: ImageView
    private lateinit var mErrorView: View

    abstract fun getLayoutId(): Int

    /**
     * Called at the end of onCreate, after every view lookup, so toolbar helpers and the
     * subclass's own views are usable here.
     */
    abstract fun initEventAndData()

    open fun reload(view: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)
        val content = findViewById<FrameLayout>(R.id.common_content_fl)
        // Index 0 keeps the error view above the content.
        content.addView(layoutInflater.inflate(getLayoutId(), content, false), 0)
        mToolbarMoreIv = findViewById(R.id.common_more_iv)
        mToolbarMoreIv2 = findViewById(R.id.common_more_iv2)
        mToolbarMoreIv3 = findViewById(R.id.common_more_iv3)
        mErrorView = findViewById(R.id.common_error_tv)
        // Hiding the view first means a reload that fails again shows it anew through onNetError.
        mErrorView.setOnClickListener {
            it.visibility = View.GONE
            reload(it)
        }
        initEventAndData()
    }

    /**
     * taskId and message are ignored, so every failed request shows the same single error view.
     */
    override fun onNetError(taskId: Int, message: String?) {
        mErrorView.visibility = View.VISIBLE
    }

    fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.common_title_tv).text = title
    }

    fun initBackNavigation() {
        val back = findViewById<View>(R.id.common_back_iv)
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
    }

    fun addShareIcon(resId: Int, listener: View.OnClickListener) = showIcon(mToolbarMoreIv, resId, listener)

    fun addCollectIcon(resId: Int, listener: View.OnClickListener) = showIcon(mToolbarMoreIv2, resId, listener)

    fun addPlayIcon(resId: Int, listener: View.OnClickListener) = showIcon(mToolbarMoreIv3, resId, listener)

    private fun showIcon(icon: ImageView, resId: Int, listener: View.OnClickListener) {
        icon.setImageResource(resId)
        icon.setOnClickListener(listener)
        icon.visibility = View.VISIBLE
    }
}
