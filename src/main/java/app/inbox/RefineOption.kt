package app.inbox

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * One refine choice of an inbox listing: its [label] (e.g. "Premium", "Filtered Out") and the
 * listing it switches to. Choices are made with [RefineOption.invoke].
 */
interface RefineOption {
    val label: String

    /** The listing the choice shows. */
    val listingType: ProfileTypeConstants

    /** The listing the choice filters to (the same as [listingType]). */
    val filter: ProfileTypeConstants get() = listingType

    /** The listing's profile type, as tracking reads it. */
    val profileType: ProfileTypeConstants get() = listingType

    /** The listing's type, as the refine sheets map it. */
    val type: ProfileTypeConstants get() = listingType

    companion object {
        operator fun invoke(label: String, listingType: ProfileTypeConstants): RefineOption = Default(label, listingType)
    }

    /** A refine choice as the inbox builds it. */
    data class Default(
        override val label: String,
        override val listingType: ProfileTypeConstants
    ) : RefineOption
}
