/*
 * Declares four callbacks for Zalvara Live: one takes a LiveAction, and the other three each take
 * a concrete onboarding activity, event web-view activity or widget view, so implementations work
 * with those exact types.
 */
package app.live.callbacks

import live.LiveAction
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_event_page.activity.FenteRioEventWebViewActivity
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_onboarding.activity.FenteRioOnboardingActivity
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view.FenteRioWidgetView

/**
 * Callbacks that take the Zalvara Live widget, its screens and a [LiveAction].
 */
interface LiveEventNavigator {

    fun handleLiveAction(action: LiveAction)

    fun openOnboarding(activity: FenteRioOnboardingActivity)

    fun openEventPage(activity: FenteRioEventWebViewActivity)

    fun bindWidget(widget: FenteRioWidgetView)
}
