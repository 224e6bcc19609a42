package carddelegates

import com.zalvara.android.data.complete_your_profile.card_type_2.ProfileWithoutPhotoCardDataAlternate
import items.ListItem

/**
 * Shows the info card asking a member without a photo to add one; a tap opens the photo picker.
 */
class InfoCardDelegate : AddPhotoCardDelegate() {

    override fun texts(item: ListItem): Pair<String, String>? =
        (item as? ProfileWithoutPhotoCardDataAlternate)?.let { it.title to it.message }
}
