/*
 * Starts a similar-profiles lookup when a connect action begins, and exposes only successful
 * results as UI state. A connect resource feeds profileIdQuery, switchMap reloads the use case for
 * each id, and the mediator turns Success into ZalveTiaSuccessState.
 */
package app.zalvetia

import javax.inject.Inject
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse

class ZalveTiaViewModel @Inject constructor(private val useCase: ZalveTiaUseCase):ViewModel(), ZalveTiaViewModelContract {
    
    private val TAG = "ZalveTiaViewModel"
    
    /**
     * Error results are dropped, so the last posted state stays until resetState clears it.
     */
    private val uiStateLazy by lazy { MediatorLiveData<ZalveTiaUiState>().apply {
        addSource(similarProfiles) { state ->
            when (state) {
                is ZalveTiaResult.Success -> {
                    postValue(ZalveTiaSuccessState(state.zalveTiaInput))
                }
                else -> {}
            }
        }
    }
    }
    
    val profileIdQuery by lazy { MutableLiveData<String>() }
    /**
     * Each new id detaches the previous use-case LiveData, so only the latest profile's result
     * reaches the UI.
     */
    val similarProfiles by lazy { Transformations.switchMap(profileIdQuery) { profileId ->
        useCase.loadSimilarProfiles(profileId)
    }}
    
    override fun getUiState() = uiStateLazy
    override fun onConnectResource(state: Resource<*>) {
        state.data.let { data ->
            when (state.status) {
                Status.LOADING -> {
                    // Only the LOADING phase of a CONNECT action triggers a lookup. A null or
                    // non-ActionResponse data value fails the check and is ignored.
                    if(data is ActionResponse && data.actions == ACTIONS.CONNECT){
                        profileIdQuery.postValue(data.profileId)
                    }
                }
                else -> {}
            }
        }
    }
    
    /**
     * Posting null clears the footer state.
     */
    override fun resetState() { uiStateLazy.postValue(null) }
}
