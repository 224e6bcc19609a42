package app.tracking.rules

import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * What a screen tells the tracking rules about itself.
 */
data class RuleMetaData(
    val profileType: ProfileTypeConstants?,
    val screen: SCREEN,
    val tab: TAB?,
    val extras: Map<String, Any>?
)
