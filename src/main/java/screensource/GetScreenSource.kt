package screensource

import androidx.fragment.app.Fragment

/** Extra naming the screen a profile screen was opened from ("chat", "inbox"...). */
const val SCREEN_SOURCE = "screen_source"

/**
 * The screen this fragment was opened from: its "screen_source" argument, else the activity's
 * extra of that name, else "".
 */
fun Fragment.getScreenSource(): String =
    arguments?.getString(SCREEN_SOURCE)
        ?: activity?.intent?.getStringExtra(SCREEN_SOURCE)
        ?: ""
