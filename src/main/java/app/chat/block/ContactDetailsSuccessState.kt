package app.chat.block

import com.zalvara.android.ui.profile.detail.data.ContactDetails

/** The profile's contact details arrived. */
data class ContactDetailsSuccessState(val contactDetails: ContactDetails) : ProfileDetailState()
