/*
 * Shows the settings screen and keeps it in step with values stored in the default MMKV instance.
 * initEventAndData reads the saved font size, typeface, reading background and menu direction to
 * preset radio buttons and labels, then attaches listeners that write new choices back. Typeface
 * and background are picked in DialogUtils dialogs, and their results return as SettingEvent posts
 * to onMessageEvent. This is why the activity registers with EventBus on init and unregisters in
 * onDestroy.
 */
package com.bravalix.business.setting.view

import android.content.Intent
import android.view.View
import com.baiju.poetry.R
import com.bravalix.base.CommonActivity
import com.bravalix.business.setting.bean.SettingEvent
import com.bravalix.business.setting.contract.ISettingContract
import com.bravalix.business.setting.presenter.SettingPresenter
import com.bravalix.utils.CacheUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.widget.DialogUtils
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_setting_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : CommonActivity<SettingPresenter>(), View.OnClickListener, ISettingContract.IView {

    /**
     * Mirrors the stored menu direction, "left" or "right", and falls back to "right" when nothing
     * is saved.
     */
    private var menuDirection:String = "right"

    /**
     *创建Presenter
     */
    override fun createPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_layout
    }

    override fun initEventAndData() {
        setToolbarTitle("设置")
        initBackNavigation()
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated init from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        font_type_rl.setOnClickListener(this)
        read_bg_rl.setOnClickListener(this)
        clear_cache_rl.setOnClickListener(this)
        about_tv.setOnClickListener(this)
        details_menu_tv.setOnClickListener(this)
        // Null when nothing is stored or no default MMKV exists; a missing or unknown value checks
        // the medium (16) button.
        val fontSize = MMKV.defaultMMKV()?.decodeString(MMKVManager.FONT_SIZE_TAG)
        if(fontSize != null){
            when(fontSize){
                "14" -> {
                    font_size_small_rb.isChecked = true
                }
                "16" -> {
                    font_size_medium_rb.isChecked = true
                }
                "18" -> {
                    font_size_big_rb.isChecked = true
                }
                else -> {
                    font_size_medium_rb.isChecked = true
                }
            }
        }else{
            font_size_medium_rb.isChecked = true
        }
        clear_cache_size_tv.setText("缓存大小：" + CacheUtils.getTotalCacheSize(this))
        // Attached after the button is preset above, so restoring the saved size does not write it
        // back again.
        font_size_rg.setOnCheckedChangeListener(FontSizeListener)
        details_menu_rg.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.details_menu_left_rb ->{
                    menuDirection = "left"
                    MMKV.defaultMMKV()?.encode(MMKVManager.DETAILS_MENU_DIRECTION, "left")
                }
                R.id.details_menu_right_rb ->{
                    menuDirection = "right"
                    MMKV.defaultMMKV()?.encode(MMKVManager.DETAILS_MENU_DIRECTION, "right")
                }
            }
        }
        // Only the exact stored value "default" shows the first label; any other value, or none at
        // all, shows the second.
        font_type_selected_tv.setText(if ("default" == MMKV.defaultMMKV()
                ?.decodeString(MMKVManager.TYPEFACE_TAG)
        ) "默认" else "华文中宋")
        val detailsBgTag = MMKV.defaultMMKV()?.decodeString(MMKVManager.DETAILS_BG_TAG)
        read_bg_selected_tv.setText(if(detailsBgTag.isNullOrEmpty()) "无" else detailsBgTag)
        //获取详情菜单方向
        menuDirection = MMKV.defaultMMKV()?.decodeString(MMKVManager.DETAILS_MENU_DIRECTION, "right") ?: "right"
        // The details_menu_rg listener is already attached, so checking a button here fires it and
        // rewrites the same direction to MMKV.
        if(menuDirection == "left"){
            details_menu_left_rb.isChecked = true
        }else{
            details_menu_right_rb.isChecked = true
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.font_type_rl -> {
                DialogUtils.showTypeFaceDialog(this)
            }
            R.id.read_bg_rl -> {
                DialogUtils.showDetailsBgDialog(this)
            }
            R.id.clear_cache_rl -> {
                // The size is recomputed after clearing so the label shows what remains rather
                // than the old total.
                CacheUtils.clearAllCache(this)
                clear_cache_size_tv.setText("缓存大小：" + CacheUtils.getTotalCacheSize(this))
                showToast("清除成功")
            }
            R.id.about_tv -> {
                startActivity(Intent(this,AboutActivity::class.java))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: SettingEvent){
        // Tag 0 updates the typeface label; every other tag goes to the reading-background label.
        if(event.tag == 0){
            font_type_selected_tv.setText(event.chageStr)
        }else{
            read_bg_selected_tv.setText(event.chageStr)
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no later event reaches this destroyed activity's
        // views.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
