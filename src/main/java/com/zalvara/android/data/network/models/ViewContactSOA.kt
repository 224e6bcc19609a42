package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.soa_api.base.GenericData

/**
 * The models of the view-contact service: a profile's contact details, the status block of a
 * refused request, and the draft message offered for a text message.
 */
object ViewContactSOA {

    /**
     * A profile's contact details as the service returns them. [visibility] says what the member
     * may see ("visible", "visible_on_accept", "hidden", "profile_contacts_not_verified");
     * [contactsViewed] is the member's viewed-contacts count text; [messages] holds the draft
     * message when asked for.
     */
    data class ViewContactResponseData(
        val status: Status? = null,
        @SerializedName("display_name") val displayName: String? = null,
        val gender: String? = null,
        val membership: String? = null,
        @SerializedName("posted_by") val postedBy: String? = null,
        val mobile: String? = null,
        val telephone: String? = null,
        val email: String? = null,
        @SerializedName("contact_person") val contactPerson: String? = null,
        @SerializedName("convenient_time") val convenientTime: String? = null,
        @SerializedName("contacts_viewed") val contactsViewed: String? = null,
        val visibility: String? = null,
        @SerializedName("contact_deduction") val contactDeduction: Boolean = false,
        @SerializedName("whatsapp_message") val whatsappMessage: String? = null,
        @SerializedName("text_message") val textMessage: String? = null,
        val se: String? = null,
        val messages: GenericData<DraftMsgData>? = null
    )

    /** The status block of a response; [messageShortcode] names why a request was refused. */
    data class Status(
        val code: Int? = null,
        val message: String? = null,
        @SerializedName("message_shortcode") val messageShortcode: MessageShortCodes? = null
    ) {
        /** The refusal reasons the app handles itself; their lower-case names key the error labels. */
        enum class MessageShortCodes {
            @SerializedName("contact_detail_not_verified_request")
            CONTACT_DETAIL_NOT_VERIFIED_REQUEST,

            @SerializedName("cd_contact_detail_not_verified_request")
            CD_CONTACT_DETAIL_NOT_VERIFIED_REQUEST
        }
    }

    /** The draft text message offered to the member: [default] is the prefilled draft. */
    data class DraftMsgData(val default: Draft? = null) {
        /** The draft as a fixed opening ([preMessageText]) followed by the editable text. */
        data class Draft(
            @SerializedName("pre_message_text") val preMessageText: String? = null,
            @SerializedName("message_text") val messageText: String? = null
        )
    }
}
