package cf

import app.tracking3.TrackerManager
import javax.inject.Inject

/**
 * The tracker of high-quality profile impressions on the matches screen; events go out through
 * the tracker manager.
 */
class HqProfileDependency @Inject constructor(val trackerManager: TrackerManager)
