package app.injection

import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

/**
 * A profile card: the callbacks of its loading (progress, success, error) and the data it shows.
 * Views implement the callbacks; a card's data is made with the [ProfileCardData] function.
 */
interface ProfileCardData {
    fun onLoading() {}
    fun onSuccess() {}
    fun onError() {}

    /** The profile id (member login); "" when the card carries no data. */
    fun getProfileId(): String = ""
    fun getProfileName(): String = ""
    fun getStatusText(): String = ""
    fun getPhotoStatus(): PhotoStatus? = null
    fun isMale(): Boolean = false
    fun isEventTracked(): Boolean = false
    fun isRestricted(): Boolean = false
}

/**
 * The data of one profile card, as built from a stored profile: name, brief info line, photo and
 * the flags that decide what the card shows.
 */
@Suppress("FunctionName")
fun ProfileCardData(
    memberlogin: String,
    name: String,
    briefInfo: String,
    caste: String,
    location: String,
    photoStatus: PhotoStatus?,
    displayStatus: String,
    imageUrl: String?,
    blockStatus: Boolean,
    justJoined: Boolean,
    isRVGated: Boolean,
    canMarkAsContactedText: Boolean,
    isMale: Boolean,
    isProfileMask: Boolean,
    gender: GenderEnum?
): ProfileCardData = object : ProfileCardData {
    override fun getProfileId(): String = memberlogin
    override fun getProfileName(): String = name
    override fun getStatusText(): String = displayStatus
    override fun getPhotoStatus(): PhotoStatus? = photoStatus
    override fun isMale(): Boolean = isMale || gender == GenderEnum.MALE
    override fun isEventTracked(): Boolean = isProfileMask
    override fun isRestricted(): Boolean = blockStatus || isRVGated
    override fun toString(): String =
        "ProfileCardData($memberlogin, $name, $briefInfo, $caste, $location, $imageUrl, justJoined=$justJoined, contacted=$canMarkAsContactedText)"
}
