package app.chat.di

import analytics.AnalyticsTracker
import android.app.Application
import app.inbox.switcher.StackRedirectionHolder
import app.session.AppLaunch
import com.zalvara.android.di.CoreModule
import com.zalvara.android.ui.inbox.received.switcher.SwitcherSessionSingleton
import com.zalvara.android.ui.matches.revamp.BaseActivity
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * The app's Dagger component: what [Injector] hands out. Each area adds the screens it injects.
 */
@Singleton
@Component(modules = [CoreModule::class])
interface AppComponent {
    fun inject(activity: BaseActivity)

    fun analyticsTracker(): AnalyticsTracker
    fun switcherSessionSingleton(): SwitcherSessionSingleton
    fun stackRedirectionHolder(): StackRedirectionHolder
    fun appLaunch(): AppLaunch

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
