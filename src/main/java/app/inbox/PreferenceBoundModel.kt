package app.inbox

import com.zalvara.android.data.preference.IPreferenceHelper
import dao.ProfileDao

/** A model bound to the member's profiles and preferences; PreferenceBoundFactory builds it. */
class PreferenceBoundModel(val profileDao: ProfileDao, val preferenceHelper: IPreferenceHelper)
