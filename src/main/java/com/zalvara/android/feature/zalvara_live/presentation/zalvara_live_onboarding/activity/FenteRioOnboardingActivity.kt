/*
 * Shows an onboarding screen for the event in the "event_id" extra, with a gender-specific Lottie
 * animation and a countdown to the event. A missing id finishes the activity at once. Otherwise
 * setupView marks the onboarding as shown and starts the animation, which closes the page after it
 * ends. It also wires close and call-to-action buttons that each track a click before leaving. The
 * countdown is created only for a future timestamp and is cancelled in onDestroy.
 */
package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_onboarding.activity

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.data.preference.persistable_preferences.PersistablePreferencesHelper
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view.FenteRioCountDownTimer
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view.FenteRioTimerData
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.shaaditech.helpers.activity.BaseActivity
import com.telishaadi.android.R
import databinding.ActivityShaadiLiveOnboardingBinding
import app.chat.di.Injector
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ShaadiLiveNavigator
import tracking.ShaadiLiveTracking
import tracking.ShaadiLiveTrackingEvent
import app.ui.activity.finishWithSlideAnimation

class FenteRioOnboardingActivity : BaseActivity<ActivityShaadiLiveOnboardingBinding>(),
    ShaadiLiveNavigator {

    @Inject
    lateinit var persistablePreferencesHelper: PersistablePreferencesHelper

    @Inject
    lateinit var appPreferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var fenteRioTracking: ShaadiLiveTracking

    override val layoutResId: Int
        get() = R.layout.activity_zalvara_live_onboarding

    private var timerWidget: FenteRioCountDownTimer? = null

    /**
     * A value of -1 marks a missing id, whether the extra or the whole intent is absent.
     */
    private val eventId: Int by lazy { intent?.getIntExtra("event_id", -1) ?: -1 }

    /**
     * The timestamp is in seconds, since the comparison in setupView multiplies it by 1000. The
     * getLongExtra default of 0 is never in the future, so it leads to the empty timer display.
     */
    private val eventTimestamp: Long? by lazy { intent?.getLongExtra("event_timestamp", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this,R.color.red_21)
        injectDependencies()
        if(eventId != -1) {
            setupView()
        } else finish()
    }

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    private fun setupView() {
        // Any gender other than MALE, including an unknown one, gets the female animation.
        binding.lottieAnimationView.setAnimation(
            if (appPreferenceHelper.getGender() == GenderEnum.MALE)
                R.raw.zalvara_live_onboarding_male
            else
                R.raw.zalvara_live_onboarding_female
        )

        binding.lottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Closes the page two seconds after the animation has finished
                lifecycleScope.launch {
                    delay(2000)
                    finishWithSlideAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })

        binding.btnClose.setOnClickListener {
            fenteRioTracking.track(ShaadiLiveTrackingEvent.Click("myshaadi_fenterio_onboarding_close_click"))
            finishWithSlideAnimation()
        }

        binding.lottieAnimationView.playAnimation()

        binding.btnCta.setOnClickListener {
            fenteRioTracking.track(ShaadiLiveTrackingEvent.Click("myshaadi_fenterio_onboarding_cta_click"))
            openFenteRioEvent(this, eventId){
                finishWithSlideAnimation()
            }
        }
        // This is stored only when setupView runs, so an invalid event id never marks the
        // onboarding as shown.
        persistablePreferencesHelper.setHasShownFenteRioOnBoarding(true)

        // For example, a timestamp of 5 compares as 5000 ms, which is already past, so the empty
        // FenteRioTimerData is bound. The let block ends in an assignment and yields Unit, so the
        // fallback runs only when takeIf gives null.
        eventTimestamp?.takeIf { it * 1000 > System.currentTimeMillis() }?.let {
            // Both callbacks handed to the timer render whatever FenteRioTimerData they receive.
            timerWidget = FenteRioCountDownTimer(it, {
                bindTimerData(it)
            }, {
                bindTimerData(it)
            })
        }
        ?: bindTimerData(FenteRioTimerData())

    }

    private fun bindTimerData(timerData: FenteRioTimerData) {
        binding.tvDays.text = timerData.days
        binding.tvHours.text = timerData.hours
        binding.tvMinutes.text = timerData.minutes
        binding.tvSeconds.text = timerData.seconds
    }

    /**
     * This only delegates to the ShaadiLiveNavigator default implementation. The closePage lambda
     * passed by the CTA finishes this page with the slide animation.
     */
    override fun openFenteRioEvent(
        context: Context,
        eventId: Int,
        closePage: () -> Unit
    ) {
        super<ShaadiLiveNavigator>.openFenteRioEvent(context, eventId, closePage)
    }

    override fun onDestroy() {
        super.onDestroy()
        // timerWidget is still null when no future timestamp was supplied.
        timerWidget?.cancel()
    }

}
