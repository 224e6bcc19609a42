/*
 * Builds the hide/unhide screen in code from the HIDDEN and DAYS extras and wires its Unhide
 * button to the view model. State updates drive the progress bar and the button's enabled flag.
 * One-shot events either close the screen with a result or show the error text. Injection must run
 * in onCreate before the lazy view model is first read.
 */
package com.zalvara.android.ui.hide_delete_my_profile

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import app.hidestatus.HideStatusAction
import app.hidestatus.HideStatusDone
import app.hidestatus.HideStatusError
import app.hidestatus.HideStatusViewModel
import javax.inject.Inject

/**
 * Hide / delete profile screen. Opened with HIDDEN true it shows that the member's profile is
 * hidden (for DAYS) and offers to unhide it: Unhide runs [HideStatusViewModel] (the unhide use
 * case); once the server has unhidden the profile the screen closes with RESULT_OK and "unhide"
 * true, and a refusal shows the server's message.
 */
class HideDeleteProfileActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is read only after onCreate has injected it.
     */
    private val viewModel: HideStatusViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HideStatusViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        val hidden = intent.getBooleanExtra(EXTRA_HIDDEN, false)
        // A missing DAYS extra becomes an empty string, which selects the heading without days.
        val days = intent.getStringExtra(EXTRA_DAYS).orEmpty()
        val padding = (24 * resources.displayMetrics.density).toInt()
        val error = TextView(this).apply { setTextColor(0xFFD32F2F.toInt()); visibility = View.GONE }
        val progress = ProgressBar(this).apply { visibility = View.GONE }
        val unhide = Button(this).apply {
            text = "Unhide"
            setOnClickListener { viewModel.onAction(HideStatusAction.Add) }
        }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@HideDeleteProfileActivity).apply {
                textSize = 18f
                // Example: hidden with DAYS "5 days" shows "Your profile is hidden (5 days)."; a
                // profile that is not hidden shows the visible message whatever DAYS holds.
                text = when {
                    !hidden -> "Your profile is visible to other members."
                    days.isBlank() -> "Your profile is hidden."
                    else -> "Your profile is hidden ($days)."
                }
            })
            // Only a hidden profile gets the hint, button, progress bar and error view; otherwise
            // the observers below update views that are never attached.
            if (hidden) {
                addView(TextView(this@HideDeleteProfileActivity).apply {
                    text = "Unhide your profile to connect with members again."
                })
                addView(unhide)
                addView(progress)
                addView(error)
            }
        }
        setContentView(root)
        viewModel.observeState().observe(this) {
            progress.visibility = if (it.loading) View.VISIBLE else View.GONE
            // The button is disabled while loading, so it can't be tapped again until the state
            // stops loading.
            unhide.isEnabled = !it.loading
        }
        viewModel.observeEvents().observe(this) {
            when (it) {
                HideStatusDone -> {
                    // putExtra adds to the launching intent and returns it, so the result also
                    // carries the HIDDEN and DAYS extras the screen was opened with.
                    setResult(Activity.RESULT_OK, intent.putExtra(RESULT_UNHIDE, true))
                    finish()
                }
                is HideStatusError -> {
                    error.text = it.message
                    error.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        const val EXTRA_HIDDEN = "HIDDEN"
        const val EXTRA_DAYS = "DAYS"
        const val RESULT_UNHIDE = "unhide"
    }
}
