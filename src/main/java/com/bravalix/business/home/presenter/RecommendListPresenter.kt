/*
 * Fetches the poem, classics and search lists and the daily poem for the attached view. Poem and
 * classics lists share one request shape that differs only in path, and search has its own. Both
 * use one callback that passes the task type through, so the view knows which list a page belongs
 * to. The daily poem needs a token: a stored token is used directly; otherwise /token is asked
 * first and its answer is stored.
 */
package com.bravalix.business.home.presenter

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.common.net.callback.JsonCallback
import com.google.gson.JsonObject
import com.lzy.okgo.model.HttpParams
import com.bravalix.business.home.bean.DayRecommendBean
import com.bravalix.business.home.bean.RecommendBean
import com.bravalix.business.home.contract.RecommendListContract
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

class RecommendListPresenter : NetWorkPresenter<RecommendListContract.RecommendListView>(),
    RecommendListContract.RecommendListPresenter {

    override fun getRecommentData(type: Int, page: Int, c: String, x: String, t: String, z: String, tips: String) {
        // Any type other than TYPE_CLASSICS, for example TYPE_POETRY 1, goes to /poetry/list.
        val path = if (type == TYPE_CLASSICS) "/classics/list" else "/poetry/list"
        NetWorkRequest.request(path, HttpParams().put("page", page).put("c", c).put("x", x).put("t", t).put("z", z), this)
            .execute(listCallback(type))
    }

    override fun getSearchData(type: Int, key: String, page: Int, word: String) {
        NetWorkRequest.request("/search", HttpParams().put("key", key).put("page", page).put("word", word), this)
            .execute(listCallback(type))
    }

    private fun listCallback(type: Int) = object : JsonCallback<RecommendBean>(type, this) {
        override fun onSuccess(bean: RecommendBean) {
            view.showRecommendData(type, bean)
        }

        override fun onError(message: String?) {
            // Failures reach the view only while it is attached, so an error arriving after the
            // screen closes is dropped.
            if (isViewAttached) view.showFailure(type)
        }
    }

    /**
     * The daily-poem token is fetched once and kept.
     */
    override fun getDayRecomment() {
        val token = MMKV.defaultMMKV()?.decodeString(MMKVManager.JINRISHICI_TAG)
        // A missing stored token and an empty one both lead to a fresh /token request.
        if (!token.isNullOrEmpty()) {
            getDayRecommentToken(token)
            return
        }
        NetWorkRequest.request("/token", HttpParams(), this)
            .execute(object : JsonCallback<JsonObject>(0, this) {
                override fun onSuccess(bean: JsonObject) {
                    val newToken = bean.get("data").asString
                    // Stored before use, so the next getDayRecomment skips /token.
                    MMKV.defaultMMKV()?.encode(MMKVManager.JINRISHICI_TAG, newToken)
                    getDayRecommentToken(newToken)
                }

                // A failed token request shows nothing, and the next call tries again because
                // nothing was stored.
                override fun onError(message: String?) {
                }
            })
    }

    override fun getDayRecommentToken(token: String) {
        NetWorkRequest.request("/sentence", HttpParams().put("token", token), this)
            .execute(object : JsonCallback<DayRecommendBean>(0, this) {
                override fun onSuccess(bean: DayRecommendBean) {
                    view.showDayRecommend(bean)
                }

                // The daily poem is extra: without it the list stays as it is.
                override fun onError(message: String?) {
                }
            })
    }

    companion object {
        /**
         * Task types, also used as each list's task id: 1 for poems, 2 for classics, 3 for search.
         */
        const val TYPE_POETRY = 1
        const val TYPE_CLASSICS = 2
        const val TYPE_SEARCH = 3
    }
}
