/*
 * Data class ListItem that holds one ProfileTypeConstants, and equality compares only that value.
 */
package app.delegates

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem

data class EmptyRefineCaseData(val profileTypeConstant: ProfileTypeConstants) : ListItem
