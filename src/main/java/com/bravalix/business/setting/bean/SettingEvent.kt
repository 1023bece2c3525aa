package com.bravalix.business.setting.bean

/**
 * tag 0: the typeface changed, otherwise the reading background; chageStr is the new label.
 */
data class SettingEvent(val tag: Int, val chageStr: String)
