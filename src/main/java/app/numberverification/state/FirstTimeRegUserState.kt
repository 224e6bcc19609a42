/*
 * Describes the number-verification screen as first shown to a newly registered user: the verify_1
 * drawable, an SMS notice as the title, subtitle and privacy settings hidden, not loading, and the
 * note and "later" options shown. It is a NumberVerificationScreenState tagged
 * FIRST_TIME_REG_USER. Equality is written by hand over its seven constructor properties, so two
 * instances with the same settings compare and hash alike.
 */
package app.numberverification.state

import com.zalvara.android.ui.number_verification.StateModelType
import com.telishaadi.android.R

class FirstTimeRegUserState(val numberVerificationImage: Int? = R.drawable.verify_1,
                            override var titleText: String? = "You will receive an SMS with verification PIN to",
                            override var subTitleVisible: Boolean = false,
                            override var phonePrivacySettingsVisible: Boolean = false,
                            override val loading: Boolean = false,
                            override var noteAndIllDoThisLaterVisible: Boolean = true,
                            override var illDoThisLaterVisible: Boolean = true) : NumberVerificationScreenState(StateModelType.FIRST_TIME_REG_USER) {

    /**
     * The class is checked first, so a different state type with matching flags is never equal.
     * super.equals is not called, so only these seven properties count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirstTimeRegUserState) return false

        if (numberVerificationImage != other.numberVerificationImage) return false
        if (titleText != other.titleText) return false
        if (subTitleVisible != other.subTitleVisible) return false
        if (phonePrivacySettingsVisible != other.phonePrivacySettingsVisible) return false
        if (loading != other.loading) return false
        if (noteAndIllDoThisLaterVisible != other.noteAndIllDoThisLaterVisible) return false
        if (illDoThisLaterVisible != other.illDoThisLaterVisible) return false

        return true
    }

    /**
     * Folds each property in with the factor 31, counting true as 1 and null as 0, and uses the
     * image id as its own hash. With a null image, a null title and only illDoThisLaterVisible
     * true, the result is 1.
     */
    override fun hashCode(): Int {
        var result = numberVerificationImage ?: 0
        result = 31 * result + (titleText?.hashCode() ?: 0)
        result = 31 * result + (if (subTitleVisible) 1 else 0)
        result = 31 * result + (if (phonePrivacySettingsVisible) 1 else 0)
        result = 31 * result + (if (loading) 1 else 0)
        result = 31 * result + (if (noteAndIllDoThisLaterVisible) 1 else 0)
        result = 31 * result + (if (illDoThisLaterVisible) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "FirstTimeRegUserState(numberVerifcationImage=$numberVerificationImage, titleText=$titleText, subTitleVisible=$subTitleVisible, phonePrivacySettingsVisible=$phonePrivacySettingsVisible, loading=$loading, noteAndIllDoThisLaterVisible=$noteAndIllDoThisLaterVisible, illDoThisLaterVisible=$illDoThisLaterVisible)"
    }


}
