package profiledb

import com.zalvara.android.ui.profile.detail.data.Section

/**
 * The detail sections stored for one profile, read and written as a group.
 */
data class SectionGroup(
    val profileId: String,
    val sections: List<Section>
)
