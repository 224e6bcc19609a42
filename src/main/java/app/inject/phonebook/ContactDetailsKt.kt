/*
 * Builds the phone-contact details shown for a profile. buildPhoneDetails copies the profile's
 * PhoneDetails and fills in the login, a formatted convenient-time line, contact-summary fields
 * and a status message. getStatusMessage picks that message through checks in a fixed order:
 * account status, then hidden reason, then the phone contact setting, then relationship status.
 * getPronoun and getPossessive turn the gender string into the words used inside those messages.
 */
package app.inject.phonebook

import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhoneDetails
import com.zalvara.android.ui.profile.detail.data.Profile
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * Returns null when the profile has no phoneDetails; otherwise it returns a copy with the listed
 * fields replaced and the rest kept. dnd is true only when contactSummary exists and its dnd is
 * true, so a missing summary reads as false.
 */
fun buildPhoneDetails(profile: Profile): PhoneDetails? {
    val ph = profile.phoneDetails
    return ph?.copy(
        memberlogin = profile.account.memberlogin,
        convenientTime = getConvenientTimeText(ph),
        contactActionDate = profile.contactSummary?.actionDate,
        dnd = profile.contactSummary?.dnd == true,
        statusMessage = getStatusMessage(profile, profile),
        lastSmsSentWrapper = profile.lastSmsSent
    )
}

/**
 * Returns the first message whose check matches, and later checks run only when earlier ones give
 * nothing. The account status test ignores case, so a status such as "suspended" gives the
 * deactivated message before contactStatus is even parsed.
 */
private fun getStatusMessage(loggedInProfile: Profile, profile: Profile): String {
   val status = loggedInProfile.account.status
   return when {
       status != null && (status.startsWith("Deactivate", true) || status.startsWith("Suspend", true)) -> {
           "Profile has been deactivated "
       }
       else -> {
           // A blank contactStatus counts as NOT_CONTACTED. Any other value is uppercased and must
           // match a RelationshipStatus constant name exactly, or valueOf throws
           // IllegalArgumentException.
           val relStatus = if (profile.relationshipActions.contactStatus.isBlank()){
               RelationshipStatus.NOT_CONTACTED
           } else {
               RelationshipStatus.valueOf(profile.relationshipActions.contactStatus.uppercase(Locale.ROOT))
           }
           val hiddenReason = loggedInProfile.other.hidden_reason
           when {
                hiddenReason != null && (hiddenReason.startsWith("deactivate", true) || hiddenReason.startsWith("deactivation", true)) -> "Member has deleted her profile"
                // The system-hidden and member-hidden reasons both give the same text.
                hiddenReason == "profile_hidden_by_system" -> "As profile is hidden"
                hiddenReason == "profile_hidden_by_member" -> "As profile is hidden"
                else -> {
                    // The setting check yields null, and so defers to the relationship status,
                    // when there are no phone details or no setting, when the setting is not
                    // listed, or when it is when_i_contact_member_contacted and the relationship
                    // is MEMBER_ACCEPTED.
                    val phoneDetails = loggedInProfile.phoneDetails
                    // A null result falls through to the relationship status message
                    phoneDetails?.contactSettingStatus?.let { status ->
                        when (status) {
                            "when_i_contact" -> "As contact is hidden"
                            "hide_my_number" -> "As contact is hidden"
                            "when_i_contact_member_contacted",
                            -> if(relStatus == RelationshipStatus.MEMBER_ACCEPTED){
                                          null
                                        } else{
                                            "As ${getPronoun(profile.basic.gender)} has not accepted your invitation"
                                          }
                            "hide_my_number_member_accepted" -> "As contact is hidden"
                            else -> null
                        }
                    }?:
                    when(relStatus){
                        // Statuses not listed here, such as NOT_CONTACTED or MEMBER_ACCEPTED, end
                        // in an empty string, so the result is never null.
                        RelationshipStatus.MEMBER_FILTERED,
                        -> "As you are filtered out"

                        // For example, a FEMALE gender gives "As you have declined her
                        // invitation".
                        RelationshipStatus.MEMBER_DECLINED -> "As you have declined ${getPossessive(profile.basic.gender)} invitation"
                        RelationshipStatus.MEMBER_CANCELLED -> "As you  cancelled ${getPossessive(profile.basic.gender)} invitation"
                        RelationshipStatus.MEMBER_BLOCKED -> "As you have blocked ${getPossessive(profile.basic.gender)} profile"
                        RelationshipStatus.MEMBER_HIDDEN -> "As you have hidden your profile"
                        RelationshipStatus.PROFILE_FILTERED -> "As this profile is filtered out"
                        RelationshipStatus.PROFILE_DECLINED -> "As ${getPronoun(profile.basic.gender)} has declined your invitation"
                        RelationshipStatus.PROFILE_BLOCKED -> "As ${getPronoun(profile.basic.gender)} has blocked you"
                        RelationshipStatus.PROFILE_CANCELLED ->  "As ${getPronoun(profile.basic.gender)} has cancelled ${getPossessive(profile.basic.gender)} invitation"
                        RelationshipStatus.PROFILE_HIDDEN -> "As ${getPossessive(profile.basic.gender)} profile is hidden"
                        else ->""
                    }
                }
            }
        }
    }
}

/**
 * Returns an empty string when both start and end hours are zero, whatever the minutes. The
 * existing convenientTime is only tested for blankness; its text is never used, and the result
 * replaces it. Hours and minutes are joined and parsed with "H:m", so an hour above 23 or a minute
 * above 59 throws DateTimeParseException.
 */
private fun getConvenientTimeText(ph: PhoneDetails): String {
    return if (ph.fromConvenientHours == 0 && ph.toConvenientHours == 0) {
        ""
    } else {
        // With a blank convenientTime, 9:0 to 17:30 becomes "09:00AM to 05:30PM". Otherwise the
        // same hours become "9am to 5.30pm": ":00" is dropped, the remaining colon becomes a dot,
        // and an "AM" or "PM" marker from the default locale is lowercased.
        if (ph.convenientTime.isNullOrBlank()) {
            "Convenient time to call - " + LocalTime
                .parse("${ph.fromConvenientHours}:${ph.fromConvenientMinutes}", DateTimeFormatter.ofPattern("H:m"))
                .format(DateTimeFormatter.ofPattern("hh:mma")) + " to " + LocalTime
                .parse("${ph.toConvenientHours}:${ph.toConvenientMinutes}", DateTimeFormatter.ofPattern("H:m"))
                .format(DateTimeFormatter.ofPattern("hh:mma"))
        } else {
            "Convenient time to call - " + LocalTime
                .parse("${ph.fromConvenientHours}:${ph.fromConvenientMinutes}", DateTimeFormatter.ofPattern("H:m"))
                .format(DateTimeFormatter.ofPattern("h:mma"))
                .replace(":00", "")
                .replace(":", ".")
                .replace("AM", "am")
                .replace("PM", "pm") + " to " + LocalTime
                .parse("${ph.toConvenientHours}:${ph.toConvenientMinutes}", DateTimeFormatter.ofPattern("H:m"))
                .format(DateTimeFormatter.ofPattern("h:mma"))
                .replace(":00", "")
                .replace(":", ".")
                .replace("AM", "am")
                .replace("PM", "pm")
        }
    }
}

/**
 * Maps the gender string through GenderEnum.getEnum to the subject pronoun used in the messages.
 */
private fun getPronoun(gender: String?) = when (GenderEnum.getEnum(gender)) {
        GenderEnum.MALE -> "he"
        GenderEnum.FEMALE -> "she"
}
private fun getPossessive(gender: String?) = when (GenderEnum.getEnum(gender)) {
    GenderEnum.MALE -> "his"
    GenderEnum.FEMALE -> "her"
}
