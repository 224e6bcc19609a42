package actions

import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus

/**
 * What profile sections and cards call back on the screen's view model: tracking, plain actions
 * and the contact, draft and option actions of the contact area. Each view model implements the
 * callbacks it supports; the others do nothing.
 */
interface BaseView {

    /** Records a tracking event of the page. */
    fun onTrackEvent(eventType: String) {}

    /** Same as [onTrackEvent]. */
    fun trackEvent(eventType: String) = onTrackEvent(eventType)

    /** A simple action without data (e.g. "addHoroscope"). */
    fun onSimpleAction(actionType: String) {}

    /** A tap on an option of the profile options menu. */
    fun onProfileOptionClick(actionType: String) {}

    /** An option action with the contact fields it needs. */
    fun onProfileOptionAction(
        actionType: String,
        contactFields: Map<String, String>?,
        reportAbuseSuccess: Boolean,
        viewText: String
    ) {}

    /** Sends [message] to [profileId] from the contact area. */
    fun sendMessage(
        profileId: String,
        se: String,
        message: String,
        metaKey: MetaKey,
        relationshipStatus: RelationshipStatus
    ) {}

    /** [onProfileOptionClick] under the name the phone book's view model uses. */
    fun onMenuOptionClick(actionType: String) = onProfileOptionClick(actionType)

    /** [onProfileOptionAction] under the name the phone book's view model uses. */
    fun onMenuOptionAction(actionType: String, additionalData: Map<String, String>?, isServiceLess: Boolean, viewText: String) =
        onProfileOptionAction(actionType, additionalData, isServiceLess, viewText)

    /** Loads the contact details. */
    fun loadContact() {}

    /** Loads the draft message. */
    fun loadDraft() {}

    /** The confirmation message for an action result; "" when there is none. */
    fun getMessage(data: Any?): String = ""
}
