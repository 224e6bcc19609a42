package app.matches.profilecard

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import supplier.TabContentSupplier

/**
 * UI Model class for profile list tabs
 */
data class ProfileListTab(
    val fragmentProvider: TabContentSupplier<Fragment>,
    val type: ProfileTypeConstants = ProfileTypeConstants.def,
    val types: List<ProfileTypeConstants>? = null,
    val title: String,
    val connectCount: Boolean = true,
    val screen: INBOX_SCREEN? = null, // inbox screen
    val extras: Bundle? = null
)
