package app.zalvetia

import com.zalvara.android.ui.matches.revamp.data.ZalveTiaInput
import com.zalvara.android.ui.profile.detail.data.Profile

/** What the similar-profiles footer needs of this profile: its id, name and display photo. */
fun Profile.toZalveTiaInput(): ZalveTiaInput = ZalveTiaInput(
    profileId = id,
    displayName = basic.displayName,
    photoUrl = photoDetails.displayPicture?.mediumImage
)
