package launch

import com.zalvara.android.tracking.LaunchType

/**
 * How the current app process was launched; null until the launch has been classified.
 */
object LaunchTypeHolder {
    @JvmStatic
    var launchType: LaunchType? = null
}
