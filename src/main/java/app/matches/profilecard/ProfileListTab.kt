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
    val fragmentCreator: TabContentSupplier<Fragment>,
    val profileTypeKey: ProfileTypeConstants = ProfileTypeConstants.def,
    val childProfileTypeKeys: List<ProfileTypeConstants>? = null,
    val title: String,
    val isSelected: Boolean = true, // counts are connected to the tab title
    val selectedInboxScreen: INBOX_SCREEN? = null, // inbox screen
    val bundle: Bundle? = null
)
