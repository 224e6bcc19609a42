/*
 * Describes the number-verification screen after an OTP has been sent successfully. By default
 * loading is false, the subtitle and number edit area stay shown, and the note and "later" options
 * are hidden. It is tagged SEND_OTP_SUCCESS. It has the same seven properties as the loading
 * state, but equality checks the class, so a loading and a success state with identical flags are
 * never equal.
 */
package app.numberverification.state

import com.zalvara.android.ui.number_verification.StateModelType

class SendOtpSuccessState(override val loading: Boolean = false, override var phonePrivacySettingsVisible: Boolean = false,
                          override var titleText: String? = "", override var subTitleVisible: Boolean = true,
                          override var numberEditAreaVisible: Boolean = true, override var noteAndIllDoThisLaterVisible: Boolean = false,
                          override var illDoThisLaterVisible: Boolean = false) : NumberVerificationScreenState(StateModelType.SEND_OTP_SUCCESS) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendOtpSuccessState) return false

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
     * Uses the same fold with the factor 31 as the other states. With all flags false and a null
     * title, the hash is 0.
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
        return "SendOtpSuccessState(loading=$loading, phonePrivacySettingsVisible=$phonePrivacySettingsVisible, titleText=$titleText, subTitleVisible=$subTitleVisible, numberEditAreaVisible=$numberEditAreaVisible, noteAndIllDoThisLaterVisible=$noteAndIllDoThisLaterVisible, illDoThisLaterVisible=$illDoThisLaterVisible)"
    }


}
