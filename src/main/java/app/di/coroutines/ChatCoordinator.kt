package app.di.coroutines

import app.di.core.GlobalBroadcast
import com.zalvara.android.utils.AppCoroutineDispatchers

/**
 * Coordinates chat work on the app's dispatchers with the app-wide broadcasts.
 */
class ChatCoordinator(
    private val dispatchers: AppCoroutineDispatchers,
    private val globalBroadcast: GlobalBroadcast
)
