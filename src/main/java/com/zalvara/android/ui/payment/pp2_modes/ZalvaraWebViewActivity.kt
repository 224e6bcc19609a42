package com.zalvara.android.ui.payment.pp2_modes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.telishaadi.android.R
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity
import com.zalvara.android.ui.payment.utils.PaymentContants

/**
 * A payment's page (extras "url", and "postData" to post to it): a page that ends on the merchant's
 * thank-you URL opens the thank-you screen with its order; one that ends on the cancel URL closes
 * with the cancel message.
 */
class ZalvaraWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url").orEmpty()
        if (handle(url)) return
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = handle(url)
        }
        val postData = intent.getStringExtra("postData")
        if (postData != null) webView.postUrl(url, postData.removePrefix("?").toByteArray()) else webView.loadUrl(url)
    }

    private fun handle(url: String): Boolean = when {
        endsOn(url, PaymentContants.thankYouUrl) -> {
            startActivity(Intent(this, ThankYouActivity::class.java).apply {
                putExtra(PaymentContants.orderIdExtra, Uri.parse(url).getQueryParameter(PaymentContants.orderIdParam))
            })
            finish()
            true
        }
        endsOn(url, PaymentContants.cancelUrl) -> {
            Toast.makeText(this, R.string.payment_transcation_cancelled, Toast.LENGTH_LONG).show()
            finish()
            true
        }
        else -> false
    }

    private fun endsOn(url: String, target: String): Boolean =
        url.substringBefore('#').substringBefore('?').endsWith(target)
}
