package com.zalvara.android.ui.rog.idproof

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.utils.extensions.setColumnContent

/**
 * The review's identity-proof page, where a member whose selfie check failed (or was given up)
 * is asked for an ID proof instead. Opened with the selfie screen's "medium", "cmtdom" and
 * "randomkey".
 */
class RogIdProofActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setColumnContent(
            TextView(this).apply {
                text = "Upload an ID proof"
                textSize = 20f
            },
            TextView(this).apply {
                text = "We could not verify your selfie. Upload a government ID proof (passport, driving licence, " +
                        "voter ID) so that our team can verify your profile."
            }
        )
    }
}
