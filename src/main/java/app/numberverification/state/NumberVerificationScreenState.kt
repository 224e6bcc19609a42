package app.numberverification.state

import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.ui.number_verification.StateModelType

/**
 * What the number verification screen shows: its heading, which parts are visible, whether it is
 * loading, an error; each state sets the parts it is about.
 */
open class NumberVerificationScreenState(val type: StateModelType) : BaseViewState() {
    open val loading: Boolean = false
    open var titleText: String? = null
    open var subTitleVisible: Boolean = false
    open var phonePrivacySettingsVisible: Boolean = false
    open var numberEditAreaVisible: Boolean = true
    open val errorString: String? = null
    open var noteAndIllDoThisLaterVisible: Boolean = false
    open var illDoThisLaterVisible: Boolean = false
    /** Whether the PIN entry is shown. */
    open val openPinPage: Boolean = false
    open val verifiedBadgeVisible: Boolean = false
    open val showResend: Boolean = false
}

/** Before the page state is known. */
class InitialScreenState : NumberVerificationScreenState(StateModelType.INITIAL)

/** The review overview could not be had (yet). */
class DefaultVerificationState : NumberVerificationScreenState(StateModelType.DEFAULT)

/** The review overview after the number was verified. */
class ProfileLoadedState(val userProfile: ROGOverviewModel?) : NumberVerificationScreenState(StateModelType.PROFILE_LOADED)

/** A heading with the number entry, as a page state shows it first. */
open class HeadingState(
    type: StateModelType,
    override var titleText: String?,
    override var numberEditAreaVisible: Boolean,
    override var subTitleVisible: Boolean,
    override var phonePrivacySettingsVisible: Boolean,
    override var noteAndIllDoThisLaterVisible: Boolean,
    override var illDoThisLaterVisible: Boolean
) : NumberVerificationScreenState(type)

class StopPageMessageState(titleText: String?, numberEditAreaVisible: Boolean, subTitleVisible: Boolean,
                           phonePrivacySettingsVisible: Boolean, noteAndIllDoThisLaterVisible: Boolean, illDoThisLaterVisible: Boolean) :
    HeadingState(StateModelType.STOP_PAGE_MESSAGE, titleText, numberEditAreaVisible, subTitleVisible, phonePrivacySettingsVisible, noteAndIllDoThisLaterVisible, illDoThisLaterVisible)

class NumberVerificationScreenStateText(titleText: String?, numberEditAreaVisible: Boolean, subTitleVisible: Boolean,
                                        phonePrivacySettingsVisible: Boolean, noteAndIllDoThisLaterVisible: Boolean, illDoThisLaterVisible: Boolean) :
    HeadingState(StateModelType.VERIFY_PAGE_TEXT, titleText, numberEditAreaVisible, subTitleVisible, phonePrivacySettingsVisible, noteAndIllDoThisLaterVisible, illDoThisLaterVisible)

/** The member's number is verified already (opened from the number settings). */
class VerifiedState(
    override val loading: Boolean,
    override var phonePrivacySettingsVisible: Boolean,
    override var titleText: String?,
    override var subTitleVisible: Boolean,
    override var numberEditAreaVisible: Boolean,
    override var noteAndIllDoThisLaterVisible: Boolean,
    override var illDoThisLaterVisible: Boolean,
    override val openPinPage: Boolean
) : NumberVerificationScreenState(StateModelType.VERIFIED)

/** The PIN is on its way to the number: the heading over the PIN entry. */
open class PinHeadingState(
    type: StateModelType,
    val headingText: String?,
    override val openPinPage: Boolean,
    val emptyError: Boolean,
    override val showResend: Boolean,
    override val loading: Boolean,
    override val verifiedBadgeVisible: Boolean
) : NumberVerificationScreenState(type) {
    override var titleText: String? = headingText
}

class PinSentState(headingText: String?, openPinPage: Boolean, emptyError: Boolean, showResend: Boolean = false,
                   loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinHeadingState(StateModelType.PIN_SENT, headingText, openPinPage, emptyError, showResend, loading, verifiedBadgeVisible)

class GamificationState(headingText: String?, openPinPage: Boolean, emptyError: Boolean, showResend: Boolean,
                        loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinHeadingState(StateModelType.GAMIFICATION, headingText, openPinPage, emptyError, showResend, loading, verifiedBadgeVisible)

/** A request of the PIN stage (resend, verify): under way, done, or refused with its message. */
open class PinRequestState(
    type: StateModelType,
    val emptyError: Boolean,
    override val errorString: String?,
    override val loading: Boolean,
    override val verifiedBadgeVisible: Boolean,
    val inProgress: Boolean
) : NumberVerificationScreenState(type) {
    override val openPinPage: Boolean get() = true
}

class LoadingOtpState(inProgress: Boolean, loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinRequestState(StateModelType.OTP_LOADING, false, null, loading, verifiedBadgeVisible, inProgress)

class SuccessOtpState(emptyError: Boolean, loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinRequestState(StateModelType.OTP_SUCCESS, emptyError, null, loading, verifiedBadgeVisible, false)

class ErrorOtpState(emptyError: Boolean, errorMessage: String?, loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinRequestState(StateModelType.OTP_ERROR, emptyError, errorMessage, loading, verifiedBadgeVisible, false)

class LoadingVerifyState(inProgress: Boolean, loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinRequestState(StateModelType.VERIFY_LOADING, false, null, loading, verifiedBadgeVisible, inProgress)

class SuccessVerifyState(emptyError: Boolean, loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinRequestState(StateModelType.VERIFY_SUCCESS, emptyError, null, loading, verifiedBadgeVisible, false)

class ErrorVerifyState(emptyError: Boolean, errorMessage: String?, loading: Boolean, verifiedBadgeVisible: Boolean) :
    PinRequestState(StateModelType.VERIFY_ERROR, emptyError, errorMessage, loading, verifiedBadgeVisible, false)
