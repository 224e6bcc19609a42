package app.paytm

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.di.retrofit.MutableLiveValue
import executors.AppExecutors
import javax.inject.Inject

class PaytmViewModel @Inject constructor(
    val logic: PaytmUseCase,
    val executors: AppExecutors
) : ViewModel(), PaytmViewModelContract {

    override fun extractResponseParams(paytmResponse: Bundle?): HashMap<String, String> {
       return logic.extractResponseParams(paytmResponse ?: Bundle())
    }

    private var state = MutableLiveValue<PaytmDelegateState>()
    override fun getStates(): LiveData<PaytmDelegateState> = state

    /**
     * Loading is switched on at once on the calling thread. The remote call runs on the background
     * executor, and the result is handled back on the main thread.
     */
    override fun submitPaymentRequest(body: Map<String, String>) {
        state.value = PaytmDelegateState.placingOrderLoader(true)
        executors.backgroundExecutor().execute {
            val res = logic.placeOrderRemote(body)

            // processResponse runs before the raw result is set, so observers get initiatePaytmSdk
            // and placingOrderLoader(false) first, and the raw result is the final value.
            executors.mainThread().execute {
                processResponse(res)
                state.value = res
            }
        }
    }

    /**
     * isSuccess must be true only for placingOrderSuccess, or the cast throws. formData may be null at
     * any link of the chain.
     */
    fun processResponse(paytmDelegateState: PaytmDelegateState) {
        if (logic.isSuccess(paytmDelegateState)) {
            val formData =
                (paytmDelegateState as PaytmDelegateState.placingOrderSuccess).placeOrderResponse?.data?.formData
            val res = logic.parseResponseJson(formData)
            state.value = PaytmDelegateState.initiatePaytmSdk(res ?: emptyMap())
            state.value = PaytmDelegateState.placingOrderLoader(false)
        } else {
            state.value = PaytmDelegateState.placingOrderLoader(false)
        }
    }
}
