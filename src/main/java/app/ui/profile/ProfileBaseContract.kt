package app.ui.profile

import com.zalvara.android.data.retrofitwrapper.Resource

/**
 * What every profile view model hears from the profile screen: the progress and outcome of a
 * relationship action (connect, accept...) on the profile shown.
 */
interface ProfileBaseContract {
    fun onConnectResource(state: Resource<*>)
}
