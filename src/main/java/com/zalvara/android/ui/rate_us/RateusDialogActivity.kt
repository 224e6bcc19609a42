/*
 * A one-screen prompt built in code. onCreate stacks a title, a line of text and two buttons
 * through setColumnContent, and each button ends the activity with a result the caller can read.
 * newIntent stores the launch origin as the enum's name string, not the enum, and this class never
 * reads that extra back.
 */
package com.zalvara.android.ui.rate_us

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.utils.extensions.setColumnContent

/**
 * Asks the member to rate the app (e.g. on leaving after deleting the account): Rate now opens the
 * app's store page and closes with RESULT_OK; Not now closes with RESULT_CANCELED.
 */
class RateusDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setColumnContent(
            TextView(this).apply { textSize = 20f; text = "Rate us" },
            TextView(this).apply { text = "Did Zalvara help you? Please take a moment to rate us." },
            Button(this).apply { text = "Rate now"; setOnClickListener { rate() } },
            Button(this).apply { text = "Not now"; setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() } }
        )
    }

    private fun rate() {
        try {
            // The store app's link is tried first; when no activity can take it, the
            // ActivityNotFoundException moves on to the web listing for the same package name.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
        // The result is set after either launch, so the caller gets RESULT_OK even if the member
        // leaves the store without rating.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_LAUNCHED_VIA = "launched_via"

        @JvmStatic
        fun newIntent(context: Context, launchedVia: RateUsLaunchedVia): Intent =
            Intent(context, RateusDialogActivity::class.java).putExtra(EXTRA_LAUNCHED_VIA, launchedVia.name)

        /** Same as [newIntent]. */
        @JvmStatic
        fun getLaunchIntent(context: Context, launchedVia: RateUsLaunchedVia): Intent = newIntent(context, launchedVia)
    }
}
