/*
 * Builds the number verification repository from its five dependencies, passing them on in the
 * order received.
 */
package app.di.provider2

import executors.AppExecutors
import app.numberverification.state.NumberVerificationApi
import app.numberverification.state.NumberVerificationRepository
import rog.RogOverviewApi
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.repo.ErrorLabelRepo

class NumberVerificationModule {

    /**
     * Each call creates a new repository; nothing is cached here.
     */
    fun createRepository(
        numberVerificationApi: NumberVerificationApi,
        rogOverviewApi: RogOverviewApi,
        prefs: IPreferenceHelper,
        executors: AppExecutors,
        errorLabelRepo: ErrorLabelRepo
    ): NumberVerificationRepository {
        return NumberVerificationRepository(
            numberVerificationApi,
            rogOverviewApi,
            prefs,
            executors,
            errorLabelRepo
        )
    }
}
