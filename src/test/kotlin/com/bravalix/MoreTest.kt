/*
 * Robolectric tests that tap through the More tab, the setting screens, the about screen, the web
 * page screen and the main screen. They check what ends up in the default MMKV instance, the
 * active skin, the intents started, the latest toast and the text shown. start() builds each
 * activity against the local content server. v() then finds views in that activity or, without
 * one, in the latest dialog, so each test taps a dialog's opener before reading its views.
 */
package com.bravalix

import android.app.Activity
import android.content.*
import android.net.Uri
import android.view.*
import android.webkit.WebView
import android.widget.*
import com.baiju.poetry.R
import com.bravalix.base.BaseConstants.ExtraKeys
import com.bravalix.business.setting.view.*
import com.bravalix.utils.MMKVManager as M
import com.bravalix.webview.WebViewActivity
import com.tencent.mmkv.MMKV.defaultMMKV as kv
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import skin.support.SkinCompatManager

@RunWith(RobolectricTestRunner::class)
class MoreTest {
    /**
     * useServer() runs before the activity is built so its first requests reach the local server.
     * The intent carries that server's /video/v1 URL and the title, and a null title leaves the
     * extra null. setup() runs create, start and resume, and a null tab skips the tap. waitFor {
     * true } idles the main looper once and returns, so work posted by the tap has run.
     */
    private inline fun <reified A : Activity> start(tab: String? = null, title: String? = "视频"): A {
        useServer()
        val a = buildActivity(A::class.java, Intent().putExtra(ExtraKeys.urlKey, server.url() + "/video/v1").putExtra(ExtraKeys.titleKey, title)).setup().get()
        tab?.let { findText(a.window.decorView, it)!!.performClick() }
        waitFor { true }
        return a
    }

    /**
     * Looks in a first, and falls back to the most recent dialog when a is null or lacks the id.
     * The return type is non-null, so the call fails when neither holds the view.
     */
    private fun v(id: Int, a: Activity? = null): View = a?.findViewById(id) ?: ShadowDialog.getLatestDialog().findViewById(id)

    /** 主题 shows and saves the theme; 夜间 goes night and back to it. */
    @Test fun skins() {
        val a = start<MainActivity>("更多")
        v(R.id.setting_skin_tv, a).performClick()
        // The skin entry opens the theme dialog, whose default choice is checked before any
        // change.
        assertTrue((v(R.id.theme_default_rb) as Checkable).isChecked)
        v(R.id.theme_yellow_rb).performClick()
        v(R.id.theme_save_btn).performClick()
        // The pair checks the stored theme tag and the skin the skin manager applied in one
        // assertion.
        assertEquals("yellow" to "yellow", kv().decodeString(M.THEME_TAG) to SkinCompatManager.getInstance().skinName)
        // Each dark tap toggles: the first goes to night and the second back to the theme saved
        // above, so yellow rather than default.
        for (skin in listOf("night", "yellow")) {
            v(R.id.setting_dark_tv, a).performClick()
            assertEquals(skin to skin, kv().decodeString(M.SKIN_TAG) to SkinCompatManager.getInstance().skinName)
        }
    }

    /** The other entries start their screens and intents. */
    @Test fun entries() {
        val a = start<MainActivity>("更多")
        // Each entry is tapped and its started intent taken right after. This gives one intent per
        // entry, in order: reward, settings, feedback, privacy, share, rating, group.
        val its = listOf("打赏", "设置", "反馈", "隐私", "分享", "好评", "QQ群").map { findText(a.window.decorView, it)!!.performClick(); shadowOf(a).nextStartedActivity }
        // Only the first four intents name an activity class. The share, rating and group intents
        // are checked below by action, data or scheme.
        assertEquals(listOf("ReWard", "Setting", "WebView", "Privacy").map { it + "Activity" }, its.take(4).map { it.component!!.className.substringAfterLast('.') })
        assertEquals("https://support.qq.com/product/44046", its[2].getStringExtra(ExtraKeys.urlKey))
        val send = its[4].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing wraps an ACTION_SEND intent, with the link as EXTRA_TEXT, in a chooser intent.
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "https://dibaqu.com/GWGZ"), listOf(its[4].action, send.action, send.getStringExtra(Intent.EXTRA_TEXT)))
        assertEquals("market://details?id=com.baiju.poetry" to "mqqopensdkapi", its[5].dataString to its[6].data!!.scheme)
        // joinQQGroup is called directly on the More fragment and must return true for key k.
        assertTrue(a.supportFragmentManager.fragments.filterIsInstance<MoreFragment>()[0].joinQQGroup("k"))
        val p = start<PrivacyActivity>()
        assertTrue(findText(p.window.decorView, "诗文观止APP隐私声明") != null && (v(R.id.privacy_tv, p) as TextView).text.contains("隐私权政策"))
    }

    /** Font size, menu side, 字体 (applied to the screen) and 阅读背景 (also saved unchanged) are saved, shown and restored. */
    @Test fun settings() {
        val a = start<SettingActivity>()
        assertTrue((v(R.id.font_size_medium_rb, a) as Checkable).isChecked)
        // The clicks run in order. First big font size, then the left menu, then the font dialog,
        // where the default typeface is picked and saved. Next the second reading background is
        // picked and saved. The background dialog is then reopened and saved with no new pick,
        // which must keep the second background.
        listOf(R.id.font_size_big_rb, R.id.details_menu_left_rb, R.id.font_type_rl, R.id.typeface_default_rb, R.id.typeface_save_btn,
            R.id.read_bg_rl, R.id.details_bg2_rb, R.id.details_bg_save_btn, R.id.read_bg_rl, R.id.details_bg_save_btn).forEach { v(it, a).performClick() }
        waitFor { true }
        // Four stored strings and two shown labels are compared in one list. Big size is stored as
        // 18, the menu side as left and the typeface as default, and both the stored background
        // and its label read 背景二.
        assertEquals(listOf("18", "left", "default", "背景二", "默认", "背景二"), listOf(M.FONT_SIZE_TAG, M.DETAILS_MENU_DIRECTION, M.TYPEFACE_TAG, M.DETAILS_BG_TAG)
            .map { kv().decodeString(it) } + listOf(R.id.font_type_selected_tv, R.id.read_bg_selected_tv).map { "${(v(it, a) as TextView).text}" })
        assertEquals(android.graphics.Typeface.DEFAULT, (v(R.id.about_tv, a) as TextView).typeface)
        // A second screen must read the saved size and menu side back into its radio buttons.
        val b = start<SettingActivity>()
        assertTrue(listOf(R.id.font_size_big_rb, R.id.details_menu_left_rb).all { (v(it, b) as Checkable).isChecked })
    }

    /** 清除缓存 empties the cache; 关于 shows the version. */
    @Test fun cacheAndAbout() {
        val a = start<SettingActivity>()
        // A file is written first so the cache folder holds something to clear.
        a.cacheDir.resolve("x").writeText("x")
        v(R.id.clear_cache_rl, a).performClick()
        assertEquals(listOf("清除成功", "缓存大小：0B", 0), listOf(toast(), "${(v(R.id.clear_cache_size_tv, a) as TextView).text}", a.cacheDir.list()!!.size))
        v(R.id.about_tv, a).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertNotNull(findText(start<AboutActivity>().window.decorView, "版本：1.0.0"))
    }

    /** The page loads under the given title, else the page's own; its menu and file chooser work; back closes it. */
    @Test fun web() {
        // Takes the WebView found as the first child of webview_ll. It fires onReceivedTitle with
        // 页 through the chrome client the shadow recorded, as a loaded page would.
        val page = { x: Activity -> ((v(R.id.webview_ll, x) as ViewGroup).getChildAt(0) as WebView).also { shadowOf(it).webChromeClient.onReceivedTitle(it, "页") } }
        // With a null title extra, the page's own title 页 is shown.
        assertNotNull(findText(start<WebViewActivity>(title = null).also { page(it) }.window.decorView, "页"))
        val a = start<WebViewActivity>()
        val w = page(a)
        assertNotNull(findText(a.window.decorView, "视频"))
        a.onMenuItemClick(RoboMenuItem(R.id.copy))
        // List(2) gives the server URL twice: once as the URL the WebView loaded and once as the
        // copied clip text. The toast follows.
        assertEquals(List(2) { server.url() + "/video/v1" } + "复制成功", listOf(shadowOf(w).lastLoadedUrl, "${a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text}", toast()))
        a.onMenuItemClick(RoboMenuItem(R.id.default_clean))
        assertTrue(toast() == "已清理缓存" && shadowOf(w).wasClearCacheCalled())
        var got: Array<Uri>? = null
        // The callback keeps whatever URIs come back in got, and the chooser params are null.
        assertTrue(shadowOf(w).webChromeClient.onShowFileChooser(w, { got = it }, null))
        val pick = Uri.parse("content://x/1")
        // The picker the screen started receives RESULT_OK with pick as data. pick must reach the
        // callback as a one-element array.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent(null, pick))
        assertArrayEquals(arrayOf(pick), got)
        v(R.id.iv_back, a).performClick()
        assertTrue(a.isFinishing)
    }

    /** The rating dialog shows until 好评 is tapped; a first back press only toasts. */
    @Test fun main() {
        // Lists shown dialogs that hold the rating OK button, in the order they were shown.
        val ev = { ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.evaluation_ok_btn) != null } }
        start<MainActivity>()
        ev()[0].findViewById<View>(R.id.evaluation_next_btn).performClick()
        val b = start<MainActivity>()
        // The second main screen shows the dialog again. OK closes it, stores the rated flag as
        // true and opens the store page.
        ev()[1].findViewById<View>(R.id.evaluation_ok_btn).performClick()
        assertEquals(listOf(false, false, true), listOf(ev()[0].isShowing, ev()[1].isShowing, kv().decodeBool(M.IS_EVALUATIONED_TAG)))
        assertEquals("market://details?id=com.baiju.poetry", shadowOf(b).nextStartedActivity.dataString)
        val c = start<MainActivity>()
        // A third main screen adds no rating dialog once rated, so the count stays 2.
        assertEquals(2, ev().size)
        ShadowSystemClock.advanceBy(Duration.ofDays(25))
        // assertFalse over the or means both parts are false: the back press is not consumed and
        // does not finish the activity.
        assertFalse(c.onKeyDown(KeyEvent.KEYCODE_BACK, null) || c.isFinishing)
        assertEquals("再点一次退出应用", toast())
        assertEquals(android.os.SystemClock.uptimeMillis(), c.clickTime)
    }
}
