package member.unhide

import app.account.AccountDeleteRepo
import app.di.core.GlobalBroadcast
import com.zalvara.android.data.preference.PreferenceUtil
import dagger.Module
import dagger.Provides

/** Unhiding the member's profile: the use case, made by its factory. */
@Module
object UnhideModule {
    @Provides
    fun unhideMember(repo: AccountDeleteRepo, preferenceUtil: PreferenceUtil, globalBroadcast: GlobalBroadcast): UnhideMemberUseCase =
        PreferenceUtilFactory.newInstance(repo, preferenceUtil, globalBroadcast)
}
