/*
 * A Dagger module that supplies the current member's membership tag and gender from stored
 * preferences, so injected classes get them as plain enum values.
 */
package dashboard

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.model.relationship.MembershipTagEnum
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import dagger.Module
import dagger.Provides

@Module
class ProfileTagResolver {

    @Provides
    fun resolveMembershipTag(preferenceUtil: PreferenceUtil): MembershipTagEnum {
        // The stored value is compared with "true" ignoring case, so "TRUE" also gives PREMIUM and
        // any other value gives FREE.
        return if (preferenceUtil.getPreference("logger_premium").equals("true", true)) {
            MembershipTagEnum.PREMIUM
        } else {
            MembershipTagEnum.FREE
        }
    }

    @Provides
    fun resolveGender(prefs: IPreferenceHelper): GenderEnum =
        GenderEnum.getEnum(prefs.memberInfo.gender)

    companion object
}
