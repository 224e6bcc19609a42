/*
 * Holds the shared content state and pending plan action as `LiveData` for observers across the
 * app. `state` starts as `Loaded`, while `action` has no value until set. Setters assign `.value`
 * directly, so they must be called on the main thread. `reset` restores `Loaded` and `Idle`.
 */
package app.payments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlanViewState @Inject constructor() {
    sealed class PlanAction {
        object Idle : PlanAction()
        object StartPayment : PlanAction()
    }

    sealed class ContentState {
        object Loading : ContentState()
        object Loaded : ContentState()
    }

    private val _state = MutableLiveData<ContentState>(ContentState.Loaded)
    val state: LiveData<ContentState> = _state

    private val _action = MutableLiveData<PlanAction>()
    val action: LiveData<PlanAction> = _action

    fun reset(){
        setState(ContentState.Loaded)
        setAction(PlanAction.Idle)
    }

    fun setState(newState: ContentState) {
        _state.value = newState
    }

    fun setAction(newState: PlanAction) {
        _action.value = newState
    }
}
