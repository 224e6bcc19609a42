/*
 * Runs order placement on the network executor and publishes the outcome as observable state,
 * passing other calls straight to the logic.
 */
package app.di.injector

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.di.retrofit.MutableLiveValue
import executors.AppExecutors

class PlaceOrderViewModel @Inject constructor(val logic: PlaceOrderLogic, val executors: AppExecutors) :
    ViewModel() {
    private val _state: MutableLiveValue<PlaceOrderState> = MutableLiveValue()
    val state: LiveData<PlaceOrderState> = _state

    fun placeOrder(body: Map<String, String>) {
        // Loading is set before the background work starts, so observers see it before the result.
        _state.value = PlaceOrderState.Loading(true)
        executors.networkIO().execute {

            val placeOrderState = logic.placeOrder(body)

            // The result is handed back through the main-thread executor before it replaces
            // Loading.
            executors.mainThread().execute {
                _state.value = placeOrderState
            }
        }
    }

    fun getYearOptions() = logic.getYearOptions()
    fun isAmexCard(cardNumText: String) = logic.isAmexCard(cardNumText)
    fun isCardNumberLengthValid(cardNumText: String) = logic.isCardNumberLengthValid(cardNumText)
}
