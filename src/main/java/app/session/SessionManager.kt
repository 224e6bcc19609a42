/*
 * Holds the signed-in member login for the whole process and copies it into Crashlytics and
 * Datadog RUM. onSessionCheck reports a logged-in state to analytics. Logout clears the login and
 * the crash and RUM identity, tracks a logged-out event, resets the switcher session to Stack and
 * sets redirection to allow.
 */
package app.session

import analytics.AnalyticsTracker
import analytics.LoginStateEvent
import app.chat.di.Injector
import com.datadog.android.rum.GlobalRum
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvara.android.ui.inbox.received.switcher.StackRedirectionState
import com.zalvara.android.ui.inbox.received.switcher.SwitcherSessionSingleton
import session.Resettable

object SessionManager : Resettable {
    private var memberlogin: String? = null
    /**
     * These dependencies are resolved when the object first initialises, so the Injector must be
     * ready before SessionManager is first used.
     */
    private val analytics: AnalyticsTracker = Injector.getInjector().analyticsTracker()
    private val switcherSession = Injector.getInjector().switcherSessionSingleton()
    private val redirectionController = Injector.getInjector().stackRedirectionHolder()
    fun onSessionCheck() {
        // Tracks an event only when a non-blank login is stored; otherwise it does nothing.
        if (memberlogin?.isNotBlank() == true) analytics.track(LoginStateEvent(true))
    }

    fun setMemberlogin(memberlogin: String?) {
        // A null or blank value is ignored and keeps the previous login. Storing a login does not
        // itself send an analytics event.
        if (!memberlogin.isNullOrBlank()) {
            this.memberlogin = memberlogin
            FirebaseCrashlytics.getInstance().setUserId(memberlogin)
            GlobalRum.addAttribute("memberlogin", memberlogin)
        }
    }

    override fun logout() {
        this.memberlogin = null
        FirebaseCrashlytics.getInstance().setUserId("")
        GlobalRum.removeAttribute("memberlogin")
        analytics.track(LoginStateEvent(false))
        switcherSession.updateSessionType(SwitcherSessionSingleton.SessionType.Stack)
        redirectionController.redirectionState = StackRedirectionState.allow
    }
}
