package app.chat.listener

/**
 * String resource ids of the profile actions and match screens, supplied by the app (see
 * MatchActionStrings). The ids are resolved to text through an IStringLoader. The menu labels and
 * titles the profile view models ask for are read from the matching keys; gendered variants are
 * separate ids and the caller picks one.
 */
interface StringConstants {

    val subHeaderNearMe: Int
    val subHeaderNewMatches: Int
    val subHeaderMyMatches: Int
    val contactHerDirectly: Int
    val contactHimDirectly: Int
    val dialogUnscreen: Int
    val dialogUnscreenWhatsapp: Int
    val blockThisProfile: Int
    val photoRequestSentToMaleMsg: Int
    val photoRequestSentToFemaleMsg: Int
    val photoRequestSentTitle: Int
    val blockHim: Int
    val blockHer: Int
    val removeFromShortlist: Int
    val unblockHim: Int
    val unblockHer: Int
    val matchesTopnavMyMatches: Int
    val matchesTopnavNearMe: Int
    val matchesTopnavNew: Int
    val ctaShortlistMenuOption: Int
    val dontShowAgain: Int
    val ctaBlockThisProfile: Int
    val reportProfile1: Int
    val reportProfile: Int
    val dontShowMeThisProfileAgain: Int
    val reportThisProfile: Int
    val cancelRequest: Int
    val ctaEventRemind: Int
    val ctaEventDecline: Int
    val ctaEventDelete: Int

    /** The message shown when chatting with a member whose account is inactive. */
    fun chatInactiveMemberMessage(): Int

    // Phone book menu labels
    val reportLabel: Int get() = reportProfile1
    val blockLabel: Int get() = blockThisProfile

    // Profile menu options
    fun block(): Int = ctaBlockThisProfile
    fun report(): Int = reportProfile
    fun unblockMale(): Int = unblockHim
    fun unblockFemale(): Int = unblockHer
    fun cancel(): Int = cancelRequest
    fun decline(): Int = ctaEventDecline
    fun dontShowAgain(): Int = dontShowAgain
    fun remind(): Int = ctaEventRemind
    fun shortlist(): Int = ctaShortlistMenuOption
    fun unShortlist(): Int = removeFromShortlist

    // Profile menu titles
    fun dontShowAgainTitle(): Int = dontShowMeThisProfileAgain
    fun shortlistTitle(): Int = ctaShortlistMenuOption
    fun unshortlistTitle(): Int = removeFromShortlist
    fun cancelRequestTitle(): Int = cancelRequest
    fun remindTitle(): Int = ctaEventRemind
    fun reportTitle(): Int = reportThisProfile
    fun unblockHimTitle(): Int = unblockHim
    fun unblockHerTitle(): Int = unblockHer
    fun blockHimTitle(): Int = blockHim
    fun blockHerTitle(): Int = blockHer
    fun declineTitle(): Int = ctaEventDecline

    // Photo request confirmation
    fun photoRequestSentMale(): Int = photoRequestSentToMaleMsg
    fun photoRequestSentFemale(): Int = photoRequestSentToFemaleMsg
    fun photoRequestSentTitle(): Int = photoRequestSentTitle

    // Premium carousel write-message prompt
    fun messageForMale(): Int = contactHimDirectly
    fun messageForFemale(): Int = contactHerDirectly
}
