/*
 * Supplies localized menu titles for profile actions on top of ProfileViewModel, which receives
 * every injected dependency. The string loader and string constants are also kept here so
 * getMenuTitle can resolve titles.
 */
package app.chat.listener

import javax.inject.Inject
import app.di.repo.PhotoRequests
import app.tracking3.TrackerManager
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.ui.inbox.expiring.ExpiringTagUseCase
import com.zalvara.android.utils.stringloader.IStringLoader
import gamification.AlbumGamificationUseCase

class ProfileOptionsViewModel @Inject constructor(
    photoRequestUseCase: PhotoRequests,
    profileOptionsUseCase: IProfileOption.UseCase,
    private val stringLoader: IStringLoader,
    private val stringConstants: StringConstants,
    tracker: TrackerManager,
    preferenceUtil: PreferenceUtil,
    albumGamificationCase: AlbumGamificationUseCase,
    expiringTagUseCase: ExpiringTagUseCase,
) : ProfileViewModel(photoRequestUseCase, profileOptionsUseCase, stringLoader, stringConstants,
    tracker, preferenceUtil, albumGamificationCase, expiringTagUseCase) {

    /**
     * Maps each action key to its string resource. "unblock" picks the male or female wording from
     * isMaleProfile(), and any unknown key returns an empty string; for example, "share" gives "".
     */
    override fun getMenuTitle(profileAction: String): String = when (profileAction) {
        "block" -> stringLoader.getStringResource(stringConstants.block())
        "report" -> stringLoader.getStringResource(stringConstants.report())
        "unblock" -> if (isMaleProfile()) stringLoader.getStringResource(stringConstants.unblockMale())
        else stringLoader.getStringResource(stringConstants.unblockFemale())
        "cancel" -> stringLoader.getStringResource(stringConstants.cancel())
        "decline" -> stringLoader.getStringResource(stringConstants.decline())
        "dont_show_again" -> stringLoader.getStringResource(stringConstants.dontShowAgain())
        "remind" -> stringLoader.getStringResource(stringConstants.remind())
        "shortlist" -> stringLoader.getStringResource(stringConstants.shortlist())
        "un_shortlist" -> stringLoader.getStringResource(stringConstants.unShortlist())

        else -> ""
    }

    /**
     * Returned by getLogTag, replacing the base tag "BaseProfileCardViewModel" for this class.
     */
    private val tag = "ProfileCardViewModel3"

    override fun getLogTag(): String = tag
}
