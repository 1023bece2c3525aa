/*
 * Pairs a presenter that fetches paged recommendations, keyword searches and the daily
 * recommendation (plain or with a token) with a view that receives recommendation data, the daily
 * item or failures. The type argument only identifies the requesting page, and it reappears in
 * showFailure and showRecommendData so one view can tell the results apart.
 */
package com.bravalix.business.home.contract

import com.baiju.bjlib.mvp.network.INetWorkPresenter
import com.baiju.bjlib.mvp.network.INetWorkView
import com.bravalix.business.home.bean.DayRecommendBean
import com.bravalix.business.home.bean.RecommendBean

interface RecommendListContract {

    interface RecommendListPresenter :INetWorkPresenter {
        /**
         * type 仅仅是看看标识哪个页面
         */
        fun getRecommentData(
                type: Int,
                page: Int,
                c: String,
                x: String,
                t: String,
                z: String,
                tips: String
        )

        fun getSearchData(
                type: Int,
                key: String,
                page: Int,
                word: String
        )

        fun getDayRecomment()

        fun getDayRecommentToken(
                token: String
        )
    }


    interface RecommendListView: INetWorkView {

        fun showFailure(type: Int)

        fun showRecommendData(type: Int, data: RecommendBean)

        fun showDayRecommend(data: DayRecommendBean)

    }
}
