package carddelegates

import com.zalvara.android.data.complete_your_profile.card_type_1.ProfileWithoutPhotoCardData
import items.ListItem

/**
 * Shows the banner card asking a member without a photo to add one; a tap opens the photo picker.
 */
class BannerCardDelegate : AddPhotoCardDelegate() {

    override fun texts(item: ListItem): Pair<String, String>? =
        (item as? ProfileWithoutPhotoCardData)?.let { it.title to it.message }
}
