/*
 * Describes the number-verification screen while an OTP send is in progress. By default loading is
 * true, the title is empty, the subtitle and number edit area are shown, privacy settings are
 * hidden, and the note and "later" options stay visible. It is tagged SEND_OTP_LOADING. Equality
 * and hashing are written by hand over its seven constructor properties.
 */
package app.numberverification.state

import com.zalvara.android.ui.number_verification.StateModelType

class SendOtpLoadingState(override val loading: Boolean = true,
                          override var phonePrivacySettingsVisible: Boolean = false,
                          override var titleText: String? = "",
                          override var subTitleVisible: Boolean = true,
                          override var numberEditAreaVisible: Boolean = true,
                          override var noteAndIllDoThisLaterVisible: Boolean = true,
                          override var illDoThisLaterVisible: Boolean = true) : NumberVerificationScreenState(StateModelType.SEND_OTP_LOADING) {

    /**
     * Only another SendOtpLoadingState with all seven properties equal matches. The default empty
     * title and a null title are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendOtpLoadingState) return false

        if (loading != other.loading) return false
        if (phonePrivacySettingsVisible != other.phonePrivacySettingsVisible) return false
        if (titleText != other.titleText) return false
        if (subTitleVisible != other.subTitleVisible) return false
        if (numberEditAreaVisible != other.numberEditAreaVisible) return false
        if (noteAndIllDoThisLaterVisible != other.noteAndIllDoThisLaterVisible) return false
        if (illDoThisLaterVisible != other.illDoThisLaterVisible) return false

        return true
    }

    /**
     * Folds the seven properties with the factor 31, counting booleans as 1 or 0 and a null title
     * as 0. With default values except a null title, the result is 961.
     */
    override fun hashCode(): Int {
        var result = if (loading) 1 else 0
        result = 31 * result + (if (phonePrivacySettingsVisible) 1 else 0)
        result = 31 * result + (titleText?.hashCode() ?: 0)
        result = 31 * result + (if (subTitleVisible) 1 else 0)
        result = 31 * result + (if (numberEditAreaVisible) 1 else 0)
        result = 31 * result + (if (noteAndIllDoThisLaterVisible) 1 else 0)
        result = 31 * result + (if (illDoThisLaterVisible) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SendOtpLoadingState(loading=$loading, phonePrivacySettingsVisible=$phonePrivacySettingsVisible, titleText=$titleText, subTitleVisible=$subTitleVisible, numberEditAreaVisible=$numberEditAreaVisible, noteAndIllDoThisLaterVisible=$noteAndIllDoThisLaterVisible, illDoThisLaterVisible=$illDoThisLaterVisible)"
    }

}
