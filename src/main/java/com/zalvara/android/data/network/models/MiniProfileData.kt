/*
 * Holds a profile's short form in mutable fields that are nullable or default to false, and can be
 * passed as a Serializable. The read-only isHideMessage and isHidden return hideMessage and
 * hidden, so setting either backing field changes both names.
 */
package com.zalvara.android.data.network.models

import java.io.Serializable

/**
 * The short form of a profile that list cards and screens pass around.
 */
class MiniProfileData : Serializable {
    var memberlogin: String? = null
    var display_name: String? = null
    var gender: String? = null
    var age: String? = null
    var height: String? = null
    var mothertongue: String? = null
    var district: String? = null
    var country: String? = null
    var image_path: String? = null
    var photograph_medium_img_path: String? = null
    var photograph_status: String? = null
    var chat_status: String? = null
    var contacts_status: String? = null
    var lastonlinestatus: String? = null
    var profilehidden: String? = null
    var no_action: String? = null
    var se: String? = null
    var membershipTag: String? = null
    /** Same as [hideMessage]. */
    val isHideMessage: Boolean get() = hideMessage
    /**
     * Has no read-only alias, unlike hidden and hideMessage.
     */
    var isProfileDeleted: Boolean = false
    /** Same as [hidden]. */
    val isHidden: Boolean get() = hidden
    var hideMessage: Boolean = false
    var signatureProfile: Boolean = false
    var username: String? = null
    var photograph_small_img_path: String? = null
    var photograph_semi_large_img_path: String? = null
    var occupation: String? = null
    /**
     * Kept apart from mothertongue; nothing here keeps the two in step.
     */
    var mother_tongue: String? = null
    var unified_actiondate: String? = null
    var unified_actiondate_ts: String? = null
    var hidden: Boolean = false
    var caste: String? = null
    var currentresidence: String? = null
    var postedby: String? = null
    var lastonlinestatus_time: String? = null
    var can_cancel: String? = null
    var can_chat: String? = null
    var can_send_reminder: String? = null
    var maybe_action: String? = null
    var verification: com.zalvara.android.ui.profile.detail.data.Verification? = null
    /**
     * Java serialization of this object also needs Verification and CustomMessage to be
     * Serializable when those fields are set.
     */
    var message: CustomMessage? = null
}
