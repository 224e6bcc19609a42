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

    override fun extractResponseParams(paytmResponse: Bundle): HashMap<String, String> {
       return logic.extractResponseParams(paytmResponse)
    }

    private var state = MutableLiveValue<PaytmDelegateState>()
    override val states: LiveData<PaytmDelegateState>
        get() = state

    /**
     * Loading is switched on at once on the calling thread. The remote call runs on the background
     * executor, and the result is handled back on the main thread.
     */
    override fun submitPaymentRequest(body: Map<String, String>) {
        state.value = PaytmDelegateState.LoadingState2(true)
        executors.background().execute {
            val res = logic.placeOrderRemote(body)

            // processResponse runs before the raw result is set, so observers get InitiateSdkState
            // and LoadingState2(false) first, and the raw result is the final value.
            executors.mainThread().execute {
                processResponse(res)
                state.value = res
            }
        }
    }

    /**
     * isSuccess must be true only for SuccessState2, or the cast throws. formData may be null at
     * any link of the chain.
     */
    fun processResponse(paytmDelegateState: PaytmDelegateState) {
        if (logic.isSuccess(paytmDelegateState)) {
            val formData =
                (paytmDelegateState as PaytmDelegateState.SuccessState2).placeOrderResponse?.data?.formData
            val res = logic.parseResponseJson(formData)
            state.value = PaytmDelegateState.InitiateSdkState(res)
            state.value = PaytmDelegateState.LoadingState2(false)
        } else {
            state.value = PaytmDelegateState.LoadingState2(false)
        }
    }
}
