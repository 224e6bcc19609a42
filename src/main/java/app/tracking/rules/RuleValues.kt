package app.tracking.rules

import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/** The names the rules' tracking keys are made of: the tab's and the screen's in lower case, the listing's as it is. */
internal val TAB.value: String get() = name.lowercase()

internal val SCREEN.value: String get() = name.lowercase()

internal val ProfileTypeConstants.value: String get() = name
