/*
 * Exposes login outcomes to the UI through one LiveData stream and sends tracking events.
 * Auth-data login runs on the caller's thread, while Gmail login first shows a loading state and
 * then calls the use case on an IO coroutine. Both paths go through postLoginResult, which clears
 * the loading state and posts the result. For Success only, it also sends a login event to the
 * tracking service.
 */
package app.di.achievement

import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import executors.AppExecutors
import app.tracking.TrackLogin
import app.tracking.TrackingService
import app.tracking3.SnowplowTracker
import app.tracking3.TrackerManager
import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.tracking.LoginFromHomescreenEvent
import com.zalvara.android.tracking.TrackableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.LoginResult
import java.util.HashMap

class LoginViewModel @Inject constructor(
    var useCase: LoginUseCase,
    private var trackingSnowplow: SnowplowTracker,
    private var trackerManager: TrackerManager,
    private val falconLogic: TrackingService,
    private val executors: AppExecutors
) : ViewModel(), LoginViewModelContract {

    private val loginResult = MutableLiveData<LoginResult>()

    override fun trackHomescreenLogin(event: LoginFromHomescreenEvent) {
        trackTrackerManager(event)
        trackSnowplow(event)
    }

    override fun login(authData: AuthData) {
        postLoginResult(useCase.processLogin(authData))
    }

    override fun loginViaGmail(body: Map<String, String>) {
        // Uses setValue, so this must be called on the main thread; the later result arrives by
        // postValue from the IO coroutine.
        loginResult.value = LoginResult.Loading(mProgress = true)
        viewModelScope.launch(Dispatchers.IO) {
            postLoginResult(useCase.loginViaGmail(body))
        }
    }

    override fun getRequestHeaders(): Map<String, String> {
        return useCase.getRequestHeaders()
    }

    override fun getLoginResult(): MutableLiveData<LoginResult> {
        return loginResult
    }

    override fun refresh() {
        // Refresh runs on the disk executor and returns at once without a result.
        executors.diskIO().execute { useCase.refresh() }
    }

    private fun postLoginResult(result: LoginResult) {
        loginResult.postValue(LoginResult.Loading(mProgress = false))
        loginResult.postValue(result)
        if (result is LoginResult.Success) {
            markLoginInFalcon()
        }
    }

    private fun markLoginInFalcon() {
        viewModelScope.launch(Dispatchers.IO) {
            falconLogic.sendEventSync(
                TrackLogin("")
            )
        }
    }

    private fun trackTrackerManager(event: LoginFromHomescreenEvent) {
        val params = HashMap<String, String>()
        // The tracker manager gets a flat map: the event type is always login_via_homescreen and
        // the action is the event's name.
        params["event_type"] = TrackableEvent.login_via_homescreen.name
        params["action"] = event.name
        trackerManager.dispatch(params)
    }

    private fun trackSnowplow(event: LoginFromHomescreenEvent) {
        // Snowplow gets a one-entry map built from the member login and the event name.
        val value = mapOf(HomescreenLoginSnowplowEvent(useCase.getMemberLogin(), event.name).toPair())
        trackingSnowplow.track(value)
    }
}
