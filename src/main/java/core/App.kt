package core

import android.app.Application
import javax.inject.Inject

/**
 * The running application as a dependency: gives repositories the application (and so its
 * context) without holding an activity.
 */
class App @Inject constructor(val application: Application)
