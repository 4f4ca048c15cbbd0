/*
 * Shows one agreement page (user, privacy, SDK list or detailed list) in a WebView inside a
 * portrait activity. onCreate sets the layout and status bar, then initData reads the url, title
 * and type extras, and initViewsAndEvents configures the WebView and decides what to load. The url
 * extra is not a web address but a key into MmkvUtil storage. The stored address is loaded
 * directly, or getAgreementList first fills the four keys and then loadWebView loads it. When a
 * finished page's host matches that stored address, the WebView client writes the saved token into
 * the page's localStorage.
 */
package com.rs.clean.specialist.ui.wb

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.rs.clean.specialist.R
import com.rs.clean.specialist.api.NEW_URL
import com.rs.clean.specialist.api.YHRetrofitClient
import com.rs.clean.specialist.util.ChannelUtil
import com.rs.clean.specialist.util.MmkvUtil
import com.rs.clean.specialist.util.SPUtils
import com.rs.clean.specialist.util.StatusBarUtil
import com.rs.clean.specialist.util.ToastUtils

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WJSAActivity3 : AppCompatActivity() {
    /**
     * Holds a storage key such as "user_agreement", not an address; isOwnPage and loadWebView both
     * look it up in MmkvUtil.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * With 0, initViewsAndEvents refreshes the agreement list before loading; any other value uses
     * the cached address when one is present.
     */
    private var mType = 0
    /**
     * Set by shouldOverrideUrlLoading from a payment page's redirect_url parameter and consumed
     * once by onResume.
     */
    private var redirectUrl: String? = null
    /**
     * Limits the API 19+ path to writing the token on the first matching page finish; the older
     * path writes it on every matching finish.
     */
    var isLoad = false
    /**
     * Missing extras fall back to an empty string and type 0; an empty key matches no branch, so
     * loadWebView loads the error address.
     */
    fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString(WebJHelper.ARG_URL, "")
        mInitTitle = extras.getString(WebJHelper.ARG_TITLE, "")
        mType = extras.getInt(WebJHelper.ARG_TYPE, 0)
    }

    /**
     * Without extras the fields stay null and 0, so the type 0 path runs and loadWebView takes its
     * null branch to the error address.
     */
    fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViewsAndEvents()
    }

    fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.color_normal).init()
    }

    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        // Mirrors each page's reported document title into the tv_title header.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            val tvTitle: TextView = findViewById(R.id.tv_title)
            tvTitle.text = title
        }
    }
    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // Pages on a different host than the stored agreement address get no token.
            if (!isOwnPage(url)) {
                return
            }
            // evaluateJavascript exists only from API 19, so that is the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad){
                    findViewById<WebView>(R.id.webView).evaluateJavascript(
                            "window.localStorage.setItem('token','" + SPUtils.getInstance().getString("token") + "');",
                            null
                    )
                    isLoad = true
                }

            } else {
                // Below API 19 the same script runs as a javascript: URL instead.
                findViewById<WebView>(R.id.webView).loadUrl(
                        "javascript:(function" +
                                "(){" +
                                "window.localStorage.setItem('token','" + SPUtils.getInstance().getString("token") + "')" +
                                "})()"
                )
            }

        }

        override fun onReceivedSslError(
            view: WebView?,
            sslErrorHandler: SslErrorHandler,
            error: SslError?
        ) {
            // Any certificate error aborts the load rather than proceeding.
            sslErrorHandler.cancel()
        }

        //處理跳轉事件，讓webview保留在應用內部
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            //H5支付
            try {
                // Payment pages are reloaded with a Referer header, and their redirect_url is kept
                // so that onResume can open it when the activity comes back to the front.
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    val uri = Uri.parse(url)
                    redirectUrl = uri.getQueryParameter("redirect_url")
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    // 微信H5支付请求携带Referer
                    extraHeaders["Referer"] = "https://h5.vendor.example/yql/"

                    findViewById<WebView>(R.id.webView).loadUrl(url,extraHeaders)

                    return true
                }
                // This pay scheme is handed to an external activity through ACTION_VIEW; if no app
                // handles it, startActivity throws, and the catch shows a toast and goes back one
                // page.
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(url))
                    this@WJSAActivity3.startActivity(intent)
                } else {
                    // Every other link loads in this same WebView; because true is returned, the
                    // WebView never navigates on its own.
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
            } catch (e: Exception) {
                ToastUtils.showShort("检测到您还未安装微信")
                findViewById<WebView>(R.id.webView).goBack()
            }
            return true
        }
    }

    /**
     * Must run after setContentView, since it looks up rl_top, the WebView and iv_back;
     * initWebView comes first so clients and settings are in place before any load.
     */
    fun initViewsAndEvents() {
        val toptabLayout = findViewById<View>(R.id.rl_top) as RelativeLayout
        StatusBarUtil.setPaddingSmart(this, toptabLayout)
        StatusBarUtil.darkMode(this, true)
        initWebView()
        if (mType == 0){
            getAgreementList()
        }else{
            if (mUrl != null) {
                // A cached address for the key loads at once, and an empty cache triggers a
                // refresh; a key outside these four loads nothing.
                when (mUrl) {
                    "user_agreement" -> {
                        if (MmkvUtil.getString("user_agreement")
                                .isNullOrEmpty()
                        ) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))
                        }

                    }

                    "privacy_agreement" -> {
                        if (MmkvUtil.getString("privacy_agreement")
                                .isNullOrEmpty()
                        ) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                        }

                    }

                    "sdk_list_agreement" -> {
                        if (MmkvUtil.getString("sdk_list_agreement")
                                .isNullOrEmpty()
                        ) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                        }
                    }
                    "detailed_list_agreement" -> {
                        if (MmkvUtil.getString("detailed_list_agreement")
                                .isNullOrEmpty()
                        ) {
                            getAgreementList()
                        } else {
                            findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                        }
                    }
                }
            }
        }


        initLisenter()
    }

    /**
     * Fills the four MmkvUtil keys and then calls loadWebView on every path, success or failure.
     */
    private fun getAgreementList() {
        val channel = ChannelUtil.getChannel(this)
        // Channels matching this literal get fixed addresses and skip the network call.
        if (channel.contains("baidu")){
            MmkvUtil.set("privacy_agreement",
                "https://h5.protocol.example/protocol-config/yhqlzj/6dd3c183446445baa542828d1feac1d5.html")
            MmkvUtil.set("user_agreement",
                "https://h5.protocol.example/protocol-config/yhqlzj/6392ac8853c74cf3aff63093b2e9a5da.html")
            MmkvUtil.set("sdk_list_agreement",
                "https://h5.protocol.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            MmkvUtil.set("detailed_list_agreement",
                "https://h5.protocol.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
            loadWebView()
        }else{
            // Launched on the main dispatcher so the MmkvUtil writes and loadWebView run on the UI
            // thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = YHRetrofitClient(NEW_URL).getService().getAgreementConfig()

                    // Only code 200 with a non-null list updates storage; otherwise values cached
                    // earlier stay, and loadWebView uses them. Types 1, 2, 7 and 8 map to privacy,
                    // user, SDK list and detailed list. Other types and null entries are skipped,
                    // and a later entry of the same type overwrites an earlier one.
                    if (result.code == 200 && result.data != null) {
                        for (data in result.data!!) {
                            if (data?.protocolType == 1) {
                                MmkvUtil.set("privacy_agreement", data.protocolUrl)
                            }
                            if (data?.protocolType == 2) {
                                MmkvUtil.set("user_agreement", data.protocolUrl)
                            }
                            if (data?.protocolType == 7) {
                                MmkvUtil.set("sdk_list_agreement", data.protocolUrl)
                            }
                            if (data?.protocolType == 8) {
                                MmkvUtil.set("detailed_list_agreement", data.protocolUrl)
                            }
                        }
                    }
                    loadWebView()
                } catch (e: Exception) {
                    // A failed request still loads whatever is cached, or the error address.
                    loadWebView()
                }
            }
        }

    }

    private fun isOwnPage(url: String?): Boolean {
        val key = mUrl ?: return false
        val expected = MmkvUtil.getString(key)
        if (url == null || expected.isNullOrEmpty()) return false
        val expectedHost = Uri.parse(expected).host ?: return false
        return expectedHost.equals(Uri.parse(url).host, ignoreCase = true)
    }

    private fun loadWebView() {
        if (mUrl != null) {
            when (mUrl) {
                "user_agreement" -> {
                    if (MmkvUtil.getString("user_agreement")
                                .isNullOrEmpty()
                    ) {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))
                    }

                }

                "privacy_agreement" -> {
                    if (MmkvUtil.getString("privacy_agreement")
                                .isNullOrEmpty()
                    ) {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                    }

                }

                "sdk_list_agreement" -> {
                    if (MmkvUtil.getString("sdk_list_agreement")
                                    .isNullOrEmpty()
                    ) {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                    }
                }
                "detailed_list_agreement" -> {
                    if (MmkvUtil.getString("detailed_list_agreement")
                                    .isNullOrEmpty()
                    ) {
                        findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                    }
                }
                else -> findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        } else {
            findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        }


    }

    private fun initWebView() {

        //设置对JavaScript的支持
        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).settings
        //支持js
        webSettings.javaScriptEnabled = true


        findViewById<WebView>(R.id.webView).webViewClient = webViewClient

        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient

        // Caching is off, so each load fetches the page afresh instead of reusing an older copy.
        webSettings.setAppCacheEnabled(false)//是否使用缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE      //不使用缓存

        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(true)
        //设置内嵌的视图，以便放大内容，如果为false，则不能放大网页
        webSettings.useWideViewPort = true
        // SINGLE_COLUMN reflows content to fit the screen width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
        //显示缩放按钮
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
    }

    /**
     * Layout passed to setContentView in onCreate.
     */
    fun setLayoutId(): Int {
        return R.layout.activity_wjs
    }
    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the content view must exist before initImmersionBar and initData, which
        // look views up by id. The empty catch lets the activity go on if the orientation request
        // throws.
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: java.lang.Exception) {
        }
        initImmersionBar()
        initData()
    }



    public override fun onDestroy() {
        super.onDestroy()
        try {
            // Removing child views before destroy releases the WebView; any exception here is
            // ignored.
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back always closes the activity rather than stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onResume() {
        super.onResume()
        // resumeTimers restarts JavaScript timers for all WebViews in the process, not just this
        // one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()

        // redirectUrl is cleared once loaded, so only the first resume after a redirect loads it.
        if (!TextUtils.isEmpty(redirectUrl)){
                findViewById<WebView>(R.id.webView).loadUrl(redirectUrl!!)
                redirectUrl = null
        }

    }


}
