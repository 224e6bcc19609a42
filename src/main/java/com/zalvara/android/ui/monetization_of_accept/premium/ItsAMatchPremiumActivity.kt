/*
 * Builds the celebration layout in code and loads the photo from the image extra with Glide when
 * one is present. It settles the accept held in the static pendingCelebration once: with the
 * trimmed message when Send is tapped, or with an empty message when the activity finishes any
 * other way. The caller must store pendingCelebration before starting the screen, or confirming
 * does nothing.
 */
package com.zalvara.android.ui.monetization_of_accept.premium

import acceptance.AcceptConfirmation
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.zalvara.android.model.relationship.PrimiumAcceptWithCelebration

/**
 * The premium "It's a match" celebration: the accepted profile's photo and name, and a message to
 * send with the accept. Accepting confirms [pendingCelebration]'s accept with that message; leaving
 * the screen confirms it without one.
 */
class ItsAMatchPremiumActivity : AppCompatActivity() {

    /**
     * Guards confirm so that Send followed by finish, whose onDestroy also confirms, reports the
     * accept only once.
     */
    private var confirmed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.getStringExtra(EXTRA_NAME).orEmpty()
        val padding = (24 * resources.displayMetrics.density).toInt()
        val photo = ImageView(this)
        val message = EditText(this).apply { hint = "Say hello to $name" }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@ItsAMatchPremiumActivity).apply {
                text = "It's a match!"
                textSize = 24f
            })
            val size = (120 * resources.displayMetrics.density).toInt()
            addView(photo, LinearLayout.LayoutParams(size, size))
            addView(TextView(this@ItsAMatchPremiumActivity).apply { text = "You and $name accepted each other" })
            addView(message, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(Button(this@ItsAMatchPremiumActivity).apply {
                text = "Send"
                setOnClickListener {
                    confirm(message.text?.toString()?.trim().orEmpty())
                    finish()
                }
            })
        }
        setContentView(root)
        intent.getStringExtra(EXTRA_IMAGE)?.let { Glide.with(this).load(it).into(photo) }
    }

    override fun onDestroy() {
        // Only a finishing activity confirms. A destroy for a configuration change leaves the
        // celebration pending for the recreated screen.
        if (isFinishing) confirm("")
        super.onDestroy()
    }

    private fun confirm(message: String) {
        if (confirmed) return
        confirmed = true
        // The second value is always true. An empty message is how the accept is confirmed without
        // any text.
        pendingCelebration?.callback?.acceptConfirmed(AcceptConfirmation.Success(message, true))
        // Cleared so that a later call to confirm, on this or another screen, finds nothing and
        // does nothing.
        pendingCelebration = null
    }

    companion object {
        const val EXTRA_NAME = "display_name"
        const val EXTRA_IMAGE = "image_path"
        const val EXTRA_PROFILE_ID = "profile_id"

        /** The celebration to confirm, stored before the screen opens. */
        @JvmStatic
        var pendingCelebration: PrimiumAcceptWithCelebration? = null
    }
}
