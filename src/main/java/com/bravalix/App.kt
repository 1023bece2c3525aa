package com.bravalix

import android.app.Application
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.bjlib.util.AppUtil
import com.baiju.poetry.R
import com.bravalix.utils.FontsUtils
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV
import skin.support.SkinCompatManager

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AppUtil.INSTANCE = this
        MMKV.initialize(this)
        // The content server's address: the system property poetry.server, else the string resource.
        NetWorkRequest.baseUrl = System.getProperty("poetry.server", getString(R.string.server_url))
        val mmkv = MMKV.defaultMMKV()
        // Only the exact tag "default" keeps the system font, as the settings screen shows it.
        if (mmkv.decodeString(MMKVManager.TYPEFACE_TAG) != "default") {
            try {
                FontsUtils.changeFont()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        SkinCompatManager.getInstance().loadSkin(mmkv.decodeString(MMKVManager.SKIN_TAG, mmkv.decodeString(MMKVManager.THEME_TAG, "default")), 1)
    }
}
