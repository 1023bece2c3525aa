/*
 * Shows a web page in an AgentWeb view inside this screen's layout. It loads the URL from the
 * launching Intent, and the toolbar shows the Intent's title or else the page's own title. For one
 * fixed feedback URL it sends a form body built from a device-derived id, a stored nickname and
 * app and device details, instead of a plain load. Toolbar buttons and a popup menu handle back
 * navigation, reload, copy, opening in the browser and clearing the cache. File inputs on the page
 * open an image picker: the chrome client stores the page's callback in a field, and
 * onActivityResult answers it and clears the field.
 */
package com.bravalix.webview

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.PopupMenu
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.LinearLayout
import com.baiju.bjlib.utils.AppUtils
import com.baiju.bjlib.utils.DeviceUtils
import com.baiju.bjlib.mvp.network.INetWorkView
import com.baiju.bjlib.mvp.network.NetWorkPresenter
import com.baiju.poetry.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.bravalix.base.BaseConstants
import com.bravalix.base.PMainActivity
import com.bravalix.utils.CacheUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.utils.StatusBarUtil
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_webview_layout.*

/**
 * H5网页显示的
 *
 */
open class WebViewActivity : PMainActivity<NetWorkPresenter<*>>(), PopupMenu.OnMenuItemClickListener,View.OnClickListener, INetWorkView {
    // Built on first access in initView, after setContentView, so webview_ll already exists;
    // go(null) is given no URL, and initView then loads or posts mUrl.
    private val mAgentWeb: AgentWeb by lazy {
        AgentWeb.with(this)
            .setAgentWebParent(webview_ll, -1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(-1, 3)
            .setAgentWebWebSettings(AgentWebSettings())
            .setWebViewClient(mWebViewClient)
            .setWebChromeClient(mWebChromeClient)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//禁止打开其他应用
            .interceptUnkownUrl()//拦截找不到相关页面的Scheme
            .createAgentWeb()
            .ready()
            .go(null)
    }

    // Declared non-null, so the launching Intent must carry this extra.
    private val mUrl: String by lazy { intent.getStringExtra(BaseConstants.ExtraKeys.urlKey) }
    // Optional; when null or empty the toolbar shows the page's own title instead.
    private val mTitle: String? by lazy { intent.getStringExtra(BaseConstants.ExtraKeys.titleKey) }
    // Created on the first tap of iv_more and reused after that; item taps go to onMenuItemClick.
    private val mPopupMenu:PopupMenu by lazy {
        PopupMenu(this,iv_more).apply {
            this.inflate(R.menu.toolbar_menu)
            this.setOnMenuItemClickListener(this@WebViewActivity)
        }
    }

    // No presenter is used; the page is driven directly through mAgentWeb.
    override fun createPresenter(): NetWorkPresenter<*>? {
        return null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because mAgentWeb and the click listeners read views from this
        // layout.
        setContentView(R.layout.activity_webview_layout)
        initView()
    }

    private fun initView() {
        StatusBarUtil.setStatusBarColor(this, true, R.color.p_balck_toolbar_bg)
        iv_back.setOnClickListener(this)
        iv_more.setOnClickListener(this)
        iv_finish.setOnClickListener(this)
        // Exact string comparison, so a URL that differs in any character, such as a trailing
        // slash or a query, takes the plain loadUrl branch.
        if(mUrl == "https://support.qq.com/product/44046"){
            //腾讯吐槽页面需要特殊处理,以POST方式提交用户信息
            val tencentId = Settings.System.getString(contentResolver, Settings.System.ANDROID_ID) + Build.SERIAL
            // The nickname is generated once and stored in MMKV, so later visits reuse it; it is a
            // fixed prefix plus the first six characters of tencentId, e.g. an id starting
            // "a1b2c3" gives the prefix followed by "a1b2c3".
            var nickName = MMKV.defaultMMKV()?.decodeString(MMKVManager.TUCAO_NAME)
            if(nickName.isNullOrEmpty()) {
                MMKV.defaultMMKV()?.encode(MMKVManager.TUCAO_NAME,"吐槽"+tencentId.substring(0,6))
                nickName = "吐槽"+tencentId.substring(0,6)
            } else{
                nickName = MMKV.defaultMMKV()?.decodeString(MMKVManager.TUCAO_NAME)
            }
            // These four values are joined into one clientInfo string of label=value pairs
            // separated by full-width semicolons.
            val app_version = AppUtils.getVersionName()
            val system_model = "${DeviceUtils.getBrand()}${DeviceUtils.getModel()}"
            val system_version = "${DeviceUtils.getSystemVersion()}"
            val system_network = "${AppUtils.getNetworkType()}"
            val postData = StringBuilder().append("app版本号=").append(app_version)
                .append("；手机=").append(system_model)
                .append("；操作系统=").append(system_version)
                .append("；网络类型=").append(system_network)
                .toString()

            // Form-style key=value pairs joined by &; toByteArray turns the body into UTF-8 bytes
            // for postUrl.
            val pData = "nickname=${nickName}&avatar=https://tucao.qq.com/static/desktop/img/products/def-product-logo.png&openid=${tencentId}&clientInfo=${postData}"
            mAgentWeb.urlLoader.postUrl(mUrl,pData.toByteArray())
        }else{
            mAgentWeb.urlLoader.loadUrl(mUrl)
        }

    }

    // Created as the activity is constructed, but its callbacks only touch views once the page is
    // loading, after setContentView.
    private var mWebChromeClient:WebChromeClient = object  : WebChromeClient(){
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // A non-empty Intent title always wins over the page's own title.
            if(mTitle.isNullOrEmpty()) toolbar_title.text = title else toolbar_title.text = mTitle
        }
        // No extra handling; the progress bar comes from useDefaultIndicator in mAgentWeb.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        // The older single-URI overloads all lead to the two-argument form, which stores the
        // callback in uploadMessage and opens the picker; acceptType and capture are ignored, and
        // only images are offered.
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
            this.openFileChooser(uploadMsg, "")
        }

        override fun openFileChooser(uploadFile: ValueCallback<*>?, acceptType: String?) {
            uploadMessage = uploadFile as ValueCallback<Uri>?
            openImageChooserActivity()
        }

        override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
            this.openFileChooser(uploadMsg,acceptType)
        }

        // Returning true tells the WebView that the stored callback will be answered later, in
        // onActivityResultAboveL.
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: android.webkit.WebChromeClient.FileChooserParams?): Boolean {
            uploadMessageAboveL = filePathCallback
            openImageChooserActivity()
            return true
        }
    }

    // No overrides, so the library's default page handling applies.
    private var mWebViewClient:WebViewClient = object : WebViewClient() {
    }


    override fun onResume() {
        // Passes the activity's lifecycle on to the web view, so it pauses and resumes with this
        // screen.
        mAgentWeb.webLifeCycle.onResume()//恢复
        super.onResume()
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()//暂停
        super.onPause()
    }

    // Request code that matches the picker result in onActivityResult to openImageChooserActivity.
    private val FILE_CHOOSER_RESULT_CODE = 10000
    // Pending page callbacks: uploadMessage for the older overloads, uploadMessageAboveL for
    // onShowFileChooser; each is set to null once answered, so it is not called again.
    var uploadMessage: ValueCallback<Uri>? = null
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun onClick(v: View?) {
        when{
            // Back moves through the page history first and closes the screen only when
            // mAgentWeb.back() reports there is no history left.
            v?.id == R.id.iv_back -> {if(!mAgentWeb.back()) this.finish() }
            v?.id == R.id.iv_finish -> {this.finish()}
            v?.id == R.id.iv_more -> {mPopupMenu.show()}
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys go to the web view first; only keys it does not handle reach the default activity
        // handling.
        return if (mAgentWeb.handleKeyEvent(keyCode, event)) true else super.onKeyDown(keyCode, event)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when{
            item?.itemId == R.id.refresh -> mAgentWeb.urlLoader.reload()
            // Copy and open-in-browser use the URL shown now, which can differ from mUrl after
            // links or redirects.
            item?.itemId == R.id.copy -> { CacheUtils.copyToClipboard(this,mAgentWeb.webCreator.webView.url);this.showToast("复制成功")}
            item?.itemId == R.id.default_browser -> CacheUtils.openInBrowser(this,mAgentWeb.webCreator.webView.url)
            item?.itemId == R.id.default_clean -> { mAgentWeb.clearWebCache();this.showToast("已清理缓存")}
        }
        return false
    }

    fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both fields are checked, because either path may have stored a callback; on cancel
        // uploadMessage gets null and uploadMessageAboveL gets an empty array.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null != uploadMessageAboveL) {
                onActivityResultAboveL(requestCode, resultCode, data)
            }
            if (null != uploadMessage) {
                uploadMessage?.onReceiveValue(if(data == null || resultCode != Activity.RESULT_OK) null else data.data)
                uploadMessage = null
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return
        }
        // Starts empty, so a cancelled or empty result still answers the callback.
        var results: Array<Uri> = arrayOf()
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                // A multiple selection arrives in clipData; the dataString branch runs after it,
                // so when both are set the result is that single URI.
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        item.uri
                    }
                }
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
        }
        uploadMessageAboveL?.onReceiveValue(results)
        uploadMessageAboveL = null
    }
}
