/*
 * Contract for loading a profile as LiveData of a Resource, picked by decorator, with an optional
 * refresh.
 */
package app.profile.source

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.Profile

interface ProfileLoader {

    fun loadProfile(
        profileId: String,
        decorator: DECORATOR,
        refresh: Boolean
    ): LiveData<Resource<Profile>>

}
