/*
 * Handles the more-matches preference toggle. On the IO dispatcher it posts loading, loads the
 * matches profiles and applies the flag through one of two repository setters, chosen by an
 * experiment check. It then reads the paging store's response for the same profile type and posts
 * either success or error. Observers receive state through the read-only state property, which is
 * backed by a lazily created MutableLiveData.
 */
package moreMatches

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.block.ProfileViewModelContract
import app.di.ProfilePagingStore
import app.experiment.ExperimentFlags
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoreMatchesViewModel @Inject constructor(
    val repository: ProfileViewModelContract,
    val pageRepository: ProfilePagingStore,
    private val nudgeMyMatchesCase: ExperimentFlags
) :
    ViewModel() {

    val mutableState: MutableLiveData<ViewState2> by lazy { MutableLiveData<ViewState2>() }

    val state: LiveData<ViewState2>
        get() = mutableState

    fun toggleMostPreferred(mostPreferred: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this runs off the main thread, and rapid posts may reach
            // observers only as the latest value.
            mutableState.postValue(LoadingState2)
            val profileType = ProfileTypeConstants.matches

            repository.loadProfiles(profileType)
            if (nudgeMyMatchesCase.isMyMatchesApiEnabled())
                repository.setChatEnabled(mostPreferred)
            else
                repository.setMostPreferred(mostPreferred)
            val response: Resource<Void>? = pageRepository.getResponse(profileType)
            // A null response or any non-SUCCESS status posts ErrorState2, which gets a null
            // header and message when the response itself is null.
            if (response?.status == Status.SUCCESS) {
                mutableState.postValue(SuccessState2)
            } else
                mutableState.postValue(
                    ErrorState2(
                        response?.errorModel?.header,
                        response?.errorModel?.message
                    )
                )
        }
    }
}
