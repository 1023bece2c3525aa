/*
 * Holds the MMKV key names for settings and writes values to MMKV stores. The two short saveData
 * overloads pick a named store or the default store, then delegate to the third overload. That
 * overload dispatches on the value's runtime type to the matching encode call.
 */
package com.bravalix.utils

import com.baiju.bjlib.log.LogUtil
import com.tencent.mmkv.MMKV

/***
 *  MMKV 键名与数据保存
 */
object MMKVManager {
    val SEARCH_HISTORY = "search_history"//搜索历史
    val TUCAO_NAME = "tucao_nane"//昵称
    val SKIN_TAG = "skin_tag"//更换 皮肤
    val THEME_TAG = "theme_tag"//更换 主题
    val FONT_SIZE_TAG = "font_size_tag"//字体大小
    val JINRISHICI_TAG = "jinrishici_tag"//今日诗词
    val TYPEFACE_TAG = "typeface_tag"//字体更换
    val DETAILS_BG_TAG = "details_bg_tag"//详情更换背景
    val IS_EVALUATIONED_TAG = "is_evaluationed_tag"//是否已给与好评
    val DETAILS_MENU_DIRECTION = "details_menu_direction"//详情页面 菜单的方向值

    fun saveData(key: String, value: Any, mmkvId: String) {
        saveData(value, MMKV.mmkvWithID(mmkvId), key)
    }

    fun saveData(key: String, value: Any) {
        saveData(value, MMKV.defaultMMKV(), key)
    }

    fun saveData(value: Any, mmkv: MMKV?, key: String) {
        // A null store makes the call a silent no-op.
        if (mmkv == null) {
            return
        }

        // The boxed runtime type picks the encode overload. A value passed as Int is stored as an
        // int, not a long. Unsupported types, such as a List, are only logged and nothing is
        // stored.
        when (value) {
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            is ByteArray -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Set<*> -> {
                // Callers must pass a set of Strings, because the element type is not checked at
                // this point.
                mmkv.encode(key, value as Set<String>)
            }
            else -> LogUtil.e("存储数据类型错误")
        }
    }


}
