/*
 * Hosts the app's four main tabs in a TabViewPager and handles app-wide concerns: status bar
 * colour, a rating prompt, share-result forwarding and double-back-to-exit. In onCreate, initView
 * sets the status bar, then builds the fragments through initFragment, which calls
 * getSavedInstanceFragment and reads the stored bundle, so the bundle must be stored first.
 * onSaveInstanceState writes the same four fragments under their class names, and a recreated
 * activity gets them back through those keys.
 */
package com.bravalix

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.widget.FrameLayout
import com.baiju.bjlib.mvp.network.INetWorkView
import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.bjlib.widget.tabviewpager.TabViewPager
import com.baiju.poetry.R
import com.bravalix.base.PMainActivity
import com.bravalix.business.collection.view.CollectionListFragment
import com.bravalix.business.home.view.HomeFragment
import com.bravalix.business.palylist.view.PlayListFragment
import com.bravalix.business.setting.view.MoreFragment
import com.bravalix.utils.MMKVManager
import com.bravalix.utils.PActivityManager
import com.bravalix.utils.StatusBarUtil
import com.bravalix.widget.DialogUtils
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import kotlin.system.exitProcess

class MainActivity : PMainActivity<NetWorkPresenter<*>>(), INetWorkView {
    /**
     * No presenter is created, so this screen makes no network calls through the base class.
     */
    override fun createPresenter(): NetWorkPresenter<*>? = null

    /**
     * Held so getSavedInstanceFragment can reuse restored fragments after onCreate returns.
     */
    private var savedInstanceState: Bundle? = null

    private lateinit var homeFragment: HomeFragment
    private lateinit var playListFragment: PlayListFragment
    private lateinit var collectionListFragment: CollectionListFragment
    private lateinit var moreFragment: MoreFragment

    var clickTime: Long = 0

    /**
     * The titles and both icon arrays are read by index together with the list from initFragment,
     * so entry i of each must refer to the same tab.
     */
    private val tabTitles: Array<String> = arrayOf("首页", "播放列表", "收藏", "更多")
    private val tabIconNormals: IntArray= intArrayOf(R.mipmap.tabbar_home_n, R.mipmap.tabbar_playlist_n,
            R.mipmap.tabbar_collection_n, R.mipmap.tabbar_setting_n)
    private val tabIconActivated: IntArray = intArrayOf(R.mipmap.tabbar_home_s, R.mipmap.tabbar_playlist_s,
            R.mipmap.tabbar_collection_s, R.mipmap.tabbar_setting_s)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_layout)

        // Must be set before initView, because initFragment reads it.
        this.savedInstanceState = savedInstanceState
        initView()
        PActivityManager.instance.addActivity(this)
    }

    /**
     * When not dark, the stored theme picks the colour, and a missing theme counts as "default";
     * any other theme value leaves the status bar unchanged.
     */
    override fun setStatusBar(isDark: Boolean) {
        if (isDark) StatusBarUtil.setStatusBarColor(this, false, R.color.base_bar_night)
        else (when (MMKV.defaultMMKV()?.decodeString(MMKVManager.THEME_TAG, "default")) {
            "yellow" -> StatusBarUtil.setStatusBarColor(this, true, R.color.base_bar_yellow)
            "default" -> StatusBarUtil.setStatusBarColor(this, true, R.color.white)
            else -> {}
        })
    }

    private fun initView() {
        //状态栏颜色
        setStatusBar((MMKV.defaultMMKV()?.decodeString(MMKVManager.SKIN_TAG) == "night"))

        val tabViewPager = TabViewPager(
                this.findViewById<FrameLayout>(R.id.main_fl),
                supportFragmentManager
        )
        tabViewPager.setupTabs(initFragment(), tabTitles, tabIconNormals, tabIconActivated, null, null, null)
        // The rating dialog appears unless the stored flag is exactly true, so it also shows when
        // the key is absent or MMKV returns null.
        if (MMKV.defaultMMKV()?.decodeBool(MMKVManager.IS_EVALUATIONED_TAG) != true) DialogUtils.showToEvaluationDialog(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If one putFragment throws, the remaining ones are skipped, but super still saves the
        // activity state.
        try {
            supportFragmentManager.putFragment(outState, HomeFragment::class.java.name, homeFragment)
            supportFragmentManager.putFragment(outState, PlayListFragment::class.java.name, playListFragment)
            supportFragmentManager.putFragment(outState, CollectionListFragment::class.java.name, collectionListFragment)
            supportFragmentManager.putFragment(outState, MoreFragment::class.java.name, moreFragment)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Looks the fragment up under the class-name key used in onSaveInstanceState; if nothing was
     * stored, it creates a new one through the no-argument constructor.
     */
    private fun <T: Fragment>getSavedInstanceFragment(mClass: Class<T>): T {
        var fragment: Fragment? = null
        if (savedInstanceState !== null) {
            fragment = supportFragmentManager.getFragment(savedInstanceState!!, mClass.name)
        }
        if (fragment == null) {
            try {
                fragment = mClass.newInstance()
            }catch (e: InstantiationException) {
                e.printStackTrace()
            }catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return fragment as T
    }

    private fun initFragment(): List<Fragment> {
        homeFragment = getSavedInstanceFragment(HomeFragment::class.java)
        playListFragment = getSavedInstanceFragment(PlayListFragment::class.java)
        collectionListFragment = getSavedInstanceFragment(CollectionListFragment::class.java)
        moreFragment = getSavedInstanceFragment(MoreFragment::class.java)
        // Insertion order sets tab order: home, play list, collection, more.
        val fragmentList: MutableList<Fragment> = ArrayList<Fragment>()
        fragmentList.add(homeFragment)
        fragmentList.add(playListFragment)
        fragmentList.add(collectionListFragment)
        fragmentList.add(moreFragment)
        return fragmentList
    }

    override fun onDestroy() {
        super.onDestroy()
        PActivityManager.instance.removeActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the Umeng share SDK so its share and login callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 1500 ms exit. For example, a press at 10000 ms stores
            // clickTime, and a second press at 11200 ms gives 1200 < 1500, so the process ends.
            // Because clickTime starts at 0, the first press always shows the toast.
            return if ((SystemClock.uptimeMillis() - clickTime) < 1500) {
                finish()
                // exitProcess never returns, so this branch needs no Boolean value.
                exitProcess(0)
            } else {
                clickTime = SystemClock.uptimeMillis()
                showToast("再点一次退出应用")
                false
            }
        }

        return super.onKeyDown(keyCode, event)
    }
}
