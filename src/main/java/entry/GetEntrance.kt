package entry

import androidx.fragment.app.Fragment
import com.zalvara.android.utils.constants.AppConstants

/**
 * Where the screen of [fragment] was opened from: "profile" when the profile page's relationship
 * bar opened it (its "source" extra, PARENT_SOURCE.PROFILE_DATA), else the "source" extra as given.
 */
fun getEntrance(fragment: Fragment): String? {
    val extras = fragment.activity?.intent?.extras ?: return null
    return when (val source = extras.get("source")) {
        AppConstants.PARENT_SOURCE.PROFILE_DATA.ordinal -> "profile"
        else -> source?.toString()
    }
}
