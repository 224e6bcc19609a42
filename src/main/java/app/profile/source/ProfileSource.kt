/*
 * Contract for a profile feed keyed by decorator type: observe a profile as LiveData, and trigger
 * a refresh.
 */
package app.profile.source

import androidx.lifecycle.LiveData
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.Profile

interface ProfileSource {

    val type: DECORATOR

    fun observeProfile(profileId: String): LiveData<Profile>

    fun refreshProfile(profileId: String)

}
