/*
 * Runs the unhide-member use case for the hide status screen and reports the outcome. Add posts
 * loading true, calls the use case on the network dispatcher, then posts loading false. The state
 * source copies each loading value into UIState. Success sends HideStatusDone, and any other
 * status sends HideStatusError only when the error model carries a message.
 */
package app.hidestatus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melvozo.helpers.arch.Status
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.launch
import member.unhide.UnhideMemberUseCase
import base.BaseViewModel
import javax.inject.Inject

class HideStatusViewModel @Inject constructor(private val dispatchers: AppCoroutineDispatchers,private val unhideMember: UnhideMemberUseCase) :
    BaseViewModel<UIState,HideStatusEvent>() {

    val loading = MutableLiveData<Boolean>()

    init {
        getState().addSource(loading, ::onLoadingChanged)
    }
    private fun onLoadingChanged(it: Boolean) {
        setState(UIState(loading = it))
    }
    private fun emitEvent(it: HideStatusEvent) {
        sendEvent(it)
    }


    fun onAction(action: HideStatusAction) {
        when(action){
            HideStatusAction.Add->{  add()}
        }
    }

    private fun add(){
        loading.postValue(true)

        viewModelScope.launch(dispatchers.networkIO) {
            val result = unhideMember()
            loading.postValue(false)
            when(result.status){
                Status.SUCCESS -> {
                    emitEvent(HideStatusDone)
                }else->{
                    // A failure without a message sends no event, so the screen only sees loading
                    // turn off.
                    result.errorModel?.message?.let {  emitEvent(HideStatusError(it)) }
                }
            }

        }
    }


}
