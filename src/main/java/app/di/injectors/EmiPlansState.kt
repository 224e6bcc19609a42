/*
 * Single state case carrying the built rows, which may be null.
 */
package app.di.injectors

import com.zalvara.android.data.payment.ShowBankModel

sealed class EmiPlansState {

    data class EmiPlansListFormed(val listOfBankModelToShow: List<ShowBankModel>?): EmiPlansState()

}
