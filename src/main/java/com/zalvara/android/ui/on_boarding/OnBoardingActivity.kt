package com.zalvara.android.ui.on_boarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.chat.di.Injector
import com.zalvara.android.ui.bulk_interest.ui.listing.MelbeLixFragment
import com.zalvara.android.ui.main.MainActivity
import melbelix.OnboardingTriggerState
import valtevia.ICanExitScreen
import javax.inject.Inject

/**
 * The onboarding screen opened after registration (or on a daily/weekly trigger) when onboarding
 * picks are stored (OnboardingNavigator): it hosts the bulk interest listing of those picks
 * (MelbeLixFragment), which closes it through [exitScreen]; the home opens then, unless the
 * screen was opened over it as a stoppage. Extras: [EXTRA_TRIGGER_TYPE] (the trigger type's name), "IS_STOPPAGE",
 * "IS_POSTlOGIN".
 */
class OnBoardingActivity : AppCompatActivity(), ICanExitScreen {

    @Inject
    lateinit var triggerState: OnboardingTriggerState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        // The listing's profiles are fetched for this trigger (ProfileContactUseCase reads it).
        triggerState.parseTriggerType(intent.getStringExtra(EXTRA_TRIGGER_TYPE))
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            val listing = MelbeLixFragment.newInstance().apply {
                arguments = Bundle().apply { putString(EXTRA_TRIGGER_TYPE, intent.getStringExtra(EXTRA_TRIGGER_TYPE)) }
            }
            supportFragmentManager.beginTransaction().replace(container.id, listing).commitNow()
        }
    }

    override fun exitScreen() {
        val isStoppage = intent.getBooleanExtra("IS_STOPPAGE", false)
        if (!isStoppage) {
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }

    companion object {
        /** Extra key of the trigger type's name (also the listing's argument). */
        const val EXTRA_TRIGGER_TYPE = "trigger_type"
    }
}
