package com.zalvara.android.ui.profile.detail.data

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.ui.profile.detail.data.chat.Chat
import items.ListItem
import phonebook.PhonebookDao

/**
 * A profile as the profile API returns it and the profile table stores it: the basic data,
 * account, brief info, chat and photo details, the member's relationship with the profile, the
 * detail sections and the meet settings. [id] is the profile's member login.
 *
 * Stored as a row of the Profile table: each group is embedded as columns named with the group's
 * prefix (basicage, accountmemberlogin, photoDetailsstatus...); the relationship columns carry the
 * prefix "relationshipActions_" in their own names, the invitation and flag columns none. Lists and
 * the invitation message are stored as JSON (converters.DetailConverters).
 */
@Entity
data class Profile(
    @PrimaryKey
    val id: String = "",
    @Embedded(prefix = "basic")
    val basic: Basic = Basic(),
    @Embedded(prefix = "account")
    val account: Account = Account(),
    @SerializedName("brief_info")
    @Embedded(prefix = "briefInfo")
    val briefInfo: BriefInfo = BriefInfo(),
    @SerializedName("chat_details")
    @Embedded(prefix = "chatDetails")
    val chatDetails: ChatDetails = ChatDetails(),
    @Embedded(prefix = "horoscope")
    val horoscope: Horoscope? = null,
    @Embedded(prefix = "other")
    val other: Other = Other(),
    @SerializedName("photo_details")
    @Embedded(prefix = "photoDetails")
    val photoDetails: PhotoDetails = PhotoDetails(),
    @SerializedName("relationship_actions")
    @Embedded
    val relationshipActions: RelationshipActions = RelationshipActions(),
    val sections: List<Section> = emptyList(),
    @Embedded(prefix = "verification")
    val verification: Verification = Verification(),
    @SerializedName("invitation_data")
    @Embedded
    val invitationData: InvitationData? = null,
    @SerializedName("invitation_details")
    @Embedded
    val invitationDetails: InvitationDetails? = null,
    @SerializedName("video_settings")
    @Embedded(prefix = "video")
    val zalvaraMeetSettings: ZalvaraMeetSettings? = null,
    @SerializedName("profile_flags")
    @Embedded
    val profileFlags: ProfileFlags = ProfileFlags(),
    @SerializedName("audio_settings")
    @Embedded(prefix = "audio")
    val audioMeetSettings: ZalvaraMeetSettings? = null,
    @Embedded(prefix = "chat")
    val chat: Chat? = null
) : ListItem {

    /** The last chat message exchanged with the profile, as the list API sends it; not stored. */
    @Ignore
    @SerializedName("last_message")
    var lastMessage: LastMessage? = null

    /** The profile's phone-book entry, as the phone-book list API sends it; stored on its own. */
    @Ignore
    @SerializedName("phone_details")
    var phoneDetails: PhoneDetails? = null

    /** The member's own gender, set by [makeCompleteProfile]. */
    @Transient
    var viewerGender: String? = null
        private set

    /** The member's own photo url when it may be shown, set by [makeCompleteProfile]. */
    @Transient
    var viewerPhoto: String? = null
        private set

    /** Whether the member is an NRI plus member, set by [makeCompleteProfile]. */
    @Transient
    var viewerIsNriPlus: Boolean = false
        private set

    /** The member's relationship status with this profile, as in [RelationshipActions.contactStatus]. */
    val contactStatus: String get() = relationshipActions.contactStatus

    /** The audio call settings, same value as [audioMeetSettings]. */
    val audio: ZalvaraMeetSettings? get() = audioMeetSettings

    /** The video call settings, same value as [zalvaraMeetSettings]. */
    val video: ZalvaraMeetSettings? get() = zalvaraMeetSettings

    /**
     * Completes the profile with the viewing member's side (gender, photo and NRI plus status),
     * which the "you and them" parts of the profile page show next to this profile.
     */
    fun makeCompleteProfile(memberGender: String?, memberPhoto: String?, isNriPlus: Boolean) {
        viewerGender = memberGender
        viewerPhoto = memberPhoto
        viewerIsNriPlus = isNriPlus
    }

    /**
     * Prepares the profile for a profile card, which of the viewer's side only needs the NRI plus
     * status.
     */
    fun makeProfileCardData(isNriPlus: Boolean) {
        viewerIsNriPlus = isNriPlus
    }

    /** The older mini profile model of this profile, used by screens still built on it. */
    fun toMiniData(): MiniProfileData = MiniProfileData().also {
        it.memberlogin = account.memberlogin.ifEmpty { id }
        it.display_name = basic.displayName
        it.gender = basic.gender
        it.age = briefInfo.age ?: basic.age
        it.height = briefInfo.height
        it.mothertongue = briefInfo.motherTongue
        it.district = briefInfo.location
        it.image_path = photoDetails.displayPicture?.semiLargeImage
        it.photograph_medium_img_path = photoDetails.displayPicture?.mediumImage
        it.photograph_status = photoDetails.status
        it.chat_status = chatDetails.iconStatus().toString()
        it.contacts_status = relationshipActions.contactStatus
        it.lastonlinestatus = chatDetails.lastOnlineText
        it.profilehidden = if (account.hidden) "Y" else "N"
        it.se = other.se
    }

    /** Name and gender of the profile. */
    data class Basic(
        val age: String? = null,
        @SerializedName("display_name")
        val displayName: String = "",
        @SerializedName("first_name")
        val firstName: String? = null,
        @SerializedName("last_name")
        val lastName: String? = null,
        val gender: String = "",
        val username: String? = null,
        @SerializedName("vip_name")
        val vipName: String? = null,
        @SerializedName("display_name_chat")
        val displayNameChat: String? = null
    ) {
        /** True for a male profile. */
        val isMale: Boolean get() = gender.equals(GenderEnum.MALE.name, ignoreCase = true)

        val genderEnum: GenderEnum get() = if (isMale) GenderEnum.MALE else GenderEnum.FEMALE
    }

    /** Account state of the profile. */
    data class Account(
        @SerializedName("astro_profile")
        @ColumnInfo(name = "astro_profile")
        val astroProfile: Boolean = false,
        val hidden: Boolean = false,
        val memberlogin: String = "",
        val membership: String? = null,
        @SerializedName("membership_tag")
        val membershipTag: String = "",
        @SerializedName("posted_by")
        val postedBy: String? = null,
        val screened: Boolean = false,
        val status: String? = null
    )

    /** The short facts shown on the profile card. */
    data class BriefInfo(
        @SerializedName("match_count")
        val matchCount: Int = 0,
        val age: String? = null,
        val height: String = "",
        val profession: String? = null,
        @SerializedName("mother_tongue")
        val motherTongue: String = "",
        val location: String = "",
        val caste: String? = null,
        val religion: String? = null,
        @SerializedName("annual_income")
        val annualIncome: String? = null
    ) {
        var shouldShowChatText: Boolean = false
        var shouldShowMatch: Boolean = false
        var isNri: Boolean = false

        /** The location line, "" when the profile has none. */
        val locationInfo: String get() = location

        /** Age and height on one line ("26 yrs, 5' 9\""), leaving out what the profile lacks. */
        val ageHeight: String get() = listOfNotNull(age, height).filter { it.isNotBlank() }.joinToString(", ")
    }

    /** Online state of the profile in chat. */
    data class ChatDetails(
        @SerializedName("icon_status")
        val icon_status: String? = null,
        @SerializedName("lastonlinestatus_time")
        val lastonlinestatus_time: String? = null,
        @SerializedName("last_online_text")
        val lastOnlineText: String? = null
    ) {
        /** The chat icon state; an unknown or missing status counts as offline. */
        fun iconStatus(): ChatStatus = ChatStatus.from(icon_status)
    }

    /** Horoscope details: the uploaded horoscope and its links. */
    data class Horoscope(
        val domain: String? = null,
        @SerializedName("is_protected")
        @ColumnInfo(name = "is_protected")
        val isProtected: Boolean = false,
        val links: List<String> = emptyList(),
        val message: String? = null,
        @SerializedName("uploaded_link")
        @ColumnInfo(name = "uploaded_link")
        val uploadedLink: String? = null
    )

    /** Remaining flags of the profile. */
    data class Other(
        val se: String? = null,
        @SerializedName("hidden_reason")
        @ColumnInfo(name = "hidden_reason")
        val hiddenReason: String? = null,
        @SerializedName("is_name_lock")
        val is_name_lock: Boolean = false,
        val maskNewProfile: Boolean = false,
        val borderType: BorderType? = null
    )

    /** Feature flags of the profile. */
    data class ProfileFlags(val isRvGated: Boolean = false)

    /** The interest the profile sent the member. */
    data class InvitationData(
        val data: String? = null,
        val message: InvitationMessage? = null,
        @SerializedName("profile_status_message")
        val profileStatusMessage: String? = null
    )

    /** The interest's message: its text and, for a locked message, the action that unlocks it. */
    data class InvitationMessage(
        val value: String? = null,
        @SerializedName("action_type")
        val actionType: String? = null
    )

    /** When and how the interest was received. */
    data class InvitationDetails(
        @SerializedName("status_time")
        val actionstatusTime: String? = null,
        @SerializedName("text")
        val actionstatustext: String? = null,
        @SerializedName("received_new")
        val receivedNew: Boolean = false
    )

    /** Video or audio call settings of the profile. */
    data class ZalvaraMeetSettings(
        var status: String? = null,
        @SerializedName("preferred_time")
        var preferredTime: String? = null,
        @SerializedName("can_meet")
        var canMeet: Boolean = false,
        @SerializedName("can_meet_gamified")
        var canMeetGamified: Boolean = false
    ) {
        /** The call icon is shown when the profile takes calls, gamified or not. */
        val showIcon: Boolean get() = canMeet || canMeetGamified
    }

    /** The last chat message exchanged with the profile, as the list API sends it. */
    data class LastMessage(
        val id: String? = null,
        val sender: String? = null,
        val receiver: String? = null,
        val message: String? = null,
        val type: String? = null,
        val status: String? = null,
        val time: Long = 0L
    )

    /**
     * A profile's entry in the member's phone book, stored in the PhoneDetails table under the
     * profile's member login and read back as [PhonebookDao.ContactDetails2] (same columns): who the
     * profile is, the relationship status and the status message explaining an unavailable
     * contact, the phone number ([contactValue]) and email with their restrictions and what the
     * contact screen shows for them, who created the profile, when the details were last updated,
     * the photos, and the text messages already sent to the profile (newest first).
     */
    @Entity(tableName = "PhoneDetails")
    data class PhoneDetails(
        @PrimaryKey @ColumnInfo(name = "memberlogin") val profileId: String = "",
        val relationshipStatus: String = "",
        val statusMessage: String? = null,
        val contactValue: String = "",
        val contactRestrictions: String? = null,
        val contactMessage: String? = null,
        val contactInfo: String? = null,
        val visibilitySettings: List<String>? = null,
        val enabled: Boolean = true,
        val profileName: String = "",
        val gender: String = "",
        val se: String = "",
        val membership: String? = null,
        val email: String? = null,
        val canSendSms: Boolean = false,
        val createdBy: String? = null,
        val createdByInfo: String? = null,
        val dateTime: String? = null,
        val photos: List<Photo> = emptyList(),
        val smsDetails: List<SmsDetails>? = null
    )
}
