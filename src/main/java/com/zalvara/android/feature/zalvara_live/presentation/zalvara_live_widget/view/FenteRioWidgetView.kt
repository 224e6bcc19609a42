/*
 * Widget that shows one state of an event and is driven by a FenteRioViewModel through an
 * MviStore: the store calls render with each new state and onEvent with one-off events.
 * bindViewModel must run before anything reaches the view model, and it is the only place that
 * sets it. Timers started by render call back into the view model when they reach zero, usually
 * refresh, which in turn produces the next state to render. Button clicks first send a tracking
 * event, then open a route, a URL or nothing.
 */
package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_onboarding.activity.FenteRioOnboardingActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.shaaditech.helpers.view.BaseFrameLayout
import com.telishaadi.android.R
import navigation.ShaadiLiveNavigator as FenteRioNavigator
import gj.FenteRioTextRenderer
import hj.FenteRioEvent
import hj.FenteRioOnboardingEvent
import hj.FenteRioState
import hj.FenteRioState.CountMeIn
import hj.FenteRioState.Countdown
import hj.FenteRioState.Empty
import hj.FenteRioState.Info
import hj.FenteRioState.JoinNow
import hj.FenteRioState.ViewMatches
import hj.FenteRioViewModel
import javax.inject.Inject
import mvi.MviView
import mvistore.MviStore
import tb.FenteRioWidgetBinding
import app.chat.di.Injector
import flags.ShaadiLiveFeatureFlags as FenteRioFeatureFlags
import tracking.ShaadiLiveTracking as FenteRioTracking
import tracking.ShaadiLiveTrackingEvent as FenteRioTrackingEvent

/**
 * Renders one FenteRioState at a time. The Countdown, JoinNow and CountMeIn states each own a
 * running countdown timer. That timer is cancelled whenever another state is rendered or the view
 * leaves the window.
 */
class FenteRioWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFrameLayout<FenteRioWidgetBinding>(
    context,
    attrs,
    defStyleAttr
), MviView<FenteRioState, FenteRioEvent>, LifecycleObserver, FenteRioNavigator, FenteRioTextRenderer {

    override fun getTAG() = "FenteRioWidgetView"

    /**
     * Set only by bindViewModel, and only for an AppCompatActivity context, so reset guards reads
     * with isInitialized.
     */
    lateinit var viewModel: FenteRioViewModel
    /**
     * Holds the timer started by the latest render; hideCountDown cancels it before any render can
     * replace it, so at most one timer from this view runs at a time.
     */
    private var countDownTimer: FenteRioCountDownTimer? = null
    /**
     * One 200 ms fade, reused by every state's delayed transition.
     */
    private val fade = Fade().apply { duration = 200 }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var fenteRioTracking: FenteRioTracking


    /**
     * Injection runs in the constructor, so factory and fenteRioTracking are set before
     * bindViewModel or any click can read them.
     */
    init {
        injectDependencies()
    }

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    override fun getLayoutId() = R.layout.view_zalvara_live_widget

    /**
     * The view model is scoped to the activity, so every widget bound to the same activity shares
     * one instance. The observer is added after load(), and a LifecycleRegistry replays the events
     * a new observer missed. If the activity is already resumed, reset therefore runs right away
     * and refresh follows load.
     */
    fun bindViewModel(context: Context?) {
        (context as? AppCompatActivity)?.let {
            viewModel = ViewModelProvider(it, factory)[FenteRioViewModel::class.java]
            MviStore(this, viewModel).bind(it)
            viewModel.load()
            it.lifecycle.addObserver(this)
        }
    }

    /**
     * The last state handed to render, kept after detach so it can be shown again.
     */
    private var pendingState: FenteRioState? = null
    
    /**
     * On the first attach pendingState is still null, so nothing is rendered here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Render the last state again, its countdown was cancelled on detach
        pendingState?.let { state ->
            render(state)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reference and pendingState are kept, so a later attach or render can restart the
        // countdown.
        countDownTimer?.cancel()
    }

    /**
     * Each call stores the state, cancels and hides any running countdown, then fills the views
     * for that state. Empty returns before content is made visible, so it leaves the other views
     * as the previous render set them.
     */
    override fun render(state: FenteRioState) {
        // Keep the state so it can be rendered again when the view is re-attached
        pendingState = state
        hideCountDown()
        
        when (state) {
            is Empty -> {
                return
            }

            is Countdown -> {
                // The transition must begin before the views change, so the fade covers every
                // change in this branch.
                TransitionManager.beginDelayedTransition(this, fade)
                setAnimation(state.gender)
                // Days currently shown in the description, updated when the countdown's day value changes
                var lastDays = state.dayCount.toString()
                 
                // The unit comes from dayCount: 1 gives "day", while 0 or 2 give "days".
                showDescriptionWithUnit(
                    binding.tvEventDescription,
                    state.descriptionRes,
                    lastDays,
                     if (state.dayCount == 1) "day" else "days"
                )
                binding.tvEventTitle.text = state.title

                binding.btnAction.text = context.getString(R.string.view_details)
                binding.btnContainer.visibility = View.VISIBLE
                binding.tvEventCountdown.visibility = View.VISIBLE

                // At zero the timer asks the view model to refresh and sets all four digits back
                // to "00".
                countDownTimer = FenteRioCountDownTimer(
                    eventTimestamp = state.eventTimestamp,
                    onReset = {
                        viewModel.refresh()
                        applyTimerData(it)
                    },
                    onUpdate = {
                        if(it.days != lastDays) {
                            lastDays = it.days
                            showDescription(
                                binding.tvEventDescription,
                                state.descriptionRes,
                                it.days
                            )
                        }
                        applyTimerData(it)
                    },
                )

                // Each render sets a fresh listener that captures the current state, replacing the
                // one from any earlier render.
                binding.btnAction.setOnClickListener {
                    onPrimaryActionClick(state, it)
                }
            }

            is JoinNow -> {
                TransitionManager.beginDelayedTransition(this, fade)
                setAnimation(state.gender)
                binding.tvEventDescription.text = state.description
                binding.tvEventTitle.text = state.title

                binding.btnAction.text = context.getString(R.string.join_now)
                binding.btnContainer.visibility = View.VISIBLE
                binding.btnAction.setOnClickListener {
                    onOpenLinkClick(state, it)
                }
                binding.tvEventCountdown.visibility = View.VISIBLE
                // The default data sets every digit to "00"; this timer's onUpdate does nothing,
                // so the digits stay at zero while it runs.
                applyTimerData()

                // At zero this timer calls joinNow with the state, then refresh.
                countDownTimer = FenteRioCountDownTimer(
                    eventTimestamp = state.eventTimestamp,
                    onReset = {
                        viewModel.joinNow(state)
                        viewModel.refresh()
                    },
                    onUpdate = {},
                )
            }

            is CountMeIn -> {
                TransitionManager.beginDelayedTransition(this, fade)
                setAnimation(state.gender)
                showDescription(
                    binding.tvEventDescription,
                    state.descriptionRes,
                    state.descriptionText
                )
                binding.tvEventTitle.text = state.title

                binding.btnContainer.visibility = View.VISIBLE
                binding.btnAction.text = context.getString(R.string.count_me_in)
                binding.btnAction.setOnClickListener {
                    onCountMeInClick(state, it)
                }
                binding.tvEventCountdown.visibility = View.VISIBLE
                // Unlike Countdown, this timer writes every tick to the digits and never touches
                // the description.
                countDownTimer = FenteRioCountDownTimer(
                    eventTimestamp = state.eventTimestamp,
                    onReset = {
                        viewModel.refresh()
                        applyTimerData(it)
                    },
                    onUpdate = {
                        applyTimerData(it)
                    },
                )
            }

            is Info -> {
                TransitionManager.beginDelayedTransition(this, fade)
                setAnimation(state.gender)
                binding.tvEventDescription.text = state.description
                binding.tvEventTitle.text = state.title
                // Info has no action, so the button and the countdown row are both gone.
                binding.btnContainer.visibility = View.GONE
                binding.tvEventCountdown.visibility = View.GONE
            }

            is ViewMatches -> {
                TransitionManager.beginDelayedTransition(this, fade)
                setAnimation(state.gender)
                binding.tvEventDescription.text = state.description
                binding.tvEventTitle.text = state.title

                binding.btnAction.text = context.getString(R.string.view_matches)
                // The button shows only when the state asks for it, and its listener is set either
                // way.
                binding.btnContainer.visibility = if (state.buttonVisible) View.VISIBLE else View.GONE
                binding.tvEventCountdown.visibility = View.GONE
                binding.btnAction.setOnClickListener {
                    onViewMatchesClick(state, it)
                }
            }
        }

        // Reached by every state except Empty, which returned early.
        binding.content.visibility = View.VISIBLE
    }

    /**
     * Only GenderEnum.MALE selects the first resource; any other value takes the else branch. Both
     * paths restart playback.
     */
    private fun setAnimation(
        gender: GenderEnum,
    ) {
        if (gender == GenderEnum.MALE) {
            binding.animationView.setAnimation(R.raw.zalvara_live_widget_female)
        } else {
            binding.animationView.setAnimation(R.raw.zalvara_live_widget_male)
        }
        binding.animationView.playAnimation()
    }

    /**
     * With no argument, every field is "00", which clears the display.
     */
    private fun applyTimerData(data: FenteRioTimerData = FenteRioTimerData()) {
        binding.tvDays.text = data.days
        binding.tvHours.text = data.hours
        binding.tvMinutes.text = data.minutes
        binding.tvSeconds.text = data.seconds
    }

    /**
     * Tracking is sent before navigation, so a click is recorded even if the route cannot be
     * opened.
     */
    private fun onPrimaryActionClick(state: Countdown, view: View) {

        fenteRioTracking.track(
            FenteRioTrackingEvent.ButtonClick(
                widgetName = state.trackingName,
                id = state.trackingId
            )
        )
        context?.let {
            openRoute(it, state.route)
        }
    }

    private fun onOpenLinkClick(state: JoinNow, view: View) {
        fenteRioTracking.track(
            FenteRioTrackingEvent.ButtonClick(
                widgetName = state.trackingName,
                id = state.trackingId
            )
        )

       val intent = Intent(Intent.ACTION_VIEW, Uri.parse(state.url))
        // With no app able to handle the URL, the click is still tracked but nothing opens, and
        // startActivity is not called.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    private fun onCountMeInClick(state: CountMeIn, view: View) {
        fenteRioTracking.track(
            FenteRioTrackingEvent.ButtonClick(
                widgetName = state.trackingName,
                id = state.trackingId
            )
        )
        context?.let {
            openRoute(it, state.route)
        }
    }

    private fun onViewMatchesClick(state: ViewMatches, view: View) {
        fenteRioTracking.track(
            FenteRioTrackingEvent.ButtonClick(
                widgetName = state.trackingName,
                id = state.trackingId
            )
        )
        context?.let {
            openRoute(it, state.route)
        }
    }

    /**
     * Every state that shows a countdown sets the row back to VISIBLE after this runs.
     */
    private fun hideCountDown() {
        countDownTimer?.cancel()
        binding.tvEventCountdown.visibility = GONE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun reset() {
        // Also checking for isInitialized because this function can be called before the view model is initialized
        // This function is called when user comes back to this frame and this view is already initialized and bound
        if (::viewModel.isInitialized && FenteRioFeatureFlags.isEnabled()) {
            viewModel.refresh()
        }
    }

    /**
     * An onboarding event starts FenteRioOnboardingActivity with the event id and timestamp as
     * extras, applies a slide-up transition when the context is an AppCompatActivity, then reports
     * onboarding as completed right after the start call, without waiting for the activity's
     * result. Every other event is ignored.
     */
    override fun onEvent(event: FenteRioEvent) {
        when (event) {
            is FenteRioOnboardingEvent -> {
                context?.let {
                    Intent(
                        context,
                        FenteRioOnboardingActivity::class.java
                    ).apply {
                        putExtra("event_id", event.eventId)
                        putExtra("event_timestamp", event.eventTimestamp)
                    }.also { intent ->
                        it.startActivity(intent)
                    }
                }
                (context as? AppCompatActivity)?.let {
                    it.overridePendingTransition(R.anim.similar_slide_up, R.anim.anim_stay)
                }
                viewModel.onOnboardingCompleted()
            }

            else -> {
            }
        }
    }

}
