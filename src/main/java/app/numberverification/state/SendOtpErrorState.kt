/*
 * Describes the number-verification screen after a failed OTP send. It is tagged SEND_OTP_ERROR
 * and carries an errorString alongside the usual visibility and loading flags. It has no default
 * values, so callers must set all eight properties. Equality, hashing and toString are written by
 * hand over those eight properties, and the base state is left out.
 */
package app.numberverification.state

import com.zalvara.android.ui.number_verification.StateModelType

class SendOtpErrorState(override val loading: Boolean,
                        override var phonePrivacySettingsVisible: Boolean,
                        override var titleText: String?,
                        override var subTitleVisible: Boolean,
                        override var numberEditAreaVisible: Boolean,
                        override val errorString: String?,
                        override var noteAndIllDoThisLaterVisible: Boolean,
                        override var illDoThisLaterVisible: Boolean) : NumberVerificationScreenState(StateModelType.SEND_OTP_ERROR) {
    /**
     * A match needs the same class and all eight properties equal, errorString included. Two
     * errors that differ only in message are therefore different states.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendOtpErrorState) return false

        if (loading != other.loading) return false
        if (phonePrivacySettingsVisible != other.phonePrivacySettingsVisible) return false
        if (titleText != other.titleText) return false
        if (subTitleVisible != other.subTitleVisible) return false
        if (numberEditAreaVisible != other.numberEditAreaVisible) return false
        if (errorString != other.errorString) return false
        if (noteAndIllDoThisLaterVisible != other.noteAndIllDoThisLaterVisible) return false
        if (illDoThisLaterVisible != other.illDoThisLaterVisible) return false

        return true
    }

    /**
     * This hash includes the mutable var properties. Changing one after the instance is stored in
     * a hash-based set or map changes its hash, and the entry can then no longer be found. The
     * hash starts from loading as 1 or 0, and a null title or error counts as 0.
     */
    override fun hashCode(): Int {
        var result = if (loading) 1 else 0
        result = 31 * result + (if (phonePrivacySettingsVisible) 1 else 0)
        result = 31 * result + (titleText?.hashCode() ?: 0)
        result = 31 * result + (if (subTitleVisible) 1 else 0)
        result = 31 * result + (if (numberEditAreaVisible) 1 else 0)
        result = 31 * result + (errorString?.hashCode() ?: 0)
        result = 31 * result + (if (noteAndIllDoThisLaterVisible) 1 else 0)
        result = 31 * result + (if (illDoThisLaterVisible) 1 else 0)
        return result
    }

    /**
     * Lists all eight properties by name, for logging and debugging.
     */
    override fun toString(): String {
        return "SendOtpErrorState(loading=$loading, phonePrivacySettingsVisible=$phonePrivacySettingsVisible, titleText=$titleText, subTitleVisible=$subTitleVisible, numberEditAreaVisible=$numberEditAreaVisible, errorString=$errorString, noteAndIllDoThisLaterVisible=$noteAndIllDoThisLaterVisible, illDoThisLaterVisible=$illDoThisLaterVisible)"
    }


}
