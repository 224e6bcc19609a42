package com.zalvara.android.ui.splitpage

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.extensions.setColumnContent

/**
 * The page shown after registration's partner preferences (quick-split experiment): it confirms
 * the preferences were saved and leads on to the matches on the home. Extra "payment_reference"
 * names the step the member came from.
 */
class SplitPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setColumnContent(
            TextView(this).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                text = if (intent.getStringExtra(EXTRA_PAYMENT_REFERENCE) == "partner_preference")
                    "Your partner preferences are saved" else "You are all set"
            },
            TextView(this).apply {
                gravity = Gravity.CENTER
                text = "We will show you matches that fit them."
            },
            Button(this).apply {
                text = "See my matches"
                setOnClickListener { openHome() }
            },
            gravity = Gravity.CENTER
        )
    }

    private fun openHome() {
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    companion object {
        const val EXTRA_PAYMENT_REFERENCE = "payment_reference"
    }
}
