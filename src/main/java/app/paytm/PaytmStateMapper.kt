/*
 * Use-case layer that passes parsing and bundle extraction straight to the data source and turns
 * the order Resource into a PaytmDelegateState for the view.
 */
package app.paytm

import android.os.Bundle
import com.melvozo.helpers.arch.Status

class PaytmStateMapper(private val repo: PaytmRemoteDataSource): PaytmUseCase{
    override fun parseResponseJson(responseString: String?): Map<String, String>? {
        return repo.parseResponseJson(responseString)
    }

    override fun placeOrderRemote(map: Map<String, String>): PaytmDelegateState {
        val remoteResponse = repo.placeOrderRemote(map)
        val mappedResponse = remoteResponse.let {
            // Statuses ERROR and UNSUCCESSFUL both become placingOrderError; any other status
            // becomes placingOrderUndefinedError carrying the Resource's own message.
            when (it?.status) {
                Status.ERROR ->
                    PaytmDelegateState.placingOrderError(it.errorModel?.message.toString())

                Status.SUCCESS ->
                    PaytmDelegateState.placingOrderSuccess(it.data)

                Status.UNSUCCESSFUL ->
                    PaytmDelegateState.placingOrderError(it.errorModel?.message.toString())

                else ->
                    PaytmDelegateState.placingOrderUndefinedError(it?.message.toString())
            }
        }
        return mappedResponse
    }

    override fun isSuccess(paytmDelegateStates: PaytmDelegateState): Boolean {
        // Only the success state counts, so the loader, error and SDK states all return false.
        return paytmDelegateStates is PaytmDelegateState.placingOrderSuccess
    }

    override fun extractResponseParams(paytmResponse: Bundle): HashMap<String, String> {
        return repo.extractResponseParams(paytmResponse)
    }

}
