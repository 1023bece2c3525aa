/*
 * Loads a classic in two steps. initEventAndData requests the book as task 101 using the intent's
 * id, and showDianJiIntroduceDetails keeps its chapter list and requests the first chapter as task
 * 102. The directory dialog lists the chapter titles with the current one marked; a pick stores
 * the index and requests that chapter, and showDianJiDetails fills in the title and content.
 */
package com.bravalix.business.details.view

import android.text.Html
import android.view.View
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants
import com.bravalix.base.CommonActivity
import com.bravalix.business.details.bean.DianJiBean
import com.bravalix.business.details.bean.DianJiIntroduceBean
import com.bravalix.business.details.contract.IDianJiDetailsContract
import com.bravalix.business.details.presenter.DianJiDetailsPresenter
import com.bravalix.widget.DialogUtils
import kotlinx.android.synthetic.main.activity_dianji_layout.*

/**
 * The classics reader: the book's directory, and one chapter at a time.
 */
class DianJiDetailsActivity : CommonActivity<DianJiDetailsPresenter>(), IDianJiDetailsContract.IView {

    private var id = ""
    private var chapters: List<DianJiIntroduceBean.Chapter> = emptyList()
    private var chapterIndex = 0

    override fun getLayoutId(): Int = R.layout.activity_dianji_layout

    override fun createPresenter(): DianJiDetailsPresenter = DianJiDetailsPresenter()

    override fun initEventAndData() {
        initBackNavigation()
        // A missing extra becomes an empty id, which is still sent.
        id = intent.getStringExtra(BaseConstants.ExtraKeys.detailIdKey) ?: ""
        mPresenter.getDianJiData(101, id)
        dianji_mulu_tv.setOnClickListener {
            DialogUtils.showMuLuDialog(this, dianji_book_tv.text.toString(),
                    chapters.map { it.title }.toMutableList(), chapterIndex) { index ->
                chapterIndex = index
                // chapters[index] expects the dialog to return an index within the title list it
                // was given.
                mPresenter.getDianJiDetailsData(102, chapters[index].id)
            }
        }
    }

    override fun reload(view: View) {
        mPresenter.getDianJiData(101, id)
    }

    override fun showDianJiIntroduceDetails(data: DianJiIntroduceBean) {
        setToolbarTitle(data.data.title)
        dianji_book_tv.text = data.data.title
        chapters = data.data.list
        // A new book resets the mark to its first chapter; an empty directory requests no chapter.
        chapterIndex = 0
        if (chapters.isNotEmpty()) mPresenter.getDianJiDetailsData(102, chapters[0].id)
    }

    override fun showDianJiDetails(data: DianJiBean) {
        dianji_title_tv.text = data.data.title
        // trim drops leading and trailing whitespace left around the text that fromHtml produces.
        dianji_content_tv.text = Html.fromHtml(data.data.content).trim()
    }
}
