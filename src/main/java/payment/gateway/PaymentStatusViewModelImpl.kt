/*
 * Runs payment verification off the caller's thread and publishes the result as LiveData.
 * verifyOrderAsync calls the logic on the diskIO executor, then sets the result through the
 * mainThread executor on the value that getResult exposes.
 */
package payment.gateway

import javax.inject.Inject
import executors.AppExecutors
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.di.retrofit.MutableLiveValue

class PaymentStatusViewModelImpl @Inject constructor(
    private val logic: PaymentVerifyLogic,
    val executors: AppExecutors
) : ViewModel(),
    PaymentStatusSource {
    override fun getResult(): LiveData<VerifyOrderResult> {
        return result
    }

    /**
     * Each call overwrites the previous value, so observers see only the latest result; with
     * overlapping calls, the last one to finish wins.
     */
    private val result = MutableLiveValue<VerifyOrderResult>()

    override fun verifyOrderAsync(body: Map<String, String>) {
        executors.diskIO().execute {
            val resultValue = logic.verify(body)
            executors.mainThread().execute {
                result.setValue(resultValue)
            }
        }
    }
}
