/*
 * Persists the reader's font-size choice: each checked radio id maps to 14, 16 or 18, stored as a
 * string under FONT_SIZE_TAG in the default MMKV instance.
 */
package com.bravalix.business.setting.view

import android.widget.RadioGroup
import com.baiju.poetry.R
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

/**
 * Stateless singleton; an unmatched checkedId writes nothing.
 */
object FontSizeListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(checkedId){
            R.id.font_size_small_rb -> {
                MMKV.defaultMMKV()?.encode(MMKVManager.FONT_SIZE_TAG, 14.toString())
            }
            R.id.font_size_medium_rb -> {
                MMKV.defaultMMKV()?.encode(MMKVManager.FONT_SIZE_TAG, 16.toString())
            }
            R.id.font_size_big_rb -> {
                MMKV.defaultMMKV()?.encode(MMKVManager.FONT_SIZE_TAG, 18.toString())
            }
        }
    }
}
