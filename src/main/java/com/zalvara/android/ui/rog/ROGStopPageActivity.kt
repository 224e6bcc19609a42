/*
 * Reads the review overview from the "rogData" JSON extra, maps its stop page name to one Step,
 * and shows that step's title, message and button in a column. The button runs the step's next
 * action. For most steps that action opens another screen through open, which also closes this
 * page; for the deactivated step it logs out. A missing or unparseable extra, or an unknown stop
 * page name, all lead to the default "under review" step, whose button simply finishes the page.
 */
package com.zalvara.android.ui.rog

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity
import com.zalvara.android.ui.rog.idproof.RogSelfieVerificationActivity
import com.zalvara.android.ui.rog.multiple_profile.ROGMultipleProfileActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.setColumnContent

/**
 * The review's stop page: what a member whose profile is reviewed must do next. Its callers pass
 * the review overview (ROGOverviewModel) as JSON under "rogData"; the page says what its stop page
 * means and leads the member to that step's screen.
 */
class ROGStopPageActivity : AppCompatActivity() {

    /** What a stop page asks of the member: a heading, what it means, the button and where it leads. */
    private class Step(val title: String, val message: String, val action: String, val next: ((ROGStopPageActivity) -> Unit)?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * A missing extra gives null, and runCatching turns malformed JSON into null rather than a
         * crash.
         */
        val overview = intent.getStringExtra("rogData")
            ?.let { runCatching { Gson().fromJson(it, ROGOverviewModel::class.java) }.getOrNull() }
        /**
         * A null anywhere along overview, rogOverviewData or stopPage reaches stepFor as null,
         * which selects the else branch.
         */
        val step = stepFor(overview?.rogOverviewData?.stopPage)
        /**
         * This is 24dp in pixels, and half of it pads above and below the message; at density 3.0
         * that is 72 px, so 36 px on each side.
         */
        val padding = (24 * resources.displayMetrics.density).toInt()
        setColumnContent(
            TextView(this).apply { text = step.title; textSize = 20f },
            TextView(this).apply { text = step.message; setPadding(0, padding / 2, 0, padding / 2) },
            Button(this).apply {
                text = step.action
                // next is null only for the default step, and in that case the elvis branch
                // finishes the page.
                setOnClickListener { step.next?.invoke(this@ROGStopPageActivity) ?: finish() }
            }
        )
    }

    /**
     * Finishing after the start means that pressing Back on the next screen does not return to
     * this stop page.
     */
    private fun open(intent: Intent) {
        startActivity(intent)
        finish()
    }

    /**
     * The name is lowercased before matching, so "Multiple-Profiles" also picks the
     * multiple-profiles step. Both phone-verification names share one step, which opens number
     * verification with EXTRA_REG_TYPE 1003.
     */
    private fun stepFor(stopPage: String?): Step = when (stopPage?.lowercase()) {
        "phone-verification", "x-days-phone-verification" -> Step(
            "Verify your mobile number",
            "All profiles are verified. Verify your mobile number to unhide your profile.",
            "Verify now"
        ) { it.open(Intent(it, NewNumberVerificationActivity::class.java).putExtra(NewNumberVerificationActivity.EXTRA_REG_TYPE, 1003)) }
        "multiple-profiles" -> Step(
            "Multiple profiles found",
            "We found more than one profile of yours. Tell us why, and keep only this one.",
            "Continue"
        ) { it.open(Intent(it, ROGMultipleProfileActivity::class.java)) }
        "selfie-verification" -> Step(
            "Verify your selfie",
            "Take a quick selfie so that we can check that your profile is really yours.",
            "Take a selfie"
        ) { it.open(Intent(it, RogSelfieVerificationActivity::class.java)) }
        "screening" -> Step(
            "Your profile is under screening",
            "Our team is reviewing your profile. We will let you know once it is live.",
            "OK"
        ) { it.open(Intent(it, ROGScreeningActivity::class.java)) }
        "deactivated" -> Step(
            "Your profile is deactivated",
            "Your profile was deactivated after review. For any query, go to our Help Desk.",
            "Log out"
        ) { ZalvaraUtils.logout(it) }
        else -> Step(
            "Your profile is under review",
            "Our team is reviewing your profile.",
            "OK",
            null
        )
    }
}
