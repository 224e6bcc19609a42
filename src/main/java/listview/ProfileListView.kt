package listview

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.complete_your_profile.model.Profile
import completion.ProfileCompletionItem

/**
 * What a profile listing screen asks of its view model besides the list itself: info messages,
 * results of profile actions, profile menu actions and the complete-your-profile cards.
 */
interface ProfileListView {
    val infoMessage: LiveData<String>

    fun onResourceChanged(state: Resource<*>)

    fun onActionClick(actionType: String)

    fun onActionClick(actionType: String, map: Map<String, String>?, z: Boolean, viewText: String)

    fun trackProfileCompletion(eventType: String, listingType: String)

    fun updateProfileData(item: ProfileCompletionItem): LiveData<Resource<Profile>>

    fun onItemClick(item: ProfileCompletionItem)
}
