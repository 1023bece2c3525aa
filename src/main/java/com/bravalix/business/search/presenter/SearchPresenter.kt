/*
 * Keeps search history as one JSON string under a single MMKV key. Adding turns the whole list
 * into JSON with Gson and overwrites the stored value, reading parses it back, and clearing
 * removes the key.
 */
package com.bravalix.business.search.presenter

import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bravalix.business.search.contract.ISearchContract
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

class SearchPresenter : NetWorkPresenter<ISearchContract.IView>(), ISearchContract.IPresenter {


    /**
     * Replaces the stored list rather than appending, so callers must pass the full history each
     * time.
     */
    override fun addSearchHistory(historyList: ArrayList<String>) {
        val gson = Gson()
        MMKV.defaultMMKV()?.encode(MMKVManager.SEARCH_HISTORY, gson.toJson(historyList))
    }

    override fun clearSearchHistory() {
        MMKV.defaultMMKV()?.removeValueForKey(MMKVManager.SEARCH_HISTORY)
    }

    override fun getSearchHistory(): List<String> {
        val gson = Gson()
        val json = MMKV.defaultMMKV()?.decodeString(MMKVManager.SEARCH_HISTORY)
        // When nothing is stored the JSON is null, Gson returns null, and the elvis yields an
        // empty list.
        return gson.fromJson<List<String>>(json, object : TypeToken<List<String>>() {
        }.type) ?: ArrayList()
    }


}
