/*
 * Shows the page given in the "url" extra inside binding.webView, sets a token cookie before the
 * first load, and clears all cookies when the activity is destroyed. onCreate injects dependencies
 * before initWebView, and onDestroy relies on that because it uses the injected tracker. Every
 * navigation inside the page is intercepted. Mailto and tel links go to external apps, links
 * containing "zoom" try an external app first, and all other links load in the same WebView.
 */
package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_event_page.activity

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.shaaditech.helpers.activity.BaseActivity
import com.telishaadi.android.R
import databinding.ActivityShaadiLiveEventPageBinding
import app.chat.di.Injector
import flags.ShaadiLiveFeatureFlags
import javax.inject.Inject
import tracking.ShaadiLiveTracking
import tracking.ShaadiLiveTrackingEvent

class FenteRioEventWebViewActivity : BaseActivity<ActivityShaadiLiveEventPageBinding>() {

    @Inject
    lateinit var fenteRioTracking: ShaadiLiveTracking

    override val layoutResId: Int
        get() = R.layout.activity_zalvara_live_event_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        initWebView()
    }

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }


    /**
     * The cookie value uses the abcToken read from AppPreferenceHelper at call time, so it carries
     * whatever token is stored when the page opens.
     */
    private fun configureCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        val abcToken = "abc=${AppPreferenceHelper.getInstance(this).abcToken};"

        cookieManager.setCookie(".portal.example", abcToken)
        // Third-party cookies are enabled only for binding.webView, not app-wide.
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
        cookieManager.flush()
    }

    /** Starts [intent]; with no app on the device to handle it, nothing happens. */
    private fun startIfHandled(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun initWebView() {
        binding.webView.webViewClient = object : WebViewClient() {
            // On devices below API 24 this String overload is the one called; the request overload
            // below handles API 24 and up.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                when {
                    url.startsWith("mailto:") -> {
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        startIfHandled(intent)
                    }
                    url.startsWith("tel:") -> {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        startIfHandled(intent)
                    }
                    url.contains("zoom") -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        }
                        catch (e: Exception) {
                            view.loadUrl(url)
                        }
                    }
                    else -> {
                        view.loadUrl(url)
                    }
                }
                // Returning true stops the WebView from continuing the original navigation itself.
                // The URL is shown only when a branch above called loadUrl.
                return true
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                when {
                    request.url.toString().startsWith("mailto:") -> {
                        val intent = Intent(Intent.ACTION_SENDTO, request.url)
                        startIfHandled(intent)
                    }
                    request.url.toString().startsWith("tel:") -> {
                        val intent = Intent(Intent.ACTION_DIAL, request.url)
                        startIfHandled(intent)
                    }
                    request.url.toString().contains("zoom") -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, request.url)
                            startActivity(intent)
                        }
                        catch (e: Exception) {
                            view.loadUrl(request.url.toString())
                        }
                    }
                    else -> {
                        view.loadUrl(request.url.toString())
                    }
                }
                return true
            }

        }

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // With no "url" extra, no cookie is set, the deep-link flag is left untouched, and nothing
        // is loaded.
        intent.extras?.getString("url")?.also { url ->
            configureCookies()
            ShaadiLiveFeatureFlags.updateDeepLinkFlag(isEnable = true)
            binding.webView.loadUrl(url)
        }

    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // On API 21 and 22 the override configuration is dropped without calling the parent
        // implementation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    override fun onBackPressed() {
        // The activity closes only when webView.onBackPressed() returns true; when it returns
        // false, the press is consumed here.
        if (!binding.webView.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        // This is sent on every destroy, whichever way the page was left.
        fenteRioTracking.track(ShaadiLiveTrackingEvent.Click("myshaadi_inappbrowser_back_click"))
        binding.webView.release(this, null)
        // CookieManager is shared by all of the app's WebViews, so this also removes cookies set
        // elsewhere, along with the token cookie from configureCookies.
        CookieManager.getInstance().removeAllCookies { }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

}
