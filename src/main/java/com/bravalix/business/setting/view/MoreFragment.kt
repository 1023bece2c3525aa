/*
 * Builds the "more" menu screen lazily: on load the layout is inflated into a view stub, and every
 * row routes to one click handler. The dark-mode row switches between the "night" skin and the
 * theme saved under THEME_TAG, keeping mIsDarkSkin and the toggle icon in step with SKIN_TAG and
 * asking MainActivity to restyle its status bar. The other rows open activities, a theme dialog,
 * sharing, or a QQ group join intent.
 */
package com.bravalix.business.setting.view

import android.content.Intent
import android.net.Uri
import android.view.View
import com.baiju.bjlib.mvp.base.AbstractLazyFragment
import com.baiju.bjlib.mvp.network.INetWorkView
import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.poetry.R
import com.bravalix.MainActivity
import com.bravalix.base.BaseConstants
import com.bravalix.ext.setDrawable
import com.bravalix.share.ShareManager
import com.bravalix.utils.CacheUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.webview.WebViewActivity
import com.bravalix.widget.DialogUtils
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_more_layout.*
import skin.support.SkinCompatManager

class MoreFragment : AbstractLazyFragment<NetWorkPresenter<INetWorkView>>(), View.OnClickListener, INetWorkView {
    /**
     * Tracks whether the night skin is active; it is read from storage in initView and flipped
     * after each toggle, so it must match SKIN_TAG.
     */
    private var mIsDarkSkin: Boolean = false
    /**
     * No presenter is created for this screen.
     */
    override fun createPresenter(): NetWorkPresenter<INetWorkView>? = null

    override fun onLoadUI(): View? {
        // The layout must be set before inflating, and the synthetic view references used in
        // initView only resolve after inflation.
        mVsContent.layoutResource = R.layout.fragment_more_layout
        val rootView = mVsContent.inflate()
        initView()
        return rootView
    }

    private fun initView() {

        showContent()
        setting_skin_tv.setOnClickListener(this)
        setting_feedback_tv.setOnClickListener(this)
        setting_reward_tv.setOnClickListener(this)
        setting_praise_tv.setOnClickListener(this)
        setting_setting_tv.setOnClickListener(this)
        setting_share_tv.setOnClickListener(this)
        setting_dark_tv.setOnClickListener(this)
        setting_qq_tv.setOnClickListener(this)
        setting_privacy_tv.setOnClickListener(this)

        // A missing SKIN_TAG decodes to the empty default, so dark mode starts off.
        mIsDarkSkin = "night" == MMKV.defaultMMKV()?.decodeString(MMKVManager.SKIN_TAG, "")
        setting_dark_tv.setDrawable(if (mIsDarkSkin) R.mipmap.dark_open else R.mipmap.dark_close)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setting_skin_tv -> DialogUtils.showThemeDialog(mActivity)
            R.id.setting_dark_tv -> {
                //判断当前主题，然后去更换主题
                if (mIsDarkSkin) {
                    // Leaving dark mode copies the saved theme, falling back to "default", into
                    // SKIN_TAG, so the user's chosen theme returns rather than a fixed one.
                    MMKV.defaultMMKV()?.encode(
                        MMKVManager.SKIN_TAG,
                        MMKV.defaultMMKV()?.decodeString(MMKVManager.THEME_TAG, "default")
                    )
                    // Loads the same theme name that was just written to SKIN_TAG.
                    SkinCompatManager.getInstance().loadSkin(MMKV.defaultMMKV()?.decodeString(MMKVManager.THEME_TAG, "default"), 1)
                    setting_dark_tv.setDrawable(R.mipmap.dark_close)
                } else {

                    MMKV.defaultMMKV()?.encode(MMKVManager.SKIN_TAG, "night")
                    SkinCompatManager.getInstance().loadSkin("night", 1)
                    setting_dark_tv.setDrawable(R.mipmap.dark_open)
                }
                // Flipped only after the branch, because each branch tests the old value.
                mIsDarkSkin = !mIsDarkSkin
                // Only MainActivity exposes setStatusBar, so other host activities skip the status
                // bar update.
                if (activity is MainActivity) {
                    (activity as MainActivity).setStatusBar(mIsDarkSkin)
                }
            }
            R.id.setting_praise_tv -> CacheUtils.praise(activity)
            R.id.setting_reward_tv -> startActivity(Intent(activity, ReWardActivity::class.java))
            R.id.setting_feedback_tv -> startActivity(Intent(activity, WebViewActivity::class.java).putExtra(BaseConstants.ExtraKeys.urlKey, "https://support.qq.com/product/44046"))
            R.id.setting_setting_tv -> startActivity(Intent(activity, SettingActivity::class.java))
            R.id.setting_share_tv -> ShareManager.instance.share(mActivity, "https://dibaqu.com/GWGZ")
            R.id.setting_qq_tv -> joinQQGroup("YOUR_QQ_GROUP_KEY")
            R.id.setting_privacy_tv -> startActivity(Intent(activity, PrivacyActivity::class.java))
        }
    }


    /**
     * 发起添加群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    fun joinQQGroup(key: String): Boolean {
        val intent = Intent()
        // The key is appended as the last value inside the already percent-encoded inner URL,
        // without being encoded itself.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        // Any exception from startActivity is turned into false instead of reaching the click
        // handler.
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            false
        }

    }
}
